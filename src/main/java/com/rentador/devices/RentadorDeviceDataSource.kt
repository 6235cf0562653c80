package com.rentador.devices

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.rentador.devices.vo.Device

/**
 * The Rentador meters paired with the app (the WHT1-808-B monitor as "808A0", the WBT1-357-B scale
 * as "1257B"), kept by name with their Bluetooth address. Open it before use and close it after.
 */
class RentadorDeviceDataSource(context: Context) {

    private val helper = Helper(context.applicationContext)
    private var database: SQLiteDatabase? = null

    fun open() {
        database = helper.writableDatabase
    }

    fun close() {
        helper.close()
        database = null
    }

    /** Pairs a meter; a meter of the same name replaces the one paired before. */
    fun addDevice(device: Device) {
        val values = ContentValues()
        values.put(COLUMN_NAME, device.deviceName)
        values.put(COLUMN_ADDRESS, device.deviceAddress)
        database!!.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The paired meter of that name, or a Device without a name when there is none. */
    fun getDeviceByDeviceName(deviceName: String): Device {
        database!!.query(TABLE, arrayOf(COLUMN_NAME, COLUMN_ADDRESS), "$COLUMN_NAME = ?", arrayOf(deviceName), null, null, null).use {
            return if (it.moveToFirst()) Device(it.getString(0), it.getString(1)) else Device()
        }
    }

    fun getRemoveDeviceForUser(device: Device) {
        database!!.delete(TABLE, "$COLUMN_NAME = ?", arrayOf(device.deviceName))
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, "rentador_devices.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE ($COLUMN_NAME TEXT PRIMARY KEY, $COLUMN_ADDRESS TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    companion object {
        private const val TABLE = "devices"
        private const val COLUMN_NAME = "name"
        private const val COLUMN_ADDRESS = "address"
    }
}
