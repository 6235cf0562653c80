/*
 * Shows RPM acknowledgement entries as a timeline row type in an AdapterDelegates-driven
 * RecyclerView. The adapter asks isForViewType which rows this delegate claims and inflates
 * timeline_rpm_ack through onCreateViewHolder. It then calls onBindViewHolder, which hands the
 * model to the view holder. The holder fills the date stamp, acknowledged-by line, time, title and
 * content text. It also wires a details button that starts RpmHistoryActivity with the item's
 * identifiers.
 */
package com.lanridor.caretaker.timeline

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.rpm.activities.RpmHistoryActivity
import com.lanridor.caretaker.utils.DateHelper
import kotlinx.android.synthetic.main.timeline_rpm_ack.view.*

class RpmAcknowledgementItemDelegate : AdapterDelegate<TimeLineUIModel>() {

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return RpmAcknowledgementItemViewHolder(LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.timeline_rpm_ack, parent, false))
  }

  // Only the runtime type decides, so position is ignored and every
  // RpmAcknowledgementTimeLineUIModel is routed here.
  override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
    return items is RpmAcknowledgementTimeLineUIModel
  }

  override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
    // Both casts rely on the adapter pairing this delegate's own holders with items that passed
    // isForViewType; any other pairing throws ClassCastException. Payloads are ignored, so every
    // bind redraws the whole row.
    val itemViewHolder = holder as RpmAcknowledgementItemViewHolder
    itemViewHolder.bindItem(items as RpmAcknowledgementTimeLineUIModel)
  }


  class RpmAcknowledgementItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindItem(item: RpmAcknowledgementTimeLineUIModel) {
      itemView?.let {
        // Month, day and dot show only when the model asks for a date stamp; otherwise the
        // dot is hidden and the month and day text is cleared.
        if(item.isDateStampRequired) {
          itemView.row_action_item_time_month.text = DateHelper.getMonthShort(item.time)
          itemView.txt_action_item_time_day.text = DateHelper.getDay(item.time)
          itemView.img_dateDot.visibility = View.VISIBLE
        } else {
          itemView.row_action_item_time_month.text = ""
          itemView.txt_action_item_time_day.text = ""
          itemView.img_dateDot.visibility = View.GONE
        }

        // Unlike the content line below, addedBy goes into the format string with no empty-string
        // fallback.
        itemView.addedby_name.text = itemView.context.getString(R.string.text_acknowledged_by_value, item.addedBy)
        itemView.added_by_time.text = DateHelper.getTime(item.time)
        itemView.txt_rpmAckTitle.text = item.title
        // Plain concatenation; a null addedBy is shown as an empty name before the content
        // string.
        itemView.row_rpm_ack_content.text = (item.addedBy ?: "") + " " + itemView.context.getString(R.string.text_rpm_ack_content)
        // A new listener replaces the previous one on each bind, so a recycled row opens the item
        // it currently shows.
        itemView.btn_rpm_ack_details.setOnClickListener {
          val actionDetailI = Intent(itemView.constraint_item_rpm_ack.context, RpmHistoryActivity::class.java )
          // The item id, context type, context id and title travel under these keys, and the row's
          // constraint layout supplies the context that starts the activity.
          actionDetailI.putExtra("ACTION_ITEM_ID", item.id)
          actionDetailI.putExtra("CONTEXT_TYPE", item.contextType)
          actionDetailI.putExtra("CONTEXT_ID", item.contextId)
          actionDetailI.putExtra("title", item.title)
          itemView.constraint_item_rpm_ack.context.startActivity(actionDetailI)
        }
      }
    }
  }
}
