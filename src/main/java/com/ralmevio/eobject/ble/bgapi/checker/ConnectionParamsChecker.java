/*
 * Rejects connection parameters that break a fixed set of range and consistency rules, throwing a
 * BLEException at the first rule broken. Intervals count 1.25 ms units and the timeout counts 10
 * ms units, so the cross checks convert both to milliseconds.
 */
package com.ralmevio.eobject.ble.bgapi.checker;

import com.ralmevio.eobject.ble.bgapi.managers.gap.ConnectionParams;
import com.ralmevio.eobject.ble.exception.BLEException;

/**
 * A helper class to check the validity of connection params for a given procedure.
 */
public abstract class ConnectionParamsChecker {

    /**
     * Checks {@link com.ralmevio.eobject.ble.bgapi.managers.gap.ConnectionParams} set. If the connection params set is not valid, a
     * BLEException is thrown.
     *
     * @param connectionParams connection params to check
     * @throws BLEException
     */
    public static void check(final ConnectionParams connectionParams) throws BLEException {
        // Only the minimum gets a lower bound; the maximum is held above it by the later
        // max-versus-min check (6 units = 7.5 ms).
        if (connectionParams.getIntervalMin() < 0x6) {
            throw new BLEException("in connection params, connection interval min MUST be equal or greater than 6 (7.50ms)");
        }
        if (connectionParams.getIntervalMax() > 0xC80) {
            throw new BLEException("in connection params, connection interval max MUST be equal or smaller than 3200 (4s)");
        }
        if (connectionParams.getIntervalMax() < connectionParams.getIntervalMin()) {
            throw new BLEException("in connection params, interval max MUST be equal or greater than interval min");
        }
        if (connectionParams.getTimeout() < 0xA || connectionParams.getTimeout() > 0xC80) {
            throw new BLEException("in connection params, timeout must be between 10 and 3200 (100ms and 32 s in units of 10 ms)");
        }
        // Example: timeout 10 (100 ms) with interval max 80 (100 ms) passes, while interval max 81
        // (101.25 ms) fails.
        if (connectionParams.getTimeout() * 10 < connectionParams.getIntervalMax() * 1.25) {
            throw new BLEException("in connection params, timeout must be equal or greater than interval max");
        }
        if (connectionParams.getLatency() < 0 || connectionParams.getLatency() > 500) {
            throw new BLEException("latency must be positive and lower than 500");
        }
        // Example: latency 4 with interval max 80 gives 400 ms, so the timeout must be at least
        // 40.
        if (1.25 * connectionParams.getLatency() * connectionParams.getIntervalMax() > 10 * connectionParams.getTimeout()) {
            throw new BLEException("in connection params, following expression MUST be true : 1.25 * latency * interval_max < 10 * timeout");
        }
    }
}
