/*
 * Shows one ScoreCalculationHistory as a health score heading above an ExpandableListView of its
 * parameter sections. newInstance stores the history in the arguments under "scoreHistory".
 * onCreateView inflates the layout, reads the history back into scoreHistory and builds the list.
 * onResume and onSaveInstanceState rebuild the list from that field. The view helpers look
 * everything up in currentView, so they need onCreateView to have run first; when there are no
 * sections, a no-data text replaces the list.
 */
package com.rentador.healthscore.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import com.rentador.healthscore.R
import com.rentador.healthscore.adapters.TrendDataAdapter
import com.rentador.healthscore.models.ScoreCalculationHistory

class TrendDataFragment: Fragment() {

    /**
     * Filled from the arguments in onCreateView; while it is null, onResume and
     * onSaveInstanceState skip the rebuild.
     */
    var scoreHistory: ScoreCalculationHistory? = null
    /**
     * Inflated layout that every view lookup goes through; it is lateinit, so reading it before
     * onCreateView throws.
     */
    private lateinit var currentView: View

    companion object {

        /**
         * The key must match the one read back in onCreateView.
         */
        fun newInstance(scoreCalculationHistory: ScoreCalculationHistory):TrendDataFragment {
            val trendDataFragment = TrendDataFragment()
            val args = Bundle()
            args.putParcelable("scoreHistory", scoreCalculationHistory)
            trendDataFragment.arguments = args
            return trendDataFragment
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if(scoreHistory != null)
            setUpTrendDataList(scoreHistory!!)
    }

    override fun onResume() {
        super.onResume()
        if(scoreHistory != null)
            setUpTrendDataList(scoreHistory!!)
    }

    /**
     * Formats the score into R.string.hi_score; it depends on currentView, so it is only callable
     * after onCreateView.
     */
    fun setHealthScore(score: String) {
        val scoreText: TextView = currentView.findViewById(R.id.txt_health_score)
        scoreText.text = getString(R.string.hi_score, score)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        currentView = inflater.inflate(R.layout.fragment_trend_data, container, false)
        // Expects the fragment to come from newInstance; missing arguments or a missing parcel
        // make the !! throw.
        scoreHistory = arguments!!.getParcelable("scoreHistory")
        setUpTrendDataList(scoreHistory!!)
        return currentView
    }

    private fun setUpTrendDataList(scoreCalculationHistory: ScoreCalculationHistory) {
        // Clearing both indicators drops the default expand and collapse arrows.
        currentView.findViewById<ExpandableListView>(R.id.vw_trend_data).setGroupIndicator(null)
        currentView.findViewById<ExpandableListView>(R.id.vw_trend_data).setChildIndicator(null)

        // Consume clicks on expanded groups so they cannot be collapsed
        currentView.findViewById<ExpandableListView>(R.id.vw_trend_data).setOnGroupClickListener{ parent, _, groupPosition, _ ->
            return@setOnGroupClickListener parent.isGroupExpanded(groupPosition)
        }

        // Both dividers are drawn from a color resource, with a height of 2 px.
        currentView.findViewById<ExpandableListView>(R.id.vw_trend_data).setChildDivider(ContextCompat.getDrawable(context!!, R.color.gray))
        currentView.findViewById<ExpandableListView>(R.id.vw_trend_data).setDivider(ContextCompat.getDrawable(context!!, R.color.gray))
        currentView.findViewById<ExpandableListView>(R.id.vw_trend_data).setDividerHeight(2)

        // The score heading is set even when the list below turns out empty.
        setHealthScore(scoreCalculationHistory.score.toString())
        // A null list and an empty list both take the else branch.
        if (scoreCalculationHistory.scoreParametersSections != null
                && scoreCalculationHistory.scoreParametersSections!!.isNotEmpty()) {
            val adapter = TrendDataAdapter(context!!, scoreCalculationHistory.scoreParametersSections!!)
            currentView.findViewById<ExpandableListView>(R.id.vw_trend_data).setAdapter(adapter)

            // Expands each group by its position, so three sections open groups 0, 1 and 2.
            for (section in scoreCalculationHistory.scoreParametersSections!!) {
                currentView.findViewById<ExpandableListView>(R.id.vw_trend_data).expandGroup(
                        scoreCalculationHistory.scoreParametersSections!!.indexOf(section))
            }
        }else {
            // Hides the list and shows the no-data text in its place.
            currentView.findViewById<ExpandableListView>(R.id.vw_trend_data).visibility = View.GONE
            currentView.findViewById<TextView>(R.id.txt_no_data).visibility = View.VISIBLE
        }

    }

}
