/*
 * Decodes an int bit mask into the set of connection status flags whose bits are set, checking
 * each flag's single bit separately.
 */
package com.ralmevio.eobject.ble.enums;

import java.util.HashSet;
import java.util.Set;

public enum ConnectionStatusFlag {
	CONNECTED (0x01),
	ENCRYPTED (0x02),
	COMPLETED (0x04),
	PARAMETERS_CHANGE (0x08);
	
	private int flag;

	private ConnectionStatusFlag(int flag) {
		this.flag = flag;
	}
	
	public static Set<ConnectionStatusFlag> forFlags (int flags) {
		Set<ConnectionStatusFlag> result = new HashSet<ConnectionStatusFlag>();
		
		for (ConnectionStatusFlag csf : values()) {
			// For example, flags 0x05 gives CONNECTED (0x01 & 0x05 = 1) and COMPLETED (0x04), and
			// 0 gives an empty set.
			if ((csf.flag & flags) > 0) {
				result.add(csf);
			}
		}
		
		return result;
	}
}
