/*
 * Immutable subscription product that adds a free-trial length, a billing period and a display
 * label for that period to the sku and price data held by InAppProduct. The constructor hands the
 * shared fields to the superclass first and then null-checks its reference arguments, after which
 * the three subscription fields never change.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionInApp extends InAppProduct {

    private final int freeTrialDays;
    private final SubscriptionPeriod subscriptionPeriod;
    private final String subscriptionPeriodToDisplay;

    /**
     * freeTrialDays is not range-checked, so zero or a negative count is stored as given; price is
     * a primitive float and needs no null check.
     */
    public SubscriptionInApp(
            String sku,
            String currencyCode,
            float price,
            String priceWithCurrency,
            int freeTrialDays,
            SubscriptionPeriod subscriptionPeriod,
            String subscriptionPeriodToDisplay) {
        // Java requires super to run first, so InAppProduct receives the arguments before the null
        // checks below.
        super(sku, currencyCode, price, priceWithCurrency);
        Intrinsics.checkNotNullParameter(sku, "sku");
        Intrinsics.checkNotNullParameter(currencyCode, "currencyCode");
        Intrinsics.checkNotNullParameter(priceWithCurrency, "priceWithCurrency");
        Intrinsics.checkNotNullParameter(subscriptionPeriod, "subscriptionPeriod");
        Intrinsics.checkNotNullParameter(subscriptionPeriodToDisplay, "subscriptionPeriodToDisplay");

        this.freeTrialDays = freeTrialDays;
        this.subscriptionPeriod = subscriptionPeriod;
        this.subscriptionPeriodToDisplay = subscriptionPeriodToDisplay;
    }

    public int getFreeTrialDays() {
        return freeTrialDays;
    }

    public SubscriptionPeriod getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getSubscriptionPeriodToDisplay() {
        return subscriptionPeriodToDisplay;
    }

    /**
     * subscriptionPeriod is left out; only its display label appears. Labels differ from getter
     * names, so getPrice() shows as priceFloat.
     */
    @Override
    public String toString() {
        return "SubscriptionInApp{"
                + "sku='" + getSku() + '\''
                + ", currencyCode='" + getCurrencyCode() + '\''
                + ", priceFloat='" + getPrice() + '\''
                + ", priceWithCurrencyToDisplay='" + getPriceWithCurrency() + '\''
                + ", numberDaysFreeTrial=" + freeTrialDays
                + ", subscriptionPeriodToDisplay='" + subscriptionPeriodToDisplay + '\''
                + "} ";
    }

    public enum SubscriptionPeriod {
        WEEKLY,
        MONTHLY,
        QUARTERLY,
        HALF_YEARLY,
        YEARLY
    }
}
