package com.evmetix.shsports.widget;

/**
 * Reports the chosen value, which wheel it came from, and its index.
 */
public interface OnSelectionChangedListener{
    public void onSelected(String value, int wheelId, int selectedIndex);
}
