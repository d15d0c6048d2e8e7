/*
 * Payload of a GROUP_FOUND event: start and end handles as reported and a uuid passed through
 * ByteHelper.reverse. These events are queued per connection, but no public AttclientManager
 * operation waits for or returns them.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

public class GroupFoundData extends AttclientEventData {

	private int start;
	private int end;
	private byte[] uuid;
	
	public GroupFoundData(int start, int end, byte[] uuid) {
		this.start = start;
		this.end = end;
		this.uuid = uuid;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public byte[] getUuid() {
		return uuid;
	}

	@Override
	public String toString() {
		return "GroupFoundData [start=" + start + ", end=" + end + ", uuid=" + ByteHelper.toHexString(uuid) + "]";
	}
	
}
