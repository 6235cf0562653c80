/*
 * A patient's health index assessment. It loads the questionnaire with the token and patient id, shows
 * its sections one page at a time (AssessmentFragment pages that can't be swiped), moves on when a
 * page's form is completed, posts the answers after the last page and then opens HealthScoreActivity,
 * which shows the newly calculated score.
 */
package com.rentador.healthscore

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.rentador.android.views.viewpager.NonSwipeableViewPager
import com.rentador.healthscore.adapters.FragmentAdapter

class HIAssessmentActivity : AppCompatActivity() {
    private val viewModel by lazy { ViewModelProviders.of(this).get(HIAssessmentViewModel::class.java) }
    private var token: String? = null
    private var patientId: String? = null
    private var patientName: String? = null
    private lateinit var pager: NonSwipeableViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hi_assessment)
        token = intent.getStringExtra("token")
        patientId = intent.getStringExtra("patientId")
        patientName = intent.getStringExtra("patientName")
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.txt_hi_assessment)
        supportActionBar!!.subtitle = patientName
        pager = findViewById(R.id.vw_hi_assessment)
        // The caller passes the last score only when there is one
        intent.getStringExtra("healthScore")?.let {
            findViewById<TextView>(R.id.txt_hi_previous).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_hi_previous).text = getString(R.string.txt_hi_previous, it)
        }
        setUpDataObserver()
        if (viewModel.hiData.value == null)
            viewModel.getHIEvaluationForm(token!!, patientId!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) super.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    private fun setUpDataObserver() {
        viewModel.hiData.observe(this, Observer {
            when (it) {
                is HIAssessmentViewModel.HIData.IsLoading -> showProgress(true)
                is HIAssessmentViewModel.HIData.Success -> {
                    showProgress(false)
                    viewModel.hiResponseData = it.hiData
                    supportActionBar!!.title = it.hiName
                    pager.adapter = FragmentAdapter(supportFragmentManager, this, it.hiData)
                }
                is HIAssessmentViewModel.HIData.Error -> {
                    showProgress(false)
                    findViewById<TextView>(R.id.txt_hi_error).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_hi_error).text = it.message
                }
            }
        })
        // Once the answers are in, the score screen fetches and shows the score that they gave.
        viewModel.submitData.observe(this, Observer {
            when (it) {
                is HIAssessmentViewModel.HIData.IsLoading -> showProgress(true)
                is HIAssessmentViewModel.HIData.Success -> {
                    startActivity(Intent(this, HealthScoreActivity::class.java)
                        .putExtra("token", token)
                        .putExtra("patientId", patientId)
                        .putExtra("patientName", patientName)
                        .putExtra("isCalculating", true))
                    finish()
                }
                is HIAssessmentViewModel.HIData.Error -> {
                    showProgress(false)
                    Utils.showSnack(pager, it.message)
                }
            }
        })
    }

    private fun showProgress(show: Boolean) {
        findViewById<ProgressBar>(R.id.pb_hi_assessment).visibility = if (show) View.VISIBLE else View.GONE
        pager.visibility = if (show) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Called by the page whose form is complete: the next page follows, and after the last one the
     * answers, which the pages wrote into viewModel.hiResponseData, are posted.
     */
    fun showFormCompleted() {
        val pages = pager.adapter!!.count
        val progress = if (pager.currentItem < pages - 1)
            HIAssessmentViewModel.ProgressData.Progress(pager.currentItem + 1, pages)
        else HIAssessmentViewModel.ProgressData.IsCompleted
        when (progress) {
            is HIAssessmentViewModel.ProgressData.Progress -> pager.currentItem = progress.completed
            is HIAssessmentViewModel.ProgressData.IsCompleted ->
                viewModel.submitHIData(token!!, patientId!!, viewModel.hiResponseData!!)
        }
    }
}
