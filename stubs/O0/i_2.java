// Stand-in for the Play Billing internal listener type O0.i_2; library internals only compile against it.
package O0;

public class i_2 {}
