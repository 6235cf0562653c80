/*
 * Turns server vital records into timeline UI models by matching each record's type to a
 * VitalBlueprint and reading its JSON payloads through that blueprint. The parameters JSON becomes
 * an ordered string map, and each blueprint field is matched against its keys to build readings
 * with unit, limits, data type and graph flag. The context JSON is decoded per blueprint context
 * field into typed answers. The object holds no state and creates a new Gson instance for every
 * parse. The timeline path turns any failure into null, while the details path lets exceptions
 * reach the caller.
 */
package com.lanridor.caretaker

import client.vital.models.Vital
import client.vital.models.vitalsbytype.ResultItem

import com.rentador.android.vitals.ActuationType
import com.rentador.android.vitals.Actuations
import com.rentador.android.vitals.DataType
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalBlueprint
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.lanridor.caretaker.timeline.VitalAnswer
import com.lanridor.caretaker.timeline.VitalContext
import com.lanridor.caretaker.timeline.VitalContextAnswer
import com.lanridor.caretaker.timeline.VitalReadings
import com.lanridor.caretaker.timeline.VitalTimeLineUIModel
import com.lanridor.caretaker.timeline.VitalValueType

import java.util.Locale

object VitalParserHelper {

    /**
     * Returns null when the type or parameters are missing, no blueprint matches, no reading
     * matches a field, or anything throws; the exception is printed and swallowed, so one bad
     * record drops only itself.
     */
    fun convertToVitalTimeLineUIModel(vital: ResultItem, vitalBlueprints: List<VitalBlueprint>) : VitalTimeLineUIModel? {
        try {
            if (vital.vitalType == null || vital.parameters.isNullOrEmpty()) return null
            val fields = vital.parameters
            val vitalBluePrint = getVitalBluePrint(vital.vitalType, vitalBlueprints) ?: return null
            val valuesAsMap = getValuesAsMap(vital.parameters!!)
            val readings = getParametersList(valuesAsMap, vitalBluePrint)
            if(readings.isNullOrEmpty()) return null
            // An empty context string is treated like a missing one, so getContextList only gets
            // text to parse.
            val context = if(vital.context.isNullOrEmpty()) null else getContextList(vital.context!!, vitalBluePrint)
            return VitalTimeLineUIModel(
                title = getVitalBluePrint(vital.vitalType, vitalBlueprints)!!.name,
                readings = readings,
                context = context,
                isGraphRequired = isGraphRequired(vitalBluePrint),
                vitalType = getVitalBluePrint(vital.vitalType, vitalBlueprints)!!.type,
                noteId = vital.noteId
            )
        }catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    /**
     * Returns true as soon as any field wants a graph; an empty field list gives false, and a null
     * list throws, which the timeline path turns into a null result.
     */
    private fun isGraphRequired(bluePrint: VitalBlueprint): Boolean {
        bluePrint.fields!!.forEach {
            // A field whose graphRequired is null counts as true, as in getParametersList.
            if(it.graphRequired ?: true){
                return true
            }
        }
        return false
    }

    /**
     * Unlike convertToVitalTimeLineUIModel there is no catch here, so a missing blueprint or null
     * or unparsable parameters throw to the caller; context is parsed whenever it is non-null, and
     * a parse failure becomes an empty list inside getContextList.
     */
    fun convertForVitalDetails(vital: Vital, vitalBlueprints: List<VitalBlueprint>) : VitalTimeLineUIModel {
        return VitalTimeLineUIModel(
            readings = getParametersList(getValuesAsMap(vital.parameters!!), getVitalBluePrint(vital.vitalType, vitalBlueprints)!!),
            context = vital.context?.let { getContextList(it, getVitalBluePrint(vital.vitalType, vitalBlueprints)!!) },
            isGraphRequired = isGraphRequired(getVitalBluePrint(vital.vitalType, vitalBlueprints)!!),
            title = getVitalBluePrint(vital.vitalType, vitalBlueprints)!!.name,
            vitalType = getVitalBluePrint(vital.vitalType, vitalBlueprints)!!.type,
            noteId = vital.noteId
        )
    }

    /**
     * Returns the first blueprint in list order that passes any of three tests. For example, type
     * " Heart_Rate" fails the lowercase, uppercase and exact tests against "heart_rate" but
     * matches after trimming and ignoring case. A null list or a null vitalType gives null.
     */
    fun getVitalBluePrint(vitalType: String?, vitalBlueprints: List<VitalBlueprint>?): VitalBlueprint? {
        vitalBlueprints?.forEach {vitalBlueprint ->
            if (vitalBlueprint.type!!.lowercase(Locale.getDefault()) == vitalType)
                return vitalBlueprint
            else if (vitalBlueprint.type!!.uppercase(Locale.getDefault()) == vitalType || vitalBlueprint.type == vitalType)
                return vitalBlueprint
            else if (vitalBlueprint.type?.trim().toString().equals(vitalType, true))
                return vitalBlueprint
        }
        return null
    }

    /**
     * The loop keeps overwriting, so when several MIN_LIMIT actuations carry parameters the last
     * one wins; the result is null when the field has no actuations or none match.
     */
    fun getMinLimit(field: Field): String? {
        var minLimit: String? = null
        field.actuations?.forEach {
            if (it.type == ActuationType.MIN_LIMIT && it.parameters != null)
                minLimit = it.parameters!!.value
        }
        return minLimit
    }

    /**
     * Same rule as getMinLimit but for MAX_LIMIT: the last match wins, otherwise null.
     */
    fun getMaxLimit(field: Field): String? {
        var maxLimit: String? = null
        field.actuations?.forEach {
            if (it.type == ActuationType.MAX_LIMIT && it.parameters != null)
                maxLimit = it.parameters!!.value
        }
        return maxLimit
    }

    /**
     * Output follows blueprint field order first, then the map's key order, and one field adds
     * several readings if several keys match it. The result is never null and is empty when
     * nothing matches.
     */
    fun getParametersList(values: Map<String, String>, vitalBlueprint: VitalBlueprint) : ArrayList<VitalReadings>? {
        val listOfParameters = arrayListOf<VitalReadings>()
        vitalBlueprint.fields?.forEach { field ->
            values.keys.forEach {
                try {
                    // The field's identity falls back from key to type to label.
                    val key = field.key ?: field.type ?: field.label
                    // A map key matches ignoring case, also after dropping spaces or underscores,
                    // so "heart_rate" matches the field key "heartrate"; a map value equal to the
                    // key also counts as a match.
                    if (it.equals(key, true) || values[it].equals(key, true) || it.replace(" ", "").equals(key, true) ||
                        it.replace("_", "").equals(key, true))
                        listOfParameters.add(VitalReadings(
                            label = field.label,
                            value = values[it],
                            unit = field.unit,
                            dataType = getDataType(field.dataType),
                            minLimit = getMinLimit(field),
                            maxLimit = getMaxLimit(field),
                            isGraphRequired = (field.graphRequired ?: true) && field.dataType != DataType.STRING))
                }catch (ex: Exception) {
                    // A failure skips only this field and key pair, and the loops go on.
                    ex.printStackTrace()
                }
            }
        }
        return listOfParameters
    }

    /**
     * DECIMAL and STRING map directly; null and every other DataType fall back to INTEGER.
     */
    private fun getDataType(dataType: DataType?): VitalValueType {
        return when(dataType) {
            DataType.DECIMAL -> VitalValueType.DECIMAL
            DataType.STRING -> VitalValueType.STRING
            else -> VitalValueType.INTEGER
        }
    }

    /**
     * Reads only the first context field and handles only IMAGERADIO and IMAGECHECKBOX; any other
     * type, a missing answer, an empty contextFields list or a parse error gives null without
     * printing the exception.
     */
    fun getContext(jsonString: String, vitalBlueprint: VitalBlueprint): VitalContext? {
        try {
            val json = Gson()
            val contextList = json.fromJsonString<Map<String, String>>(jsonString)
            vitalBlueprint.contextFields?.first()?.let {field ->
                val answer = contextList[field.title]
                return when(field.type) {
                    "IMAGERADIO" -> VitalContext(field.title!!, VitalAnswer.ImageRadio(getAnswer(answer!!)))
                    "IMAGECHECKBOX" -> {
                        val listOfAnswers = json.fromJsonString<List<Map<String, String>>>(answer!!).mapNotNull { answer ->
                            VitalContextAnswer(answer["label"], answer["url"])
                        }
                        VitalContext(field.title!!, VitalAnswer.ImageCheckBox(listOfAnswers))
                    }
                    else -> null
                }
            }
            return null

        } catch (ex: Exception) {
            return null
        }
    }

    /**
     * The outer JSON maps context field titles to answer text, and each answer is decoded by field
     * type. An IMAGERADIO answer is a JSON object string, a RADIO answer is used as is, and an
     * IMAGECHECKBOX answer is a JSON array string of objects. Fields with a missing or empty
     * answer, and unknown types, are skipped.
     */
    fun getContextList(jsonString: String, vitalBlueprint: VitalBlueprint): ArrayList<VitalContext> {
        try {
            val json = Gson()
            val contextList = json.fromJsonString<Map<String, String>>(jsonString)
            val vitalContexts = arrayListOf<VitalContext>()
            vitalBlueprint.contextFields?.let {
                it.forEach { field ->
                    val answer = contextList[field.title]
                    if (!answer.isNullOrEmpty()) {
                        when(field.type) {
                            "IMAGERADIO" -> vitalContexts.add(VitalContext(field.title!!, VitalAnswer.ImageRadio(getAnswer(answer))))
                            "RADIO" -> vitalContexts.add(VitalContext(field.title!!, VitalAnswer.Radio(answer)))
                            "IMAGECHECKBOX" -> {
                                // Each array element becomes one answer, and absent label or url
                                // keys become null.
                                val listOfAnswers = json.fromJsonString<List<Map<String, String>>>(answer).mapNotNull { answer ->
                                    VitalContextAnswer(answer["label"], answer["url"])
                                }
                                vitalContexts.add(VitalContext(field.title!!, VitalAnswer.ImageCheckBox(listOfAnswers)))
                            }
                        }
                    }
                }
            }
            return vitalContexts
        } catch (ex: Exception) {
            // Any failure discards the contexts already collected and returns an empty list rather
            // than a partial one.
            ex.printStackTrace()
            return arrayListOf()
        }
    }

    /**
     * Expects a JSON object string with label and url keys; malformed input throws and is left to
     * the caller's catch.
     */
    fun getAnswer(json: String): VitalContextAnswer {
        val map = Gson().fromJsonString<Map<String, String>>(json)
        return VitalContextAnswer(label = map["label"], imageUrl = map["url"])
    }

    /**
     * Parses into Map<String, String>, so Gson builds a LinkedTreeMap that keeps key order, and the cast
     * relies on that. Numeric JSON values are read as their original text, as String.
     */
    fun getValuesAsMap(parameters: String) : LinkedTreeMap<String, String> {
        // A parameter value that is a nested object or array cannot be read as String, so Gson
        // throws here.
        return Gson().fromJsonString<Map<String, String>>(parameters) as LinkedTreeMap<String, String>
    }

    // Deserializes into the reified generic type via an anonymous TypeToken
    private inline fun <reified T> Gson.fromJson(json: JsonObject): T =
        this.fromJson<T>(json, object : TypeToken<T>() {}.type)

    /**
     * Because T is reified, the anonymous TypeToken subclass captures the full generic type at
     * each call site, so Gson sees Map<String, String> or List<Map<String, String>> rather than a
     * raw type.
     */
    private inline fun <reified T> Gson.fromJsonString(json: String): T =
        this.fromJson<T>(json, object : TypeToken<T>() {}.type)

}
