/*
 * Adapts a BLEOpertion to Ireader: read and clean pass straight through to it. With a null
 * BLEOpertion, read returns 0 and clean does nothing.
 */
package com.fennolor.base;

import com.fennolor.bluetooth.ble.BLEOpertion;

import java.io.IOException;

public class OtherReader implements Ireader {


    private BLEOpertion ble;

    public OtherReader(BLEOpertion ble) {

        this.ble = ble;
    }


    public void close() {

    }

    @Override
    public void clean() {
        if (ble != null) {

            ble.cleanData();
        }

    }

    @Override
    public int available() throws IOException {

        // Always returns 0, so callers cannot learn how many bytes are pending.
        return 0;

    }

    @Override
    public int read(byte[] data) throws IOException {
        int len = 0;

        if (ble != null) {

            len = ble.read(data);

        }
        return len;
    }

}
