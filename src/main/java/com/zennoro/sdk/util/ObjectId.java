/*
 * Each get() builds a new id from the clock, the per-process random bytes and a shared counter,
 * and toHexString prints it.
 */
package com.zennoro.sdk.util;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A unique 12-byte id shown as 24 hex digits: 4 bytes of seconds, 5 random bytes fixed for the
 * process, and a 3-byte counter.
 */
public class ObjectId {
	private static final byte[] PROCESS = new byte[5];
	private static final AtomicInteger COUNTER;

	static {
		SecureRandom random = new SecureRandom();
		random.nextBytes(PROCESS);
		// The counter starts at a random value, so ids from separate runs in the same second do
		// not start from the same count.
		COUNTER = new AtomicInteger(random.nextInt());
	}

	private final byte[] bytes = new byte[12];

	private ObjectId() {
		int seconds = (int) (System.currentTimeMillis() / 1000);
		// getAndIncrement is atomic, so ids made in the same second still differ. Only the low 24
		// bits are kept, so the count repeats after 16,777,216 ids.
		int count = COUNTER.getAndIncrement();
		for (int i = 0; i < 4; i++) {
			bytes[i] = (byte) (seconds >> (24 - 8 * i));
		}
		System.arraycopy(PROCESS, 0, bytes, 4, 5);
		for (int i = 0; i < 3; i++) {
			bytes[9 + i] = (byte) (count >> (16 - 8 * i));
		}
	}

	public static ObjectId get() {
		return new ObjectId();
	}

	public String toHexString() {
		StringBuilder sb = new StringBuilder(24);
		for (byte b : bytes) {
			// %02x keeps the leading zero, so 0x0a prints as "0a" and the result is always 24
			// characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toHexString();
	}
}
