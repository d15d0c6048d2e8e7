/*
 * Drives GAP commands over BGAPI in a send-then-wait pattern. Each command method clears the
 * shared response field, sends a command, and polls until a callback on the BGAPI reader thread
 * stores a GAPResponse of the expected type. The command methods are synchronized, so only one of
 * them waits on response at a time. scanLE also installs a scan listener and a per-scan device
 * map; onScanResponse fills the map and forwards each report. Once discovery has been requested,
 * scanLE ends it in a finally block and clears the listener on any exit.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

import com.ralmevio.eobject.ble.bgapi.codes.CommonResultCode;
import com.ralmevio.eobject.ble.bgapi.listeners.GapListener;
import com.ralmevio.eobject.ble.bgapi.listeners.LEScanListener;
import com.ralmevio.eobject.ble.enums.AddressType;
import com.ralmevio.eobject.ble.enums.AdvertisingDataType;
import com.ralmevio.eobject.ble.enums.PacketType;
import com.ralmevio.eobject.ble.exception.BLEException;
import com.ralmevio.eobject.ble.helpers.AdvertisingDataHelper;
import com.ralmevio.eobject.ble.helpers.ResultCodeHelper;
import com.ralmevio.eobject.ble.remote.LEDevice;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BDAddr;
import org.thingml.bglib.BGAPI;

public class GapManager implements GapListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(GapManager.class);
	
	/**
	 * Milliseconds that waitForResponse waits for a matching reply before throwing.
	 */
	private static final int TIMEOUT = 10000;	
	
	/**
	 * Outgoing command channel; replies come back through the GapListener callbacks below, not as
	 * return values of these sends.
	 */
	private BGAPI bgapi;
	
	/**
	 * Volatile because scanLE writes it on the caller thread while onScanResponse reads it on the
	 * reader thread.
	 */
	private volatile LEScanListener leScanListener;
	
	/**
	 * Devices found during the current scan, keyed by sender.toString(). It is cleared at the
	 * start and end of each scan, so devices never carry over between scans. Concurrent, because
	 * scanLE clears it while the BGAPI reader thread fills it.
	 */
	private Map<String, LEDevice> devices = new ConcurrentHashMap<>();
	
	/**
	 * Set by the BGAPI reader thread and polled by the command thread, hence volatile.
	 */
	private volatile GAPResponse response;	
	
	public GapManager(BGAPI bgapi) {
		this.bgapi = bgapi;
	}

	/**
	 * Logs only; it stores no response, so no command here waits on a privacy-flags reply.
	 */
	@Override
	public void onSetPrivacyFlags() {
		LOGGER.debug("on_set_privacy_flags");
	}

	/**
	 * Each reply callback replaces response with a typed GAPResponse. That write is what ends the
	 * matching waitForResponse loop, and the waiter ignores a reply of another type left there.
	 */
	@Override
	public void onSetMode(int result) {
		response = new GAPResponse(GAPResponseType.SET_MODE, ResultCodeHelper.forCode(result));
		LOGGER.debug("on_set_mode {}", response);
	}

	@Override
	public void onDiscover(int result) {
		response = new GAPResponse(GAPResponseType.DISCOVER, ResultCodeHelper.forCode(result));
		LOGGER.debug("on_discover {}", response);
	}

	@Override
	public void onConnectDirect(int result, int connection_handle) {
		// Carries the connection handle that connect returns once this reply arrives with SUCCESS.
		response = new GAPResponse(GAPResponseType.CONNECT_DIRECT, ResultCodeHelper.forCode(result), connection_handle);
		LOGGER.debug("on_connect_direct {}", response);
	}

	@Override
	public void onEndProcedure(int result) {
		response = new GAPResponse(GAPResponseType.END_PROCEDURE, ResultCodeHelper.forCode(result));
		LOGGER.debug("on_end_procedure {}", response);
	}

	@Override
	public void onConnectSelective(int result, int connection_handle) {
		response = new GAPResponse(GAPResponseType.CONNECT_SELECTIVE, ResultCodeHelper.forCode(result), connection_handle);
		LOGGER.debug("on_connect_selective {}", response);
	}

	@Override
	public void onSetFiltering(int result) {
		response = new GAPResponse(GAPResponseType.SET_FILTERING, ResultCodeHelper.forCode(result));
		LOGGER.debug("on_set_filtering {}", response);
	}

	@Override
	public void onSetScanParameters(int result) {
		response = new GAPResponse(GAPResponseType.SET_SCAN_PARAMETERS, ResultCodeHelper.forCode(result));
		LOGGER.debug("on_set_scan_parameters {}", response);
	}

	@Override
	public void onSetAdvParameters(int result) {
		response = new GAPResponse(GAPResponseType.SET_ADV_PARAMETERS, ResultCodeHelper.forCode(result));
		LOGGER.debug("on_set_adv_parameters {}", response);
	}

	@Override
	public void onSetAdvData(int result) {
		response = new GAPResponse(GAPResponseType.SET_ADV_DATA, ResultCodeHelper.forCode(result));
		LOGGER.debug("on_set_adv_data {}", response);
	}

	@Override
	public void onSetDirectedConnectableMode(int result) {
		response = new GAPResponse(GAPResponseType.SET_DIRECTED_CONNECTABLE_MODE, ResultCodeHelper.forCode(result));
		LOGGER.debug("on_set_directed_connectable_mode {}", response);
	}

	/**
	 * A mode change is an event, not a command reply, so it leaves response untouched; codes
	 * without a matching constant log as null.
	 */
	@Override
	public void onModeChanged(int discover, int connect) {
		LOGGER.debug("on_mode_changed discover={}, connect={}",
				GAPDiscoverableMode.forValue(discover), GAPConnectableMode.forValue(connect));
	}

	/**
	 * Scan reports are ignored unless scanLE is running, because leScanListener is only non-null
	 * inside it. The field is read once, so scanLE clearing it midway cannot null it here.
	 */
	@Override
	public void onScanResponse(int rssi, int packet_type, BDAddr sender, int address_type, int bond, byte[] data) {
		LEScanListener leScanListener = this.leScanListener;
		if (leScanListener != null) {
			// Keyed by the address string, so repeated reports from one sender during a scan
			// update the same LEDevice.
			LEDevice device = devices.get(sender.toString());
			if (device == null) {
				device = new LEDevice(sender, AddressType.forValue(address_type));
				devices.put(sender.toString(), device);
			}
			// Added on every report, so the device gathers the packet types seen across all its
			// reports in this scan.
			device.getPacketTypes().add(PacketType.forValue(packet_type));

			Map<AdvertisingDataType, byte[]> advertisements = AdvertisingDataHelper.extractAdvertisements(data);

			// name
			if (advertisements.keySet().contains(AdvertisingDataType.COMPLETE_LOCAL_NAME) && device.getName() == null) {
				// Decoded with the platform default charset and trimmed of surrounding whitespace.
				String name = new String(advertisements.get(AdvertisingDataType.COMPLETE_LOCAL_NAME)).trim();
				try {
					// LEDevice's name field is written by reflection; any failure, such as a
					// missing field, is logged and the report still goes to the listener.
					Field field = device.getClass().getDeclaredField("name");
					field.setAccessible(true);
					field.set(device, name);
					field.setAccessible(false);
				} catch (Throwable e) {
					LOGGER.error("following exception was thrown setting name "+name+" of device " + device, e);
				}
			}

			// The listener gets every report, including repeats from a known sender, not only
			// newly seen devices.
			leScanListener.onScan(device, rssi, bond, PacketType.forValue(packet_type), advertisements);
		}

	}

	/**
	 * Runs one scan: it sets scan parameters, starts discovery, lets discovery run for duration
	 * milliseconds, then ends the procedure. It throws BLEException if a step's reply fails or
	 * times out. An interrupt during the sleep propagates as InterruptedException, after the
	 * end-procedure command has been sent.
	 */
	public synchronized void scanLE(ScanParams scanParameters, GAPDiscoverMode mode, LEScanListener leScanListener,
			int duration) throws BLEException, InterruptedException {
		// Installed before any command so reports are forwarded from the start; devices is cleared
		// so the map holds only this scan's senders.
		this.leScanListener = leScanListener;
		devices.clear();
		try {
			// Cleared before each send so that a reply left over from an earlier command cannot
			// satisfy this wait.
			response = null;
			bgapi.send_gap_set_scan_parameters(scanParameters.getScanInterval(), scanParameters.getScanWindow(),
					scanParameters.getScanActivity().getValue());
			waitForResponse(GAPResponseType.SET_SCAN_PARAMETERS);

			// Nested so that the end-procedure command is sent only once discovery has been
			// requested; if setting scan parameters fails, nothing is ended.
			try {
				response = null;
				bgapi.send_gap_discover(mode.getValue());
				waitForResponse(GAPResponseType.DISCOVER);

				Thread.sleep(duration);
			} finally {
				// Runs even when discovery failed or the sleep was interrupted; if this wait
				// throws, its exception replaces the one from the try block.
				response = null;
				bgapi.send_gap_end_procedure();
				waitForResponse(GAPResponseType.END_PROCEDURE);
			}
		} finally {
			// Cleared on every exit path, so later reports are dropped and no device objects stay
			// in the map.
			this.leScanListener = null;
			devices.clear();
		}
	}

	/**
	 * Sends both modes in one command and returns only after a SUCCESS reply; a failure or timeout
	 * throws BLEException.
	 */
	public synchronized void setMode(GAPDiscoverableMode discoverableMode, GAPConnectableMode connectableMode) throws BLEException {
		response = null;
		bgapi.send_gap_set_mode(discoverableMode.getValue(), connectableMode.getValue());
		waitForResponse(GAPResponseType.SET_MODE);
	}

	public synchronized void setAdvParameters(AdvParams advParams) throws BLEException {
		// Builds the channel mask by summing flags; because the set holds each channel once, the
		// sum equals a bitwise OR. For example, CHANNEL37 and CHANNEL39 give 0x01 + 0x04 = 0x05,
		// and an empty set sends 0.
		int channels = 0;
		for (AdvChannel channel : advParams.getAdvChannels()) {
			channels += channel.getValue();
		}
		response = null;
		bgapi.send_gap_set_adv_parameters(advParams.getIntervalMin(), advParams.getIntervalMax(), channels);
		waitForResponse(GAPResponseType.SET_ADV_PARAMETERS);
	}

	/**
	 * getScanResp must be non-null; AdvertisingDataHelper encodes the advertisements map into
	 * bytes before the send.
	 */
	public synchronized void setAdvData(AdvData advData) throws BLEException {
		response = null;
		bgapi.send_gap_set_adv_data(advData.getScanResp().getValue(),
				AdvertisingDataHelper.encodeAdvertisements(advData.getAdvertisements()));
		waitForResponse(GAPResponseType.SET_ADV_DATA);
	}


	/**
	 * Returns the handle from the CONNECT_DIRECT reply once that reply arrives with SUCCESS; a
	 * failure or timeout throws BLEException instead.
	 */
	public synchronized int connect(BDAddr bdAddr, AddressType addressType, ConnectionParams connectionParams)
			throws BLEException {
		response = null;
		bgapi.send_gap_connect_direct(bdAddr, addressType.getValue(), connectionParams.getIntervalMin(),
				connectionParams.getIntervalMax(), connectionParams.getTimeout(), connectionParams.getLatency());
		waitForResponse(GAPResponseType.CONNECT_DIRECT);
		// Read only after the wait has matched the reply type, so the handle is the one
		// onConnectDirect supplied.
		return response.getConnection_handle();
	}

	/**
	 * Polls every 5 ms, so up to about 2000 checks within TIMEOUT. A reply of a different type
	 * does not end the wait. It throws on timeout, on an interrupt (whose status is kept) or on any
	 * result other than SUCCESS.
	 */
	private void waitForResponse(GAPResponseType type) throws BLEException {

		Date start = new Date(); 
		boolean receivedResponse = false;
		do {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new BLEException("in gap operations, interrupted waiting for type " + type);
			}

			// A reply counts only if its type matches; for example, a stray END_PROCEDURE reply
			// while waiting for SET_MODE keeps the loop running until timeout.
			receivedResponse = (response != null && response.getType() == type);
		} while (!receivedResponse && start.getTime() + TIMEOUT > (new Date().getTime()));

		if (!receivedResponse) {
			throw new BLEException("in gap operations, no response received for type " + type);
		}

		if (response.getResultCode() != CommonResultCode.SUCCESS) {
			throw new BLEException("in gap operations, " + type + " failed : " + response.getResultCode().getDescription());
		}
	}	

}
