/*
 * Byte-source contract: fill a buffer, report available bytes, clean, close.
 */
package com.fennolor.base;

import java.io.IOException;

public interface Ireader {
	
	public int read(byte[] data) throws IOException ;
	public void close();

	public void clean();

	public int available() throws IOException;
}
