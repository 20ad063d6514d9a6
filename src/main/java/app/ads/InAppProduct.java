package app.ads;

import kotlin.jvm.internal.Intrinsics;

public class InAppProduct {

    private final String currencyCode;

    private final float price;

    private final String priceWithCurrency;

    private final String sku;

    public InAppProduct(
            String sku,
            String currencyCode,
            float price,
            String priceWithCurrencyToDisplay
    ) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        Intrinsics.checkNotNullParameter(currencyCode, "currencyCode");
        Intrinsics.checkNotNullParameter(priceWithCurrencyToDisplay, "priceWithCurrencyToDisplay");

        this.sku = sku;
        this.currencyCode = currencyCode;
        this.price = price;
        this.priceWithCurrency = priceWithCurrencyToDisplay;
    }

    public final String getCurrencyCode() {
        return currencyCode;
    }

    public final float getPrice() {
        return price;
    }

    public final String getPriceWithCurrency() {
        return priceWithCurrency;
    }

    public final String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "InApp{sku='" + sku + "', "
                + "currencyCode='" + currencyCode + "', "
                + "priceFloat='" + price + "', "
                + "priceWithCurrencyToDisplay='" + priceWithCurrency + "'}";
    }
}
