/*
 * Empty marker interface that declares no methods, so implementing it only adds a type.
 */
package com.evmetix.shsports.widget;

public interface DialogMarker {
}
