/*
 * Maps the numeric reason carried by an attribute value event to a constant, which the attributes
 * manager uses to decide whether a reply must be sent back.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attributes;

public enum AttributeChangeReason {
   
    WRITE_REQUEST(0),
    WRITE_COMMAND(1),
    WRITE_REQUEST_USER(2); // WARNING : you need to answer immediatly to a 'WRITE_REQUEST_USER' event

    private int value;

    private AttributeChangeReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * Scans all constants in turn and returns null for an unknown code such as 3.
     */
    public static AttributeChangeReason forReason(int reason) {
        for(AttributeChangeReason item : AttributeChangeReason.values()) {
            if ( item.value == reason) {
                return item;
            }
        }
        
        return null;
    }
}
