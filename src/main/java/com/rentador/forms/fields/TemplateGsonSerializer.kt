/*
 * Gson serializer that parses a Template's stored string back into a JsonObject, so the template
 * is written as nested JSON rather than as a quoted string.
 */
package com.rentador.forms.fields

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class TemplateGsonSerializer : JsonSerializer<Template> {
    override fun serialize(src : Template?, typeOfSrc : Type?, context: JsonSerializationContext?) : JsonElement {
       var parser = JsonParser()
       return parser.parse(src?.templateString).asJsonObject
    }
}
