// Stand-in for MPAndroidChart's EntryXComparator (not served here), written from this app's calls.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.Entry;

import java.util.Comparator;

/**
 * Stand-in for MPAndroidChart's EntryXComparator (not served here): orders entries by x, as the
 * line chart expects them.
 */
public class EntryXComparator implements Comparator<Entry> {
    @Override
    public int compare(Entry a, Entry b) {
        return Float.compare(a.getX(), b.getX());
    }
}
