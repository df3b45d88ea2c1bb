/*
 * Callback contract through which the billing code hands prices, completed purchases,
 * subscriptions and the no-ads state back to the caller.
 */
package purchase;

public interface IPurchase {
    void setPrices(String s);
    void subscribed(String subs);
    void Refund(String sku);
    void subscribeBuyed(String sku);
    void itemBuyed(String skuID);
    void noAdsBuyed(boolean yes);
}
