/*
 * Parses the stored template text back into a JSON tree, so Gson writes it as an object rather
 * than a quoted string.
 */
package client.forms.models

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class TemplateGsonSerializer : JsonSerializer<Template> {
    override fun serialize(
        src: Template?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val parser = JsonParser()
        val element =
            parser.parse(src?.templateString)
        // asJsonObject throws IllegalStateException when the text parses to an array or primitive.
        return element.asJsonObject
    }
}
