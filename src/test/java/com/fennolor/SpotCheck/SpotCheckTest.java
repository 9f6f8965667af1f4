/*
 * Runs a SpotCheck session over an in-memory Link and checks both directions: the exact command
 * frames that each call sends, with their CRC, and the callbacks produced when device frames are
 * queued for reading. Every test starts with an empty Receive.originalData and a started session,
 * and ends with Stop plus joinThreads, so no library thread runs on into the next test. Most waits
 * are polling loops because sending, receiving and parsing run on separate threads.
 */
package com.fennolor.SpotCheck;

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

/** The spot-check commands and callbacks through the SpotCheck facade over an in-memory link. */
public class SpotCheckTest {
	private final Link link = new Link();
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private SpotCheck spotCheck;

	@Before
	public void start() {
		Receive.originalData.clear();
		spotCheck = new SpotCheck(link, link, Link.recorder(ISpotCheckCallBack.class, calls));
		spotCheck.Start();
	}

	@After
	public void stop() throws InterruptedException {
		spotCheck.Stop();
		Link.joinThreads();
	}

	private boolean sent(String frame) throws InterruptedException {
		String hex = Link.hex(Link.frame(frame));
		// Polls up to 300 times at 10 ms for the frame's hex among the sent strings.
		for (int i = 0; i < 300 && !link.sent.contains(hex); i++) {
			Thread.sleep(10);
		}
		return link.sent.contains(hex);
	}

	private int count(String frame) {
		// Counts on a copy, since library threads add to sent while this runs.
		return Collections.frequency(new ArrayList<String>(link.sent), Link.hex(Link.frame(frame)));
	}

	@Test
	public void sessionDropsBadFrameAndReportsLostLinkOnce() throws Exception {
		byte[] bad = Link.frame("AA 55 42 04 01 00 64");
		// Changing the CRC byte must get the frame dropped; intact, it would have produced
		// OnGetNIBPRealTime[false, 100].
		bad[bad.length - 1]++;
		link.incoming.add(bad);
		link.incoming.add(Link.frame("AA 55 42 04 01 00 50"));
		link.incoming.add(Link.frame("AA 55 D0 02 01"));
		// The D0 frame is queued last, so its OnGetPowerOff call shows that the frames before it
		// have been handled.
		assertTrue(Link.await(calls, "OnGetPowerOff[]"));
		assertFalse(calls.contains("OnGetNIBPRealTime[false, 100]"));
		assertTrue(calls.contains("OnGetNIBPRealTime[false, 80]"));
		// Once the queue is empty, every read throws, yet OnConnectLose must be recorded exactly
		// once.
		link.broken = true;
		assertTrue(Link.await(calls, "OnConnectLose[]"));
		Thread.sleep(100);
		assertEquals(1, Collections.frequency(calls, "OnConnectLose[]"));
	}

	@Test
	public void identityQueriesUntilVersionAndAnswersDateTime() throws Exception {
		spotCheck.QueryDeviceVer();
		// The identity query is expected to repeat until it is answered, so two copies are
		// awaited.
		for (int i = 0; i < 300 && count("AA 55 FF 02 01") < 2; i++) {
			Thread.sleep(10);
		}
		assertTrue(count("AA 55 FF 02 01") >= 2);
		// The payload is the ASCII text SPOT01, which is expected back as the device ID.
		link.incoming.add(Link.frame("AA 55 FF 08 01 53 50 4F 54 30 31"));
		link.incoming.add(Link.frame("AA 55 FF 05 02 12 34 07"));
		link.incoming.add(Link.frame("AA 55 51 05 01 12 34 56"));
		// The nibbles of the second byte come first, then those of the first, then those of the
		// third: 12 34 56 gives 3, 4, 1, 2, 6, 5, while 12 34 07 gives 3, 4, 1, 2, 7, 0.
		assertTrue(Link.await(calls, "OnGetDeviceVer[3, 4, 1, 2, 6, 5]"));
		assertTrue(calls.contains("OnGetDeviceID[SPOT01]"));
		assertTrue(calls.contains("OnGetDeviceVer[3, 4, 1, 2, 7, 0]"));
		Thread.sleep(150);
		// After a 150 ms settling pause the count is taken, and no new queries may appear in the
		// next 300 ms.
		int queries = count("AA 55 FF 02 01");
		Thread.sleep(300);
		assertEquals(queries, count("AA 55 FF 02 01"));

		java.time.LocalDate today = java.time.LocalDate.now();
		link.incoming.add(Link.frame("AA 55 FF 02 03"));
		// The reply to the FF 02 03 request must carry the year minus 2000, then month and day,
		// one hex byte each; month 12, for example, appears as 0C.
		String date = String.format("AA55FF0803%02X%02X%02X", today.getYear() - 2000, today.getMonthValue(),
				today.getDayOfMonth());
		for (int i = 0; i < 300 && !String.join(",", link.sent).contains(date); i++) {
			Thread.sleep(10);
		}
		assertTrue(String.join(",", link.sent).contains(date));
	}

	@Test
	public void restartKeepsSendingCommands() throws Exception {
		spotCheck.Start();
		// After a second Start and more than a second of running, a status query must still go
		// out.
		Thread.sleep(1100);
		spotCheck.QueryNIBPStatus();
		assertTrue(sent("AA 55 41 02 01"));
	}

	@Test
	public void bloodPressureCommandsAndModeReply() throws Exception {
		spotCheck.SetNIBPAction(true);
		spotCheck.SetNIBPAction(false);
		spotCheck.SetNIBPMode(3);
		spotCheck.QueryNIBPStatus();
		assertTrue(sent("AA 55 40 02 01"));
		assertTrue(sent("AA 55 40 02 02"));
		assertTrue(sent("AA 55 40 03 03 03"));
		assertTrue(sent("AA 55 41 02 01"));
		link.incoming.add(Link.frame("AA 55 40 03 03 02"));
		link.incoming.add(Link.frame("AA 55 41 05 01 00 12 23"));
		assertTrue(Link.await(calls, "OnGetNIBPStatus[0, 2, 3, 1, 2]"));
		assertTrue(calls.contains("OnGetNIBPMode[2]"));
	}

	@Test
	public void ecgCommandsAndReissueOfSkippedFrames() throws Exception {
		spotCheck.SetECGAction(true);
		spotCheck.SetECGAction(false);
		spotCheck.QueryECGVer();
		// Checked without polling, so these commands are expected on the link as soon as the calls
		// return; the last byte of each literal is its CRC.
		assertTrue(link.sent.contains("AA55300201C6"));
		assertTrue(link.sent.contains("AA5530020224"));
		assertTrue(link.sent.contains("AA553102016D"));
		link.incoming.add(Link.frame("AA 55 30 03 01 00"));
		link.incoming.add(Link.frame("AA 55 32 09 01 01 00 10 80 23 48 00"));
		// Its sequence byte 04 follows 01 with 02 and 03 missing, and the test later expects
		// ReissueECGPack to ask for packages again.
		link.incoming.add(Link.frame("AA 55 32 09 01 04 00 10 80 23 48 00"));
		link.incoming.add(Link.frame("AA 55 33 05 01 48 00 03"));
		assertTrue(Link.await(calls, "OnGetECGResult[72, 3]"));
		assertTrue(calls.contains("OnGetECGAction[true]"));
		spotCheck.ReissueECGPack();
		boolean asked = false;
		for (String frame : new ArrayList<String>(link.sent)) {
			// Scans a copy of sent right after the call, so the reissue frame must be written
			// before ReissueECGPack returns.
			asked |= frame.startsWith("AA5533310200020203");
		}
		assertTrue(asked);
	}
}
