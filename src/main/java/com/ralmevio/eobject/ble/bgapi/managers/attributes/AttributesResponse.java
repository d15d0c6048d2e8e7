/*
 * Records one reply from the attribute layer: which operation it answers, its result code and any
 * payload. The attributes manager builds one per callback, and its blocking calls check the type
 * and result code before they read the data.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attributes;

import com.ralmevio.eobject.ble.bgapi.codes.ResultCode;

/**
 * response of an attribute action
 * 
 * 
 * 
 */
public class AttributesResponse {

    private AttributesResponseType type;

    private ResultCode resultCode;

    private AttributesResponseData data;

    /**
     * Used for write replies, which carry no payload, so data stays null and toString leaves it
     * out.
     */
    public AttributesResponse(AttributesResponseType type, ResultCode resultCode) {
        this(type, resultCode, null);
    }

    public AttributesResponse(AttributesResponseType type, ResultCode resultCode, AttributesResponseData data) {
        super();
        this.type = type;
        this.resultCode = resultCode;
        this.data = data;
    }

    public AttributesResponseType getType() {
        return type;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public AttributesResponseData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AttributesResponse [type=" + type + ", resultCode=" + resultCode + (data != null ? ", data=" + data : "") + "]";
    }

}
