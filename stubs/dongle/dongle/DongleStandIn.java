/*
 * Stand-in for the BGAPI USB dongle, a device these machines lack. It is no radio: it makes a
 * pseudo-terminal pair with socat, serves BGAPI on its own end, and answers from an "air file" that
 * lists its local GATT, the peripherals in range and their GATT databases. The library opens the
 * other end as its serial port, exactly as it would open a real dongle.
 */
package dongle;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.thingml.bglib.BDAddr;
import org.thingml.bglib.BGAPIPacket;
import org.thingml.bglib.BGAPITransport;
import org.thingml.bglib.BGAPITransportListener;

/**
 * Started by hand with {@code main(port, airFile)}, or in-process with start() and close(). It
 * prints one line for each command it receives and each thing a peer does; command(String) takes
 * the lines main reads from standard input: notify, write, userwrite, userread and drop.
 */
public class DongleStandIn implements BGAPITransportListener, AutoCloseable {

	private static final HexFormat HEX = HexFormat.of();

	/** An attribute of a GATT database: its type as it travels (least significant byte first) and its value. */
	private static class Attribute {
		final byte[] type;
		byte[] value;

		Attribute(byte[] type, byte[] value) {
			this.type = type;
			this.value = value;
		}
	}

	private record Advert(int rssi, int packetType, byte[] data) {
	}

	private static class Device {
		final BDAddr address;
		final int addressType;
		final List<Advert> adverts = new ArrayList<>();
		final TreeMap<Integer, Attribute> gatt = new TreeMap<>();

		Device(BDAddr address, int addressType) {
			this.address = address;
			this.addressType = addressType;
		}
	}

	private record Link(Device device, int interval, int timeout, int latency) {
	}

