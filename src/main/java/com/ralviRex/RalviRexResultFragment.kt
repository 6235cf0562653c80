/*
 * Shows, in a bottom sheet, the vital readings recognised by a shared RalviRexViewModel, and posts
 * the user's edited values back through it. Two LiveData streams drive the screen. liveData
 * switches the view between a loader, an error, a manual-entry prompt and the reading and context
 * lists. postVitalResults drives the progress dialog, a retry dialog, or a toast followed by the
 * static saveCallback and dismissal. The Save menu item builds a Vital from the reading adapter's
 * current values and the selected context answers, and the views must be bound before either
 * observer fires.
 */
package com.ralviRex

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import client.vital.models.Vital
import client.vital.models.VitalSource

import com.rentador.devices.R
import com.google.gson.Gson
import com.utils.DialogUtil

import java.util.Calendar
import java.util.UUID

class RalviRexResultFragment : BottomSheetDialogFragment(),
        RalviRexAdapter.onValueChangedListener {

    /**
     * RalviRexAdapter calls this when a reading is edited. It stores the value on that item so
     * getReadings picks it up later, and passes the item as a payload so only that row rebinds.
     */
    override fun onValueChanged(value: String, position: Int) {
        val item = adapter?.getItem(position)
        item?.selectedValue = value
        adapter?.notifyItemChanged(position, item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        try {
            super.onActivityCreated(savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun subscribeToResults() {
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. Because the
        // view model belongs to the activity, a new instance that subscribes receives the latest
        // state again straight away.
        viewModel.liveData.observe(this, Observer {
            when (it) {
                is RalviRexResponse.IsLoading -> {
                    showLoader()
                }
                is RalviRexResponse.Error -> {
                    showError(it.message)
                }
                is RalviRexResponse.Success -> {
                    // A successful response with no values means recognition found nothing, so the
                    // user is offered manual entry instead of the filled lists.
                    if (it.values.isEmpty()) {
                        showNoRecognisedValues(it.results)
                    } else {
                        showResults(it.results, it.values)
                    }
                }
            }
        })
    }

    private fun postVitalObserver() {
        viewModel.postVitalResults.observe(this, Observer {
            when (it) {
                is PostVitalResponse.IsLoading -> {
                    showPostingVital()
                }
                is PostVitalResponse.Success -> {
                    showPostedVitalSuccessfully(it.result, it.vital)
                }
                is PostVitalResponse.Error -> {
                    showErrorDialog(it.message, it.vital)
                }
            }
        })
    }

    private fun showPostedVitalSuccessfully(message: String, vital: Vital) {
        // Hides the progress shown by showPostingVital. If the toast or the callback throws,
        // onError receives the view model's postVitalError text; the sheet is dismissed in both
        // cases.
        DialogUtil.hideProgressDialog(dialog)
        try {
            Toast.makeText(activity?.applicationContext, message, Toast.LENGTH_SHORT).show()
            saveCallback?.onSave(vital)
        } catch (e: Exception) {
            saveCallback?.onError(viewModel.postVitalError)
            e.printStackTrace()
        }
        dismiss()
    }

    private fun showErrorDialog(message: String, vital: Vital) {
        DialogUtil.hideProgressDialog(dialog)
        // Nothing is shown once the fragment has no activity, which keeps the context!! below from
        // failing.
        if (activity != null) {
            val builder = AlertDialog.Builder(context!!)
            builder.setMessage(message)
                    .setPositiveButton(R.string.try_again,
                            object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, id: Int) {
                                    // Reposts the same Vital, so a retry keeps the id and
                                    // timestamp built when Save was pressed, and goes through
                                    // IsLoading again.
                                    viewModel.postVital(vital)
                                    dialog.dismiss()
                                }
                            })
                    .setNegativeButton(R.string.cancel, RalviRexResultFragmentShowErrorDialogClosure1x2)
            builder.create().show()
        }
    }

    private fun showPostingVital() {
        dialog.show()
    }

    private lateinit var dialog: ProgressDialog

    /**
     * Resolved lazily from the host activity, so it is shared with the rest of that activity and
     * must not be read before the fragment is attached.
     */
    private val viewModel: RalviRexViewModel by lazy {
        ViewModelProviders.of(activity!!).get(RalviRexViewModel::class.java)
    }

    private lateinit var loadingProgressBar : ContentLoadingProgressBar
    private lateinit var errorImageView : ImageView
    private lateinit var errorTextView : TextView
    private lateinit var vitalReadingRecyclerview : RecyclerView
    /**
     * Nullable because onDestroy clears it; the other views are lateinit.
     */
    private var vitalContextRecyclerView : RecyclerView? = null
    private lateinit var vitalAddManually: Button
    private lateinit var toolbar : Toolbar

    /**
     * Set only in showResults. While it is null, getReadings returns an empty map.
     */
    private var adapter: RalviRexAdapter? = null
    private var contextAdapter: VitalContextAdapter? = null


    fun showError(error : String) {
        vitalReadingRecyclerview.invisible()
        vitalContextRecyclerView?.invisible()
        errorTextView.visible()
        vitalAddManually.invisible()
        errorTextView.setText(error)
        loadingProgressBar.hide()
    }

    fun showNoRecognisedValues(model: VitalUIModel) {
        vitalReadingRecyclerview.invisible()
        vitalContextRecyclerView?.invisible()
        errorTextView.visible()
        errorTextView.setText(activity?.getString(R.string.no_recognised_values))
        vitalAddManually.visible()
        // Manual entry reuses showResults with an empty value list, so the reading rows open with
        // no recognised values filled in.
        vitalAddManually.setOnClickListener {
            showResults(model, ArrayList())
        }
        loadingProgressBar.hide()
    }

    fun showResults(model : VitalUIModel, values : ArrayList<String>) {
        // The Save item appears only here, so getVital cannot run while the loader or an error is
        // showing.
        toolbar.inflateMenu(R.menu.menu_save_text)
        toolbar.title = model.title

        // Each list is filled only when the model has that part. A null readings or context leaves
        // that list hidden, as the loader left it.
        model.readings?.let {
            vitalReadingRecyclerview.invalidate()
            adapter = RalviRexAdapter(it, values, this)
            vitalReadingRecyclerview.adapter = adapter
            adapter?.notifyDataSetChanged()
            vitalReadingRecyclerview.visible()
        }
        model.context?.let {
            vitalContextRecyclerView?.invalidate()
            contextAdapter = VitalContextAdapter(it)
            vitalContextRecyclerView?.adapter = contextAdapter
            contextAdapter?.notifyDataSetChanged()
            vitalContextRecyclerView?.visible()
        }

        vitalAddManually.invisible()
        errorTextView.invisible()
        errorImageView.invisible()
        loadingProgressBar.hide()
    }

    fun showLoader() {
        vitalReadingRecyclerview.invisible()
        vitalContextRecyclerView?.invisible()
        errorImageView.invisible()
        errorTextView.invisible()
        vitalAddManually.invisible()
        loadingProgressBar.visible()
    }

    /**
     * Order matters: the views and the toolbar must exist before showLoader and before the
     * observers, which may deliver a stored value at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews(view)
        initToolBar(view)
        showLoader()
        subscribeToResults()
        postVitalObserver()
    }

    private fun initializeViews(view: View) {
        vitalReadingRecyclerview = view.findViewById(R.id.vital_recognition_recycler_view)
        vitalContextRecyclerView = view.findViewById(R.id.vital_recognition_context_list)
        loadingProgressBar = view.findViewById(R.id.vital_recognition_base_contentLoading)
        errorImageView = view.findViewById(R.id.vital_recognition_base_error_imageview)
        errorTextView = view.findViewById(R.id.vital_recognition_base_home_textview)
        vitalAddManually = view.findViewById(R.id.add_manually)

        vitalReadingRecyclerview.isNestedScrollingEnabled = false
        vitalReadingRecyclerview.layoutManager = LinearLayoutManager(activity)
        vitalContextRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        vitalContextRecyclerView!!.isNestedScrollingEnabled = false

        // Keeps the dialog from DialogUtil for later use. showPostingVital shows it and both post
        // handlers hide it.
        dialog = DialogUtil.showProgressDialog(activity!!, getString(R.string.adding_vital_please_wait),
                getString(R.string.adding_vital))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vital_recognition_result, container, false)
    }

    private fun initToolBar(view: View) {
        toolbar = view.findViewById(R.id.toolbar_vital_recognition_result)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                dismiss()
            }
        })

        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                R.id.save -> {
                    // Takes focus away from any input in the reading list before its values are
                    // collected.
                    vitalReadingRecyclerview.clearFocus()
                    viewModel.postVital(getVital())
                }
                }
                // Reports every menu item as handled, not only Save.
                return true
            }
        })
    }

    /**
     * Each call makes a new random id and takes the current time. Readings and answers are stored
     * as JSON strings. When the capture details have no caretakerId, userId fills both places. A
     * fixed platform string and VitalSource.DEVICE mark where the vital came from.
     */
    private fun getVital(): Vital {
        return Vital(
                UUID.randomUUID().toString(),
                viewModel.vitalType,
                Calendar.getInstance().timeInMillis,
                Gson().toJson(getReadings()),
                viewModel.vitalCaptureDetails.userId,
                viewModel.vitalCaptureDetails.caretakerId ?:
                viewModel.vitalCaptureDetails.userId,
                null,
                null,
                null,
                "ANDROID",
                null,
                null,
                true,
                Gson().toJson(getSelectedAnswers()),
                VitalSource.DEVICE)
    }

    private fun getReadings(): HashMap<String, String> {
        val readings = adapter?.getitems()
        val readingMap = HashMap<String, String>()
        // Maps each label to its selected value, storing an unset value as "". A repeated label
        // keeps the later row's value, and a null label throws.
        readings?.forEach {
            readingMap.put(it.label!!, it.selectedValue ?: "")
        }
        return readingMap
    }

    private fun getSelectedAnswers(): HashMap<String, String> {
        var map = HashMap<String, String>()
        // Only answered questions are kept. For ImageRadio the first selected option is serialised
        // whole. For ImageCheckBox the selected options are reduced to label and image url and
        // serialised as a JSON array. A question with nothing selected is left out, and a repeated
        // question keeps its last entry.
        contextAdapter?.items?.forEach {
            when (it.answer) {
                is VitalAnswer.ImageRadio -> {
                    val selectedAnswer = it.answer.list.filter {it.isSelected}
                    if (selectedAnswer.isNotEmpty())
                        map[it.question] = Gson().toJson(selectedAnswer[0])
                }
                is VitalAnswer.ImageCheckBox -> {
                    val ans = ArrayList<ApiAnswerModel>()
                    val list = it.answer.list.filter { it.isSelected }
                    for(item in list) ans.add(ApiAnswerModel(item.label, item.imageUrl))
                    if (ans.isNotEmpty())
                        map[it.question] = Gson().toJson(ans)
                }
            }
        }
        return map
    }

    /**
     * The shape Gson writes for each checked checkbox option, carrying only its label and image
     * url.
     */
    data class ApiAnswerModel(
        val label : String? = null,
        val url : String? = null
    )

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.getItemId()) {
            // Home only dismisses the progress dialog; the base handling still runs afterwards.
            android.R.id.home -> {
                dialog.dismiss()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::dialog.isInitialized) dialog.dismiss()
        // The callback is static, so clearing it here drops what newInstance set. A new instance
        // needs its callback passed again.
        saveCallback = null
        adapter = null
        contextAdapter = null
        vitalContextRecyclerView = null
    }

    companion object {
        /**
         * Held in the companion, not in fragment arguments, so all instances share one callback
         * and each newInstance call overwrites it.
         */
        var saveCallback: SaveCallback? = null

        @JvmStatic
        fun newInstance(callBack: SaveCallback) : RalviRexResultFragment {
            val frag = RalviRexResultFragment()
            this.saveCallback = callBack
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the home item.
        this.setHasOptionsMenu(true)
    }

    interface SaveCallback {
        fun onSave(vital : Vital)
        fun onError(message : String)
    }

    fun View.visible() {
        visibility = View.VISIBLE
    }

    // Hides the view and frees its layout space
    fun View.invisible() {
        visibility = View.GONE
    }

}
