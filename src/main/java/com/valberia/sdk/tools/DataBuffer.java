package com.valberia.sdk.tools;

import java.io.ByteArrayOutputStream;

/**
 * The bytes received from a device and not yet parsed, oldest first: replies that arrive split
 * over several reads are taken out whole once enough bytes are in.
 */
public class DataBuffer {

	private byte[] data = new byte[0];

	public synchronized void addData(byte[] bytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(data, 0, data.length);
		out.write(bytes, 0, bytes.length);
		data = out.toByteArray();
	}

	/** The oldest byte, or 0 when the buffer is empty. */
	public synchronized byte getHead() {
		return data.length == 0 ? 0 : data[0];
	}

	public synchronized int getSize() {
		return data.length;
	}

	/** Takes the oldest length bytes out of the buffer (fewer when it holds fewer). */
	public synchronized byte[] getData(int length) {
		int count = Math.min(length, data.length);
		byte[] taken = new byte[count];
		System.arraycopy(data, 0, taken, 0, count);
		byte[] rest = new byte[data.length - count];
		System.arraycopy(data, count, rest, 0, rest.length);
		data = rest;
		return taken;
	}

	public synchronized void clear() {
		data = new byte[0];
	}
}
