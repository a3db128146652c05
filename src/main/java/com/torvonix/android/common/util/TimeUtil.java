/*
 * Holds Calendar constant tables for months and weekdays, plus a daytime test based on the
 * device's current local hour.
 */
package com.torvonix.android.common.util;

import java.util.Calendar;

public final class TimeUtil {

    // 一月：0  二月：1  三月：2  四月：3   五月：4  六月：5  
    // 七月：6  八月：7  九月：8  十月：9  十一月：10  十二月：11 
    public static final long[] monthValues = new long[]{
		Calendar.JANUARY, Calendar.FEBRUARY, Calendar.MARCH, Calendar.APRIL, Calendar.MAY, Calendar.JUNE,
		Calendar.JULY, Calendar.AUGUST, Calendar.SEPTEMBER, Calendar.OCTOBER, Calendar.NOVEMBER, Calendar.DECEMBER
	};
    
    // 日 ~ 六 1，2，3，4，5，6，7
    public static long[] dayOfWeekValues = new long[]{
		Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
		Calendar.SATURDAY, Calendar.SUNDAY
	};

    /**
     * 根据当前时间判断是否是白天
     */
    public static boolean isDaytime() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Hours 9 through 21 count as daytime, so 8:59 is false, 9:00 is true and 22:00 is false.
        return hour > 8 && hour < 22;
    }

}
