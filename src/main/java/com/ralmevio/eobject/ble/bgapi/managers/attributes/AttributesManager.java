package com.ralmevio.eobject.ble.bgapi.managers.attributes;

import com.ralmevio.eobject.ble.bgapi.codes.CommonResultCode;
import com.ralmevio.eobject.ble.bgapi.codes.ResultCode;
import com.ralmevio.eobject.ble.bgapi.codes.UserResultCode;
import com.ralmevio.eobject.ble.bgapi.listeners.AttributesListener;
import com.ralmevio.eobject.ble.bgapi.listeners.LocalGATTListener;
import com.ralmevio.eobject.ble.exception.BLEException;
import com.ralmevio.eobject.ble.helpers.ResultCodeHelper;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BGAPI;
import org.thingml.bglib.BGAPIPacket;

/**
 * Manage attribute protocol
 * 
 * 
 */
public class AttributesManager implements AttributesListener {
    private final static Logger LOGGER = LoggerFactory.getLogger(AttributesManager.class);

    /**
     * Timeout in milliseconds for waitForResponse. With 10000, a blocking call gives up after
     * about ten seconds.
     */
    private static final int TIMEOUT = 10000;

    private BGAPI bgapi;

    private LocalGATTListener localGATTListener;

    /**
     * Holds the last response delivered by a callback. The blocking calls clear it, send a
     * command, then poll it. They are synchronized, so only one of them waits at a time. Volatile,
     * so the polling thread sees what the BGAPI receive thread sets.
     */
    private volatile AttributesResponse response;

    public AttributesManager(BGAPI bgapi) {
        super();
        this.bgapi = bgapi;
    }

