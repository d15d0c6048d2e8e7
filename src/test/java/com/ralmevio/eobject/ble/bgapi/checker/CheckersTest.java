/*
 * Checks the three parameter checkers against the ranges each one enforces. Every case builds a
 * fresh default object, changes one or two fields through a lambda, and expects check either to
 * pass or to throw BLEException. The passing cases sit on the limits and the failing ones just
 * past them, so a shifted bound in a checker breaks one specific assertion.
 */
package com.ralmevio.eobject.ble.bgapi.checker;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralmevio.eobject.ble.bgapi.managers.gap.AdvParams;
import com.ralmevio.eobject.ble.bgapi.managers.gap.ConnectionParams;
import com.ralmevio.eobject.ble.bgapi.managers.gap.ScanParams;
import com.ralmevio.eobject.ble.exception.BLEException;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class CheckersTest {

	@Test
	void scanParamsKeepBothValuesIn4To0x4000AndTheWindowWithinTheInterval() {
		assertDoesNotThrow(() -> ScanParamsChecker.check(scan(p -> p.setScanWindow(p.getScanInterval()))));
		// Both ends of the range at once: the largest interval, 0x4000, with the smallest window,
		// 0x4, must pass.
		assertDoesNotThrow(() -> ScanParamsChecker.check(scan(p -> { p.setScanInterval(0x4000); p.setScanWindow(0x4); })));
		assertThrows(BLEException.class, () -> ScanParamsChecker.check(scan(p -> p.setScanInterval(0x4001))));
		assertThrows(BLEException.class, () -> ScanParamsChecker.check(scan(p -> p.setScanWindow(0x3))));
		// A window one unit longer than the interval is rejected, even though both values stay
		// inside 4..0x4000.
		assertThrows(BLEException.class, () -> ScanParamsChecker.check(scan(p -> p.setScanWindow(p.getScanInterval() + 1))));
	}

	@Test
	void connectionParamsKeepIntervalsTimeoutAndLatencyInTheirBoundsAndConsistent() {
		assertDoesNotThrow(() -> ConnectionParamsChecker.check(new ConnectionParams()));
		// the timeout in ms may equal the interval max in ms, and latency times interval
		assertDoesNotThrow(() -> ConnectionParamsChecker.check(connection(p -> { p.setIntervalMax(80); p.setTimeout(10); })));
		// With Bluetooth units of 1.25 ms for intervals and 10 ms for the timeout, 80 is 100 ms
		// and 40 is 400 ms. Latency 4 gives 4 × 100 = 400 ms, exactly the timeout, so this passes,
		// while latency 5 below (500 ms) fails.
		assertDoesNotThrow(() -> ConnectionParamsChecker.check(connection(p -> { p.setIntervalMax(80); p.setTimeout(40); p.setLatency(4); })));
		// Each case below changes a single field of defaults that pass on their own, so the
		// BLEException can come only from that field or its relation to the others.
		assertThrows(BLEException.class, () -> ConnectionParamsChecker.check(connection(p -> p.setIntervalMin(5))));
		assertThrows(BLEException.class, () -> ConnectionParamsChecker.check(connection(p -> p.setIntervalMax(0xC81))));
		assertThrows(BLEException.class, () -> ConnectionParamsChecker.check(connection(p -> p.setIntervalMax(p.getIntervalMin() - 1))));
		assertThrows(BLEException.class, () -> ConnectionParamsChecker.check(connection(p -> p.setTimeout(9))));
		assertThrows(BLEException.class, () -> ConnectionParamsChecker.check(connection(p -> p.setTimeout(0xC81))));
		// 81 is 101.25 ms, just over the 100 ms timeout, so with latency 0 the interval max alone
		// may not exceed the timeout.
		assertThrows(BLEException.class, () -> ConnectionParamsChecker.check(connection(p -> { p.setIntervalMax(81); p.setTimeout(10); })));
		assertThrows(BLEException.class, () -> ConnectionParamsChecker.check(connection(p -> p.setLatency(-1))));
		assertThrows(BLEException.class, () -> ConnectionParamsChecker.check(connection(p -> { p.setIntervalMax(80); p.setTimeout(40); p.setLatency(5); })));
	}

	@Test
	void advParamsKeepIntervalsIn0x20To0x4000InOrderWithChannels() {
		assertDoesNotThrow(() -> AdvParamsChecker.check(adv(p -> { p.setIntervalMin(0x20); p.setIntervalMax(0x4000); })));
		assertThrows(BLEException.class, () -> AdvParamsChecker.check(adv(p -> p.setIntervalMin(0x1f))));
		assertThrows(BLEException.class, () -> AdvParamsChecker.check(adv(p -> p.setIntervalMax(0x4001))));
		assertThrows(BLEException.class, () -> AdvParamsChecker.check(adv(p -> p.setIntervalMax(p.getIntervalMin() - 1))));
		assertThrows(BLEException.class, () -> AdvParamsChecker.check(adv(p -> p.setAdvChannels(null))));
	}

	/**
	 * Each builder starts from the defaults and applies one change, so an assertion spells out
	 * only the fields it departs on.
	 */
	private static ScanParams scan(Consumer<ScanParams> change) {
		ScanParams params = new ScanParams();
		change.accept(params);
		return params;
	}

	private static ConnectionParams connection(Consumer<ConnectionParams> change) {
		ConnectionParams params = new ConnectionParams();
		change.accept(params);
		return params;
	}

	private static AdvParams adv(Consumer<AdvParams> change) {
		AdvParams params = new AdvParams();
		change.accept(params);
		return params;
	}
}
