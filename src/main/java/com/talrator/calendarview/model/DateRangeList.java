/*
 * Keeps a growable, ordered list of start/end pairs in milliseconds. copy builds a new list
 * holding the same DateRange objects, so changing a range's fields shows in both lists, while
 * adding or clearing affects only one.
 */
package com.talrator.calendarview.model;

import java.util.ArrayList;
import java.util.List;

public class DateRangeList {

    public class DateRange {

        public long start;

        public long end;

        DateRange(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }

    private List<DateRange> ranges;

    public DateRangeList() {
        ranges = new ArrayList<>();
    }

    private DateRangeList(List<DateRange> ranges) {
        this.ranges = new ArrayList<>(ranges);
    }

    public void addRange(long start, long end) {
        ranges.add(new DateRange(start, end));
    }

    public void clear() {
        ranges.clear();
    }

    public DateRangeList copy() {
        return new DateRangeList(ranges);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<DateRange> getRanges() {
        return ranges;
    }

    public boolean isEmpty() {
        return ranges.isEmpty();
    }
}
