/*
 * Shows a diet intervention blueprint as a full-screen dialog in which the user can remove single
 * meals or whole meal plans, then save the result back to the host. onCreate deserializes the
 * blueprint's parameters JSON into a DietTemplateList and flattens it into header and meal rows
 * for DietAdapter. deleteItem edits both that template and the adapter so the two stay in step.
 * Saving serializes the template back into the blueprint and hands it, with the original position,
 * to the host activity, which onAttach requires to implement InterventionBlueprintListener.
 * Arguments must be supplied through newInstance, because onCreateView reads the blueprint that
 * onCreate fills in.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import client.careplan.models.InterventionBlueprint

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lanridor.caretaker.R
import com.lanridor.caretaker.dashboard.diets.DietMealNew
import com.lanridor.caretaker.dashboard.diets.DietMealPlan
import com.lanridor.caretaker.dashboard.diets.DietTemplateList
import com.lanridor.caretaker.utils.CaretakerConstants

class DietInterverntionListFragment : DialogFragment(), DietDeleteListener {

    private var listener: InterventionBlueprintListener? = null
    /**
     * Created together with the fragment so that onCreate can fill it before the RecyclerView
     * exists; this fragment serves as its delete listener.
     */
    private var adapter = DietAdapter(null, this)
    private lateinit var blueprint: InterventionBlueprint
    private lateinit var dietTemplateList : DietTemplateList
    private lateinit var dietList         : ArrayList<DietListItem>
    /**
     * Index of the blueprint in the host's list, returned unchanged on save.
     */
    private var position: Int ?= null

    /**
     * Runs for every row delete. If the meal is the only one under its header, the header row, the
     * meal row and the matching plan in the template are all removed. Otherwise the meal is
     * removed from its plan's list and its row from the adapter. Any exception, such as a
     * ClassCastException, is printed and swallowed.
     */
    override fun deleteItem(position: Int) {
        try
        {
            if (deleteEntireMealPlan(position))
            {
                // only header item
                val item = adapter.getItem(position - 1)
                val mealplan = item as DietMealHeaderItem

                // Removes every meal plan whose tagId equals the header's id, through the iterator
                // so the list is not changed behind an active iteration.
                val iterator = dietTemplateList.meal?.iterator()
                iterator?.forEach {
                    if (it.tagId == mealplan.id)
                        iterator.remove()
                }

                var dietMealPlan: DietMealPlan? = null
                dietTemplateList.meal?.forEach {
                    if (it.tagId == mealplan.id)
                        dietMealPlan = it
                }

                if (dietMealPlan != null)
                {
                    dietTemplateList.meal?.remove(dietMealPlan)
                }

                adapter.removeRange(position - 1, 2)
            }
            else
            {
                // Matches the exact meal object shown in this row, so only that meal is dropped.
                val item = adapter.getItem(position)
                val meal = item as DietMealNew;
                // Searches the meal list of every plan, because a meal row does not record which
                // plan holds it.
                dietTemplateList.meal?.forEach {
                    val iterator = it.meals?.iterator()
                    iterator?.forEach {
                        if (it === meal) iterator.remove()
                    }
                }

                adapter.remove(position)
            }
        }
        catch (ex: Exception)
        {
            ex.printStackTrace()
        }

    }

    /**
     * Returns true when the row at position is the last meal under its header: the row above is a
     * header and the row below is a header or the end of the list. Example: for rows [H, M, H, M],
     * position 3 is the last row and row 2 is H, giving true; position 1 has headers at rows 0 and
     * 2, also giving true.
     */
    private fun deleteEntireMealPlan(position: Int): Boolean
    {
        if (position == adapter.itemCount - 1)
        {
            val item = adapter.getItem(position - 1)
            return item is DietMealHeaderItem
        }
        else
        {
            return adapter.getItem(position + 1) is DietMealHeaderItem && adapter.getItem(position - 1) is DietMealHeaderItem
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Without arguments, blueprint is never initialized and onCreateView's read of it throws
        // UninitializedPropertyAccessException.
        if (bundle != null)
        {
            blueprint  =  bundle.getSerializable(CaretakerConstants.INTERVENTIONBLUEPRINT) as InterventionBlueprint
            position   =  bundle.getInt(CaretakerConstants.POSITION)
            val gson   = GsonBuilder().create()
            // parameters holds the template as JSON, which Gson maps onto DietTemplateList.
            dietTemplateList = gson.fromJson(blueprint.parameters, DietTemplateList::class.java)
            dietList         = getDietList(dietTemplateList)
            adapter.addItems(items = dietList)
        }
    }

    private fun initToolBar(view: View)
    {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar_diet_meal_plans)
        toolbar.title = blueprint.name
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp)

        toolbar.inflateMenu(R.menu.menu_save_intervention)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_save)
            {
                saveInterventionBluePrint()
            }
            // Returning false reports the click as not consumed; the save has already run for
            // menu_save.
            false
        }

        // Dismisses without writing dietTemplateList back into blueprint.parameters, so any
        // deletions are never reported to the host.
        toolbar.setNavigationOnClickListener { dialog.dismiss() }
    }

    private fun saveInterventionBluePrint()
    {
        // Only at this point do the edits reach the blueprint; until save, deletions exist only in
        // dietTemplateList and the adapter.
        blueprint.parameters = Gson().toJson(dietTemplateList)
        // The !! operators rely on onAttach having set listener and on onCreate having read
        // position from the arguments.
        listener!!.onInterventionBlueprintEdited(blueprint, position!!)
        dialog.dismiss()
    }

    /**
     * Flattens the template into adapter rows: for each plan with a non-empty meals list, a header
     * carrying the plan name (empty if null) and its tagId, followed by its meals in order.
     * Example: plan A with [x, y] and plan B with [] give [header A, x, y]. Plans with null meals
     * are skipped, and a non-empty plan with a null tagId throws NullPointerException.
     */
    fun getDietList(dietList: DietTemplateList) : ArrayList<DietListItem>
    {
        val results = ArrayList<DietListItem>()
        dietList.meal?.forEach {
            val items = it.meals

            if (items != null)
            {
                if (items.isNotEmpty())
                {
                    val mealPlan = DietMealHeaderItem(it.name ?: "",  it.tagId!!)
                    results.add(mealPlan)
                }

                for (meal in items)
                {
                    results.add(meal)
                }
            }
        }

        return results
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_diest_interverntion_list, container, false)

        val reviewEnabledText = view.findViewById<TextView>(R.id.txt_review_enabled)
        // Visibility is only ever switched on here; otherwise the layout's own setting applies.
        if (blueprint.reviewResponseEnabled)
        {
            reviewEnabledText.visibility = View.VISIBLE
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.diet_meal_plan_list)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        initToolBar(view)

        return view
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement InterventionBlueprintListener, otherwise attaching fails with a
        // RuntimeException.
        if (context is InterventionBlueprintListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that the detached fragment keeps no reference to the activity.
        listener = null
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // Stretches the dialog window to fill the screen; this is done here because the dialog
            // and its window exist by this point.
            dialog.window!!.setLayout(width, height)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                // statusBarColor is only available from Lollipop onward, hence the version check.
                dialog.window!!.statusBarColor = resources.getColor(R.color.colorPrimaryDark)

        }
    }

    companion object {

        /**
         * Packs the blueprint (as a Serializable) and the position into arguments so that onCreate
         * can read them, including after recreation, and applies the full-screen dialog style.
         */
        @JvmStatic
        fun newInstance(interventionBlueprint: InterventionBlueprint, position: Int): DietInterverntionListFragment {
            val fragment = DietInterverntionListFragment()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
            val args = Bundle()

            args.putSerializable(CaretakerConstants.INTERVENTIONBLUEPRINT, interventionBlueprint)
            args.putInt(CaretakerConstants.POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
