/*
 * Payload of a read reply: the handle and offset that come back with it and the bytes read, which
 * the blocking read returns as its result.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attributes;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

public class ReadResponseData extends AttributesResponseData {

    private int handle;

    private int offset;

    private byte[] value;

    public ReadResponseData(int handle, int offset, byte[] value) {
        super();
        this.handle = handle;
        this.offset = offset;
        this.value = value;
    }

    public int getHandle() {
        return handle;
    }

    public int getOffset() {
        return offset;
    }

    public byte[] getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Shows the value in hex through ByteHelper, so that debug logs of read responses print
        // bytes compactly.
        return "ReadResponseData [handle=" + handle + ", offset=" + offset + ", value=" + ByteHelper.toHexString(value) + "]";
    }

}
