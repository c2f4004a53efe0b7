/*
 * Checks ChronoTextUtils' text for one duration. getTimeStamp breaks the time down starting from
 * the given largest unit. As the assertions show, the first true flag adds milliseconds and the
 * second prints only the given unit.
 */
package com.norlelor.services.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChronoTextUtilsTest {

    /**
     * 86400000 + 3600000 + 60000 + 1000 + 1 = 90061001.
     */
    private static final long DURATION = 90061001L; // 1 d 1 h 1 min 1 s 1 ms

    @Test
    public void brokenDownStamps() {
        ChronoTextUtils chrono = ChronoTextUtils.getInstance(DURATION);
        assertEquals("1d 01:01:01:01", chrono.getTimeStamp(ChronoTextUtils.DAY, true, false));
        assertEquals("1d 01:01:01", chrono.getTimeStamp(ChronoTextUtils.DAY));
        // With HOUR as the largest unit, the day folds into the hours: 24 + 1 = 25.
        assertEquals("25:01:01", chrono.getTimeStamp(ChronoTextUtils.HOUR));
        assertEquals("0y 0M 0w 1d 01:01:01", chrono.getTimeStamp(ChronoTextUtils.YEAR));

        // The setter replaces the duration with exactly three weeks, so the smaller fields print
        // as zero, and the tags replace the default unit suffixes.
        chrono.setTimeInWeeks(3);
        chrono.setWeekTag(" weeks");
        chrono.setDayTag(" days");
        assertEquals("3 weeks 0 days 00:00:00", chrono.getTimeStamp(ChronoTextUtils.WEEK));
    }

    @Test
    public void oneUnitStamps() {
        ChronoTextUtils chrono = ChronoTextUtils.getInstance(DURATION);
        // Only the given unit is printed, as the whole duration in that unit: 25 h, 25·60 + 1 =
        // 1501 min, 90061 s; days and hours are padded to two digits.
        assertEquals("01d", chrono.getTimeStamp(ChronoTextUtils.DAY, false, true));
        assertEquals("25h", chrono.getTimeStamp(ChronoTextUtils.HOUR, false, true));
        assertEquals("1501m", chrono.getTimeStamp(ChronoTextUtils.MINUTE, false, true));
        assertEquals("90061s", chrono.getTimeStamp(ChronoTextUtils.SECOND, false, true));
        assertEquals("90061001ms", chrono.getTimeStamp(ChronoTextUtils.MILLISECOND, false, true));

        chrono.setTimeInYears(2);
        chrono.setYearTag(" years");
        // The year count is printed without padding, unlike the "05" for hours below.
        assertEquals("2 years", chrono.getTimeStamp(ChronoTextUtils.YEAR, false, true));
        chrono.setTimeInHours(5);
        chrono.setHourTag(" hours");
        assertEquals("05 hours", chrono.getTimeStamp(ChronoTextUtils.HOUR, false, true));
    }
}
