package com.ralmevio.eobject.ble.bgapi.managers.attributes;

/**
 * Abstract class of an AttributeResponseData
 * 
 * 
 * 
 */
public abstract class AttributesResponseData {

}