    public void setLocalGATTListener(LocalGATTListener localGATTListener) {
        this.localGATTListener = localGATTListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.AttributesListener#onWrite(int)
     */
    @Override
    public void onWrite(int result) {
        // Overwrites any earlier response. waitForResponse accepts it only if its type matches the
        // pending operation.
        response = new AttributesResponse(AttributesResponseType.WRITE, ResultCodeHelper.forCode(result));
        LOGGER.debug("response={}", response);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.AttributesListener#onRead(int, int, int, byte[])
     */
    @Override
    public void onRead(int handle, int offset, int result, byte[] value) {
        response = new AttributesResponse(AttributesResponseType.READ, ResultCodeHelper.forCode(result),
                new ReadResponseData(handle, offset, value));
        LOGGER.debug("response={}", response);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.AttributesListener#onReadType(int, int, byte[])
     */
    @Override
    public void onReadType(int handle, int result, byte[] value) {
        response = new AttributesResponse(AttributesResponseType.READ_TYPE, ResultCodeHelper.forCode(result),
                new ReadTypeResponseData(handle, value));
        LOGGER.debug("response={}", response);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.AttributesListener#onUserResponse()
     */
    @Override
    public void onUserResponse() {
        LOGGER.debug("on_user_response");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.AttributesListener#onUserRequest(int, int, int)
     */
    @Override
    public void onUserRequest(int connection, int handle, int offset) {
        // With no listener set, a user read request gets no reply at all.
        if (localGATTListener != null) {
            try {
                AttributesReadUserResponse resp = localGATTListener.onReadUserRequest(handle, offset);
                bgapi.send_attributes_user_response(connection, resp.getResultCode().getCode(), resp.getValue());
            } catch (Throwable e) {
                LOGGER.error("following exception was thrown generating read user response", e);
                bgapi.send_attributes_user_response(connection, UserResultCode.APPLICATION_ERROR_CODES.getCode(), new byte[0]);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.AttributesListener#onValue(int, int, int, int, byte[])
     */
    @Override
    public void onValue(int connection, int reason, int handle, int offset, byte[] value) {
        if (localGATTListener != null) {
            // An unknown reason number comes back as null and is passed on to
            // onLocalAttributeChanged as is.
            AttributeChangeReason attributeChangeReason = AttributeChangeReason.forReason(reason);
            // A WRITE_REQUEST_USER event must be answered immediately, as the enum warns. Every
            // other reason is only forwarded to the listener.
            if (attributeChangeReason == AttributeChangeReason.WRITE_REQUEST_USER) {
                try {
                    AttributesWriteUserResponse resp = localGATTListener.onWriteUserRequest(handle, offset, value);
                    // The reply to a user write is built as a raw packet that carries the
                    // connection and then the result code. The error branch builds the same
                    // layout.
                    BGAPIPacket p = new BGAPIPacket(0, 2, 4);
                    p.w_uint8(connection);
                    p.w_uint8(resp.getResultCode().getCode());
                    bgapi.getLowLevelDriver().sendPacket(p);
                } catch (Throwable e) {
                    LOGGER.error("following exception was thrown generating write user response", e);
                    BGAPIPacket p = new BGAPIPacket(0, 2, 4);
                    p.w_uint8(connection);
                    p.w_uint8(UserResultCode.APPLICATION_ERROR_CODES.getCode());
                    bgapi.getLowLevelDriver().sendPacket(p);
                }
            } else {
                localGATTListener.onLocalAttributeChanged(connection, attributeChangeReason, handle, value);
            }
        }
    }

    /**
     * Read a value of an attribute handle in blocking mode
     * 
     * @param handle
     * @param offset
     * @return byte[]
     * @throws BLEException
     */
    public synchronized byte[] read(int handle, int offset) throws BLEException {
        // Cleared before sending, so a response left over from an earlier call cannot end this
        // wait.
        response = null;
        bgapi.send_attributes_read(handle, offset);
        waitForResponse(AttributesResponseType.READ);

        // waitForResponse has returned normally, so response has type READ and carries
        // ReadResponseData.
        return ((ReadResponseData) response.getData()).getValue();
    }

    /**
     * Write a value of an attribute handle in blocking mode
     * 
     * @param handle
     * @param offset
     * @param data
     *            value to write
     * @throws BLEException
     */
    public synchronized void write(int handle, int offset, byte[] data) throws BLEException {
        response = null;
        bgapi.send_attributes_write(handle, offset, data);
        waitForResponse(AttributesResponseType.WRITE);
    }

    /**
     * Get an Uuid associated to an ATT handle
     * 
     * @param handle
     * @return
     * @throws BLEException
     */
    public synchronized byte[] readType(int handle) throws BLEException {
        response = null;
        bgapi.send_attributes_read_type(handle);
        // Throws on timeout or a non-SUCCESS result, so the cast below only runs on a READ_TYPE
        // response.
        waitForResponse(AttributesResponseType.READ_TYPE);

        return ((ReadTypeResponseData) response.getData()).getValue();
    }

    /**
     * Polls every 10 ms until a response of the given type arrives or TIMEOUT has passed since the
     * start. Throws BLEException on timeout, on an interrupt (whose status is kept), or when the
     * result code is anything other than SUCCESS.
     */
    private void waitForResponse(AttributesResponseType type) throws BLEException {
        Date start = new Date();
        boolean receivedResponse = false;
        do {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new BLEException("on attributes operation, interrupted waiting for type " + type);
            }

            // wait until we got the expected response type
            receivedResponse = response != null && response.getType() == type;
        } while (!receivedResponse && start.getTime() + TIMEOUT > new Date().getTime());

        if (!receivedResponse) {
            throw new BLEException("on attributes operation, no response received for type " + type);
        }

        // check the result code of operation
        ResultCode resultCode = response.getResultCode();
        // Compared by identity, so ResultCodeHelper.forCode must return the shared SUCCESS
        // constant for a success code.
        if (resultCode != CommonResultCode.SUCCESS) {
            throw new BLEException("on attributes operation, " + type + " failed : " + resultCode.getDescription());
        }

    }

}
