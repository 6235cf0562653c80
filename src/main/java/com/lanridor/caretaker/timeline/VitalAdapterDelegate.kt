/*
 * Binds vital-sign entries of a timeline list into rows of a RecyclerView, as one delegate among
 * several that share the TimeLineUIModel item type. The delegate claims only VitalTimeLineUIModel
 * items, inflates the vital row layout and hands binding to VitalViewHolder. Each bind fills the
 * date stamp, author, time and title, then up to three reading slots, the history button and one
 * context question with its answer, and wires two click handlers that open the history and detail
 * screens. Because holders are recycled, every bind sets the visibility of each optional block
 * again instead of relying on the layout defaults.
 */
package com.lanridor.caretaker.timeline

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.DateHelper
import com.lanridor.caretaker.vitalDetailPage.VitalDetailsActivity
import com.lanridor.caretaker.vitalHistory.VitalsHistoryActivity
import com.squareup.picasso.Picasso

import timber.log.Timber

/**
 * The userId given here is passed to every holder and travels only into the extras of the history
 * screen intent.
 */
class VitalAdapterDelegate(private val userId: String) : AdapterDelegate<TimeLineUIModel>() {

    /**
     * The casts in onBindViewHolder depend on this check, since the adapter only routes items to
     * this delegate when it returns true.
     */
    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
        return items is VitalTimeLineUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_vital_row, parent, false)
        return VitalViewHolder(view, userId)
    }

    override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        holder as VitalViewHolder
        holder.bindItem(items as VitalTimeLineUIModel)

    }

    private fun View.visible() {
        visibility = View.VISIBLE
    }

    private fun View.gone() {
        visibility = View.GONE
    }

    /**
     * Every view is looked up with findViewById on each bind, so nothing is cached between
     * bindings of different items.
     */
    class VitalViewHolder(itemView: View, val userId: String) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: VitalTimeLineUIModel) {
            itemView?.run {
                // The dot layout is hidden for rows that share a day with the previous entry, so
                // only the first row of a day shows the month and day.
                if (item.isDateStampRequired) {
                    itemView.findViewById<TextView>(R.id.row_action_item_time_month).text = DateHelper.getMonthShort(item.time)
                    itemView.findViewById<TextView>(R.id.txt_action_item_time_day).text = DateHelper.getDay(item.time)
                    itemView.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.addedby_name).text = context.getString(R.string.text_added_by_value, item.addedBy)
                itemView.findViewById<TextView>(R.id.added_by_time).text = DateHelper.getTime(item.time)
                itemView.findViewById<TextView>(R.id.row_vital_title).text = item.title

                // A null or empty readings list, or any exception while filling the slots, hides
                // all three reading slots.
                if (item.readings?.isNotEmpty() == true) {
                    try {
                        showFirstAvailableValue(item.readings)
                    } catch (e: Exception) {
                        hideReadingFields()
                        e.printStackTrace()
                    }
                } else {
                    hideReadingFields()
                }
                when {
                    // A null isGraphRequired is treated like true; false uses INVISIBLE rather
                    // than GONE, so the button still keeps its space in the row.
                    item.isGraphRequired != null -> if (!item.isGraphRequired!!) {
                        itemView.findViewById<TextView>(R.id.imgBtn_history).visibility = View.INVISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.imgBtn_history).visibility = View.VISIBLE
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.imgBtn_history).visibility = View.VISIBLE
                    }
                }
                // The history screen receives the title, vital type and patient id under these
                // string keys, and must read the same keys.
                itemView.findViewById<TextView>(R.id.imgBtn_history).setOnClickListener {
                    context.startActivity(Intent(context, VitalsHistoryActivity::class.java)
                            .putExtra("KEY_VITAL_VITAL_HISTORY", item.title)
                            .putExtra("KEY_VITAL_VITAL_TYPE", item.vitalType)
                            .putExtra("KEY_PATIENT_ID", userId))
                }
                itemView.setOnClickListener {
                    // Passing the whole item through putExtra compiles only because
                    // VitalTimeLineUIModel is Serializable or Parcelable.
                    context.startActivity(Intent(context, VitalDetailsActivity::class.java).putExtra("com.lanridor.patient.vitaldetail", item))
                }
                Timber.e("Context" + item.context)
                // Only the first context entry is shown; a null context list reaches the elvis
                // below and hides the question, answer and icon.
                item.context?.let {

                    if (it.isNotEmpty() == true) {
                        val vitalContext = it[0]
                        // Made visible before the answer is examined because a recycled row may
                        // have had these views hidden; every branch that finds no usable answer
                        // hides them again.
                        showContextFields()

                        itemView.findViewById<TextView>(R.id.row_vital_context_question).text = vitalContext.question
                        try {
                            when {

                                // For image checkboxes only the first selected element is shown,
                                // with its label as text and its imageUrl as the icon.
                                vitalContext.answer is VitalAnswer.ImageCheckBox -> {
                                    val imageCheckBox = vitalContext.answer
                                    if (imageCheckBox.list.isEmpty()) {
                                        hideContextFields()
                                    } else {
                                        val label = (imageCheckBox.list[0]).label
                                        if (label != null) {
                                            // A label that is empty or only whitespace counts as
                                            // no answer, so the whole context block is hidden
                                            // rather than showing the question alone.
                                            if (label.isNotBlank() && label.isNotEmpty()) {
                                                showVitalContextAnswer(vitalAnswer = (imageCheckBox.list[0]).label, imageUrl = (imageCheckBox.list[0]).imageUrl)

                                            } else {
                                                hideContextFields()
                                            }
                                        } else {
                                            hideContextFields()
                                        }
                                    }

                                }


                                // An image radio holds a single answer, so its label and image
                                // come straight from vitalContextAnswer.
                                vitalContext.answer is VitalAnswer.ImageRadio -> {
                                    val imageRadio = vitalContext.answer

                                    val label = imageRadio.vitalContextAnswer.label
                                    if (label != null) {
                                        if (label.isNotBlank() && label.isNotEmpty()) {
                                            showVitalContextAnswer(vitalAnswer = imageRadio.vitalContextAnswer.label, imageUrl = (imageRadio.vitalContextAnswer).imageUrl)

                                        } else {
                                            hideContextFields()
                                        }
                                    } else {

                                        hideContextFields()
                                    }

                                }

                                // A plain radio has no image, so showVitalContextAnswer gets its
                                // default null imageUrl and hides the icon.
                                vitalContext.answer is VitalAnswer.Radio -> {
                                    val radio = vitalContext.answer
                                    val label = radio.answer
                                    if (label != null) {
                                        if (label.isNotBlank() && label.isNotEmpty()) {
                                            showVitalContextAnswer(vitalAnswer = radio.answer)
                                        } else {
                                            hideContextFields()
                                        }
                                    } else {
                                        hideContextFields()
                                    }

                                }
                            }

                        } catch (e: Exception) {
                            hideContextFields()
                            e.printStackTrace()
                        }

                    } else {
                        hideContextFields()
                    }
                }
                        ?: hideContextFields()

            }
        }

        /**
         * Hides all three reading slots together; used when there is nothing to show or filling
         * them failed.
         */
        private fun hideReadingFields() {
            itemView.findViewById<ConstraintLayout>(R.id.lyt_param1).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.lyt_param2).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.lyt_param3).visibility = View.GONE
        }


        /**
         * A non-null imageUrl is loaded by Picasso, which shows white_circle if loading fails; a
         * null url hides only the icon, while a null answer hides the question as well.
         */
        private fun showVitalContextAnswer(imageUrl: String? = null, vitalAnswer: String?) {
            if (imageUrl != null) {
                try {
                    Picasso.get().load(imageUrl)
                            .error(R.drawable.white_circle)
                            .into(itemView.findViewById<ImageView>(R.id.row_vital_answer_icon))
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            } else {
                itemView.findViewById<ImageView>(R.id.row_vital_answer_icon).visibility = View.GONE
            }
            if (vitalAnswer != null) {
                itemView.findViewById<TextView>(R.id.row_vital_context_answer).text = vitalAnswer

            } else {
                hideContextFields()
            }
        }

        /**
         * Shows the answer icon, answer text and question together; hideContextFields below is its
         * exact inverse.
         */
        private fun showContextFields() {
            itemView?.run {
                findViewById<ImageView>(R.id.row_vital_answer_icon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.row_vital_context_answer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.row_vital_context_question).visibility = View.VISIBLE
            }

        }

        private fun hideContextFields() {
            itemView?.run {
                findViewById<ImageView>(R.id.row_vital_answer_icon).visibility = View.GONE
                findViewById<TextView>(R.id.row_vital_context_answer).visibility = View.GONE
                findViewById<TextView>(R.id.row_vital_context_question).visibility = View.GONE
            }
        }

        // Only the first three readings have a slot in the row layout
        private fun showFirstAvailableValue(vitalReadings: ArrayList<VitalReadings>) {
            // All slots start hidden so that a slot filled for a previous item does not stay
            // visible when the new item lacks that reading.
            itemView.findViewById<ConstraintLayout>(R.id.lyt_param1).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.lyt_param2).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.lyt_param3).visibility = View.GONE
            // A reading's list index fixes its slot, so empty readings leave gaps; for example
            // readings with values "", "120" and "80" leave slot one hidden and show slots two and
            // three.
            for (index in vitalReadings.indices) {
                if (vitalReadings[index].value == null || vitalReadings[index].value == "") {
                    continue
                }
                try {
                    // Indices three and above match no branch, so readings past the third are
                    // silently left out.
                    when (index) {
                        0 -> assignFirstValue(itemView, vitalReadings[index])
                        1 -> assignSecondValue(itemView, vitalReadings[index])
                        2 -> assignThirdValue(itemView, vitalReadings[index])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Timber.e(Unit.toString())
                    e.printStackTrace()
                }
            }

        }

        /**
         * Each assign method makes its own slot visible and then writes the label, value and unit
         * into that slot's three text views.
         */
        private fun assignFirstValue(itemView: View, vitalReadings: VitalReadings) {
            itemView.findViewById<ConstraintLayout>(R.id.lyt_param1).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.row_value_label1).text = vitalReadings.label
            itemView.findViewById<TextView>(R.id.row_vital_value1).text = vitalReadings.value
            itemView.findViewById<TextView>(R.id.vital_row_unit1).text = vitalReadings.unit
        }

        private fun assignSecondValue(itemView: View, vitalReadings: VitalReadings) {
            itemView.findViewById<ConstraintLayout>(R.id.lyt_param2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.row_value_label2).text = vitalReadings.label
            itemView.findViewById<TextView>(R.id.row_vital_value2).text = vitalReadings.value
            itemView.findViewById<TextView>(R.id.vital_row_unit2).text = vitalReadings.unit
        }

        private fun assignThirdValue(itemView: View, vitalReadings: VitalReadings) {
            itemView.findViewById<ConstraintLayout>(R.id.lyt_param3).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.row_value_label3).text = vitalReadings.label
            itemView.findViewById<TextView>(R.id.row_vital_value3).text = vitalReadings.value
            itemView.findViewById<TextView>(R.id.vital_row_unit3).text = vitalReadings.unit
        }
    }
}
