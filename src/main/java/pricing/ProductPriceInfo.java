/*
 * Mutable price holder whose fields stay empty or zero until product details fill them.
 */
package pricing;

/**
 * The store price of one product, filled in when its product details arrive.
 */
public final class ProductPriceInfo {
    public String formattedPrice = "";
    public String currencyCode = "";
    /** The price in thousandths of the currency unit (the store's micros / 1000). */
    public long priceMilli = 0;
}
