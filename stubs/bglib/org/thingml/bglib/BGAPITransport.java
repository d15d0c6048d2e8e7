/*
 * Replacement for org.thingml.bglib, which no package registry here serves: written for this
 * project from its callers and from the BGAPI wire format, not taken from any published library.
 */
package org.thingml.bglib;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes BGAPI packets to a byte stream and reads them back from another. A daemon thread, started
 * by the constructor, reads whole packets and tells every listener until stop is called.
 */
public class BGAPITransport {

	private final InputStream input;
	private final OutputStream output;
	private final List<BGAPITransportListener> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean running = true;

	public BGAPITransport(InputStream input, OutputStream output) {
		this.input = input;
		this.output = output;
		Thread reader = new Thread(this::readPackets, "bgapi-reader");
		reader.setDaemon(true);
		reader.start();
	}

	public void addListener(BGAPITransportListener listener) {
		listeners.add(listener);
	}

	public synchronized void sendPacket(BGAPIPacket packet) {
		try {
			output.write(packet.getBytes());
			output.flush();
		} catch (IOException e) {
			throw new UncheckedIOException("fail to send " + packet, e);
		}
		for (BGAPITransportListener listener : listeners) {
			listener.packetSent(packet);
		}
	}

	/**
	 * Ends the reader thread: at once when the input reports a timeout or is closed, else after
	 * the next packet.
	 */
	public void stop() {
		running = false;
	}

	private void readPackets() {
		try {
			while (running) {
				int first = readByte();
				int length = ((first & 0x07) << 8) | readByte();
				int classID = readByte();
				int id = readByte();
				byte[] payload = new byte[length];
				for (int i = 0; i < length; i++) {
					payload[i] = (byte) readByte();
				}
				BGAPIPacket packet = new BGAPIPacket(first >> 7, classID, id, payload);
				for (BGAPITransportListener listener : listeners) {
					listener.packetReceived(packet);
				}
			}
		} catch (IOException e) {
			if (running) {
				System.err.println("BGAPI reader stopped: " + e);
			}
		}
	}

	private int readByte() throws IOException {
		while (true) {
			try {
				int value = input.read();
				if (value < 0) {
					throw new EOFException("end of BGAPI stream");
				}
				return value;
			} catch (InterruptedIOException e) {
				// a serial port in non-blocking mode reports "no byte waiting" this way
				if (!running) {
					throw e;
				}
				try {
					Thread.sleep(1);
				} catch (InterruptedException interrupted) {
					throw e;
				}
			}
		}
	}
}
