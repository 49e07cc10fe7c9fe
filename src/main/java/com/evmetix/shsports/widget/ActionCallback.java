/*
 * Single-method callback with no arguments that a caller invokes to signal an action.
 */
package com.evmetix.shsports.widget;

public interface ActionCallback {
    void onCallback();
}
