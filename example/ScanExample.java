/*
 * Scans, connects and prints through the BGAPIManager facade, sharing one manager for the whole
 * run. The device map is read only after scanLE returns. The connect path works on the
 * LERemoteGATT that connect returns, whose services are already discovered. The local GATT is
 * printed whether or not a device was found.
 */
import com.ralmevio.eobject.ble.bgapi.BGAPIManager;
import com.ralmevio.eobject.ble.bgapi.managers.gap.ConnectionParams;
import com.ralmevio.eobject.ble.bgapi.managers.gap.GAPDiscoverMode;
import com.ralmevio.eobject.ble.bgapi.managers.gap.ScanParams;
import com.ralmevio.eobject.ble.enums.CharacteristicProperty;
import com.ralmevio.eobject.ble.enums.CharacteristicType;
import com.ralmevio.eobject.ble.enums.ServiceType;
import com.ralmevio.eobject.ble.gatt.LECharacteristic;
import com.ralmevio.eobject.ble.gatt.LEService;
import com.ralmevio.eobject.ble.gatt.LEServicesWrapper;
import com.ralmevio.eobject.ble.helpers.ByteHelper;
import com.ralmevio.eobject.ble.model.SerialParams;
import com.ralmevio.eobject.ble.remote.LEDevice;
import com.ralmevio.eobject.ble.remote.LERemoteGATT;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Example: scans for two seconds, connects to the first connectable device, prints its services and
 * reads its first readable characteristic, then prints the dongle's own GATT.
 * Usage: ScanExample <serial port of the dongle>
 */
public class ScanExample {

	public static void main(String[] args) throws Exception {
		// args[0] must be given: without it the array access fails before any port is opened, and
		// the try block that closes the manager is never entered.
		BGAPIManager manager = BGAPIManager.getInstance(new SerialParams(args[0], 115200));
		try {
			// last rssi of each device; LEDevice is equal by address
			Map<LEDevice, Integer> devices = Collections.synchronizedMap(new LinkedHashMap<LEDevice, Integer>());
			// The listener runs for every packet, so a device heard twice keeps only its last
			// rssi. Because LinkedHashMap keeps first insertion order on a repeated put, the
			// iteration below follows the order devices were first heard.
			manager.scanLE(new ScanParams(), GAPDiscoverMode.GAP_DISCOVER_GENERIC,
					(device, rssi, bond, type, data) -> devices.put(device, rssi), 2000);
			devices.forEach((device, rssi) -> System.out.println("device " + device.getBdAddr() + " name=" + device.getName()
					+ " rssi=" + rssi + " connectable=" + device.isConnectable()));

			// With no connectable device, target is null and the connect block is skipped; the
			// local GATT is still printed.
			LEDevice target = devices.keySet().stream().filter(LEDevice::isConnectable).findFirst().orElse(null);
			if (target != null) {
				System.out.println("connecting to " + target.getBdAddr());
				LERemoteGATT remoteGATT = manager.connect(target, new ConnectionParams());
				LEServicesWrapper services = remoteGATT.getServicesWrapper();
				print(services);
				// Characteristics are searched service by service in list order, so the first one
				// with the READ bit wins; if none has it, nothing is read.
				LECharacteristic readable = services.getServices().stream().flatMap(service -> service.getCharacteristics().stream())
						.filter(characteristic -> characteristic.getProperties().contains(CharacteristicProperty.READ))
						.findFirst().orElse(null);
				if (readable != null) {
					System.out.println("read " + CharacteristicType.forUuid(readable.getUuid()) + ": "
							+ ByteHelper.toHexString(remoteGATT.read(readable)));
				}
				// Reached only when the read succeeds; an exception skips the disconnect and goes
				// straight to the finally block.
				remoteGATT.disconnect();
			}
			System.out.println("local gatt:");
			print(manager.getLocalGATT().getServicesWrapper());
		} finally {
			// In finally, so the serial port is released even when scanning, connecting or reading
			// throws.
			manager.close();
		}
	}

	/**
	 * Prints each service, then its characteristics indented beneath it, with UUIDs as hex and the
	 * known type name next to each.
	 */
	private static void print(LEServicesWrapper servicesWrapper) {
		for (LEService service : servicesWrapper.getServices()) {
			System.out.println("  service " + ByteHelper.toHexString(service.getUuid()) + " " + ServiceType.forUuid(service.getUuid()));
			for (LECharacteristic characteristic : service.getCharacteristics()) {
				System.out.println("    characteristic " + ByteHelper.toHexString(characteristic.getUuid()) + " "
						+ CharacteristicType.forUuid(characteristic.getUuid()) + " handle=" + characteristic.getHandle() + " "
						+ characteristic.getProperties());
			}
		}
	}
}
