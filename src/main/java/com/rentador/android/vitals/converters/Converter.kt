/*
 * Room type converters that map field lists, ContextFields and VitalSource to and from column
 * values. Field lists and ContextFields are stored as JSON text. Lists of the forms library's
 * Field type and ContextFields go through a Gson with the Template serializer and deserializer
 * registered. The local Field type uses a plain Gson. VitalSource is stored as its integer code,
 * and each conversion builds a fresh Gson.
 */
package com.rentador.android.vitals.converters

import android.arch.persistence.room.TypeConverter

import client.forms.models.Template
import client.forms.models.TemplateGsonDeserializer
import client.forms.models.TemplateGsonSerializer

import com.rentador.android.vitals.ContextFields
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalSource
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class Converter {

    /**
     * A null column gives null. Otherwise the JSON array is parsed into local Field objects, and
     * the text "null" also yields null.
     */
    @TypeConverter
    fun convertStringToFieldList(fieldJson:String?): List<Field>? {
        if(fieldJson != null) {

            val gson = GsonBuilder().create()
            val typeToken = object : TypeToken<List<Field>>() {}.type
            val fieldsList:List<Field>? = gson.fromJson(fieldJson, typeToken)
            if(fieldsList != null)
            {

                return fieldsList
            }
        }

        return null

    }

    /**
     * Inverse of convertStringToFieldList. A null list stays null, and an empty list is stored as
     * "[]".
     */
    @TypeConverter
    fun convertFieldListToString(fields:List<Field>?): String? {
        if(fields != null) {
            val gson = GsonBuilder().create()
            val fieldsJson = gson.toJson(fields)

            if (fieldsJson != null) {
                return fieldsJson
            }
        }
        return null

    }

    /**
     * Registers both Template adapters so that nested Template values are read by
     * TemplateGsonDeserializer. As with the local type, a null column or the text "null" gives
     * null.
     */
    @TypeConverter
    fun convertStringToFieldsList(fieldJson:String?): List<client.forms.models.Field>? {
        if(fieldJson != null) {
            val templateGsonSerializer = TemplateGsonSerializer()

            val templateGsonDeserializer = TemplateGsonDeserializer()
            val gson = GsonBuilder().registerTypeAdapter(Template::class.java, templateGsonSerializer)
                .registerTypeAdapter(Template::class.java, templateGsonDeserializer).create()
            val typeToken = object : TypeToken<List<client.forms.models.Field>>() {}.type
            val fieldsList: List<client.forms.models.Field>? = gson.fromJson(fieldJson, typeToken)
            if(fieldsList != null)
            {

                return fieldsList
            }
        }


        return null

    }

    /**
     * Uses the same Gson setup as the reader above, so Template values are written by
     * TemplateGsonSerializer in the form the reader expects back.
     */
    @TypeConverter
    fun convertFieldsListToString(fields: List<client.forms.models.Field>?): String? {
        if(fields != null) {
            val templateGsonSerializer = TemplateGsonSerializer()

            val templateGsonDeserializer = TemplateGsonDeserializer()

            val gson = GsonBuilder().registerTypeAdapter(Template::class.java, templateGsonSerializer)
                .registerTypeAdapter(Template::class.java, templateGsonDeserializer).create()

            val fieldsJson = gson.toJson(fields)
            if (fieldsJson != null) {
                return fieldsJson
            }
        }


        return null

    }

    /**
     * Unlike the list converters, this one has no null branch. The !! throws NullPointerException
     * when the column is null, and the parsed list is wrapped in a new ContextFields.
     */
    @TypeConverter
    fun convertStringtoContextFields(contextFields:String?) : ContextFields {
        val templateGsonSerializer = TemplateGsonSerializer()



        val templateGsonDeserializer = TemplateGsonDeserializer()

        val gson = GsonBuilder().registerTypeAdapter(Template::class.java, templateGsonSerializer)
            .registerTypeAdapter(Template::class.java, templateGsonDeserializer).create()

        val toFields = gson.fromJson<List<client.forms.models.Field>>(contextFields!!, object : TypeToken<List<client.forms.models.Field>>() {}.type)
        return ContextFields(toFields)
    }

    /**
     * Only the fields list is written, not the ContextFields wrapper. A null ContextFields or null
     * fields is stored as the JSON text "null", never as a null column.
     */
    @TypeConverter
    fun convertContextFieldsToString(contextFields: ContextFields?) : String {
        val templateGsonSerializer = TemplateGsonSerializer()

        val templateGsonDeserializer = TemplateGsonDeserializer()
        if (contextFields?.fields != null) {
            contextFields?.fields?.forEach { field: client.forms.models.Field? ->
                field?.template?.let {
                    if (it.templateString != null) {

                        return@let
                    }
                }
            }
        }

        val gson = GsonBuilder().registerTypeAdapter(Template::class.java, templateGsonSerializer)
            .registerTypeAdapter(Template::class.java, templateGsonDeserializer).create()

        return gson.toJson(contextFields?.fields)

    }

    /**
     * Compares the stored code against each constant's code in turn, so 2 gives VOICE. Any code
     * outside 0 to 3 throws IllegalArgumentException when the row is read.
     */
    @TypeConverter
    fun toVitalSource(code:Int) : VitalSource {
        return if( code == VitalSource.MANUAL.code) {
            VitalSource.MANUAL
        } else if( code == VitalSource.DEVICE.code) {
            VitalSource.DEVICE
        } else if( code == VitalSource.VOICE.code) {
            VitalSource.VOICE
        } else if( code == VitalSource.MAYA.code) {
            VitalSource.MAYA
        } else throw  IllegalArgumentException("Could not recognize status")

    }

    /**
     * A null source is stored as MANUAL's code 0, so it reads back as MANUAL rather than null.
     */
    @TypeConverter
    fun toCode(type: VitalSource?): Int {
        return type?.code ?: VitalSource.MANUAL.code
    }
}
