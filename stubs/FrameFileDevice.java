/*
 * Stand-in for a device and its Bluetooth link, for the example only: not part of the library.
 * It reads the frames the device would send from a text file (one frame a line in hex, # starts a
 * comment), hands out the next one about every 100 ms and, after the last, fails as a closed link
 * does. What it is sent is printed in hex; it answers nothing by itself.
 */

import com.fennolor.base.Ireader;
import com.fennolor.base.Isender;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrameFileDevice implements Ireader, Isender {
	private final List<byte[]> frames = new ArrayList<byte[]>();
	private byte[] rest = new byte[0];

	public FrameFileDevice(String path) throws IOException {
		for (String line : Files.readAllLines(Paths.get(path))) {
			String hex = line.replaceAll("#.*", "").replaceAll("\\s", "");
			if (hex.isEmpty()) {
				continue;
			}
			byte[] frame = new byte[hex.length() / 2];
			for (int i = 0; i < frame.length; i++) {
				frame[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			frames.add(frame);
		}
	}

	@Override
	public synchronized int read(byte[] data) throws IOException {
		if (rest.length == 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			if (frames.isEmpty()) {
				throw new IOException("link closed");
			}
			rest = frames.remove(0);
		}
		int len = Math.min(data.length, rest.length);
		System.arraycopy(rest, 0, data, 0, len);
		rest = Arrays.copyOfRange(rest, len, rest.length);
		return len;
	}

	@Override
	public void send(byte[] d) {
		StringBuilder hex = new StringBuilder("sent:");
		for (byte b : d) {
			hex.append(String.format(" %02X", b));
		}
		System.out.println(hex);
	}

	@Override
	public void close() {
	}

	@Override
	public void clean() {
	}

	@Override
	public synchronized int available() {
		return rest.length;
	}
}
