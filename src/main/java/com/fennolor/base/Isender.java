/*
 * Sink that command frames are written to; send may throw IOException.
 */
package com.fennolor.base;

import java.io.IOException;

public interface Isender {

	public void send(byte[] d) throws IOException;
}
