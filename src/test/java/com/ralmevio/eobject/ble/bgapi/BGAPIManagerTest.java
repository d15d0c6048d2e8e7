/*
 * Drives BGAPIManager through its public calls against a DongleStandIn that serves the port in
 * PARAMS. Results are checked both through the returned objects and through dongle.printed(), the
 * lines the dongle records for the commands it handled. One dongle and one manager are shared by
 * all tests: start opens them, stop closes them, and dropLinks removes every link after each test.
 * Two tests close the manager and reassign the static field, so later tests use the new instance.
 * Asynchronous effects are waited for with await, which polls rather than sleeping a fixed time.
 */
package com.ralmevio.eobject.ble.bgapi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralmevio.eobject.ble.bgapi.codes.UserResultCode;
import com.ralmevio.eobject.ble.bgapi.listeners.LEScanListener;
import com.ralmevio.eobject.ble.bgapi.listeners.LocalGATTListener;
import com.ralmevio.eobject.ble.bgapi.managers.attributes.AttributeChangeReason;
import com.ralmevio.eobject.ble.bgapi.managers.attributes.AttributesReadUserResponse;
import com.ralmevio.eobject.ble.bgapi.managers.attributes.AttributesWriteUserResponse;
import com.ralmevio.eobject.ble.bgapi.managers.gap.AdvChannel;
import com.ralmevio.eobject.ble.bgapi.managers.gap.AdvData;
import com.ralmevio.eobject.ble.bgapi.managers.gap.AdvDataScanResp;
import com.ralmevio.eobject.ble.bgapi.managers.gap.AdvParams;
import com.ralmevio.eobject.ble.bgapi.managers.gap.ConnectionParams;
import com.ralmevio.eobject.ble.bgapi.managers.gap.GAPConnectableMode;
import com.ralmevio.eobject.ble.bgapi.managers.gap.GAPDiscoverMode;
import com.ralmevio.eobject.ble.bgapi.managers.gap.GAPDiscoverableMode;
import com.ralmevio.eobject.ble.bgapi.managers.gap.ScanParams;
import com.ralmevio.eobject.ble.enums.AddressType;
import com.ralmevio.eobject.ble.enums.AdvertisingDataType;
import com.ralmevio.eobject.ble.enums.CharacteristicProperty;
import com.ralmevio.eobject.ble.enums.CharacteristicType;
import com.ralmevio.eobject.ble.enums.DescriptorType;
import com.ralmevio.eobject.ble.enums.PacketType;
import com.ralmevio.eobject.ble.enums.ServiceType;
import com.ralmevio.eobject.ble.exception.BLEException;
import com.ralmevio.eobject.ble.gatt.LECharacteristic;
import com.ralmevio.eobject.ble.gatt.LEDescriptor;
import com.ralmevio.eobject.ble.gatt.LEServicesWrapper;
import com.ralmevio.eobject.ble.local.LELocalGATT;
import com.ralmevio.eobject.ble.model.SerialParams;
import com.ralmevio.eobject.ble.remote.LEDevice;
import com.ralmevio.eobject.ble.remote.LERemoteGATT;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.thingml.bglib.BDAddr;

import dongle.DongleStandIn;

/**
 * The jobs of the facade, used as a caller does, against the dongle stand-in on a pseudo-terminal.
 */
class BGAPIManagerTest {

	/**
	 * Folder under the system temp directory. start creates it before the dongle is started, so
	 * the port path has a folder to live in.
	 */
	private static final Path DIR = Path.of(System.getProperty("java.io.tmpdir"), "eobject-ble-test");
	private static final SerialParams PARAMS = new SerialParams(DIR.resolve("port").toString(), 115200);
	/**
	 * Lowercase hex with no separators, used both to build byte arrays and to format received
	 * values; for example bytes 0x01 0x02 format as "0102".
	 */
	private static final HexFormat HEX = HexFormat.of();

	private static DongleStandIn dongle;
	private static BGAPIManager manager;

