/*
 * Holds the result code that a local GATT listener returns for a write user request; the
 * attributes manager puts it after the connection in its reply packet.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attributes;

import com.ralmevio.eobject.ble.bgapi.codes.UserResultCode;

public class AttributesWriteUserResponse {

    private UserResultCode resultCode;

    public AttributesWriteUserResponse(UserResultCode resultCode) {
        super();
        this.resultCode = resultCode;
    }

    public UserResultCode getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "AttributesWriteUserResponse [resultCode=" + resultCode + "]";
    }

}
