/*
 * Turns any incoming JSON element into a Template by keeping its compact JSON text, so its
 * structure is never mapped to types.
 */
package client.forms.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TemplateGsonDeserializer : JsonDeserializer<Template> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Template {
        // If json itself is null, Kotlin's nullable toString yields the text "null".
        return Template(json.toString())
    }
}
