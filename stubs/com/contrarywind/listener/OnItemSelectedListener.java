// Stand-in for Android-PickerView's WheelView's OnItemSelectedListener (not served here), written from this app's calls.
package com.contrarywind.listener;

/**
 * Stand-in for the Android-PickerView WheelView's selection listener (com.contrarywind, not served
 * here): told the entry that a user's scroll settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
