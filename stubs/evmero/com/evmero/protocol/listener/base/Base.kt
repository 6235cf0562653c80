/*
 * Stands in for the watch SDK's base listener and operator interfaces (com.evmero.protocol.listener.base;
 * no registry serves the SDK): what VPOperateAbstarct implements and what the operators take and call.
 */
package com.evmero.protocol.listener.base

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse

/** Any listener that an operator hands a watch's answer to; each operator casts it to its own kind. */
interface IListener

/** An operator: writes a command to the watch and handles the watch's answer. */
interface IOperate {
    fun send(value: ByteArray, mClient: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse): Int
    fun handler(datas: ByteArray)
}