	/**
	 * The dongle is started before getInstance, so the port exists when the manager opens it. The
	 * dongle is given the /air.txt resource from the test classpath.
	 */
	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(DIR);
		dongle = new DongleStandIn(PARAMS.getPort(), Path.of(BGAPIManagerTest.class.getResource("/air.txt").toURI()));
		dongle.start();
		manager = BGAPIManager.getInstance(PARAMS);
	}

	@AfterAll
	static void stop() {
		manager.close();
		dongle.close();
	}

	/**
	 * An age of -1 makes every link old enough to drop. The await is needed because the disconnect
	 * finishes after the call returns.
	 */
	@AfterEach
	void dropLinks() throws InterruptedException {
		manager.disconnectActiveConnections(-1);
		await(() -> !manager.existActiveConnections());
	}

	/**
	 * from is taken after close and before the reopen, so index from is the first line the new
	 * instance causes: end_procedure, then get_connections, then a disconnect of the link the
	 * dongle still holds.
	 */
	@Test
	void openingEndsProceduresAndDisconnectsTheLinksTheDongleHolds() throws Exception {
		int link = manager.connect(sensor(), new ConnectionParams()).getConnection();
		manager.close();
		int from = dongle.printed().size();

		manager = BGAPIManager.getInstance(PARAMS);

		// Waited for first, because the lines arrive asynchronously and the index checks below
		// need them to be present.
		awaitPrinted("disconnect connection=" + link);
		assertEquals("end_procedure", dongle.printed().get(from));
		assertEquals("get_connections", dongle.printed().get(from + 1));
		await(() -> !manager.existActiveConnections());
	}

	/**
	 * The scan runs for 500 ms. Maps are keyed by address text, and a later packet overwrites an
	 * earlier one. Scan responses are kept out of adverts so the advertising packet's data
	 * survives. The sensor's packet types show that one LEDevice collects the types of all its
	 * packets.
	 */
	@Test
	void scanReportsEachDeviceWithItsNameRssiAndAdvertisingData() throws Exception {
		Map<String, LEDevice> devices = new ConcurrentHashMap<>();
		Map<String, Integer> rssis = new ConcurrentHashMap<>();
		Map<String, Map<AdvertisingDataType, byte[]>> adverts = new ConcurrentHashMap<>();
		manager.scanLE(new ScanParams(), GAPDiscoverMode.GAP_DISCOVER_GENERIC, (device, rssi, bond, type, data) -> {
			devices.put(device.getBdAddr().toString(), device);
			rssis.put(device.getBdAddr().toString(), rssi);
			if (type != PacketType.SCAN_RESPONSE) {
				adverts.put(device.getBdAddr().toString(), data);
			}
		}, 500);

		LEDevice sensor = devices.get("00:07:80:aa:bb:cc");
		assertEquals("sensor", sensor.getName());
		assertEquals(AddressType.PUBLIC, sensor.getAddressType());
		assertEquals(Set.of(PacketType.CONNECTABLE, PacketType.SCAN_RESPONSE), sensor.getPacketTypes());
		assertEquals(-60, rssis.get("00:07:80:aa:bb:cc"));
		assertArrayEquals(HEX.parseHex("0f18"), adverts.get("00:07:80:aa:bb:cc").get(AdvertisingDataType.COMPLETE_LIST_16BIT_SERVICE_IDS));
		LEDevice beacon = devices.get("00:07:80:11:22:33");
		assertEquals(AddressType.RANDOM, beacon.getAddressType());
		assertFalse(beacon.isConnectable());
		assertEquals(-75, rssis.get("00:07:80:11:22:33"));
		assertArrayEquals(HEX.parseHex("ffff0102"), adverts.get("00:07:80:11:22:33").get(AdvertisingDataType.MANUFACTURER_SPECIFIC_DATA));
		// The line shows the ScanParams defaults as they reach the dongle.
		assertTrue(dongle.printed().contains("scan_parameters interval=75 window=50 active=1"));
	}

	/**
	 * Each call differs from a valid one in exactly one argument. A window of interval + 1 is
	 * wider than the interval, and a duration of 0 is not positive.
	 */
	@Test
	void scanRefusesMissingArgumentsAWideWindowAndANonPositiveDuration() {
		LEScanListener listener = (device, rssi, bond, type, data) -> {
		};
		ScanParams wide = new ScanParams();
		wide.setScanWindow(wide.getScanInterval() + 1);
		GAPDiscoverMode mode = GAPDiscoverMode.GAP_DISCOVER_GENERIC;
		assertThrows(BLEException.class, () -> manager.scanLE(null, mode, listener, 100));
		assertThrows(BLEException.class, () -> manager.scanLE(wide, mode, listener, 100));
		assertThrows(BLEException.class, () -> manager.scanLE(new ScanParams(), null, listener, 100));
		assertThrows(BLEException.class, () -> manager.scanLE(new ScanParams(), mode, null, 100));
		assertThrows(BLEException.class, () -> manager.scanLE(new ScanParams(), mode, listener, 0));
	}

	@Test
	void connectReturnsAConnectedGattWithItsServicesDiscovered() throws Exception {
		LERemoteGATT gatt = manager.connect(sensor(), new ConnectionParams());

		assertTrue(gatt.isConnected());
		LECharacteristic level = gatt.getServicesWrapper().getCharacteristic(ServiceType.BATTERY_SERVICE.getUuid(),
				CharacteristicType.BATTERY_LEVEL.getUuid());
		assertEquals(3, level.getHandle());
		assertEquals(Set.of(CharacteristicProperty.READ, CharacteristicProperty.NOTIFY), level.getProperties());
		assertEquals(1, level.getDescriptors().size());
		assertEquals(DescriptorType.CLIENT_CHARACTERISTIC_CONFIGURATION, DescriptorType.forUuid(level.getDescriptors().get(0).getUuid()));
		// The ConnectionParams defaults are sent unconverted: 60..80, 100 and 0.
		assertTrue(dongle.printed().contains("connect_direct address=00:07:80:aa:bb:cc interval=60..80 timeout=100 latency=0"));
	}

	/**
	 * beacon has no packet types added, so it is not connectable. tooFast differs from the
	 * defaults only in intervalMin, which is set to 5.
	 */
	@Test
	void connectRefusesADeviceThatIsNotConnectableAndBadParams() {
		LEDevice beacon = new LEDevice(BDAddr.fromString("00:07:80:11:22:33"), AddressType.RANDOM);
		ConnectionParams tooFast = new ConnectionParams();
		tooFast.setIntervalMin(5);
		assertThrows(BLEException.class, () -> manager.connect(beacon, new ConnectionParams()));
		assertThrows(BLEException.class, () -> manager.connect(sensor(), tooFast));
	}

	/**
	 * Handle 3 is the battery level value and handle 4 is its descriptor. The equality check shows
	 * that lookup by handle and lookup by UUIDs give the same characteristic. The dongle returns
	 * 0x64 before the write and the written 0x32 after it. A null value is refused, and so is
	 * handle 9, which discovery did not report.
	 */
	@Test
	void remoteGattReadsAndWritesCharacteristicsAndDescriptors() throws Exception {
		LERemoteGATT gatt = manager.connect(sensor(), new ConnectionParams());
		LEServicesWrapper services = gatt.getServicesWrapper();
		LECharacteristic level = services.getCharacteristic(3);
		LEDescriptor configuration = services.getDescriptor(4);

		assertEquals(level, services.getService(ServiceType.BATTERY_SERVICE.getUuid()).getCharacteristic(CharacteristicType.BATTERY_LEVEL.getUuid()));
		assertArrayEquals(HEX.parseHex("64"), gatt.read(level));
		gatt.write(level, HEX.parseHex("32"));
		assertArrayEquals(HEX.parseHex("32"), gatt.read(level));
		gatt.write(configuration, HEX.parseHex("0100"));
		assertArrayEquals(HEX.parseHex("0100"), gatt.read(configuration));
		assertThrows(BLEException.class, () -> gatt.write(level, null));
		assertThrows(BLEException.class, () -> gatt.read(new LECharacteristic(CharacteristicType.BATTERY_LEVEL.getUuid(), 9)));
	}

	/**
	 * The dongle injects a notification on this connection for handle 3 with value 55. poll
	 * returns null after 5 s, so a missing notification fails the test instead of hanging it.
	 */
	@Test
	void remoteGattListenerReceivesNotifiedValues() throws Exception {
		LERemoteGATT gatt = manager.connect(sensor(), new ConnectionParams());
		BlockingQueue<String> values = new LinkedBlockingQueue<>();
		gatt.setRemoteGATTListener((handle, value) -> values.add(handle + " " + HEX.formatHex(value)));

		dongle.command("notify " + gatt.getConnection() + " 3 55");

		assertEquals("3 55", values.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void disconnectEndsTheLinkAndRemovesIt() throws Exception {
		LERemoteGATT gatt = manager.connect(sensor(), new ConnectionParams());

		gatt.disconnect();

		// Both conditions are awaited, because the GATT's own state and the manager's link list
		// may update at different times.
		await(() -> !gatt.isConnected() && !manager.existActiveConnections());
		assertTrue(dongle.printed().contains("disconnect connection=" + gatt.getConnection()));
	}

	/**
	 * After the flags are cleared, the refresh must set them again for isConnected to return true.
	 * An age of 60000 ms keeps a link younger than that; the 300 ms sleep gives a wrong disconnect
	 * time to show up. An age of 1 ms then drops the link.
	 */
	@Test
	void housekeepingRefreshesStatusesAndDropsOnlyLinksOlderThanTheAge() throws Exception {
		assertFalse(manager.existActiveConnections());
		LERemoteGATT gatt = manager.connect(sensor(), new ConnectionParams());
		assertTrue(manager.existActiveConnections());

		gatt.getConnectionStatusFlags().clear();
		manager.updateConnectionsStatusOfActiveConnections();
		await(gatt::isConnected);

		manager.disconnectActiveConnections(60000);
		Thread.sleep(300);
		assertTrue(manager.existActiveConnections());
		manager.disconnectActiveConnections(1);
		await(() -> !manager.existActiveConnections());
	}

	/**
	 * The Device Name characteristic of the dongle's own GATT is read back after a write. Handle
	 * 42 does not exist in the discovered table, so reading it is refused.
	 */
	@Test
	void localGattIsDiscoveredAndItsCharacteristicsReadAndWritten() throws Exception {
		LELocalGATT local = manager.getLocalGATT();
		LECharacteristic name = local.getServicesWrapper().getCharacteristic(ServiceType.GENERIC_ACCESS.getUuid(),
				CharacteristicType.DEVICE_NAME.getUuid());

		assertEquals(Set.of(CharacteristicProperty.READ, CharacteristicProperty.WRITE), name.getProperties());
		local.write(name, HEX.parseHex("0a0b"));
		assertArrayEquals(HEX.parseHex("0a0b"), local.read(name));
		assertThrows(BLEException.class, () -> local.read(new LECharacteristic(CharacteristicType.DEVICE_NAME.getUuid(), 42)));
	}

	/**
	 * The FLAGS record 06 is sent as 020106: a length byte of 2 (type plus one data byte), then
	 * type 01, then 06. The intervals 0x20 and 0x4000 print as 32 and 16384, and all three
	 * channels give 7. An intervalMin of 0x1f, one below 0x20, is refused.
	 */
	@Test
	void advertisingSettingsReachTheDongleAndBadOnesAreRefused() throws Exception {
		LELocalGATT local = manager.getLocalGATT();
		AdvData data = new AdvData();
		data.setScanResp(AdvDataScanResp.ADV_DATA);
		data.getAdvertisements().put(AdvertisingDataType.FLAGS, HEX.parseHex("06"));
		AdvParams params = new AdvParams();
		params.setIntervalMin(0x20);
		params.setIntervalMax(0x4000);
		params.getAdvChannels().addAll(EnumSet.allOf(AdvChannel.class));

		local.setAdvData(data);
		local.setAdvParameters(params);
		local.setMode(GAPDiscoverableMode.GAP_GENERAL_DISCOVERABLE, GAPConnectableMode.GAP_UNDIRECTED_CONNECTABLE);

		awaitPrinted("adv_data scanrsp=0 020106");
		awaitPrinted("adv_parameters interval_min=32 interval_max=16384 channels=7");
		awaitPrinted("set_mode discover=2 connect=2");
		assertThrows(BLEException.class, () -> local.setAdvData(null));
		assertThrows(BLEException.class, () -> local.setAdvParameters(null));
		assertThrows(BLEException.class, () -> local.setMode(null, GAPConnectableMode.GAP_NON_CONNECTABLE));
		params.setIntervalMin(0x1f);
		assertThrows(BLEException.class, () -> local.setAdvParameters(params));
		// more than 31 bytes: the dongle refuses, and its description reaches the caller
		data.getAdvertisements().put(AdvertisingDataType.MANUFACTURER_SPECIFIC_DATA, new byte[30]);
		// The 3-byte flags record plus a 32-byte manufacturer record (length, type and 30 data
		// bytes) makes 35 bytes.
		BLEException refused = assertThrows(BLEException.class, () -> local.setAdvData(data));
		// The second argument puts the actual message into the failure report.
		assertTrue(refused.getMessage().contains("Command contained invalid parameter"), refused.getMessage());
	}

	/**
	 * The dongle injects a write, a user read and a user write on connection 1, handle 3. The read
	 * response is built from the handle and offset, so 3 and 2 print as 0302 with att_error=0.
	 * Refusing the write with WRITE_NOT_PERMITTED prints att_error=3.
	 */
	@Test
	void localGattListenerIsToldOfWritesAndAnswersUserRequests() throws Exception {
		BlockingQueue<String> changes = new LinkedBlockingQueue<>();
		manager.getLocalGATT().setLocalGATTListener(new LocalGATTListener() {
			@Override
			public void onLocalAttributeChanged(int connection, AttributeChangeReason reason, int handle, byte[] value) {
				changes.add(connection + " " + reason + " " + handle + " " + HEX.formatHex(value));
			}

			@Override
			public AttributesReadUserResponse onReadUserRequest(int attHandle, int offset) {
				return new AttributesReadUserResponse(UserResultCode.SUCCESS, new byte[] { (byte) attHandle, (byte) offset });
			}

			@Override
			public AttributesWriteUserResponse onWriteUserRequest(int attHandle, int offset, byte[] value) {
				return new AttributesWriteUserResponse(UserResultCode.WRITE_NOT_PERMITTED);
			}
		});

		dongle.command("write 1 3 0102");
		dongle.command("userread 1 3 2");
		dongle.command("userwrite 1 3 01");

		assertEquals("1 WRITE_REQUEST 3 0102", changes.poll(5, TimeUnit.SECONDS));
		awaitPrinted("user_read_response connection=1 att_error=0 0302");
		awaitPrinted("user_write_response connection=1 att_error=3");
	}

	@Test
	void resetRebootsTheDongleNormallyOrIntoDfu() throws Exception {
		// The boolean becomes the dfu flag: true prints 1 and false prints 0.
		manager.reset(true);
		awaitPrinted("reset dfu=1");
		manager.reset(false);
		awaitPrinted("reset dfu=0");
	}

	/**
	 * A port that does not exist makes getInstance throw IOException without breaking the next
	 * call. The reopened manager is a new object, and get_connections is its second command.
	 */
	@Test
	void closeFreesThePortAndALaterGetInstanceOpensItAgain() throws Exception {
		BGAPIManager closed = manager;
		manager.close();
		assertThrows(IOException.class, () -> BGAPIManager.getInstance(new SerialParams(DIR.resolve("none").toString(), 115200)));
		int from = dongle.printed().size();

		manager = BGAPIManager.getInstance(PARAMS);

		assertNotSame(closed, manager);
		assertEquals("get_connections", dongle.printed().get(from + 1));
	}

	/**
	 * Builds a fresh device each time and marks it CONNECTABLE, so connect accepts it without a
	 * scan first.
	 */
	private static LEDevice sensor() {
		LEDevice sensor = new LEDevice(BDAddr.fromString("00:07:80:aa:bb:cc"), AddressType.PUBLIC);
		sensor.getPacketTypes().add(PacketType.CONNECTABLE);
		return sensor;
	}

	private static void awaitPrinted(String line) throws InterruptedException {
		await(() -> dongle.printed().contains(line));
	}

	/**
	 * Checks up to 100 times, 50 ms apart (about 5 s), then asserts once more, so a condition that
	 * never holds fails the test.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
