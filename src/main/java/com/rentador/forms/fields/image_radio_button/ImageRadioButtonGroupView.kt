/*
 * Builds a form field that shows image options in a three-column grid and lets the user pick one.
 * After construction, initialize must be called with the template JSON and the title. It parses
 * the JSON into an ImageRadioTemplate, creates the adapter and registers this view as the
 * adapter's tap listener. Each tap goes to onItemChange, which clears the previous option's flag,
 * sets the tapped one and stores its index in itemSelected. The answer property reports the title
 * paired with the selected option's url and label as JSON.
 */
package com.rentador.forms.fields.image_radio_button

import android.content.Context
import android.content.ContextWrapper
import android.support.v4.app.FragmentActivity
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
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ImageRadioButtonGroupView : FrameLayout, ImageRadioButtonAdapter.OnItemsetCheckedListner, Answerable {
    /**
     * Only parses the template. The answer builds its own Gson with a custom serializer.
     */
    val gson = GsonBuilder().create()

    private var title: String? = null
    private var templateJson: String? = null
    private var imageRadioTemplate: ImageRadioTemplate? = null
    /**
     * Inflated with this as the layout parent but not attached, so the init block attaches it with
     * addView.
     */
    private var view: View? = LayoutInflater.from(context).inflate(R.layout.recyler_view, this, false)
    private var textView: TextView? = null
    private var imageRadioButtonAdapter: ImageRadioButtonAdapter? = null
    private var revylerView: RecyclerView? = null
    /**
     * Index of the checked option, or null until the first tap. onItemChange uses it to uncheck
     * the old option, and answer uses it to choose the result.
     */
    var itemSelected: Int? = null
    /**
     * Filled during initialize from the hosting activity. If the fragment path finds no
     * FragmentActivity, the earlier value stays.
     */
    var fragmentManager: FragmentManager? = null

    init {
        textView = view?.findViewById(R.id.txt_context_title)
        revylerView = view?.findViewById(R.id.recyler_view_context)
        // Three options per grid row.
        val linearLyaoutManager = GridLayoutManager(context, 3)
        revylerView?.nullSafe { it.layoutManager = linearLyaoutManager }
        revylerView?.addItemDecoration(SpacesItemDecoration())
        addView(view)
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context)

    /**
     * Until this runs, the grid has no adapter and answer has no title to report.
     */
    fun initialize(templateJson: String, title: String) {
        this.templateJson = templateJson
        this.title = title

        // Chooses the fragment manager source from the view's context; any context that is not an
        // AppCompatActivity is unwrapped to find its hosting support activity.
        when (context) {
            is AppCompatActivity -> initializeViewForActivity()
            else -> initializeViewForFragment()
        }
    }


    private fun initializeViewForFragment() {
        var base: Context? = this.context
        // Unwraps wrappers such as a ContextThemeWrapper around the activity. It stops at a
        // FragmentActivity or at a context that is not a wrapper.
        while (base is ContextWrapper && base !is FragmentActivity) base = base.baseContext
        fragmentManager = (base as? FragmentActivity)?.supportFragmentManager ?: fragmentManager
        initializeView()
    }

    private fun initializeViewForActivity() {
        // The check in initialize means this cast only runs on an AppCompatActivity.
        fragmentManager = (this.context as AppCompatActivity).supportFragmentManager
        initializeView()
    }

    private fun initializeView() {
        // The parsed imageFieldProperties list becomes the grid items. Malformed JSON makes
        // fromJson throw out of initialize.
        imageRadioTemplate = gson.fromJson<ImageRadioTemplate>(templateJson, object : TypeToken<ImageRadioTemplate>() {

        }.type)
        imageRadioButtonAdapter = ImageRadioButtonAdapter(context, imageRadioTemplate)
        imageRadioButtonAdapter?.nullSafe { it.setICheckedListner(this) }
        textView?.nullSafe {
            it.text = title
        }
        // The title doubles as the view's tag, so findViewWithTag(title) can locate this field.
        tag = title
        revylerView?.nullSafe{it.adapter = imageRadioButtonAdapter}
    }

    /**
     * Example: with option 0 selected, tapping 2 sets 0 false and 2 true, notifies rows 0 and 2,
     * and stores 2. Tapping the selected option unchecks it and then checks it again, so it stays
     * selected.
     */
    override fun onItemChange(position: Int) {

        // Uncheck the previous selection before checking the new one
        itemSelected?.nullSafe {
            imageRadioTemplate?.nullSafe { it.imageFieldProperties?.nullSafe { it[itemSelected!!]?.nullSafe { it.isChecked = false } } }
            imageRadioButtonAdapter?.nullSafe { it.notifyItemChanged(itemSelected!!) }
        }
        imageRadioTemplate?.nullSafe { it.imageFieldProperties?.nullSafe { it[position]?.nullSafe { it.isChecked = true } } }
        imageRadioButtonAdapter?.nullSafe { it.notifyItemChanged(position) }
        itemSelected = position
    }

    /**
     * Returns (title, "") when nothing is selected or when any step throws, such as an index out
     * of range or a null title at the !!. Otherwise it returns (title, the option as JSON).
     */
    override val answer: Pair<String, String> get() {
        try {
            if (itemSelected == null) {
                return Pair(title ?: "" , "")
            }
            var imageRadioButton        = imageRadioTemplate?.imageFieldProperties?.nullSafe { it[itemSelected!!] }
            // Writes only url and label, so isChecked and the option's other fields stay out of
            // the answer.
            var gson    = GsonBuilder().registerTypeAdapter(ImageFieldProperty::class.java, object : JsonSerializer<ImageFieldProperty> {
                override fun serialize(src: ImageFieldProperty?, srcType: Type?, jsonContext: JsonSerializationContext?): JsonObject {
                    var jsonObject = JsonObject()
                    jsonObject.addProperty("url", src?.url)
                    jsonObject.addProperty("label", src?.label)
                    return jsonObject
                }
            }).create()
            var answerJson = gson.toJson(imageRadioButton)
            return Pair(title!! , answerJson)
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(title ?: "" , "")
        }

    }
}
