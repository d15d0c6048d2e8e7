/*
 * Lists GAP event kinds; the single constant stands for a mode change.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

public enum GAPEventType {
	MODE_CHANGED,
}
