/*
 * Pairs an AttclientEventType with its payload; AttclientManager queues these per connection, and
 * readers cast getData() to the payload subclass that matches the type.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

public class AttclientEvent {

	private AttclientEventType type;
	private AttclientEventData data;
	
	public AttclientEvent(AttclientEventType type, AttclientEventData data) {
		this.type = type;
		this.data = data;
	}

	public AttclientEventType getType() {
		return type;
	}

	public AttclientEventData getData() {
		return data;
	}

	@Override
	public String toString() {
		return "AttclientEvent [type=" + type + ", data=" + data + "]";
	}
	
}
