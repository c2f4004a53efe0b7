/*
 * Converts a stored duration in milliseconds into text, either as one whole unit ("25h") or as a
 * breakdown from a chosen largest unit down to seconds or milliseconds ("1d 01:01:01:01").
 * Instances come only from the getInstance factories. The time is set through setTime or its
 * per-unit variants, which multiply by one of the millisecond constants. The tag setters change
 * the suffixes getTimeStamp appends. The no-argument getters divide the stored time, while the
 * overloads taking a time divide a given value and serve the breakdown, which passes each
 * remainder down unit by unit.
 */
package com.norlelor.services.util;

public final class ChronoTextUtils
{
	/**
	 * Every unit is a count of milliseconds; MONTH is fixed at 30 days and YEAR at 365 days, so
	 * these are not calendar months or years.
	 */
	public static final long MILLISECOND = 1L;
	public static final long SECOND = 1000L;
	public static final long MINUTE = 60000L;
	public static final long HOUR = 3600000L;
	public static final long DAY = 86400000L;
	public static final long WEEK = 604800000L;
	public static final long MONTH = 2592000000L;
	public static final long YEAR = 31536000000L;

	/**
	 * Suffixes placed after each number by getTimeStamp; each instance holds its own, so a setter
	 * affects only that instance.
	 */
	private String millisecondTag = "ms";
	private String secondTag = "s";
	private String minuteTag = "m";
	private String hourTag = "h";
	private String dayTag = "d";
	private String weekTag = "w";
	private String monthTag = "M";
	private String yearTag = "y";

	/**
	 * Stored duration in milliseconds; zero when built by the no-argument factory.
	 */
	private long time;

	private ChronoTextUtils()
	{
		this.time = 0L;
	}

	private ChronoTextUtils(long milliseconds)
	{
		this.time = milliseconds;
	}

	public void setTime(long milliseconds)
	{
		this.time = milliseconds;
	}

	public void setTime(long time, long timeUnit)
	{
		// The product is not range-checked, so values past Long.MAX_VALUE wrap; setTime(3, HOUR)
		// stores 10800000.
		setTime(time * timeUnit);
	}

	public void setTimeInSeconds(long seconds)
	{
		setTime(seconds, SECOND);
	}

	public void setTimeInMinutes(long minutes)
	{
		setTime(minutes, MINUTE);
	}

	public void setTimeInHours(long hours)
	{
		setTime(hours, HOUR);
	}

	public void setTimeInDays(long days)
	{
		setTime(days, DAY);
	}

	public void setTimeInWeeks(long weeks)
	{
		setTime(weeks, WEEK);
	}

	public void setTimeInMonths(long months)
	{
		setTime(months, MONTH);
	}

	public void setTimeInYears(long years)
	{
		setTime(years, YEAR);
	}

	public void setMillisecondTag(String millisecondTag)
	{
		this.millisecondTag = millisecondTag;
	}

	public void setSecondTag(String secondTag)
	{
		this.secondTag = secondTag;
	}

	public void setMinuteTag(String minuteTag)
	{
		this.minuteTag = minuteTag;
	}

	public void setHourTag(String hourTag)
	{
		this.hourTag = hourTag;
	}

	public void setDayTag(String dayTag)
	{
		this.dayTag = dayTag;
	}

	public void setWeekTag(String weekTag)
	{
		this.weekTag = weekTag;
	}

	public void setMonthTag(String monthTag)
	{
		this.monthTag = monthTag;
	}

	public void setYearTag(String yearTag)
	{
		this.yearTag = yearTag;
	}

	public long getTime()
	{
		return this.time;
	}

