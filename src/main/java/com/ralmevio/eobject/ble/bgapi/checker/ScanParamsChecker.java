package com.ralmevio.eobject.ble.bgapi.checker;

import com.ralmevio.eobject.ble.bgapi.managers.gap.ScanParams;
import com.ralmevio.eobject.ble.exception.BLEException;

/**
 * A helper class to check the validity of scan params for a given procedure.
 */
public abstract class ScanParamsChecker {

    /**
     * Checks {@link ScanParams} set. If the scan params set is not valid, a
     * BLEException is thrown.
     *
     * @param scanParams scan params to check
     * @throws BLEException
     */
    public static void check(final ScanParams scanParams) throws BLEException {
        // Both values must lie in 0x4..0x4000 before they are compared.
        if (scanParams.getScanInterval() < 0x4 || scanParams.getScanInterval() > 0x4000) {
            throw new BLEException("scan interval, in scanParams, MUST be between 0x4 and 0x4000");
        }
        if (scanParams.getScanWindow() < 0x4 || scanParams.getScanWindow() > 0x4000) {
            throw new BLEException("scan window, in scanParams, MUST be between 0x4 and 0x4000");
        }
        // The window may equal the interval, which gives continuous scanning. It can never exceed
        // it.
        if (scanParams.getScanWindow() > scanParams.getScanInterval()) {
            throw new BLEException("in scanParams, scan window MUST be equal or smaller than scan interval");
        }
    }
}
