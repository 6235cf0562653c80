/*
 * Connects to the manager's stored address after a short pause, storing the device and GATT
 * objects on the manager, then passes 100 to scheduleHandlerMessage.
 */
package com.calrovia.ble.a;

class ConnectRunnable implements Runnable{

    final BleManager manager;

    ConnectRunnable(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
    	
    	try {
			// An interrupt only ends the pause early; the connect still runs.
			Thread.sleep(10);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
    	
    	manager.bluetoothDevice = manager.bluetoothAdapter.getRemoteDevice(manager.deviceAddress);
        manager.bluetoothGatt = manager.bluetoothDevice.connectGatt(manager.context, false, manager.gattCallback);
        
        BleManager.scheduleHandlerMessage(manager, 100);
    }
    
}
