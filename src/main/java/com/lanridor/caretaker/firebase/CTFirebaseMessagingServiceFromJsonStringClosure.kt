/*
 * Empty Gson TypeToken subclass, parameterized by T, for handing a type to Gson.
 */
package com.lanridor.caretaker.firebase

import com.google.gson.reflect.TypeToken

class CTFirebaseMessagingServiceFromJsonStringClosure<T> : TypeToken<T>()
