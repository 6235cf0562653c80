/*
 * Timer task that stops the manager's scan when it fires, unless the scan is already flagged
 * stopped.
 */
package com.calrovia.ble.a;

import java.util.TimerTask;

class ScanTimeoutTask extends TimerTask{

    final BleManager manager;

    ScanTimeoutTask(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.scanStopped)
            manager.stopScan();
    }
}
