/*
 * A bottom sheet where the user picks which timeline filters to apply. The TimelineViewModel is
 * shared at activity level. In onViewCreated the sheet builds the list adapter from the view
 * model's currentFilter list, then sets up the toolbar and the RecyclerView. Apply passes a copy
 * of the adapter's items to setFilters and closes the sheet. Clear unchecks every row but leaves
 * the sheet open and does not apply anything.
 */
package com.lanridor.caretaker.timelineFilterPage

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanridor.caretaker.R
import com.lanridor.caretaker.timeline.TimelineViewModel

class FilterTimelineFragment : BottomSheetDialogFragment() {

    /**
     * Created on first use and scoped to the host activity, so other screens of that activity
     * share this instance; activity!! throws if the fragment is not attached.
     */
    private val timeLineViewModel: TimelineViewModel by lazy {
        ViewModelProviders.of(activity!!).get(TimelineViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.rv_fragment_options_sheet,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        // The adapter must be set before setUpRecyclerView runs, because that method reads the
        // lateinit field and would throw if it were still unset.
        adapter = TimelineFilterListAdapter(timeLineViewModel.currentFilter)
        setUpRecyclerView()
    }

    lateinit var adapter: TimelineFilterListAdapter

    private fun setUpToolbar() {
        view!!.findViewById<Toolbar>(R.id.toolbar_addOptions).apply {
            title = getString(R.string.filter_by)
            setNavigationIcon(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_close_white_24dp
                )
            )
            // The close icon dismisses without calling setFilters, so changes made since the last
            // apply are not pushed to the view model.
            setNavigationOnClickListener { dialog!!.dismiss() }
            inflateMenu(R.menu.filter_menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.apply_menu_item -> {
                        // The new ArrayList copies only the list; the model objects inside it are
                        // the same instances the adapter keeps changing.
                        timeLineViewModel.setFilters(ArrayList(adapter.getItems()))
                        dialog!!.dismiss()
                    }
                    R.id.clear_menu_item -> adapter.clearItems()
                }
                // Returns true for any menu item, marking the click as handled.
                true
            }
        }
    }

    private fun setUpRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.recyclvW_optionsList)
            .layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclvW_optionsList).adapter =
            adapter
        view!!.findViewById<RecyclerView>(R.id.recyclvW_optionsList).isNestedScrollingEnabled =
                true
    }
}
