/*
 * Stands in for both ends of a device link in tests. Each read hands out one queued byte array,
 * each send is stored as an uppercase hex string, and setting broken turns an empty read into an
 * IOException. Static helpers convert between hex text and bytes, build frames ending in a CRC,
 * record callback calls through a dynamic proxy, and wait for calls or for library threads.
 */
package com.fennolor;

import com.fennolor.SpotCheck.SpotSendCMDThread;
import com.fennolor.base.Ireader;
import com.fennolor.base.Isender;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** In-memory link for the tests: frames queued for reading, frames sent kept as hex. */
public class Link implements Ireader, Isender {
	public final BlockingQueue<byte[]> incoming = new LinkedBlockingQueue<byte[]>();
	public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
	public volatile boolean broken;

	@Override
	public int read(byte[] data) throws IOException {
		byte[] frame;
		try {
			// Waits at most 20 ms and takes one queued array per call, so two added arrays arrive
			// as two separate reads.
			frame = incoming.poll(20, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// An interrupt surfaces as IOException, which a reader loop handles the same way as a
			// lost link.
			throw new IOException(e);
		}
		if (frame == null) {
			// broken is checked only when the queue is empty, so frames already queued are still
			// delivered first.
			if (broken) {
				throw new IOException("link lost");
			}
			return 0;
		}
		// Each queued array must fit in data, or arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(frame, 0, data, 0, frame.length);
		return frame.length;
	}

	@Override
	public void send(byte[] d) {
		sent.add(hex(d));
	}

	@Override
	public void close() {
	}

	@Override
	public void clean() {
	}

	@Override
	public int available() {
		return incoming.size();
	}

	public static String hex(byte[] data) {
		StringBuilder s = new StringBuilder();
		for (byte b : data) {
			// Formatting a Byte with %02X gives its unsigned value, so (byte) 0xAA becomes AA, not
			// a negative number.
			s.append(String.format("%02X", b));
		}
		return s.toString();
	}

	public static byte[] bytes(String hex) {
		hex = hex.replace(" ", "");
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// The cast keeps the low eight bits, so FF parses to 255 and is stored as -1; an odd
			// last character is ignored.
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}

	/** A spot-check frame "AA 55 ..." with its CRC appended. */
	public static byte[] frame(String hex) {
		// Grows the array by one zero byte for the CRC slot, which getCRC fills as the last byte
		// of the given length.
		byte[] data = Arrays.copyOf(bytes(hex), hex.replace(" ", "").length() / 2 + 1);
		SpotSendCMDThread.getCRC(data, data.length);
		return data;
	}

	/** A callback that records each call as "Name[arg, arg]". */
	public static <T> T recorder(Class<T> type, final List<String> calls) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					// No-argument methods pass null args, recorded as Name[].
					calls.add(method.getName() + Arrays.deepToString(args == null ? new Object[0] : args));
					return null;
				}));
	}

	/** Waits up to 5 s until calls holds call; returns whether it does. */
	public static boolean await(List<String> calls, String call) throws InterruptedException {
		for (int i = 0; i < 500 && !calls.contains(call); i++) {
			Thread.sleep(10);
		}
		return calls.contains(call);
	}

	/** Waits for the library's threads to end after Stop. */
	public static void joinThreads() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Joins any thread with one of these names, waiting up to 3 s for each.
			if (t.getName().equals("sendcmd thread") || t.getName().equals("analyse thread")
					|| t.getName().contains("RecvThread")) {
				t.join(3000);
			}
		}
	}
}
