/*
 * Turns connectivity-change broadcasts into ConnectionModel values for lifecycle-aware observers.
 * The receiver is registered only while the LiveData has active observers and is removed when they
 * go inactive. Each broadcast's NetworkInfo extra is mapped to mobile, wifi or disconnected.
 * postValue hands the value to the main thread, because onReceive may run off it.
 */
package com.lanridor.caretaker

import android.arch.lifecycle.LiveData
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 *
 * How to use.
 *
 *  Get the response of the Connection & the available better Internet Connection in the below code:
 *
 * @val getHistoricalData = Observer<ConnectionModel>{ t ->
 *                                                      t.let {
 *                                                          if (t.isConnected) {
 *                                                              when (t.type) {
 *                                                                  NetworkConnectionType.MOBILE ->
 *                                                                      // connected to mobile data
 *                                                                  NetworkConnectionType.WIFI ->
 *                                                                          // connected to wifi
 *                                                              }
 *                                                          } else {
 *                                                              // Not connected
 *                                                          }
 *                                                      }
 *                                                    }
 *
 * @connectionLiveData.observe(this,getHistoricalData)
 *
 */
class ConnectionLiveData(private val context: Context) : LiveData<ConnectionModel>() {

    /**
     * Broadcasts without extras are ignored entirely and post nothing.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.extras?.let {

                val networkInfo = it.get(ConnectivityManager.EXTRA_NETWORK_INFO) as NetworkInfo

                // A network that is still connecting also counts as connected.
                val isConnected = networkInfo?.isConnectedOrConnecting == true

                if (isConnected) {
                    // Network types other than mobile and wifi match no branch, so observers keep
                    // the previous value.
                    when (networkInfo?.type) {
                        ConnectivityManager.TYPE_MOBILE -> postValue(ConnectionModel(NetworkConnectionType.MOBILE, true))
                        ConnectivityManager.TYPE_WIFI  -> postValue(ConnectionModel(NetworkConnectionType.WIFI, true))
                    }
                } else {
                    // A disconnected state always carries a null type.
                    postValue(ConnectionModel(null, false))
                }
            }
        }
    }

    override fun onActive() {
        super.onActive()
        // Registering in onActive and unregistering in onInactive keeps exactly one registration
        // while observers are active.
        context.registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    override fun onInactive() {
        super.onInactive()
        context.unregisterReceiver(networkReceiver)
    }

}
