/*
 * Drives a FingerOximeter over an in-memory Link and checks the command frames it sends and the
 * callbacks it records. Each test begins with an empty Receive.originalData and a fresh Start, and
 * ends by stopping and joining the library threads. Frames carry a one-byte sum check like
 * Verifier's. Sends are matched as hex text after polling, because commands go out from other
 * threads.
 */
package com.fennolor.FingerOximeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennolor.Link;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The finger-oximeter commands and callbacks through the FingerOximeter facade over an in-memory link. */
public class FingerOximeterTest {
	private final Link link = new Link();
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private FingerOximeter oximeter;

	/** A frame "AA 55 0F ..." with its sum check appended. */
	private static byte[] frame(String hex) {
		// The appended 00 is the sum slot, and each earlier byte is added into it with byte
		// wraparound: AA 55 0F 02 03 sums to 275, so the slot becomes 0x13.
		byte[] data = Link.bytes(hex + "00");
		for (int i = 0; i < data.length - 1; i++) {
			data[data.length - 1] += data[i];
		}
		return data;
	}

	private int count(String hex) {
		// Copies the list before counting because other threads keep adding to it; the copy
		// constructor reads it under the list's own lock.
		return Collections.frequency(new ArrayList<String>(link.sent), Link.hex(frame(hex)));
	}

	private void awaitSent(String hex, int times) throws InterruptedException {
		// Polls up to 300 times at 10 ms, about 3 s, then asserts with the hex as the failure
		// message.
		for (int i = 0; i < 300 && count(hex) < times; i++) {
			Thread.sleep(10);
		}
		assertTrue(hex, count(hex) >= times);
	}

	@Before
	public void start() {
		// originalData is static, so bytes left by an earlier test would otherwise be parsed here.
		Receive.originalData.clear();
		oximeter = new FingerOximeter(link, link, Link.recorder(IFingerOximeterCallBack.class, calls));
		oximeter.Start();
	}

	@After
	public void stop() throws InterruptedException {
		oximeter.Stop();
		Link.joinThreads();
	}

	@Test
	public void startEnablesParametersAndWaveActionEnablesWave() throws Exception {
		// Start alone is expected to send the parameter-enable command over and over, at least ten
		// times within the wait.
		awaitSent("AA 55 0F 03 04 01", 10);
		// 0x62 and 0x48 are expected back as 98 and 72, and 0x19 as 2.5.
		link.incoming.add(frame("AA 55 0F 08 01 62 48 00 19 00 25"));
		assertTrue(Link.await(calls, "OnGetSpO2Param[98, 72, 2.5, true, 0, 0.5]"));
		oximeter.SetWaveAction(true);
		awaitSent("AA 55 0F 03 05 01", 1);
		// Each wave byte is expected to split into a top-bit flag and seven data bits: 0x85 gives
		// data 5 with flag 1, and 0x10 gives data 16 with flag 0.
		link.incoming.add(frame("AA 55 0F 04 02 85 10"));
		assertTrue(Link.await(calls, "OnGetSpO2Wave[[Wave [data=5, flag=1], Wave [data=16, flag=0]]]"));
		oximeter.SetWaveAction(false);
		awaitSent("AA 55 0F 03 05 00", 1);
	}

	@Test
	public void versionQueryRepeatsUntilReply() throws Exception {
		oximeter.QueryDeviceVer();
		// Two copies show that the version query repeats while no reply has come.
		awaitSent("AA 55 0F 02 03", 2);
		byte[] version = frame("AA 55 0F 06 03 12 34 41 42");
		byte[] param = frame("AA 55 0F 08 01 62 48 00 19 02 25");
		byte[] both = new byte[version.length + param.length];
		System.arraycopy(version, 0, both, 0, version.length);
		System.arraycopy(param, 0, both, version.length, param.length);
		// Both frames go in one read, so the parser must split frames that arrive back to back.
		link.incoming.add(both);
		// The bytes 12 34 are expected as 3, 4, 1, 2: the nibbles of the second byte, then of the
		// first.
		assertTrue(Link.await(calls, "OnGetDeviceVer[3, 4, 1, 2]"));
		assertTrue(Link.await(calls, "OnGetSpO2Param[98, 72, 2.5, false, 0, 0.5]"));
		int queries = count("AA 55 0F 02 03");
		Thread.sleep(1200);
		// Once the reply has arrived, the query count must stay the same over 1.2 s.
		assertEquals(queries, count("AA 55 0F 02 03"));
	}

	@Test
	public void restartKeepsSendingCommands() throws Exception {
		// A second Start while running must leave sending intact, so a query issued 200 ms later
		// still reaches the link.
		oximeter.Start();
		Thread.sleep(200);
		oximeter.QueryDeviceVer();
		awaitSent("AA 55 0F 02 03", 1);
	}

	@Test
	public void badChecksumDroppedAndLostLinkReported() throws Exception {
		byte[] bad = frame("AA 55 0F 08 01 50 48 00 19 00 25");
		bad[bad.length - 1]++;
		link.incoming.add(bad);
		link.incoming.add(frame("AA 55 0F 08 01 62 48 00 19 00 25"));
		assertTrue(Link.await(calls, "OnGetSpO2Param[98, 72, 2.5, true, 0, 0.5]"));
		assertFalse(calls.contains("OnGetSpO2Param[80, 72, 2.5, true, 0, 0.5]"));
		// With broken set, an empty read throws, and the test checks that the lost link is
		// reported once, not once per later read.
		link.broken = true;
		assertTrue(Link.await(calls, "OnConnectLose[]"));
		Thread.sleep(100);
		assertEquals(1, Collections.frequency(calls, "OnConnectLose[]"));
	}
}
