// Stand-in for a Google Mobile Ads internal view; library internals only compile against it.
package w0;

import android.content.Context;
import android.view.View;

public class m_2 extends View {
    public View h;

    public m_2(Context context) {
        super(context);
    }
}
