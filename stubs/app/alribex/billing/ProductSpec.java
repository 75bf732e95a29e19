// Stand-in for Play Billing's QueryProductDetailsParams.Product.
package app.alribex.billing;

public class ProductSpec {}
