/*
 * Holds the result code and bytes that a local GATT listener gives for a read user request; the
 * attributes manager sends both back in the user response command.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attributes;

import com.ralmevio.eobject.ble.bgapi.codes.UserResultCode;

import java.util.Arrays;

public class AttributesReadUserResponse {

    private UserResultCode resultCode;

    private byte[] value;

    /**
     * Defaults to an empty array, so a reply made from a result code alone still has a value to
     * send.
     */
    public AttributesReadUserResponse(UserResultCode resultCode) {
        this(resultCode, new byte[0]);
    }

    public AttributesReadUserResponse(UserResultCode resultCode, byte[] value) {
        super();
        this.resultCode = resultCode;
        this.value = value;
    }

    public UserResultCode getResultCode() {
        return resultCode;
    }

    public byte[] getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "AttributesReadUserResponse [resultCode=" + resultCode + ", value=" + Arrays.toString(value) + "]";
    }

}
