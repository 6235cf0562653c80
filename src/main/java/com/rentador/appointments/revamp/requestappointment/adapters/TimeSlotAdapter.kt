/*
 * Shows four time-of-day slots (morning, noon, evening, night) in a ViewPager, each page a quarter
 * of the pager's width so all four fit side by side. Each page built by instantiateItem has its
 * icon appended to timesIcons and gets a click listener that assigns selectedItem. The setter on
 * selectedItem then restyles icons through timesIcons, giving the old entry the outline look and
 * the new entry the filled look.
 */
package com.rentador.appointments.revamp.requestappointment.adapters

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rentador.appointments.R

class TimeSlotAdapter(val context: Context): PagerAdapter() {

    private val timesIcons = arrayListOf<ImageView>()

    /**
     * Setting this unstyles the icon at the old index in timesIcons, stores the new value, then
     * styles the icon at the new index.
     */
    var selectedItem: Int = 0
        set(value) {
            if (timesIcons.isNotEmpty() && timesIcons.size >= selectedItem) {
                unSelectItem(timesIcons[selectedItem])
            }
            field = value
            selectItem(timesIcons[selectedItem])
        }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_time_slot, container, false)
        val imgTimeSlot = view.findViewById<ImageView>(R.id.img_timeSlotIcon)
        val txtTimeSlot = view.findViewById<TextView>(R.id.txt_timeSlotLabel)
        // Icons are appended in the order the pager creates pages, so an index into timesIcons
        // counts creations, and re-created pages add further entries.
        timesIcons.add(imgTimeSlot)
        // A page created after a selection is made starts with the right look, e.g. with
        // selectedItem 0 the morning icon is drawn white on the black circle.
        if(selectedItem == position) {
            selectItem(imgTimeSlot)
        } else {
            unSelectItem(imgTimeSlot)
        }

        // getCount returns 4, so the pager only asks for positions 0 to 3 and the empty else
        // branch keeps the layout's defaults.
        when(position) {
            0 -> {
                imgTimeSlot.setImageResource(R.drawable.ic_morning)
                txtTimeSlot.text = context.getString(R.string.text_morning)
            }
            1 -> {
                imgTimeSlot.setImageResource(R.drawable.ic_noon)
                txtTimeSlot.text = context.getString(R.string.text_noon)
            }
            2 -> {
                imgTimeSlot.setImageResource(R.drawable.ic_evening)
                txtTimeSlot.text = context.getString(R.string.text_evening)
            }
            3 -> {
                imgTimeSlot.setImageResource(R.drawable.ic_night)
                txtTimeSlot.text = context.getString(R.string.text_night)
            }
            else -> {

            }
        }
        // Assigning through the property runs its setter, so a tap both records the slot and
        // restyles the icons.
        view.setOnClickListener {
            selectedItem = position
        }
        // The inflated view is attached here and also returned as the page key, which
        // isViewFromObject matches by equality.
        container.addView(view)
        return view
    }

    private fun selectItem(imgIcon: ImageView) {
        imgIcon.setColorFilter(Color.argb(255, 255, 255, 255))
        // The selected look is a white tint on the black circle; unSelectItem clears the tint and
        // uses the outline circle instead.
        imgIcon.background = context.getDrawable(R.drawable.circle_black_bg)
    }

    private fun unSelectItem(imgIcon: ImageView) {
        imgIcon.clearColorFilter()
        imgIcon.background = context.getDrawable(R.drawable.circle_outline_bg)
    }

    override fun isViewFromObject(view: View, p1: Any): Boolean {
        return view == p1
    }

    override fun getCount(): Int {
        return 4
    }

    override fun getPageWidth(position: Int): Float {
        // A width of 0.25 per page makes four pages fill exactly one pager width.
        return 0.25f
    }

    override fun destroyItem(parent: ViewGroup, position: Int, `object`: Any) {
        // Only the view is detached; its icon stays in timesIcons.
        parent.removeView(`object` as View)
    }
}
