/*
 * Payload of a read type reply: the handle and the bytes that name its type, which the blocking
 * readType returns as its result.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attributes;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

public class ReadTypeResponseData extends AttributesResponseData {

    private int handle;

    /**
     * Raw type bytes from the callback, returned without parsing.
     */
    private byte[] value;

    public ReadTypeResponseData(int handle, byte[] value) {
        super();
        this.handle = handle;
        this.value = value;
    }

    public int getHandle() {
        return handle;
    }

    public byte[] getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ReadTypeResponseData [handle=" + handle + ", value=" + ByteHelper.toHexString(value) + "]";
    }

}
