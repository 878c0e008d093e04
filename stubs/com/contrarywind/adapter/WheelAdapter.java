// Stand-in for Android-PickerView's WheelView's WheelAdapter (not served here), written from this app's calls.
package com.contrarywind.adapter;

/**
 * Stand-in for the Android-PickerView WheelView's adapter type (com.contrarywind, not served
 * here): the entries a WheelView shows.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
