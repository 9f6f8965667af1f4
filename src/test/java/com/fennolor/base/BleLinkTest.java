/*
 * Runs a spot-check session end to end over BLE, with Robolectric's Bluetooth shadows as the
 * remote device. The test registers a service with a notify and a write characteristic and reports
 * a connection so that BLEOpertion discovers them. It then checks that a command reaches the GATT
 * as written bytes, and that a notified frame travels through OtherReader into the parser and out
 * as a callback.
 */
package com.fennolor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.fennolor.Link;
import com.fennolor.SpotCheck.ISpotCheckCallBack;
import com.fennolor.SpotCheck.SpotCheck;
import com.fennolor.bluetooth.ble.BLEOpertion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** A spot-check session over OtherReader and OtherSender on a BLEOpertion, with Robolectric's Bluetooth shadows as the device. */
@RunWith(RobolectricTestRunner.class)
public class BleLinkTest {

	@Test
	public void spotCheckSessionOverBle() throws Exception {
		// Random UUIDs serve here because only the match between the registered service and the
		// ones given to BLEOpertion matters.
		UUID service = UUID.randomUUID(), notify = UUID.randomUUID(), write = UUID.randomUUID();
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		BLEOpertion ble = new BLEOpertion(RuntimeEnvironment.getApplication(), device, service, notify, write);
		// The shadow keeps the GATT that connectGatt created inside the BLEOpertion constructor.
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
		BluetoothGattService gattService = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(notify,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		gattService.addCharacteristic(notifyCharacteristic);
		gattService.addCharacteristic(new BluetoothGattCharacteristic(write, BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		// The service is registered before the connection is reported, so it can be found when
		// onServicesDiscovered looks it up.
		shadowGatt.addDiscoverableService(gattService);
		shadowGatt.notifyConnection(device.getAddress());

		List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		SpotCheck spotCheck = new SpotCheck(new OtherReader(ble), new OtherSender(ble),
				Link.recorder(ISpotCheckCallBack.class, calls));
		spotCheck.Start();
		// Gives the session threads and service discovery time to finish before the first write.
		Thread.sleep(300);
		spotCheck.SetNIBPAction(true);
		// The written bytes can only appear once onServicesDiscovered has stored the write
		// characteristic.
		assertEquals(Link.hex(Link.frame("AA 55 40 02 01")), Link.hex(shadowGatt.getLatestWrittenBytes()));
		byte[] frame = Link.frame("AA 55 40 03 03 02");
		// setValue comes first because BLEOpertion's handler reads the bytes through
		// characteristic.getValue().
		notifyCharacteristic.setValue(frame);
		ble.onCharacteristicChanged(gatt, notifyCharacteristic, frame);
		assertTrue(Link.await(calls, "OnGetNIBPMode[2]"));
		spotCheck.Stop();
		Link.joinThreads();
	}
}
