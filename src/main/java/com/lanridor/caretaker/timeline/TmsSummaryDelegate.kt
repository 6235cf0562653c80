/*
 * Renders a timeline row that summarizes a call between participants, and opens a detail screen
 * when the row is tapped. The delegate claims only TmsSummaryTimelineUIModel items, inflates the
 * row layout and hands binding to TmsSummaryViewHolder.bindItem. bindItem fills in the date stamp,
 * time, caller line, participant list and duration. Because RecyclerView reuses holders, each
 * optional view is set to visible or gone on every bind, so state from a previous item never leaks
 * into the row. Both the whole row and the "more" label lead to goToTMSDetails, which packs
 * participant names by type, the duration and the notes into intent extras for TmsDetailsActivity.
 */
package com.lanridor.caretaker.timeline

import android.content.Context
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
import com.lanridor.caretaker.tmsDetailPage.TmsDetailsActivity
import com.lanridor.caretaker.utils.DateHelper

class TmsSummaryDelegate : AdapterDelegate<TimeLineUIModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_tms_summary_row, parent, false)
        return TmsSummaryViewHolder(view)
    }

    /**
     * Returning true only for TmsSummaryTimelineUIModel is what keeps the casts in
     * onBindViewHolder from failing.
     */
    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
        return items is TmsSummaryTimelineUIModel
    }

    /**
     * Payloads are ignored, so every bind redraws the whole row.
     */
    override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as TmsSummaryViewHolder).bindItem(items as TmsSummaryTimelineUIModel)
    }


    class TmsSummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bindItem(item: TmsSummaryTimelineUIModel) {
            var row = itemView

            row ?.let {
                when {
                    // Only items flagged for a date stamp show the month and day; otherwise the
                    // stamp container is hidden. Both branches set its visibility because a
                    // recycled row keeps the last item's state.
                    item.isDateStampRequired -> {
                        val txtActionItemTimeMonth = row.findViewById(R.id.row_action_item_time_month) as TextView
                        txtActionItemTimeMonth.text = DateHelper.getMonthShort(item.time)
                        val txtActionItemTimeDay = row.findViewById(R.id.txt_action_item_time_day) as TextView
                        txtActionItemTimeDay.text = DateHelper.getDay(item.time)
                        val img_dateDot = row.findViewById(R.id.img_dateDot) as ConstraintLayout
                        img_dateDot.visibility = View.VISIBLE
                    }
                    else -> {
                        val img_dateDot = row.findViewById(R.id.img_dateDot) as ConstraintLayout
                        img_dateDot.visibility = View.GONE
                    }
                }
                val txtTmsTime = row.findViewById(R.id.added_by_time) as TextView
                txtTmsTime.text = DateHelper.getTime(item.time)

                //"item.calledBy" can be null or null literal so need to check both
                if (item.calledBy!= "null" && item.calledBy != null) {
                    val txtCalledBy = row.findViewById(R.id.addedby_name) as TextView
                    // When the caller equals the localized "me" text, the line says the user
                    // called the receiver; otherwise it names the caller.
                    txtCalledBy.text =  if(item.calledBy == row.context.getString(R.string.text_me)){row.context.getString(R.string.you_called, item.receiver)} else { row.context.getString(R.string.called_by, item.calledBy)}
                    txtCalledBy.visibility = View.VISIBLE
                    (row.findViewById(R.id.imgDotAddedby) as ImageView).visibility = View.VISIBLE

                } else {
                    // The caller text and its dot are hidden together, so a recycled row never
                    // shows a stale caller.
                    val txtCalledBy = row.findViewById(R.id.addedby_name) as TextView
                    txtCalledBy.visibility = View.GONE
                    val imgDot = row.findViewById(R.id.imgDotAddedby) as ImageView
                    imgDot.visibility = View.GONE
                }

                // Non-patient names are appended to the base message: the first after a space, the
                // last after " and ", and any others after a comma. With A, B and C this gives "
                // A, B and C". With one name it gives only " A", since index 0 is checked first.
                // With no participants, or a null list, the base text stands alone.
                var callSummaryMsg = row.context.getString(R.string.text_tms_summary_message)
                item.participants?.filter { it.participantType != "PATIENT" }?.forEachIndexed { index, it ->
                    callSummaryMsg += when {
                        index == 0 -> " " + it.name
                        // The last position is found by filtering the list again and comparing the
                        // index with its size minus one.
                        index == ((item.participants?.filter { it.participantType != "PATIENT" })?.size?.minus(1)) -> " and " + it.name
                        else -> ", " + it.name
                    }
                }
                val tmsCallSummary = row.findViewById(R.id.row_tmsCallSummary) as TextView
                tmsCallSummary.text = callSummaryMsg

                val txtCallDuration = row.findViewById(R.id.txt_tmsCallDuration) as TextView
                txtCallDuration.text = item.callDuration

                val txtTmsMore = row.findViewById(R.id.txt_tmsMore) as TextView
                // The "more" label and the whole row open the same detail screen.
                txtTmsMore.setOnClickListener {
                    goToTMSDetails(row.context, item)
                }

                itemView.setOnClickListener{
                    goToTMSDetails(row.context, item)
                }
            }
        }


        /**
         * Each name extra takes the first participant of that type. The extra is null when no
         * participant matches or participants is null, and any later participant of the same type
         * is dropped.
         */
        internal fun goToTMSDetails(context: Context, item: TmsSummaryTimelineUIModel) {
            val intent = Intent(context, TmsDetailsActivity::class.java)
            intent.putExtra("TMS_PROVIDER", item.participants?.filter { it.participantType == "PROVIDER" }?.firstOrNull()?.name)
            intent.putExtra("TMS_CLINICIAN", item.participants?.filter { it.participantType == "CARE_TAKER" }?.firstOrNull()?.name)
            intent.putExtra("TMS_PATIENT", item.participants?.filter { it.participantType == "PATIENT" }?.firstOrNull()?.name)
            intent.putExtra("TMS_CALL_DURATION", item.callDuration)
            intent.putExtra("TMS_NOTES", item.notes)
            context.startActivity(intent)
        }
    }
}
