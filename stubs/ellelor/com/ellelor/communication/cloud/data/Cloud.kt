/*
 * Stands in for the iHealth SDK's cloud side in com.ellelor.communication.cloud.data (no registry
 * serves the SDK; the cloud can't be had): the local store of results (DataBaseTools), the blood
 * pressure result and its maker, the uploaders that A1DBtools and AM_Up start, and the pulse
 * oximeter's sync-time client that DateIndexMap uses. What they upload is kept in memory by
 * CloudRecords, per server address and account.
 */
package com.ellelor.communication.cloud.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ellelor.communication.cloud.config.ServerConfig
import com.ellelor.communication.utils.MD5
import com.ellelor.communication.utils.PublicMethod
import java.util.TimerTask

/** The cloud's records: per server address, account and kind, by data id; and the sync times. */
internal object CloudRecords {
    private val records = HashMap<String, LinkedHashMap<String, Any>>()
    private val syncTimes = HashMap<String, Long>()

    @Synchronized fun upload(server: String, account: String, kind: String, id: String, record: Any) {
        records.getOrPut("$server|$account|$kind") { LinkedHashMap() }[id] = record
    }

    @Synchronized fun has(server: String, account: String, kind: String, id: String) =
        records["$server|$account|$kind"]?.containsKey(id) == true

    @Synchronized fun putSyncTime(server: String, key: String, seconds: Long) { syncTimes["$server|$key"] = seconds }
    @Synchronized fun syncTime(server: String, key: String): Long? = syncTimes["$server|$key"]
}

class Data_BP_Result(
    val userName: String, val sys: Int, val dia: Int, val pulse: Int, val type: String, val mac: String,
    val measureTime: Long, val dataID: String
)

object Make_Data_Util {
    /** One blood pressure reading; its id is the MD5 of the user, the systolic value and the time. */
    @JvmStatic fun makeDataSingleBp(userName: String, sys: Int, dia: Int, pulse: Int, type: String, mac: String, measureTime: Long) =
        Data_BP_Result(userName, sys, dia, pulse, type, mac, measureTime, MD5.md5String(PublicMethod.getDataID(userName, sys.toString(), measureTime)))
}

/**
 * The SDK's local store. Only blood pressure results (TB_BPMeasureResult) are written here; the
 * activity, sleep, workout and swim tables that AM_Up reads belong to devices whose instruction sets
 * this stand-in lacks, so they read as empty.
 */
class DataBaseTools(context: Context) : SQLiteOpenHelper(context, "ellelor_sdk.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE TB_BPMeasureResult (dataID TEXT PRIMARY KEY, userName TEXT, sys INTEGER, dia INTEGER, " +
            "pulse INTEGER, type TEXT, mac TEXT, measureTime INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun addData(table: String, data: Data_BP_Result) {
        val values = ContentValues()
        values.put("dataID", data.dataID)
        values.put("userName", data.userName)
        values.put("sys", data.sys)
        values.put("dia", data.dia)
        values.put("pulse", data.pulse)
        values.put("type", data.type)
        values.put("mac", data.mac)
        values.put("measureTime", data.measureTime)
        writableDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun selectData(table: String, columns: Array<String>?, where: String?): Cursor {
        val db = readableDatabase
        val known = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(table)).use { it.count > 0 }
        return if (known) db.query(table, columns, where, null, null, null, null) else MatrixCursor(columns ?: arrayOf())
    }
}

/** Uploads a user's stored blood pressure results that the cloud doesn't hold yet. */
class BP_InAuthor private constructor() {
    private var context: Context? = null
    private var userName: String? = null

    fun initAuthor(context: Context, userName: String) {
        this.context = context.applicationContext
        this.userName = userName
    }

    fun run() {
        val context = context ?: return
        val user = userName ?: return
        DataBaseTools(context).readableDatabase.query("TB_BPMeasureResult", null, "userName = ?", arrayOf(user), null, null, null).use { c ->
            while (c.moveToNext()) {
                val id = c.getString(c.getColumnIndexOrThrow("dataID"))
                if (!CloudRecords.has(ServerConfig.serverAddress, user, "bp", id)) {
                    CloudRecords.upload(ServerConfig.serverAddress, user, "bp", id, Data_BP_Result(user,
                        c.getInt(c.getColumnIndexOrThrow("sys")), c.getInt(c.getColumnIndexOrThrow("dia")),
                        c.getInt(c.getColumnIndexOrThrow("pulse")), c.getString(c.getColumnIndexOrThrow("type")),
                        c.getString(c.getColumnIndexOrThrow("mac")), c.getLong(c.getColumnIndexOrThrow("measureTime")), id))
                }
            }
        }
    }

    companion object {
        private val instance = BP_InAuthor()
        @JvmStatic fun getInstance() = instance
    }
}

/** AM_Up's periodic upload of the account's activity, sleep, workout and swim records. */
class SyncTask(private val up: AM_Up) : TimerTask() {
    override fun run() {
        val lists = mapOf("activity" to up.loadActivities(), "activityReport" to up.loadActivityReports(), "sleep" to up.loadSleeps(),
            "sleepReport" to up.loadSleepReports(), "workout" to up.loadWorkouts(), "swim" to up.loadSwims(), "swimSection" to up.loadSwimSections())
        for ((kind, list) in lists) {
            list?.forEachIndexed { i, record -> CloudRecords.upload(up.host, up.email, kind, "$kind-$i", record!!) }
        }
    }
}

/** The pulse oximeter's sync-time client: 100 is success, 101 that the cloud holds no time for the key. */
class PO_CommCloud(context: Context) {
    private var syncTime = 0L

    fun uploadSyncTime(key: String, server: String): Int {
        CloudRecords.putSyncTime(server, key, System.currentTimeMillis() / 1000L)
        return 100
    }

    fun downloadSyncTime(key: String, server: String): Int {
        val time = CloudRecords.syncTime(server, key) ?: return 101
        syncTime = time
        return 100
    }

    /** The time (seconds) from the last successful download. */
    fun getSyncTime(): Long = syncTime
}
