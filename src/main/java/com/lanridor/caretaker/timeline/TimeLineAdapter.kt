/*
 * Displays a mixed list of timeline entries in a RecyclerView by routing each item to one of nine
 * registered delegates. The constructor copies the given list into the base adapter. Type lookup,
 * holder creation and binding all pass through the delegate manager.
 */
package com.lanridor.caretaker.timeline

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.rentador.android.views.adapter.BaseRecylerAdapter
import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager

/**
 * A null list gives the base adapter no items, so getItemCount reports zero; patientId reaches
 * only the vital delegate.
 */
class TimeLineAdapter(val list: List<TimeLineUIModel>? = ArrayList(), val patientId: String) :
        BaseRecylerAdapter<TimeLineUIModel, RecyclerView.ViewHolder>(list?.toMutableList()) {

    private val delegateManager = AdapterDelegatesManager<TimeLineUIModel>()

    init {
        delegateManager.addDelegate(VitalAdapterDelegate(patientId))
        delegateManager.addDelegate(ActionItemDelegate())
        delegateManager.addDelegate(CarePlanDelegate())
        delegateManager.addDelegate(AppointmentDelegate())
        delegateManager.addDelegate(NoteDelegate())
        delegateManager.addDelegate(RpmAcknowledgementItemDelegate())
        delegateManager.addDelegate(RpmAdviceItemDelegate())
        delegateManager.addDelegate(VideoCallDelegate())
        delegateManager.addDelegate(TmsSummaryDelegate())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = delegateManager.onBindViewHolder(items!![position], position, holder)

    override fun getItemCount() = items?.size ?: 0

    /**
     * viewType is the value getItemViewType returned, so the same delegate that claimed the item
     * creates its holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = delegateManager.onCreateViewHolder(parent, viewType)

    /**
     * items!! throws on a null list, but RecyclerView queries positions only when getItemCount is
     * above zero.
     */
    override fun getItemViewType(position: Int) = delegateManager.getItemViewType(items!![position], position)
}
