package com.ralmevio.eobject.ble.bgapi.managers.attributes;

/**
 * enumeration of attribute response type
 * 
 * 
 * 
 */
public enum AttributesResponseType {
    /**
     * Kind of the pending operation. waitForResponse matches a response against it.
     */
    READ_TYPE, READ, WRITE;

}
