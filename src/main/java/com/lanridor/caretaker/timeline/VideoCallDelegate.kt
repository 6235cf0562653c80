/*
 * Renders video-call entries as one delegate among others that share a TimeLineUIModel list in a
 * RecyclerView. The adapter calls isForViewType to choose this delegate, onCreateViewHolder to
 * inflate the row, and onBindViewHolder, which casts and hands the model to bindItem. Rows are
 * recycled, so bindItem sets every visibility it touches in both branches.
 */
package com.lanridor.caretaker.timeline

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

class VideoCallDelegate :
    AdapterDelegate<TimeLineUIModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params apply.
        val videoCallRowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.timeline_video_call_row, parent, false)
        return VideoCallViewHolder(videoCallRowView)
    }

    /**
     * Only VideoCallTimelineUiModel items match, which is what makes the casts in onBindViewHolder
     * hold.
     */
    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
        return items is VideoCallTimelineUiModel
    }

    override fun onBindViewHolder(
        items: TimeLineUIModel,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every bind, partial or not, redraws the whole row.
        val videoCallHolder = holder as VideoCallViewHolder
        val videoCall = items as VideoCallTimelineUiModel
        videoCallHolder.bindItem(videoCall)
    }

    class VideoCallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bindItem(videoCall: VideoCallTimelineUiModel) {

            itemView?.let { view ->
                if (videoCall.isDateStampRequired) {
                    // Month and day are written only when a stamp is required; otherwise the dot
                    // view is hidden and these texts are left as they were.
                    view.findViewById<TextView>(R.id.row_action_item_time_month).text =
                        DateHelper.getMonthShort(videoCall.time)
                    view.findViewById<TextView>(R.id.txt_action_item_time_day).text =
                        DateHelper.getDay(videoCall.time)
                    view.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility =
                        View.VISIBLE
                } else {
                    view.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility =
                        View.GONE
                }
                // The time of day is shown for every entry, whether or not it has a date stamp.
                view.findViewById<TextView>(R.id.added_by_time).text =
                    DateHelper.getTime(videoCall.time)
                // The literal text "null" is treated the same as a missing caller, and both hide
                // the caller line.
                if (videoCall.calledby != "null" && videoCall.calledby != null) {
                    view.findViewById<TextView>(R.id.addedby_name).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.imgDotAddedby).visibility = View.VISIBLE
                    // A caller equal to the localized text_me string gives you_called with the
                    // receiver, so a receiver "X" fills that string with "X"; any other caller
                    // fills called_by with the caller.
                    view.findViewById<TextView>(R.id.addedby_name).text =
                        if (videoCall.calledby == view.context.getString(R.string.text_me)) {
                            view.context.getString(R.string.you_called,videoCall.receiver)
                        } else {
                            view.context.getString(R.string.called_by,videoCall.calledby)
                        }

                } else {
                    // Views are recycled, and this branch only hides; the other branch
                    // sets these views back to visible.
                    view.findViewById<TextView>(R.id.addedby_name).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.imgDotAddedby).visibility = View.GONE
                }
                // A null message leaves the TextView empty.
                view.findViewById<TextView>(R.id.row_video_call_message).text =
                    videoCall.message
            }
        }
    }
}
