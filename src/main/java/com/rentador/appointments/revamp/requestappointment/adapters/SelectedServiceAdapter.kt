/*
 * Pages the names of the chosen services in a ViewPager, with one inflated item_selected_service
 * view for each entry of selectedServices. Each page view is its own key object, so views are
 * added to and removed from the container directly.
 */
package com.rentador.appointments.revamp.requestappointment.adapters

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentador.appointments.R
import com.rentador.appointments.revamp.requestappointment.models.ServiceUIModel

class SelectedServiceAdapter(val context: Context, var selectedServices: ArrayList<ServiceUIModel>) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_selected_service, container, false)

        val txtSelectedServiceName = view.findViewById<TextView>(R.id.txt_serviceName)
        txtSelectedServiceName.setText(selectedServices.get(position).serviceName)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return selectedServices.size
    }

    override fun getPageWidth(position: Int): Float {
        // Each page takes 35% of the pager width, so about 2.9 names show at once (1 / 0.35).
        return 0.35f.toFloat()
    }

    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        parent.removeView(obj as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged,
        // so a replaced or changed selectedServices list is shown.
        return POSITION_NONE
    }
}
