/*
 * Splits one formatted timestamp into four two-character pieces and joins two such objects into a
 * range label.
 */
package com.selnevio.lib.contact;

import android.annotation.SuppressLint;
import com.selnevio.lib.utils.utils.AppHelper;

@SuppressLint("FieldGetter")
public final class TimeRange {
    private String startDay;
    private String startTime;
    private String endDay;
    private String endTime;

    public TimeRange(long timestamp) {
	// Cutting at offsets 0, 3, 6 and 9 depends on the fixed layout of "MM/dd HH:mm". For example,
	// "03/15 09:30" gives startDay "03", startTime "15", endDay "09" and endTime "30".
	String text = AppHelper.formatTimestamp(timestamp, "MM/dd HH:mm");
	startDay = text.substring(0, 2);
	startTime = text.substring(3, 5);
	endDay = text.substring(6, 8);
	endTime = text.substring(9, 11);
    }

    public String formatRange(TimeRange range) {
	// If both objects share the first two pieces, the date is written once, as in "03月15日
	// 09:30~11:00". Otherwise the second date is repeated, as in "03月15日 09:30~03月16日 11:00".
	if (startDay != null && startDay.equals(range.startDay) && 
	    startTime != null && startTime.equals(range.startTime))
	{
	    return startDay + "月" + startTime + "日 " +
		endDay + ":" + endTime + "~" + range.endDay + ":" + range.endTime;
	}
	return startDay + "月" + startTime + "日 " +
	    endDay + ":" + endTime + "~" + range.startDay + 
	    "月" + range.startTime + "日 " + range.endDay + ":" + range.endTime;
    }
}
