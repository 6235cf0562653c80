/*
 * Provides a form field that shows a title above a three-column grid of selectable images and
 * reports which images are checked. Each constructor attaches the inflated layout and sets up the
 * grid. initialize must come next, with the template JSON and title: it looks up a support
 * FragmentManager, parses the template and attaches an ImageCheckBoxAdapter. The adapter works on
 * the same parsed template object, so its toggles land on the objects that answer filters. Reading
 * answer before initialize throws, because title is still null.
 */
package com.rentador.forms.fields.image_check_box

import android.content.Context
import android.content.ContextWrapper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.rentador.forms.R
import com.rentador.forms.fields.Answerable
import com.rentador.forms.fields.ImageFieldProperty
import com.rentador.forms.view.SpacesItemDecoration
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class ImageCheckBoxGroupView : FrameLayout, Answerable {
    /**
     * Pairs the title with a JSON array of the checked items. For example, if only the second of
     * three tiles is checked, the value is a one-element array holding that tile's url and label.
     * With no adapter, checkedList is null and Gson writes the text null.
     */
    override val answer: Pair<String, String> get() {
        // Stays null before initialize has run; an item whose flag is still null, which happens
        // only for tiles never bound, counts as unchecked.
        val checkedList =
                imageCheckBoxAdapter
                        ?.imageCheckBoxTemplate
                        ?.imageFieldProperties
                        ?.filter { it.isChecked == true }

        // A separate Gson with a custom serializer writes only url and label for each item, so
        // isChecked and any other fields stay out of the answer.
        val gson = GsonBuilder()
                .registerTypeAdapter(ImageFieldProperty::class.java, object : JsonSerializer<ImageFieldProperty> {
                    override fun serialize(src: ImageFieldProperty?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("url", src?.url)
                        jsonObject.addProperty("label", src?.label)
                        return jsonObject
                    }
                })
                .create()
        val answerJson = gson.toJson(checkedList)
        return Pair(title ?: throw NullPointerException(), answerJson)
    }

    private var title: String? = null

    private var textView: TextView? = null
    private var revylerView: RecyclerView? = null
    /**
     * Inflated as a property initializer, which runs before each constructor body, so the
     * constructors can look up its children. attachToRoot is false, and addView adds it afterward.
     */
    private var view: View? = LayoutInflater.from(context).inflate(R.layout.recyler_view, this, false)
    var fragmentManager: FragmentManager? = null

    lateinit var templateJson: String
    private var imageCheckBoxTemplate: ImageCheckBoxTemplate? = null
    private var imageCheckBoxAdapter: ImageCheckBoxAdapter? = null
    /**
     * Used only to parse the template in initializeView.
     */
    val gson: Gson = GsonBuilder().create()

    constructor(context: Context?) : super(context) {

        textView = view?.findViewById(R.id.txt_context_title)
        revylerView = view?.findViewById(R.id.recyler_view_context)
        // Three tiles per row.
        val linearLyaoutManager = GridLayoutManager(this.context, 3)
        revylerView?.layoutManager = linearLyaoutManager
        revylerView?.addItemDecoration(SpacesItemDecoration())
        addView(view)
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {

        textView = view?.findViewById(R.id.txt_context_title)
        revylerView = view?.findViewById(R.id.recyler_view_context)
        val linearLyaoutManager = GridLayoutManager(this.context, 3)
        revylerView?.layoutManager = linearLyaoutManager
        revylerView?.addItemDecoration(SpacesItemDecoration())
        addView(view)
    }

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context) {

        textView = view?.findViewById(R.id.txt_context_title)
        revylerView = view?.findViewById(R.id.recyler_view_context)
        val linearLyaoutManager = GridLayoutManager(this.context, 3)
        revylerView?.layoutManager = linearLyaoutManager
        revylerView?.addItemDecoration(SpacesItemDecoration())
        addView(view)
    }

    /**
     * Stores both values before the view is built, because initializeView reads templateJson and
     * title.
     */
    fun initialize(templateJson: String, title: String) {
        this.templateJson = templateJson
        this.title = title
        // Any context that is not an AppCompatActivity is unwrapped to find the hosting
        // activity.
        if (context is AppCompatActivity)
            initializeViewForActivity()
        else
            initializeViewForFragment()
    }

    fun initializeViewForFragment() {
        var base = context
        // Follows the ContextWrapper chain until it reaches an AppCompatActivity or a context that
        // is not a wrapper; if no activity turns up, fragmentManager ends as null.
        while (base is ContextWrapper && base !is AppCompatActivity) base = base.baseContext
        this.fragmentManager = (base as? AppCompatActivity)?.supportFragmentManager
        initializeView()
    }

    private fun initializeViewForActivity() {
        this.fragmentManager = (context as AppCompatActivity).supportFragmentManager
        initializeView()
    }

    private fun initializeView() {
        // The TypeToken supplies the target type. A JSON without imageFieldProperties keeps the
        // empty default list from ImageCheckBoxTemplate.
        imageCheckBoxTemplate = gson.fromJson<ImageCheckBoxTemplate>(templateJson, object : TypeToken<ImageCheckBoxTemplate>() {

        }.type)
        // Passes the same template instance, so taps change the objects that answer reads.
        imageCheckBoxAdapter = ImageCheckBoxAdapter(context, imageCheckBoxTemplate)
        textView?.text = title

        // The tag equals the first element of the answer pair.
        tag = title

        revylerView?.adapter = imageCheckBoxAdapter
    }


}
