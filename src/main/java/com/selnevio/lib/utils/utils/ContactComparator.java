/*
 * Orders GroupInfo2 items by total as a double, then by status as an int on a tie; totals 3 and 3
 * with statuses 2 and 1 give a positive result, so the left item sorts after.
 */
package com.selnevio.lib.utils.utils;

import com.selnevio.lib.contact.GroupInfo2;

import java.util.Comparator;

public final class ContactComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
    	GroupInfo2 info1 = (GroupInfo2) lhs;
    	GroupInfo2 info2 = (GroupInfo2) rhs;
        String status1 = new StringBuilder(String.valueOf(info1.getStatus())).toString();
        String status2 = new StringBuilder(String.valueOf(info2.getStatus())).toString();
        String total1 = new StringBuilder(String.valueOf(info1.getTotal())).toString();
        String total2 = new StringBuilder(String.valueOf(info2.getTotal())).toString();
        // Values pass through their string form, so a non-numeric one throws
        // NumberFormatException.
        int totalCompare = Double.compare(Double.parseDouble(total1), Double.parseDouble(total2));
        return totalCompare == 0 ? Integer.compare(Integer.parseInt(status1), Integer.parseInt(status2)) : totalCompare;
    }
}
