/*
 * Gson deserializer that picks a concrete Entity subclass by comparing the requested type's name
 * with TimeLineItemType value strings.
 */
package client.timeLine.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TimeLineItemDeserializer : JsonDeserializer<Entity> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Entity? {
        val jsonObject = json.asJsonObject
        // Both action-item kinds map to ActionItemModel; any other name, including the remaining
        // item types, returns null.
        return when(typeOfT.typeName){
            TimeLineItemType.VitalAdded.value -> context.deserialize(jsonObject, VitalTimeLineModel::class.java)
            TimeLineItemType.ActionItemScheduled.value -> context.deserialize(jsonObject, ActionItemModel::class.java)
            TimeLineItemType.ActionItemCompleted.value -> context.deserialize(jsonObject, ActionItemModel::class.java)
            else -> null
        }
    }

}
