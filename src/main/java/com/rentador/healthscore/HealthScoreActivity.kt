/*
 * Shows a patient's health index score on a circular gauge. The score comes either from the
 * "healthScore" intent extra or from HealthScoreViewModel, which fetches it with the token and
 * patient id. Observers on the view model's score and base-value data switch between the progress
 * layout, the score layout and error texts. The calculate button passes the identity extras to
 * HIAssessmentActivity and closes this screen. The overview button passes the last received base
 * value to HealthScoreOverviewActivity.
 */
package com.rentador.healthscore

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.rentador.android.views.CircleView
import com.rentador.healthscore.models.HIScore
import lal.adhish.gifprogressbar.GifView

class HealthScoreActivity : AppCompatActivity() {
    private val viewModel: HealthScoreViewModel by lazy {
        ViewModelProviders.of(this).get(HealthScoreViewModel::class.java)
    }
    private var token: String? = null
    private var patientId: String? = null
    private var patientName: String? = null
    private var calculatedScore: String? = null
    private var isCalculating: Boolean = false
    private var hiScore: HIScore? = null
    /**
     * Starts empty, so the overview screen gets an empty BASE_VALUE extra until the base-value
     * observer reports success.
     */
    private var baseValue : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_score)
        // Listeners must be attached before the "N/A" branch below clicks the calculate button in
        // code. The listener reads token and patientId only when it runs, so it sees the values
        // assigned further down.
        setUpActions()
        showProgress()
        setUpDataObserver()
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setTitle(R.string.health_score)
        token = intent.getStringExtra("token")
        patientId = intent.getStringExtra("patientId")
        patientName = intent.getStringExtra("patientName")
        calculatedScore = intent.getStringExtra("healthScore")
        isCalculating = intent.getBooleanExtra("isCalculating", false)
        if (isCalculating) {
            findViewById<TextView>(R.id.txt_great).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_hi_desc).text =
                getString(R.string.health_score_desc, getString(R.string.txt_calculating))
        } else {
            findViewById<TextView>(R.id.txt_great).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt_hi_desc).text =
                getString(R.string.health_score_desc, getString(R.string.txt_fetching))
        }
        // With no score passed in, the view model fetches one, and the result reaches the screen
        // through the observers.
        if (calculatedScore == null)
            viewModel.getHIScore(token!!, patientId!!)
        else {
            if (calculatedScore == "N/A") {
                // "N/A" means there is no score yet, so the screen goes straight to the assessment
                // and finishes itself.
                findViewById<Button>(R.id.btn_calculate_hi).performClick()
            } else {
                // Keep only the part of the score before the "/"
                calculatedScore = calculatedScore!!.substringBefore("/")
                // For example "72/100" becomes "72", which is drawn on the gauge as 72.0.
                setHIValue(calculatedScore!!.toFloat())
            }
        }

    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                super.onBackPressed()
            }
            else -> {
            }
        }
        // After a home press starts back navigation, the superclass result is still returned.
        return super.onOptionsItemSelected(item)
    }
    private fun setUpDataObserver() {
        // Success stores the score and draws it, and IsLoading brings back the progress layout.
        // Error hides the heart animation and replaces both texts with error messages, plus a
        // snackbar.
        viewModel.hiScoreData.observe(this, Observer {
            when (it) {
                is HealthScoreViewModel.HIScoreData.Success -> {
                    hiScore = it.hiScore
                    showHealthScore(it.hiScore)
                }
                is HealthScoreViewModel.HIScoreData.IsLoading -> {
                    showProgress()
                }
                is HealthScoreViewModel.HIScoreData.Error -> {
                    findViewById<GifView>(R.id.hi_gif_heart).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.txt_great).text = getString(R.string.text_hi_calculate_error)
                    findViewById<TextView>(R.id.txt_hi_desc).text = getString(R.string.text_try_later)
                    Utils.showSnack(
                        findViewById<TextView>(R.id.txt_great),
                        getString(R.string.text_hi_calculate_error)
                    )
                }
            }
        })
        // baseValue changes only on success, so after a later error the overview button still
        // sends the earlier value.
        viewModel.baseValueData.observe(this, Observer {
            when(it) {
                is HealthScoreViewModel.HIBaseValueData.Success -> {
                    findViewById<TextView>(R.id.txt_base_value).visibility = View.VISIBLE
                    baseValue = it.baseValue
                    findViewById<TextView>(R.id.txt_base_value).text = getString(R.string.text_base_value, it.baseValue)
                }
                is HealthScoreViewModel.HIBaseValueData.Error -> {
                    findViewById<TextView>(R.id.txt_base_value).visibility = View.GONE
                    Utils.showSnack(findViewById<TextView>(R.id.txt_great), getString(R.string.text_no_base_value))
                }
            }
        })
    }

    private fun showHealthScore(hiScore: HIScore) {
        val totalScore = hiScore.totalScore
        // totalScore must be non-null and parse as a number, and it is drawn the same way as a
        // score passed in by intent.
        setHIValue(totalScore!!.toFloat())
    }
    private fun setUpActions() {
        findViewById<Button>(R.id.btn_calculate_hi).setOnClickListener {
            val intent = Intent(this, HIAssessmentActivity::class.java)
                .putExtra("token", token)
                .putExtra("patientId", patientId)
                .putExtra("patientName", patientName)
            // The score is forwarded only when a real value exists, so the assessment never
            // receives "N/A".
            if (calculatedScore != null && calculatedScore != "N/A")
                intent.putExtra("healthScore", calculatedScore)
            startActivity(intent)
            // This screen is closed after the assessment starts, so pressing back there does not
            // return to it.
            finish()
        }
        findViewById<Button>(R.id.btn_hi_overview).setOnClickListener {
            startActivity(
                Intent(this, HealthScoreOverviewActivity::class.java)
                    .putExtra("token", token)
                    .putExtra("patientId", patientId)
                    .putExtra("BASE_VALUE", baseValue)
            )
        }
    }

    private fun showProgress() {
        // Reloads the heart animation image and shows the progress layout in place of the score
        // layout.
        findViewById<GifView>(R.id.hi_gif_heart).setImageResource(R.drawable.heart_ecg)
        findViewById<ConstraintLayout>(R.id.hi_progress_lyt).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.hi_score_lyt).visibility = View.GONE
    }

    private fun dismissProgress() {
        findViewById<ConstraintLayout>(R.id.hi_progress_lyt).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.hi_score_lyt).visibility = View.VISIBLE
    }

    /**
     * Shows the patient name and the value, then stores the value back as text, so a later
     * calculate click forwards "72.0" rather than "72".
     */
    private fun setHIValue(value: Float) {
        findViewById<ConstraintLayout>(R.id.hi_score_lyt).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_hi_user).text = patientName
        findViewById<CircleView>(R.id.hi_value_vw).setProgressValue(value)
        calculatedScore = value.toString()
        dismissProgress()
    }
}