	private final String port;
	private final TreeMap<Integer, Attribute> local = new TreeMap<>();
	private final Map<String, Device> devices = new LinkedHashMap<>();
	private final Map<Integer, Link> links = new ConcurrentHashMap<>();
	private final List<String> printed = new CopyOnWriteArrayList<>();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "dongle-timer");
		thread.setDaemon(true);
		return thread;
	});
	private ScheduledFuture<?> scan;
	private Process socat;
	private FileInputStream input;
	private FileOutputStream output;
	private BGAPITransport transport;

	public DongleStandIn(String port, Path airFile) throws IOException {
		this.port = port;
		for (String line : Files.readAllLines(airFile)) {
			String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
			switch (f[0]) {
			case "local" -> local.put(Integer.parseInt(f[1]), new Attribute(type(f[2]), hex(f, 3)));
			case "device" -> devices.computeIfAbsent(f[1], a -> new Device(BDAddr.fromString(a), Integer.parseInt(f[2])))
					.adverts.add(new Advert(Integer.parseInt(f[3]), Integer.parseInt(f[4]), hex(f, 5)));
			case "attr" -> devices.get(f[1]).gatt.put(Integer.parseInt(f[2]), new Attribute(type(f[3]), hex(f, 4)));
			case "" -> {
			}
			default -> throw new IllegalArgumentException("unknown line in air file: " + line);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		DongleStandIn dongle = new DongleStandIn(args[0], Path.of(args[1]));
		Runtime.getRuntime().addShutdownHook(new Thread(dongle::close));
		dongle.start();
		System.out.println("dongle serving on " + args[0] + "; lines: notify|write|userwrite <connection> <handle> <hex>, "
				+ "userread <connection> <handle> <offset>, drop <connection>");
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			try {
				dongle.command(line);
			} catch (RuntimeException e) {
				System.out.println("dongle: cannot do \"" + line + "\": " + e);
			}
		}
		// without standard input, serve until stopped
		new CountDownLatch(1).await();
	}

	/**
	 * Makes the pseudo-terminal pair: the library opens port, this stand-in port.dongle.
	 */
	public void start() throws IOException, InterruptedException {
		File mine = new File(port + ".dongle");
		Files.deleteIfExists(Path.of(port));
		Files.deleteIfExists(mine.toPath());
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + mine)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		for (int i = 0; i < 100 && !(mine.exists() && new File(port).exists()); i++) {
			Thread.sleep(50);
		}
		if (!mine.exists()) {
			close();
			throw new IOException("socat made no pseudo-terminal at " + mine);
		}
		input = new FileInputStream(mine);
		output = new FileOutputStream(mine);
		transport = new BGAPITransport(input, output);
		transport.addListener(this);
	}

	@Override
	public void close() {
		timer.shutdownNow();
		if (transport != null) {
			transport.stop();
		}
		if (socat != null) {
			socat.destroy();
			try {
				socat.waitFor(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		for (AutoCloseable stream : new AutoCloseable[] { input, output }) {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				// already gone with the pseudo-terminal
			}
		}
	}

	/**
	 * Every line printed so far.
	 */
	public List<String> printed() {
		return printed;
	}

	/**
	 * What a remote peer does, one line as read from standard input.
	 */
	public synchronized void command(String line) {
		String[] f = line.trim().split("\\s+");
		int connection = f.length > 1 ? Integer.parseInt(f[1]) : 0;
		switch (f[0]) {
		case "notify" -> send(event(4, 5).w_uint8(connection).w_uint16(Integer.parseInt(f[2])).w_uint8(1).w_uint8array(hex(f, 3)));
		case "write", "userwrite" -> {
			int handle = Integer.parseInt(f[2]);
			if (f[0].equals("write") && local.containsKey(handle)) {
				local.get(handle).value = hex(f, 3);
			}
			send(event(2, 0).w_uint8(connection).w_uint8(f[0].equals("write") ? 0 : 2).w_uint16(handle).w_uint16(0)
					.w_uint8array(hex(f, 3)));
		}
		case "userread" -> send(event(2, 1).w_uint8(connection).w_uint16(Integer.parseInt(f[2]))
				.w_uint16(Integer.parseInt(f[3])).w_uint8(22));
		case "drop" -> {
			links.remove(connection);
			send(event(3, 4).w_uint8(connection).w_uint16(0x0213));
		}
		default -> {
			print("unknown line: " + line);
			return;
		}
		}
		print(line.trim());
	}

	@Override
	public void packetSent(BGAPIPacket packet) {
	}

	@Override
	public synchronized void packetReceived(BGAPIPacket p) {
		BGAPIPacket reply = new BGAPIPacket(0, p.getClassID(), p.getCommandID());
		switch ((p.getClassID() << 8) | p.getCommandID()) {
		case 0x0000 -> {
			int dfu = p.r_uint8();
			print("reset dfu=" + dfu);
			links.clear();
			stopScan();
			if (dfu == 0) {
				send(event(0, 0).w_uint16(1).w_uint16(3).w_uint16(2).w_uint16(122).w_uint16(4).w_uint8(1).w_uint8(1));
			}
			return;
		}
		case 0x0006 -> {
			print("get_connections");
			// Always reports 3, where a real dongle reports the maximum connections its firmware
			// is set for. As with a real dongle, a status event then follows for each open link.
			send(reply.w_uint8(3));
			links.forEach(this::sendStatus);
			return;
		}
		case 0x0200 -> {
			int handle = p.r_uint16();
			int offset = p.r_uint8();
			byte[] value = p.r_uint8array();
			print("attributes_write handle=" + handle + " offset=" + offset + " " + HEX.formatHex(value));
			Attribute attribute = local.get(handle);
			if (attribute != null) {
				byte[] stored = Arrays.copyOf(attribute.value, offset + value.length);
				System.arraycopy(value, 0, stored, offset, value.length);
				attribute.value = stored;
			}
			reply.w_uint16(attribute != null ? 0 : 0x0401);
		}
		case 0x0201 -> {
			int handle = p.r_uint16();
			int offset = p.r_uint16();
			print("attributes_read handle=" + handle + " offset=" + offset);
			Attribute attribute = local.get(handle);
			reply.w_uint16(handle).w_uint16(offset).w_uint16(attribute != null ? 0 : 0x0401).w_uint8array(attribute != null
					? Arrays.copyOfRange(attribute.value, Math.min(offset, attribute.value.length), attribute.value.length)
					: new byte[0]);
		}
		case 0x0202 -> {
			int handle = p.r_uint16();
			print("attributes_read_type handle=" + handle);
			Attribute attribute = local.get(handle);
			reply.w_uint16(handle).w_uint16(attribute != null ? 0 : 0x0401)
					.w_uint8array(attribute != null ? attribute.type : new byte[0]);
		}
		case 0x0203 -> print("user_read_response connection=" + p.r_uint8() + " att_error=" + p.r_uint8() + " "
				+ HEX.formatHex(p.r_uint8array()));
		case 0x0204 -> print("user_write_response connection=" + p.r_uint8() + " att_error=" + p.r_uint8());
		case 0x0300 -> {
			int connection = p.r_uint8();
			print("disconnect connection=" + connection);
			boolean held = links.remove(connection) != null;
			send(reply.w_uint8(connection).w_uint16(held ? 0 : 0x0186));
			if (held) {
				send(event(3, 4).w_uint8(connection).w_uint16(0x0216));
			}
			return;
		}
		case 0x0307 -> {
			int connection = p.r_uint8();
			print("get_status connection=" + connection);
			send(reply.w_uint8(connection));
			if (links.containsKey(connection)) {
				sendStatus(connection, links.get(connection));
			}
			return;
		}
		case 0x0403, 0x0404, 0x0405, 0x0406 -> {
			attclient(p, reply);
			return;
		}
		case 0x0601 -> {
			print("set_mode discover=" + p.r_uint8() + " connect=" + p.r_uint8());
			reply.w_uint16(0);
		}
		case 0x0602 -> {
			print("discover mode=" + p.r_uint8());
			stopScan();
			// Every advert in the air file is sent each 100 ms, whatever the scan parameters or
			// discover mode. A real dongle reports only what its radio hears during the scan
			// window.
			scan = timer.scheduleAtFixedRate(this::advertise, 0, 100, TimeUnit.MILLISECONDS);
			reply.w_uint16(0);
		}
		case 0x0603 -> {
			connect(p, reply);
			return;
		}
		case 0x0604 -> {
			print("end_procedure");
			reply.w_uint16(stopScan() ? 0 : 0x0181);
		}
		case 0x0607 -> {
			// The scan parameters are printed and then dropped, so every later scan behaves the
			// same whatever was set.
			print("scan_parameters interval=" + p.r_uint16() + " window=" + p.r_uint16() + " active=" + p.r_uint8());
			reply.w_uint16(0);
		}
		case 0x0608 -> {
			print("adv_parameters interval_min=" + p.r_uint16() + " interval_max=" + p.r_uint16() + " channels=" + p.r_uint8());
			reply.w_uint16(0);
		}
		case 0x0609 -> {
			int scanrsp = p.r_uint8();
			byte[] data = p.r_uint8array();
			print("adv_data scanrsp=" + scanrsp + " " + HEX.formatHex(data));
			reply.w_uint16(data.length > 31 ? 0x0180 : 0);
		}
		default -> {
			print("unknown command class=" + p.getClassID() + " id=" + p.getCommandID());
			return;
		}
		}
		send(reply);
	}

	private void connect(BGAPIPacket p, BGAPIPacket reply) {
		BDAddr address = p.r_bd_addr();
		p.r_uint8();
		int intervalMin = p.r_uint16();
		// Only the maximum is kept, and every status event reports it as the link's interval. A
		// real dongle's controller settles on a value between the minimum and the maximum.
		int intervalMax = p.r_uint16();
		int timeout = p.r_uint16();
		int latency = p.r_uint16();
		print("connect_direct address=" + address + " interval=" + intervalMin + ".." + intervalMax + " timeout=" + timeout
				+ " latency=" + latency);
		int connection = 0;
		while (links.containsKey(connection)) {
			connection++;
		}
		send(reply.w_uint16(0).w_uint8(connection));
		Device device = devices.get(address.toString());
		if (device != null) {
			// a real link takes a while to come up
			Link link = new Link(device, intervalMax, timeout, latency);
			links.put(connection, link);
			int handle = connection;
			timer.schedule(() -> sendStatus(handle, link), 200, TimeUnit.MILLISECONDS);
		}
	}

	private void attclient(BGAPIPacket p, BGAPIPacket reply) {
		int connection = p.r_uint8();
		int handle = p.r_uint16();
		Link link = links.get(connection);
		reply.w_uint8(connection).w_uint16(link != null ? 0 : 0x0186);
		if (link == null) {
			print("attclient id=" + p.getCommandID() + " connection=" + connection + " not connected");
			send(reply);
			return;
		}
		TreeMap<Integer, Attribute> gatt = link.device.gatt;
		Attribute attribute = gatt.get(handle);
		switch (p.getCommandID()) {
		case 3 -> {
			int end = p.r_uint16();
			print("find_information connection=" + connection + " range=" + handle + ".." + end);
			send(reply);
			gatt.subMap(handle, true, end, true).forEach((h, a) -> send(event(4, 4).w_uint8(connection).w_uint16(h)
					.w_uint8array(a.type)));
			send(event(4, 1).w_uint8(connection).w_uint16(0).w_uint16(handle));
		}
		case 4 -> {
			print("read_by_handle connection=" + connection + " handle=" + handle);
			send(reply);
			send(attribute != null
					? event(4, 5).w_uint8(connection).w_uint16(handle).w_uint8(0).w_uint8array(attribute.value)
					: event(4, 1).w_uint8(connection).w_uint16(0x0401).w_uint16(handle));
		}
		default -> {
			byte[] value = p.r_uint8array();
			print((p.getCommandID() == 5 ? "attribute_write" : "write_command") + " connection=" + connection + " handle="
					+ handle + " " + HEX.formatHex(value));
			if (attribute != null) {
				attribute.value = value;
			}
			send(reply);
			if (p.getCommandID() == 5) {
				send(event(4, 1).w_uint8(connection).w_uint16(attribute != null ? 0 : 0x0401).w_uint16(handle));
			}
		}
		}
	}

	private void advertise() {
		for (Device device : devices.values()) {
			for (Advert advert : device.adverts) {
				send(event(6, 0).w_uint8(advert.rssi).w_uint8(advert.packetType).w_bd_addr(device.address)
						.w_uint8(device.addressType).w_uint8(0xff).w_uint8array(advert.data));
			}
		}
	}

	private boolean stopScan() {
		boolean running = scan != null && !scan.isDone();
		if (scan != null) {
			scan.cancel(false);
		}
		return running;
	}

	private void sendStatus(int connection, Link link) {
		send(event(3, 0).w_uint8(connection).w_uint8(0x05).w_bd_addr(link.device.address).w_uint8(link.device.addressType)
				.w_uint16(link.interval).w_uint16(link.timeout).w_uint16(link.latency).w_uint8(0xff));
	}

	private static BGAPIPacket event(int classID, int eventID) {
		return new BGAPIPacket(1, classID, eventID);
	}

	private void send(BGAPIPacket packet) {
		transport.sendPacket(packet);
	}

	private void print(String line) {
		printed.add(line);
		System.out.println("dongle: " + line);
	}

	/** A type UUID as written, most significant byte first, in the order it travels. */
	private static byte[] type(String uuid) {
		return ByteHelper.reverse(HEX.parseHex(uuid));
	}

	/** The hex field at index, or no bytes when the line ends before it. */
	private static byte[] hex(String[] fields, int index) {
		return fields.length > index ? HEX.parseHex(fields[index]) : new byte[0];
	}
}
