/*
 * Parses ISO-8601-style duration strings such as "P1Y2M", "P3DT4H" or "PT30M" into whole-number
 * fields and converts them to an approximate day count. parse sends strings starting with "PT" to
 * the time-only pattern and all others to the full pattern. Either path returns null when the
 * string doesn't match or a number doesn't fit an Int. Signs and fractions never match either
 * pattern.
 */
package billing

import java.util.regex.Pattern

class IsoDuration private constructor(
    @JvmField val years: Int,
    @JvmField val months: Int,
    @JvmField val weeks: Int,
    @JvmField val days: Int,
    @JvmField val hours: Int,
    @JvmField val minutes: Int,
    @JvmField val seconds: Int,
) {
    /**
     * Uses fixed lengths of 365 days per year and 31 per month, and the time part is
     * integer-divided by one day. For example, P1M2DT23H gives 31+2+0=33, and PT36H gives
     * 129600/86400=1.
     */
    fun toTotalDays(): Int {
        val daysFromMonths = years * 365 + 0 + months * 31 + weeks * 7 + days
        val daysFromSeconds = (hours * 3600 + minutes * 60 + seconds) / 86400
        return daysFromMonths + daysFromSeconds
    }

    companion object {

        /**
         * The lookahead after P requires a date part, so "PT5M" can't match here. Group 5 is the
         * whole T section, which is why hours start at group 6. A bare trailing "T" is refused by
         * its own lookahead.
         */
        private val durationPattern: Pattern =
            Pattern.compile("^P(?=\\d+[YMWD])(\\d+Y)?(\\d+M)?(\\d+W)?(\\d+D)?(T(?=\\d+[HMS])(\\d+H)?(\\d+M)?(\\d+S)?)?$")
        private val timeOnlyPattern: Pattern = Pattern.compile("^PT(?=\\d+[HMS])(\\d+H)?(\\d+M)?(\\d+S)?$")

        private fun parseComponent(component: String?): Int {
            return if (component.isNullOrEmpty()) 0
            else {
                // Drops the trailing unit letter, so "12H" becomes 12. Digits too large for an Int
                // throw NumberFormatException, which the callers turn into null.
                val numberString = component.substring(0, component.length - 1)
                numberString.toInt()
            }
        }

        private fun parseFullDuration(durationStr: String): IsoDuration? {
            val matcher = durationPattern.matcher(durationStr)
            if (!matcher.find()) {
                return null
            }
            val yearsStr = matcher.group(1)
            val monthsStr = matcher.group(2)
            val weeksStr = matcher.group(3)
            val daysStr = matcher.group(4)
            val hoursStr = matcher.group(6)
            val minutesStr = matcher.group(7)
            val secondsStr = matcher.group(8)
            return try {
                IsoDuration(
                    parseComponent(yearsStr),
                    parseComponent(monthsStr),
                    parseComponent(weeksStr),
                    parseComponent(daysStr),
                    parseComponent(hoursStr),
                    parseComponent(minutesStr),
                    parseComponent(secondsStr)
                )
            } catch (e: NumberFormatException) {
                null
            }
        }

        private fun parseTimeDuration(durationStr: String): IsoDuration? {
            val matcher = timeOnlyPattern.matcher(durationStr)
            if (!matcher.find()) {
                return null
            }
            val hoursStr = matcher.group(1)
            val minutesStr = matcher.group(2)
            val secondsStr = matcher.group(3)
            return try {
                IsoDuration(
                    0, 0, 0, 0,
                    parseComponent(hoursStr),
                    parseComponent(minutesStr),
                    parseComponent(secondsStr))
            } catch (e: NumberFormatException) {
                null
            }
        }

        fun parse(durationStr: String?): IsoDuration? {
            if (durationStr == null) {
                return null
            }
            // A leading "PT" means there is no date part, which the full pattern's lookahead would
            // reject.
            return if (durationStr.startsWith("PT")) {
                parseTimeDuration(durationStr)
            } else {
                parseFullDuration(durationStr)
            }
        }
    }
}
