/*
 * Pins how IsoDuration.parse turns ISO 8601 duration strings into a whole number of days and which
 * strings it rejects with null.
 */
package billing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class IsoDurationTest {
    @Test fun totalDaysCountsEveryPart() {
        // Since P1W gives 7 and PT24H gives 1, 3W adds 21, 4D adds 4 and 25H adds one day here,
        // and 1Y2M supplies the other 427.
        assertEquals(453, IsoDuration.parse("P1Y2M3W4DT25H")!!.toTotalDays())
        assertEquals(7, IsoDuration.parse("P1W")!!.toTotalDays())
        assertEquals(1, IsoDuration.parse("PT24H")!!.toTotalDays())
    }

    @Test fun malformedDurationsGiveNull() {
        assertNull(IsoDuration.parse(null))
        assertNull(IsoDuration.parse("P"))
        assertNull(IsoDuration.parse("PT"))
        assertNull(IsoDuration.parse("p1d"))
        assertNull(IsoDuration.parse("P1.5D"))
        assertNull(IsoDuration.parse("P99999999999D"))
    }
}
