// Stand-in for UMP's ConsentRequestParameters.
package consentrequest;

public class ConsentRequestSettings {}
