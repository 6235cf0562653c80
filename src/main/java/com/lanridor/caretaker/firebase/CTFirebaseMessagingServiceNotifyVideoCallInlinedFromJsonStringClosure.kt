/*
 * Gson TypeToken subclass that captures ArrayList<String> for deserializing JSON string arrays.
 */
package com.lanridor.caretaker.firebase

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class CTFirebaseMessagingServiceNotifyVideoCallInlinedFromJsonStringClosure : TypeToken<ArrayList<String>>()
