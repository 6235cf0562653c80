/*
 * Turns a JSON array of objects with "label" and "value" strings into FeedbackItem objects for
 * display.
 */
package com.lanridor.caretaker.rpm

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.lanridor.caretaker.rpm.models.FeedbackItem
import java.io.StringReader

object ActionItemHelper {

    /**
     * Null input or any parse error gives an empty list. For example,
     * [{"label":"Mood","value":"Good"}] gives one item with label Mood and value Good. A missing
     * key gives a null field.
     */
    fun getFeedbackList(postAction: String?): ArrayList<FeedbackItem> {
        val feedbackList: ArrayList<FeedbackItem> = arrayListOf()
        postAction?.let {
            try {
                val jsonreader = JsonReader(StringReader(it))
                var postActionMap:List<Map<String, String>> = fromJson(Gson(), jsonreader)

                 if (postActionMap.isNotEmpty()) {
                    postActionMap.forEach {
                        val feedbackItem = FeedbackItem(it["label"], it["value"])
                        feedbackList.add(feedbackItem)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return feedbackList
    }

    /**
     * The reified T lets TypeToken capture the full generic type, such as List<Map<String,
     * String>>, so Gson builds typed maps.
     */
    private inline fun <reified T> fromJson(gson: Gson, json: JsonReader): T {
        return gson.fromJson<T>(json, object: TypeToken<T>(){}.type)


    }
}
