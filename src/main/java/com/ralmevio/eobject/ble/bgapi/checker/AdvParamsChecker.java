package com.ralmevio.eobject.ble.bgapi.checker;

import com.ralmevio.eobject.ble.bgapi.managers.gap.AdvParams;
import com.ralmevio.eobject.ble.exception.BLEException;

/**
 * A helper class to check the validity of adv params for a given procedure.
 */
public abstract class AdvParamsChecker {

    /**
     * Checks {@link com.ralmevio.eobject.ble.bgapi.managers.gap.AdvParams} set. If the adv params set is not valid, a
     * BLEException is thrown.
     *
     * @param advParams adv params to check
     * @throws BLEException
     */
    public static void check(final AdvParams advParams) throws BLEException {
        // Units of 625 us, so the range is 0x20 = 20 ms to 0x4000 = 10240 ms.
        if (advParams.getIntervalMin() < 0x20 || advParams.getIntervalMin() > 0x4000) {
            throw new BLEException("in adv params, interval min MUST be between 0x20 and 0x4000 (in units of 625us)");
        }
        if (advParams.getIntervalMax() < 0x20 || advParams.getIntervalMax() > 0x4000) {
            throw new BLEException("in adv params, interval max MUST be between 0x20 and 0x4000 (in units of 625us)");
        }
        // The range checks run first. Equal min and max is allowed.
        if (advParams.getIntervalMax() < advParams.getIntervalMin()) {
            throw new BLEException("in adv params, interval min MUST be equal or lower than interval max");
        }
        // Only null is rejected here. The channel content is not checked.
        if (advParams.getAdvChannels() == null) {
            throw new BLEException("in adv params, adv channels MUST NOT be null");
        }
    }
}
