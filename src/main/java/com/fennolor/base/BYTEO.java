/*
 * Splits a byte into nibbles: 0xA7 gives high 10, low 7.
 */
package com.fennolor.base;

/**
 * 字节的高低四位
 */
public class BYTEO {

	/** 高四位, 0..15 */
	public static int getH4(byte b) {
		return (b >>> 4) & 0x0f;
	}

	/** 低四位, 0..15 */
	public static int getL4(byte b) {
		return b & 0x0f;
	}
}
