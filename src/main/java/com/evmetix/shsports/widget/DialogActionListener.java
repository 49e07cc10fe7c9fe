/*
 * Listener with separate hooks for a dialog's positive and negative choice.
 */
package com.evmetix.shsports.widget;

public interface DialogActionListener {
    void onPositive();

    void onNegative();
}
