package subscription;

import billing.IsoDuration;

public class SubscriptionPeriod {

    public static String periodFor(String iso8601) {
        IsoDuration result = IsoDuration.Companion.parse(iso8601);
        if (result == null) {
            throw new IllegalStateException("Not supported " + iso8601);
        }
        if (result.years >= 1) {
            return "year";
        }
        if (result.months >= 5) {
            return "halfyear";
        }
        if (result.months >= 2) {
            return "quarter";
        }
        if (result.months >= 1) {
            return "month";
        }
        if (result.weeks >= 1) {
            return "week";
        }
        throw new IllegalStateException("Not supported " + iso8601);
    }

}
