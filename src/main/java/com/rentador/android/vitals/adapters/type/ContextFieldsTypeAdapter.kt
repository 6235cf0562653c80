/*
 * Gson deserializer that turns a JSON array into ContextFields by parsing it as a list of the
 * forms library's Field objects. Template values nested inside each field are handled by
 * TemplateGsonDeserializer.
 */
package com.rentador.android.vitals.adapters.type

import client.forms.models.Field
import client.forms.models.Template
import client.forms.models.TemplateGsonDeserializer

import com.rentador.android.vitals.ContextFields
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class ContextFieldsTypeAdapter : JsonDeserializer<ContextFields> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ContextFields {
        val templateGsonDeserializer = TemplateGsonDeserializer()
        // The element is turned back into text and parsed again by a separate Gson that knows the
        // Template adapter. A new Gson is built on every call.
        val gson =
            GsonBuilder().registerTypeAdapter(Template::class.java, templateGsonDeserializer).create()
        val fields =
            gson.fromJson<List<Field>>(json.toString(), object : TypeToken<List<Field>>() {}.type)

        return ContextFields(fields)
    }
}
