/*
 * Parses a JSON array into a ContextFields holding a list of Field, where each nested Template is
 * decoded by TemplateGsonDeserializer.
 */
package client.forms.models

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class ContextFieldGsonDeserializer : JsonDeserializer<ContextFields> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?)
            : ContextFields {
        // A new Gson is built on every call and the given context is never used, so only this
        // Template adapter applies to the nested values.
        val gson: Gson = GsonBuilder()
                .registerTypeAdapter(Template::class.java, TemplateGsonDeserializer())
                .create()

        val fields = gson.fromJson<List<Field>>(json.toString(), object : TypeToken<List<Field>>() {}.type)

        return ContextFields(fields)
    }
}
