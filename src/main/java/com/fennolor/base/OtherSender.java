/*
 * Acts as an Isender that writes bytes through a BLEOpertion's writeData. With a null BLEOpertion,
 * send silently discards the data.
 */
package com.fennolor.base;

import com.fennolor.bluetooth.ble.BLEOpertion;

import java.io.IOException;

public class OtherSender implements Isender {

    private BLEOpertion ble;


    public OtherSender(BLEOpertion ble) {
        this.ble = ble;
    }




    public void close() {

    }

    @Override
    public void send(byte[] d) throws IOException {
        if (ble != null) {
            ble.writeData(d);

        }
    }


}
