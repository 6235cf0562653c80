/*
 * Feeds a ViewPager with one card per vital, showing the latest reading's parameters beside the
 * previous reading's and opening the history screen when the card is tapped. instantiateItem
 * inflates a card, fills it through setVitalValue and adds it to the container. destroyItem
 * removes that same view, and isViewFromObject matches pages by identity because the view itself
 * is the page key. Each card has three parameter slots for the current reading and three for the
 * previous one, and unused slots are hidden based on the current reading's parameter count.
 */
package com.lanridor.caretaker.profile

import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.patientSummaryPage.HomeVitalUIModel
import com.lanridor.caretaker.utils.DateHelper
import com.lanridor.caretaker.vitalHistory.VitalsHistoryActivity

/**
 * The order of vitalsList is the page order; patientId is passed unchanged to the history screen
 * on every tap.
 */
class VitalsAdapter(val vitalsList: List<HomeVitalUIModel>, private val patientId: String) : PagerAdapter() {

    override fun isViewFromObject(v: View, obj: Any): Boolean {
        // A page matches only the exact View object that instantiateItem returned for it.
        return v === obj as View
    }

    override fun getCount(): Int {
        return vitalsList.size
    }

    /**
     * The card is inflated with attachToRoot false and then added explicitly, so it is attached
     * exactly once and destroyItem can remove it by reference.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = LayoutInflater.from(container.context).inflate(R.layout.rv_home_item_vital, container, false)
        setVitalValue(container.context!!, view, vitalsList[position])
        container.addView(view)
        return view
    }

    /**
     * Any text field that is not assigned keeps its text from the layout, which happens for an
     * empty value string, a zero previous time or a missing previous parameter.
     */
    private fun setVitalValue(context: Context, view: View, vital: HomeVitalUIModel) {

        val txtVitalName = view.findViewById<TextView>(com.mia_rentador.caretaker.R.id.txt_vitalName)
        val lytParam1 = view.findViewById<LinearLayout>(com.mia_rentador.caretaker.R.id.lyt_param1)
        val lytParam2 = view.findViewById<LinearLayout>(com.mia_rentador.caretaker.R.id.lyt_param2)
        val lytParam3 = view.findViewById<LinearLayout>(com.mia_rentador.caretaker.R.id.lyt_param3)

        val txtVitalDate = view.findViewById<TextView>(R.id.txt_vitalDate)
        val txtPrevVitalDate = view.findViewById<TextView>(R.id.txt_prevVitalDate)

        val vwSeparator1 = view.findViewById<View>(R.id.vw_separator_1)
        val vwSeparator2 = view.findViewById<View>(R.id.vw_separator_2)

        val txtParam1Label = view.findViewById<TextView>(R.id.txt_paramLabel1)
        val txtParam2Label = view.findViewById<TextView>(R.id.txt_paramLabel2)
        val txtParam3Label = view.findViewById<TextView>(R.id.txt_paramLabel3)

        val txtParam1Value = view.findViewById<TextView>(R.id.txt_paramValue1)
        val txtParam2Value = view.findViewById<TextView>(R.id.txt_paramValue2)
        val txtParam3Value = view.findViewById<TextView>(R.id.txt_paramValue3)

        val txtPrevVitalLabel = view.findViewById<TextView>(R.id.txt_previousVitalsLabel)
        val lytPrevParam1 = view.findViewById<LinearLayout>(R.id.lyt_prevParam1)
        val lytPrevParam2 = view.findViewById<LinearLayout>(R.id.lyt_prevParam2)
        val lytPrevParam3 = view.findViewById<LinearLayout>(R.id.lyt_prevParam3)

        val vwPrevSeparator1 = view.findViewById<View>(R.id.vw_prevSeparator_1)
        val vwPrevSeparator2 = view.findViewById<View>(R.id.vw_prevSeparator_2)

        val txtPrevParam1Label = view.findViewById<TextView>(R.id.txt_prevParamLabel1)
        val txtPrevParam2Label = view.findViewById<TextView>(R.id.txt_prevParamLabel2)
        val txtPrevParam3Label = view.findViewById<TextView>(R.id.txt_prevParamLabel3)

        val txtPrevParam1Value = view.findViewById<TextView>(R.id.txt_prevParamValue1)
        val txtPrevParam2Value = view.findViewById<TextView>(R.id.txt_prevParamValue2)
        val txtPrevParam3Value = view.findViewById<TextView>(R.id.txt_prevParamValue3)

        try {
            txtVitalName.text = Utils.capitalizeWords(vital.vitalName)
            txtPrevVitalLabel.text = context.getString(R.string.text_prev_vital_label, vital.vitalName)
            txtVitalDate.text = DateHelper.getDate(vital.vitalTime)
            // A prevVitalTime of zero is read as no previous reading, so the previous date is left
            // as the layout shows it.
            if (vital.prevVitalTime != 0L)
                txtPrevVitalDate.text = DateHelper.getDate(vital.prevVitalTime)
            // The first parameter is read without a size check, so an empty parameterList throws
            // here. The catch below absorbs it and leaves the rest of the card unfilled.
            txtParam1Label.text = Utils.capitalizeWords(vital.parameterList[0].key)
            if (vital.parameterList[0].value != "")
                txtParam1Value.text = vital.parameterList[0].value

            if (vital.prevParameterList.isNotEmpty()) {
                txtPrevParam1Label.text = Utils.capitalizeWords(vital.prevParameterList[0].key)
                if (vital.prevParameterList[0].value != "")
                    txtPrevParam1Value.text = vital.prevParameterList[0].value
            }

            // Slots are chosen by the current parameter count. With 1, only slot 1 shows. With 2,
            // slots 1 and 3 show. With 3 or more, all three show and parameters past the third are
            // ignored. Previous slots are hidden on the same terms, whatever the size of
            // prevParameterList.
            when (vital.parameterList.size) {
                1 -> {
                    lytParam2.visibility = View.GONE
                    lytPrevParam2.visibility = View.GONE
                    lytParam3.visibility = View.GONE
                    lytPrevParam3.visibility = View.GONE

                    // Separators are hidden only in the single-parameter case, so with two
                    // parameters both separators stay visible around the hidden middle slot.
                    vwSeparator1.visibility = View.GONE
                    vwPrevSeparator1.visibility = View.GONE

                    vwSeparator2.visibility = View.GONE
                    vwPrevSeparator2.visibility = View.GONE
                }
                2 -> {
                    // With two parameters the middle slot is hidden and the second one goes to the third slot
                    lytParam2.visibility = View.GONE
                    lytPrevParam2.visibility = View.GONE

                    txtParam3Label.text = Utils.capitalizeWords(vital.parameterList[1].key)
                    if (vital.parameterList[1].value != "")
                        txtParam3Value.text = vital.parameterList[1].value

                    // Previous values are filled only as far as the previous list reaches. For
                    // example, with three current parameters and two previous ones, previous slot
                    // 3 keeps its layout text.
                    if (vital.prevParameterList.size > 1) {
                        txtPrevParam3Label.text = Utils.capitalizeWords(vital.prevParameterList[1].key)
                        if (vital.prevParameterList[1].value != "")
                            txtPrevParam3Value.text = vital.prevParameterList[1].value
                    }
                }
                else -> {
                    txtParam2Label.text = Utils.capitalizeWords(vital.parameterList[1].key)
                    if (vital.parameterList[1].value != "")
                        txtParam2Value.text = vital.parameterList[1].value

                    if (vital.prevParameterList.size > 1) {
                        txtPrevParam2Label.text = Utils.capitalizeWords(vital.prevParameterList[1].key)
                        if (vital.prevParameterList[1].value != "")
                            txtPrevParam2Value.text = vital.prevParameterList[1].value
                    }

                    txtParam3Label.text = Utils.capitalizeWords(vital.parameterList[2].key)
                    if (vital.parameterList[2].value != "")
                        txtParam3Value.text = vital.parameterList[2].value

                    if (vital.prevParameterList.size > 2) {
                        txtPrevParam3Label.text = Utils.capitalizeWords(vital.prevParameterList[2].key)
                        if (vital.prevParameterList[2].value != "")
                            txtPrevParam3Value.text = vital.prevParameterList[2].value
                    }
                }
            }
        } catch (e: Exception) {
            // Any binding error is only logged, and the card is still shown with whatever was
            // filled before the failure.
            e.printStackTrace()
        }
        // The listener is set outside the try block, so tapping opens the history screen even when
        // binding failed. The vital name, type and patient id are sent as string extras under
        // these keys.
        view.setOnClickListener {
            context.startActivity(Intent(context, VitalsHistoryActivity::class.java)
                    .putExtra("KEY_VITAL_VITAL_HISTORY", vital.vitalName)
                    .putExtra("KEY_VITAL_VITAL_TYPE", vital.vitalType)
                    .putExtra("KEY_PATIENT_ID", patientId))
        }
    }

    /**
     * obj is the view that instantiateItem returned for this position, so removing it undoes the
     * addView there.
     */
    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        parent.removeView(obj as View)
    }
}
