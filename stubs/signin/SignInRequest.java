// Stand-in for Play Services' SignInResponse; library internals only compile against it.
package signin;

import account.ConnectionInfo;
import common.ConnectionResult;

public class SignInRequest {
    public ConnectionResult result;
    public ConnectionInfo connInfo;
}
