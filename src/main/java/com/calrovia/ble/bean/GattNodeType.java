/*
 * Kinds of node in the GATT tree, ordered from device down to descriptor.
 */
package com.calrovia.ble.bean;

public enum GattNodeType {
	DEVICE, SERVICE, CHARACTER, DESCRIPTOR;
}
