package com.lanridor.caretaker.actionGroup.activities

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast

import client.todo.ActionsApi
import client.todo.models.ActionItem

import com.google.gson.Gson
import com.lanridor.caretaker.R
import com.lanridor.caretaker.actionGroup.adapters.ActionItemFeedBackAdapter
import com.lanridor.caretaker.actionGroup.models.FeedBackInput

import kotlinx.android.synthetic.main.activity_action_item_feedback.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActionItemFeedbackActivity : AppCompatActivity() {

    /**
     * Shared with the adapter; saveFeedBack writes the collected answers into these same objects
     * before serialising them.
     */
    var feedBackInputList: List<FeedBackInput>? = null
    lateinit var rootView: View
    var actionItem: ActionItem? = null
    /**
     * Request code that links the RECORD_AUDIO prompt to onRequestPermissionsResult.
     */
    val REQUEST_CODE_FOR_AUDIO_RECORD = 1000
    var actionItemFeedBackAdapter: ActionItemFeedBackAdapter? = null
    var position: Int = 0;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_item_feedback)

        // The launching intent must carry a Serializable ActionItem under "actionItem"; without it
        // the non-null cast throws and the screen fails to open.
        actionItem = intent.getSerializableExtra("actionItem") as ActionItem
        rootView = findViewById(R.id.root_view)

        // The list may be absent; the adapter then receives null and saveFeedBack skips reading
        // answers.
        feedBackInputList = intent.getParcelableArrayListExtra<FeedBackInput>("feedbackList")


        checkSpeechRecognitionPermission()

        setupToolbar()

        setUpRecylerView()
    }

    private fun checkSpeechRecognitionPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO),
                    REQUEST_CODE_FOR_AUDIO_RECORD)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {

        when (requestCode) {

            REQUEST_CODE_FOR_AUDIO_RECORD -> {
                if (permissions[0] == Manifest.permission.RECORD_AUDIO && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                }
            }
            else -> { }
        }

    }

    private fun setUpRecylerView() {

        actionItemFeedBackAdapter = ActionItemFeedBackAdapter(this, feedBackInputList)
        rev_feedback.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rev_feedback.adapter = actionItemFeedBackAdapter
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setDisplayShowHomeEnabled(true);
        title = getString(R.string.feedback)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save_feedback_fragment, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Leaving with the up arrow submits just like the save item, so every exit through
            // this menu posts the feedback.
            R.id.save_menu_item, android.R.id.home -> {

                saveFeedBack()

                finish();

            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveFeedBack() {

        if (this.feedBackInputList != null) {
            for (feedBackInput in feedBackInputList!!) {

                // Views are found by a tag equal to the input's label, so the adapter's views must
                // carry those tags, and labels should be unique because findViewWithTag returns
                // the first match.
                if (feedBackInput.type.equals("Boolean", true)) {
                    val radioGroup = rootView.findViewWithTag<RadioGroup>(feedBackInput.label) ?: continue
                    // A Boolean answer is stored as text: the true button gives "true", the false
                    // button gives "false", and no selection clears the value to null.
                    if (radioGroup.checkedRadioButtonId == R.id.rdb_true) {
                        feedBackInput.value = true.toString()
                    } else if (radioGroup.checkedRadioButtonId == R.id.rdb_false) {
                        feedBackInput.value = false.toString()
                    } else {
                        feedBackInput.value = null
                    }

                } else {
                    val txtInputEditText = rootView.findViewWithTag<EditText>(feedBackInput.label) ?: continue
                    feedBackInput.value = txtInputEditText.text.toString()
                }
            }
        }

        // The post action receives the whole list, including the values just set, as one JSON
        // array.
        val feedBackList = Gson().toJson(this.feedBackInputList)

        // The item's parameters JSON is parsed into a map so that only the "feedBackInput" entry
        // is replaced with the updated list, while every other key is kept when the map is written
        // back.
        var parameterMap = Gson().fromJson(actionItem?.parameters, MutableMap::class.java)
         var feedBackMap = parameterMap?.toMutableMap()
        feedBackMap?.remove("feedBackInput")
        feedBackMap?.put("feedBackInput", this.feedBackInputList)


        actionItem?.parameters = Gson().toJson(feedBackMap)
        actionItem?.postAction = feedBackList
        // Submission runs only after both fields of the item have been updated, since the item
        // itself is the request body.
        postActionItemIntervention()
        setResult(Activity.RESULT_OK, intent.putExtra("isUpdated", true))

    }


    private fun postActionItemIntervention() {
        actionItem?.let {
            val actionItem = it
            // The item's id must be non-null; enqueue returns at once, so finish() in the callers
            // runs before either callback, and the toasts report the result after the screen has
            // been asked to close.
            ActionsApi.api
                    .isCompletedActionItem(actionItem.id!!, actionItem)
                    .enqueue(object : Callback<ActionItem> {
                override fun onFailure(call: Call<ActionItem>?, t: Throwable?) {

                    Toast.makeText(this@ActionItemFeedbackActivity,
                            getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    t?.printStackTrace()

                }

                override fun onResponse(call: Call<ActionItem>?, response: Response<ActionItem>?) {
                    if (response?.isSuccessful!!) {
                        Toast.makeText(this@ActionItemFeedbackActivity,
                                getString(R.string.task_completed), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this@ActionItemFeedbackActivity,
                                getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

            })
        }

    }

    override fun onBackPressed() {
        // Back also submits the feedback, and answers before the default back handling finishes.
        saveFeedBack()
        super.onBackPressed()
        finish();
    }
}
