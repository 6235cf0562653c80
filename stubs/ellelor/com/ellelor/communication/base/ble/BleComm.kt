/*
 * Stands in for the iHealth SDK's Bluetooth LE link (no registry serves the SDK). The controls hand
 * it to their instruction sets, which talk to the device through BaseComm; nothing calls it.
 */
package com.ellelor.communication.base.ble

interface BleComm
