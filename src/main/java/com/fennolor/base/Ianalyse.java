/*
 * Contract for one analysis step that may fail with any exception.
 */
package com.fennolor.base;

public interface Ianalyse {

	public void analyse() throws Exception;
}