	public String getTimeStamp(long timeUnit, boolean showMilliseconds, boolean onlyUnit)
	{
		String timeStamp = "";
		// With onlyUnit the whole duration is shown in timeUnit alone, remainder dropped; years,
		// months and weeks print as is, smaller units are padded to two digits, and a timeUnit
		// matching no constant falls through to milliseconds. For example, 90061001 ms with HOUR
		// gives "25h".
		if (onlyUnit)
		{
			if (timeUnit == YEAR)
			{
				timeStamp = String.valueOf(getYears()) + yearTag;
			}
			else if (timeUnit == MONTH)
			{
				timeStamp = String.valueOf(getMonths()) + monthTag;
			}
			else if (timeUnit == WEEK)
			{
				timeStamp = String.valueOf(getWeeks()) + weekTag;
			}
			else if (timeUnit == DAY)
			{
				timeStamp = zeroFormat(getDays()) + dayTag;
			}
			else if (timeUnit == HOUR)
			{
				timeStamp = zeroFormat(getHours()) + hourTag;
			}
			else if (timeUnit == MINUTE)
			{
				timeStamp = zeroFormat(getMinutes()) + minuteTag;
			}
			else if (timeUnit == SECOND)
			{
				timeStamp = zeroFormat(getSeconds()) + secondTag;
			}
			else
			{
				timeStamp = zeroFormat(getMilliseconds()) + millisecondTag;
			}
		}
		else
		{
			// Otherwise each unit from timeUnit down to seconds takes its whole count from the
			// running remainder, then %= keeps what is left; the largest unit shown carries the
			// full quotient, so two days with HOUR gives "48:00:00".
			long toTimeStamp = time;
			if (timeUnit >= YEAR)
			{
				// Units of a day or more end with a space, while hours, minutes and seconds are
				// joined by colons.
				timeStamp += getYears(toTimeStamp) + yearTag + " ";
				toTimeStamp %= YEAR;
			}
			if (timeUnit >= MONTH)
			{
				timeStamp += getMonths(toTimeStamp) + monthTag + " ";
				toTimeStamp %= MONTH;
			}
			if (timeUnit >= WEEK)
			{
				timeStamp += getWeeks(toTimeStamp) + weekTag + " ";
				toTimeStamp %= WEEK;
			}
			if (timeUnit >= DAY)
			{
				timeStamp += getDays(toTimeStamp) + dayTag + " ";
				toTimeStamp %= DAY;
			}
			if (timeUnit >= HOUR)
			{
				timeStamp += zeroFormat(getHours(toTimeStamp)) + ":";
				toTimeStamp %= HOUR;
			}
			if (timeUnit >= MINUTE)
			{
				timeStamp += zeroFormat(getMinutes(toTimeStamp)) + ":";
				toTimeStamp %= MINUTE;
			}
			if (timeUnit >= SECOND)
			{
				timeStamp += zeroFormat(getSeconds(toTimeStamp));
				// The colon before the millisecond field is added only when that field follows, so
				// the text never ends in a separator.
				if (showMilliseconds)
				{
					timeStamp += ":";
				}
				toTimeStamp %= SECOND;
			}
			// 90061001 ms with DAY and showMilliseconds gives "1d 01:01:01:01", the last field
			// being the 1 ms left over. A timeUnit below SECOND without showMilliseconds yields
			// "".
			if (showMilliseconds)
			{
				timeStamp += zeroFormat(toTimeStamp);
			}
		}
		return timeStamp;
	}

	public String getTimeStamp(long timeUnit)
	{
		return getTimeStamp(timeUnit, false, false);
	}

	public long getMilliseconds()
	{
		return getTime();
	}

	public long getSeconds(long time)
	{
		// Whole units of the given value with the remainder dropped; 5999 ms gives 5 seconds.
		return Math.round(time / SECOND);
	}

	public long getSeconds()
	{
		return Math.round(time / SECOND);
	}

	public long getMinutes(long time)
	{
		return Math.round(time / MINUTE);
	}

	public long getMinutes()
	{
		return Math.round(time / MINUTE);
	}

	public long getHours(long time)
	{
		return Math.round(time / HOUR);
	}

	public long getHours()
	{
		return Math.round(time / HOUR);
	}

	public long getDays(long time)
	{
		return Math.round(time / DAY);
	}

	public long getDays()
	{
		return Math.round(time / DAY);
	}

	public long getWeeks(long time)
	{
		return Math.round(time / WEEK);
	}

	public long getWeeks()
	{
		return Math.round(time / WEEK);
	}

	public long getMonths(long time)
	{
		return Math.round(time / MONTH);
	}

	public long getMonths()
	{
		return Math.round(time / MONTH);
	}

	public long getYears(long time)
	{
		return Math.round(time / YEAR);
	}

	public long getYears()
	{
		return Math.round(time / YEAR);
	}

	public static ChronoTextUtils getInstance()
	{
		// Each call returns a new instance with default tags.
		return new ChronoTextUtils();
	}

	public static ChronoTextUtils getInstance(long milliseconds)
	{
		return new ChronoTextUtils(milliseconds);
	}

	private String zeroFormat(long n)
	{
		// Pads only values below 10, so 7 gives "07" and 123 stays "123"; milliseconds are not
		// padded to three digits.
		return (n < 10) ? ("0" + String.valueOf(n)) : String.valueOf(n);
	}
}
