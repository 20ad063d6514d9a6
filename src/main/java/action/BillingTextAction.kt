package action

import actionselection.BaseAction
import android.util.Log
import android.widget.TextView
import app.attr.Filter
import app.ads.InAppProduct
import app.ads.SubscriptionInApp
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * A [Action] that gets the currency formatted price from the default list of subscriptions
 */
class BillingTextAction(
    priority: Int,
    /** The sku of the subscription to get the price from */
    val sku: String,
    /** The default price with currency. Will be used when the SKU can't be found  */
    val defaultPriceWithCurrency: String,
    /** The default subscription duration. Will be used when the SKU can't be found */
    val defaultSubscriptionDuration: String?,
    /** The default free-trial period in days. Will be used when the SKU can't be found  */
    val defaultFreeTrialDays: Int?,
    nextActionCandidates: List<Action>,
    filter: Filter
) : BaseAction(priority, nextActionCandidates, filter) {
    override fun toString(): String {
        return "InjectBillingTextAction(sku='$sku', " +
                "defaultPriceWithCurrency='$defaultPriceWithCurrency', " +
                "defaultSubscriptionDuration=$defaultSubscriptionDuration, " +
                "defaultSubscriptionFreeTrialPeriodInDays=$defaultFreeTrialDays" +
                ")"
    }

    companion object {
        /**
         * @param inAppProvider The in app list, to find the details of the subscription
         * @param text The text that will be updated
         * @param sku The subscription's sku
         * @param defaultPriceWithCurrency The default price in case the subscription can't be found
         * @param defaultSubscriptionDuration The default subscription duration in case the
         * subscription can't be found
         * @param defaultFreeTrialDays The default free trial period in days in case the
         * subscription can't be found
         *
         * @return the text with the placeholders replaced by their best alternatives
         */
        private fun replacePlaceholders(
            inAppProvider: SubscriptionProvider,
            text: String,
            sku: String,
            defaultPriceWithCurrency: String,
            defaultSubscriptionDuration: String?,
            defaultFreeTrialDays: Int?
        ): String {
            var price: String
            var freeTrialDays: String
            var subscriptionPeriod: String
            // A null result means the sku is unknown, and every value then comes from the defaults
            // below.
            val subscription = inAppProvider.findSubscription(sku)
            if (subscription != null) {
                price = subscription.priceWithCurrency

                // Only a SubscriptionInApp provides a trial length and a period. Any other product
                // shows "---" for both.
                if (subscription is SubscriptionInApp) {
                    freeTrialDays = subscription.freeTrialDays.toString()
                    subscriptionPeriod = subscription.subscriptionPeriodToDisplay

                    // The per-period placeholders need a PriceFormatter, which is built only when
                    // one of them is present. That is also the only case where a missing currency
                    // code throws. This branch replaces all six placeholders and returns early.
                    if (text.contains("[IAP_PRICE_SUBSCRIPTION_DISPLAYED_BY_YEAR]") ||
                        text.contains("[IAP_PRICE_SUBSCRIPTION_DISPLAYED_BY_MONTH]") ||
                        text.contains("[IAP_PRICE_SUBSCRIPTION_DISPLAYED_BY_WEEK]")
                    ) {
                        val formatter = PriceFormatter(Locale.getDefault(), subscription)
                        return text
                            .replace(
                                "[IAP_PRICE_SUBSCRIPTION_DISPLAYED_BY_YEAR]",
                                formatter.formatPerYear()
                            )
                            .replace(
                                "[IAP_PRICE_SUBSCRIPTION_DISPLAYED_BY_MONTH]",
                                formatter.formatPerMonth()
                            )
                            .replace(
                                "[IAP_PRICE_SUBSCRIPTION_DISPLAYED_BY_WEEK]",
                                formatter.formatPerWeek()
                            )
                            .replace(
                                "[IAP_PRICE]",
                                price
                            )
                            .replace(
                                "[NB_DAYS_FREE_TRIAL]",
                                freeTrialDays
                            )
                            .replace(
                                "[SUBSCRIPTION_PERIOD]",
                                subscriptionPeriod
                            )
                    }
                } else {
                    freeTrialDays = "---"
                    subscriptionPeriod = "---"
                }
            } else {
                price = defaultPriceWithCurrency
                // A missing default is shown as "---" rather than "null".
                freeTrialDays = defaultFreeTrialDays?.toString() ?: "---"
                subscriptionPeriod = defaultSubscriptionDuration ?: "---"
            }

            // Reached when no per-period placeholder is present, or when the product is missing or
            // is not a SubscriptionInApp. In those cases any per-period placeholder text stays as
            // it is.
            return text
                .replace(
                    "[IAP_PRICE]",
                    price
                )
                .replace(
                    "[NB_DAYS_FREE_TRIAL]",
                    freeTrialDays,
                )
                .replace(
                    "[SUBSCRIPTION_PERIOD]",
                    subscriptionPeriod,
                )
        }

        /**
         * Applies the price returned from this subscription in [inAppProvider] if it exists,
         * otherwise from [defaultPriceWithCurrency]
         */
        fun applyTo(
            textView: TextView,
            inAppProvider: SubscriptionProvider,
            sku: String,
            defaultPriceWithCurrency: String,
            defaultSubscriptionDuration: String?,
            defaultFreeTrialDays: Int?,
        ) {
            // The view's current text is the template. After one call the placeholders are gone,
            // so a second call finds nothing to replace.
            val oldText = textView.text.toString()
            val newText = BillingTextAction.replacePlaceholders(
                inAppProvider,
                oldText,
                sku,
                defaultPriceWithCurrency,
                defaultSubscriptionDuration,
                defaultFreeTrialDays
            )
            textView.text = newText
        }
    }

    /**
     * InApp and Subscription provider.
     */
    interface SubscriptionProvider {
        /**
         * Find subscription with given [sku] or null
         */
        fun findSubscription(sku: String): InAppProduct?
    }

    /**
     * Converts the subscription price to a per-week, per-month or per-year amount. It uses the
     * default locale's currency layout with the product's currency.
     */
    class PriceFormatter(
        locale: Locale,
        subscription: SubscriptionInApp,
    ) {

        companion object {
            // Default maximum number of fraction digits of a formatted price
            private const val maxLocalCurrencyFractionDigits = 2

            // Average number of weeks in a month
            private const val weekPerMonth = 4.34524f

            // Average number of weeks in a year (365/7)
            private const val weeksPerYear = 52.1429f

            private const val monthPerYear = 12

            // Amounts at or above this threshold are formatted without fraction digits
            private const val largeValue = 100f
        }

        private val amount = subscription.price
        private val period = subscription.subscriptionPeriod
        /**
         * Building a formatter fails for a product without a currency code.
         */
        private val currencyCode = subscription.currencyCode
            ?: throw NullPointerException("Currency code is null for sku: ${subscription.sku}")
        private val localizedText = subscription.priceWithCurrency

        private val numberFormat = createNumberFormat(locale)

        /**
         * If the code is not a valid ISO 4217 currency, the error is only logged and the locale's
         * own currency symbol stays in use.
         */
        private fun createNumberFormat(locale: Locale): NumberFormat {
            val numberFormat = NumberFormat.getCurrencyInstance(locale)
            try {
                numberFormat.currency =
                    Currency.getInstance(currencyCode)
                        ?: throw IllegalStateException(
                            "Cannot create currency for currencyCode: $currencyCode"
                        )
            } catch (e: IllegalArgumentException) {
                Log.e(
                    "MWM",
                    "SolleVik failed to set currency. " +
                            "CurrencyCode is not a supported ISO 4217 code: $currencyCode",
                    e
                )
            }
            // This is only an initial cap. formatValue sets the digit count again for each value.
            numberFormat.maximumFractionDigits = maxLocalCurrencyFractionDigits
            return numberFormat
        }

        /**
         * At 100 or more the price is rounded to whole units. For example, 119.88 gives 120, while
         * 9.99 keeps its two digits.
         */
        private fun fractionDigitsFor(amount: Float): Int {
            return if (amount >= largeValue) {
                0
            } else {
                maxLocalCurrencyFractionDigits
            }
        }

        private fun formatValue(amount: Float): String {
            with(numberFormat) {
                // The shared NumberFormat is changed on every call, so each value gets its own
                // digit count.
                maximumFractionDigits = fractionDigitsFor(amount)
                return format(amount.toDouble())
            }
        }

        /**
         * Worked examples: a weekly price of 2.99 × 4.34524 ≈ 12.99; a quarterly price of 14.99 ×
         * 4 / 12 ≈ 5.00; a yearly price of 59.99 / 12 ≈ 5.00.
         */
        fun formatPerMonth(): String {
            return when (period) {
                SubscriptionInApp.SubscriptionPeriod.WEEKLY -> formatValue(amount * weekPerMonth)
                // When the product's own period matches, the store's localized string is used
                // unchanged instead of reformatting.
                SubscriptionInApp.SubscriptionPeriod.MONTHLY -> localizedText
                SubscriptionInApp.SubscriptionPeriod.QUARTERLY ->
                    formatValue(amount * 4 / monthPerYear)
                SubscriptionInApp.SubscriptionPeriod.HALF_YEARLY ->
                    formatValue(amount * 2 / monthPerYear)
                SubscriptionInApp.SubscriptionPeriod.YEARLY -> formatValue(amount / monthPerYear)
            }
        }

        /**
         * Worked examples: a monthly price of 9.99 / 4.34524 ≈ 2.30; a yearly price of 59.99 /
         * 52.1429 ≈ 1.15.
         */
        fun formatPerWeek(): String {
            return when (period) {
                SubscriptionInApp.SubscriptionPeriod.WEEKLY -> localizedText
                SubscriptionInApp.SubscriptionPeriod.MONTHLY -> formatValue(amount / weekPerMonth)
                SubscriptionInApp.SubscriptionPeriod.QUARTERLY ->
                    formatValue(amount * 4 / weeksPerYear)
                SubscriptionInApp.SubscriptionPeriod.HALF_YEARLY ->
                    formatValue(amount * 2 / weeksPerYear)
                SubscriptionInApp.SubscriptionPeriod.YEARLY -> formatValue(amount / weeksPerYear)
            }
        }

        /**
         * Worked examples: a monthly price of 9.99 × 12 = 119.88, which shows as 120; a weekly
         * price of 2.99 × 52.1429 ≈ 155.91, which shows as 156.
         */
        fun formatPerYear(): String {
            return when (period) {
                SubscriptionInApp.SubscriptionPeriod.WEEKLY -> formatValue(amount * weeksPerYear)
                SubscriptionInApp.SubscriptionPeriod.MONTHLY -> formatValue(amount * monthPerYear)
                SubscriptionInApp.SubscriptionPeriod.QUARTERLY -> formatValue(amount * 4)
                SubscriptionInApp.SubscriptionPeriod.HALF_YEARLY -> formatValue(amount * 2)
                SubscriptionInApp.SubscriptionPeriod.YEARLY -> localizedText
            }
        }
    }
}
