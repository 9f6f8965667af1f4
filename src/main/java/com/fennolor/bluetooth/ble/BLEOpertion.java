package com.fennolor.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayDeque;
import java.util.UUID;

/**
 * BLE 连接: connects to the device, receives the notify characteristic's bytes into a buffer and
 * writes commands to the write characteristic. OtherReader and OtherSender use it.
 */
public class BLEOpertion extends BluetoothGattCallback {

	/** Client Characteristic Configuration descriptor, which turns notifications on */
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private UUID service;
	private UUID notify;
	private UUID write;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic writeCharacteristic;
	private final ArrayDeque<Byte> buffer = new ArrayDeque<Byte>();

	public BLEOpertion(Context context, BluetoothDevice device, UUID service, UUID notify, UUID write) {
		this.service = service;
		this.notify = notify;
		this.write = write;
		// autoConnect is false, and every GATT event comes back to this object.
		gatt = device.connectGatt(context, false, this);
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			// Characteristics can be looked up only after discovery, so the rest of setup waits
			// for onServicesDiscovered.
			gatt.discoverServices();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// Without the service, writeCharacteristic stays null and writeData drops every command.
		BluetoothGattService gattService = gatt.getService(service);
		if (gattService == null) {
			return;
		}
		BluetoothGattCharacteristic notifyCharacteristic = gattService.getCharacteristic(notify);
		if (notifyCharacteristic != null) {
			gatt.setCharacteristicNotification(notifyCharacteristic, true);
			BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CCCD);
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				// Notifications need both the local enable above and this descriptor write on the
				// device.
				gatt.writeDescriptor(descriptor);
			}
		}
		writeCharacteristic = gattService.getCharacteristic(write);
	}

	/** 收到通知数据 */
	@Override
	public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		for (byte b : characteristic.getValue()) {
			buffer.add(b);
		}
		// Wakes a thread waiting in read.
		notifyAll();
	}

	/**
	 * Moves up to data.length buffered bytes into data and returns the count; waits a little for
	 * data when there is none.
	 */
	public synchronized int read(byte[] data) {
		if (buffer.isEmpty()) {
			try {
				// wait releases the monitor, so onCharacteristicChanged can add bytes meanwhile.
				// If nothing arrives within 100 ms, read returns 0.
				wait(100);
			} catch (InterruptedException e) {
				// The exception is consumed here, so the interrupt flag is set again for the
				// caller.
				Thread.currentThread().interrupt();
			}
		}
		int len = Math.min(data.length, buffer.size());
		for (int i = 0; i < len; i++) {
			data[i] = buffer.poll();
		}
		return len;
	}

	/** 发送数据 */
	public void writeData(byte[] data) {
		// Before discovery finishes, data is dropped without any error.
		if (writeCharacteristic != null) {
			writeCharacteristic.setValue(data);
			gatt.writeCharacteristic(writeCharacteristic);
		}
	}

	/** 清空数据 */
	public synchronized void cleanData() {
		buffer.clear();
	}
}
