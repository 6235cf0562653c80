/*
 * Binds notification records to rows of a RecyclerView, each row showing an icon chosen from the
 * record's TYPE entry, a title, content, a relative time and a mark-read control. The list goes to
 * NotificationsBaseRecyclerviewAdapter and items are read back through getItem. Row taps and
 * mark-read taps go back to the caller through the two callbacks given at construction. The view
 * holder finds its views and fallback strings once, so binding only sets text, visibility and
 * listeners.
 */
package com.lanridor.caretaker.notifications

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import client.notification.models.Notifications
import com.lanridor.caretaker.R
import com.lanridor.caretaker.dashboard.fragments.NotificationsFragment
import com.lanridor.caretaker.utils.DateUtil
import java.util.Date

/**
 * A null notificationList is passed on as null. Otherwise a new mutable copy is made, so later
 * changes to the caller's list do not reach this adapter.
 */
class NotificationAdapter(
        notificationList: List<Notifications>? = mutableListOf(),
        var onMarkReadClickListener: NotificationsFragment.OnMarkReadClickListener,
        var onNotificationTapped: (Notifications) -> Unit) : NotificationsBaseRecyclerviewAdapter<Notifications, NotificationAdapter.NotificationViewHolder>(notificationList?.toMutableList()){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return NotificationViewHolder(view)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        try {
            // The item is read at the holder's current adapter position, not at the position
            // argument. If this or any later step throws, the exception is printed and the rest of
            // the row keeps whatever it showed before.
            val currentItem = getItem(holder.adapterPosition)
            setIconForNotification(currentItem.map.get("TYPE"), holder)

            // Visibility is set in both branches because holders are reused for other rows. An
            // unread item also gets a click listener that passes this item to the fragment's
            // listener.
            if (currentItem.read) {
                holder.txtMarkRead.visibility = View.GONE
            }else {
                holder.txtMarkRead.visibility = View.VISIBLE
                holder.txtMarkRead.setOnClickListener({
                    onMarkReadClickListener.onMarkReadClicked(currentItem)
                })
            }

            // fall back to the not-available text when there is no content
            holder.txtNotificationContent?.let { it ->
                it.text = currentItem.content ?: holder.textNotAvailable
            }

            // A null title falls back to the text_notification string that the holder loaded.
            holder.txtNotificationTitle?.let { it ->
                it.text = currentItem.title ?: holder.textNotification
            }

            // createdOn goes to the Date constructor, so it is read as milliseconds since the
            // epoch. DateUtil turns it into the shown text.
            holder.txtTimeAgo?.let { it ->
                it.text = DateUtil.getReadableStringFromDate(Date(currentItem.createdOn))
            }

            // The listener is set again on every bind, so a tap reports the item the row shows
            // now, not one it showed earlier.
            holder.lyt.setOnClickListener({
                this.onNotificationTapped.invoke(currentItem)
            })

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both vital types share one icon. Unknown types and a null type get the default icon. For
     * example, "VIDEO_CALL" gives R.drawable.video.
     */
    fun setIconForNotification(type: String?, holder: NotificationViewHolder) {
        // a missing type gets the default icon
        if (type != null) {
            when (type) {

                "APPOINTMENT_CREATED" -> holder.imgIcon.setImageResource(R.drawable.ic_notification_appointment)

                "NEW_CHAT_MESSAGE" -> holder.imgIcon.setImageResource(R.drawable.ic_notification_chat)

                "VIDEO_CALL" -> holder.imgIcon.setImageResource(R.drawable.video)

                "CAREPLAN_ASSIGN" -> holder.imgIcon.setImageResource(R.drawable.ic_notification_careplan)

                "VITAL_ADDED" -> holder.imgIcon.setImageResource(R.drawable.ic_notification_vital)

                "VITAL_LIMIT_CROSSED" -> holder.imgIcon.setImageResource(R.drawable.ic_notification_vital)

                else -> holder.imgIcon.setImageResource(R.drawable.ic_notification_default)
            }
        } else {
            holder.imgIcon.setImageResource(R.drawable.ic_notification_default)
        }

    }

    /**
     * The three text views are nullable, so binding skips any that the layout lacks. The icon,
     * mark-read and layout views are used without null checks.
     */
    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textNotAvailable = itemView.context.getString(R.string.not_available)
        val textNotification = itemView.context.getString(R.string.text_notification)

        var txtNotificationTitle: TextView? = itemView.findViewById(R.id.txt_notification_title)
        var txtNotificationContent: TextView? = itemView.findViewById(R.id.txt_notification_content)
        var txtTimeAgo: TextView? = itemView.findViewById(R.id.txt_time_ago)

        var imgIcon = itemView.findViewById<ImageView>(R.id.img_icon)
        var txtMarkRead = itemView.findViewById<TextView>(R.id.txt_notificationMarkRead)
        var lyt = itemView.findViewById<ConstraintLayout>(R.id.lyt_constraint)
    }

}
