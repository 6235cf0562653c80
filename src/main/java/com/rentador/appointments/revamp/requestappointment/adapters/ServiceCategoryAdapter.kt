/*
 * Feeds a ViewPager with one card per service category, coloured and titled from its
 * ServiceCategoryUIModel, and reports taps by position to an OnCategoryClickListener. The adapter
 * keeps and changes the list it was given. addItems appends to it, updateServiceCategory copies
 * freshly loaded services into the matching entry, and updateSelectedServiceCategory rewrites the
 * isSelected flags. None of these methods notifies the pager itself.
 */
package com.rentador.appointments.revamp.requestappointment.adapters

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rentador.appointments.R
import com.rentador.appointments.revamp.requestappointment.models.ServiceCategoryUIModel

class ServiceCategoryAdapter(private var serviceCategoryList: ArrayList<ServiceCategoryUIModel>,
                             val clickListener:OnCategoryClickListener) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_service_category, container, false)

        val serviceCategory = serviceCategoryList.get(position)
        setCategoryUI(view, serviceCategory)

        // Captures the position when the page is built, so it names the right entry only while the
        // list order stays the same.
        view.setOnClickListener {
            clickListener.categorySelected(position)
        }
        container.addView(view)
        return view
    }

    private fun setCategoryUI(view: View, item: ServiceCategoryUIModel) {
        view.findViewById<TextView>(R.id.txt_serviceCategoryName)
            .setText(item.serviceCategoryName)
        view.findViewById<ImageView>(R.id.imgVw_serviceCategory).setImageResource(item.serviceCategoryIconDrawable)
        // Tints the card's existing background drawable instead of replacing it, using the
        // category's colour resource id.
        view.findViewById<CardView>(R.id.crdVw_serviceCategory).background
            .setTint(view.resources.getColor(item.serviceCategoryColor))
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return serviceCategoryList.size
    }

    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        parent.removeView(obj as View)
    }

    override fun getPageWidth(position: Int): Float {
        // Each card takes 40% of the pager width, so two and a half cards show at once.
        return 0.4f.toFloat()
    }

    fun updateServiceCategory(category: ServiceCategoryUIModel) {
        // Matches by id, so every entry with that id receives the services, and an unknown id
        // changes nothing.
        serviceCategoryList.forEach {
            if (it.serviceCategoryId == category.serviceCategoryId) {
                it.services = category.services
            }
        }
    }

    // Marks the given services as selected in the matching category and clears selections in all others.
    fun updateSelectedServiceCategory(categoryId: String, selectedServices: ArrayList<String>) {
        serviceCategoryList.forEach {
            if (it.serviceCategoryId == categoryId) {
                // Services in this category that are not in the list keep whatever flag they
                // already had.
                it.services.forEach {
                    if (selectedServices.contains(it.serviceId)) {
                        it.isSelected = true
                    }
                }
            } else {
                it.services.forEach {
                    it.isSelected = false
                }
            }

        }
    }

    fun getItemAtPosition(position: Int) = serviceCategoryList.get(position)

    fun addItems(items: List<ServiceCategoryUIModel>) {
        serviceCategoryList.addAll(items)
    }

    interface OnCategoryClickListener {
        fun categorySelected(position: Int)

    }
}
