/*
 * Represents a Bluetooth LE device by its address and address type, both fixed at construction,
 * plus a set of packet types that decides isConnectable. Equality and hashing look only at the
 * address bytes, so address type, packet types and name never affect them.
 */
package com.ralmevio.eobject.ble.remote;

import com.ralmevio.eobject.ble.enums.AddressType;
import com.ralmevio.eobject.ble.enums.PacketType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.thingml.bglib.BDAddr;

/**
 * Bluetooth LE Device representation.
 */
public class LEDevice {

    private BDAddr bdAddr;
    private AddressType addressType;
    /**
     * getPacketTypes returns this set itself, so whatever callers add shows up here and in
     * isConnectable.
     */
    private Set<PacketType> packetTypes = new HashSet<PacketType>();
    private String name;

    /**
     * Creates a Bluetooth LE Device with the given MAC Address and Address Type.
     * 
     * @param bdAddr
     * @param addressType
     */
    public LEDevice(final BDAddr bdAddr, final AddressType addressType) {
        this.bdAddr = bdAddr;
        this.addressType = addressType;
    }

    public BDAddr getBdAddr() {
        return bdAddr;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    public Set<PacketType> getPacketTypes() {
        return packetTypes;
    }

    public String getName() {
        return name;
    }

    public boolean isConnectable() {
        return packetTypes.contains(PacketType.CONNECTABLE);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the byte contents, not the BDAddr object, to match equals; a null address gives
        // 31 * 1 + 0 = 31.
        result = prime * result + ((bdAddr == null) ? 0 : Arrays.hashCode(bdAddr.getByteAddr()));
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final LEDevice other = (LEDevice) obj;
        // Two distinct BDAddr objects holding the same bytes compare equal.
        if (bdAddr == null) {
            if (other.bdAddr != null) return false;
        } else if (other.bdAddr == null || !Arrays.equals(bdAddr.getByteAddr(), other.bdAddr.getByteAddr())) return false;
        return true;
    }

    @Override
    public String toString() {
        return "LEDevice [bdAddr=" + bdAddr + ", addressType=" + addressType + ", packetTypes=" + packetTypes + ", name=" + name + "]";
    }

}
