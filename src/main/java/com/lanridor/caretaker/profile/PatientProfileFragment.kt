/*
 * Shows one patient's profile screen and links out to that patient's care plan, assessments and
 * medicines. The patient id comes from the arguments that newInstance stores. The tenant's portal
 * config is read from the database while the view is created. Once the view exists, the fragment
 * observes the activity-scoped view model's profile summary: a loading state starts the shimmer,
 * and a success state stops it, fills the views, keeps the care plan data and wires the medicines
 * button. Feature flags from the view model's config decide which sections and buttons are shown.
 */
package com.lanridor.caretaker.profile

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.users.User
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.rentador.android.views.CircleImageView
import com.rentador.forms.FormConstants
import com.rentador.forms.activities.UserFormsActivity
import com.rentador.medicines.MedicinesLibrary
import com.rentador.medicines.home_page.MedicineHomeActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.care_plan.careplanOverView.CarePlanActivity
import com.lanridor.caretaker.patientSummaryPage.HomeCarePlanUIModel
import com.lanridor.caretaker.profile.models.ProfileDetailsUIModel
import com.lanridor.caretaker.utils.CaretakerConstants

class PatientProfileFragment : Fragment(), View.OnClickListener {
    
    /**
     * Holds the inflated layout only so onCreateView can return it; every other method reaches
     * views through the fragment's view property instead.
     */
    private var currentView: View? = null
    
    /**
     * Stays null when the fragment has no arguments; it is passed unchanged to the medicines and
     * assessment screens.
     */
    private var patientId: String? = null
    
    /**
     * Config for the current session's tenant; it supplies only the custom guardian and care plan
     * labels, and null falls back to default strings.
     */
    private var internalPortalConfig: InternalPortalConfig? = null
    
    /**
     * Set only by a success state with non-null profile data; until then the care plan button
     * shows the "no care plan" snackbar.
     */
    private var careplanData: HomeCarePlanUIModel? = null
    
    /**
     * Keeps the first non-null image URL received, so later successes reload that same URL rather
     * than a newer one.
     */
    var profilePicUrl: String? = null
    
    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * its data; first use before attachment throws because of activity!!.
     */
    private val viewModel: PatientProfileViewModel by lazy {
        ViewModelProviders.of(activity!!).get(PatientProfileViewModel::class.java)
    }
    
    /**
     * Read once on first access, so later changes to the session's user details are not picked up.
     */
    private val user: User? by lazy {
        viewModel.session.userDetails
    }
    
    /**
     * Drawable used as both placeholder and error image in loadImage; fillUI swaps it by gender
     * before loading.
     */
    var placeHolder = R.drawable.man
    
    private fun readBundle(bundle: Bundle?) {
        
        if (bundle != null) {
            
            patientId = bundle.getString(PATIENT_ID_KEY)
        }
        
    }
    
    /**
     * Requires an attached context; the config lookup runs synchronously here, before
     * onViewCreated reads its labels.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        
        currentView = inflater.inflate(R.layout.rv_fragment_profile, container, false)
        
        // The tenant id of the current session selects which stored config row is used; a null
        // database instance throws.
        internalPortalConfig = InternalPortalConfigDb.getInstance(context!!)!!.internalPortalConfigDao().get(SessionDatabase.getInstance(context!!).sessionDao().getCurrentSession().tenantId)
        
        readBundle(arguments)
        
        return currentView
    }
    
    private fun setUpDataObserver() {
        
        // Observing with the view lifecycle as owner stops updates once the view is destroyed. Each
        // state touches view!!, so this must be registered after the view exists.
        viewModel.profileSummaryData.observe(viewLifecycleOwner, Observer {
            
            val response = it
            
            // Only the loading and success states are handled; any other state leaves the screen
            // unchanged.
            if (response is PatientProfileViewModel.ProfileSummaryDataResponse.IsLoading) {
                
                startShimmer()
            } else if (response is PatientProfileViewModel.ProfileSummaryDataResponse.Success) {
                
                stopShimmer()
                
                val profileData = response.profileSummaryData
                
                // A null profile shows an error snackbar, but setUpActions still runs so the
                // medicines button stays usable.
                if (profileData != null) {
                    
                    fillUI(profileData)
                    
                    careplanData = response.carePlanData
                } else {
                
                    Utils.showSnackBar(view, context,
                            context!!.getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT)
                }
                
                setUpActions()
            }
            
        })
        
    }
    
    private fun startShimmer() {
        
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmerAnimation()
    }
    
    /**
     * Hides the shimmer placeholder and reveals the profile card; without this the filled data
     * would stay hidden.
     */
    private fun stopShimmer() {
        
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmerAnimation()
        
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
        view!!.findViewById<CardView>(R.id.card_profile).visibility = View.VISIBLE
    }
    
    /**
     * Writes every profile field into its view and shows or hides the contact lists; contacts and
     * both lists must be non-null or this throws.
     */
    private fun fillUI(profileSummaryData: ProfileDetailsUIModel) {
        
        // Runs first so section visibility is settled before values are written.
        applyConfiguration()
        
        view!!.findViewById<TextView>(R.id.txt_userName).text = profileSummaryData.patientName
        
        view!!.findViewById<TextView>(R.id.txt_height_value).text = profileSummaryData.patientHeight
        
        view!!.findViewById<TextView>(R.id.txt_weight_value).text = profileSummaryData.patientWeight
        
        view!!.findViewById<TextView>(R.id.txt_waist_value).text = profileSummaryData.patientWaist
        view!!.findViewById<TextView>(R.id.txt_hip_value).text = profileSummaryData.patientHip
        view!!.findViewById<TextView>(R.id.txt_careplan_value).text = profileSummaryData.patientCarePlanStatus
        view!!.findViewById<TextView>(R.id.txt_allergies_value).text = profileSummaryData.patientAllergies
        
        // An empty guardian list hides its label, list and separator together so no empty header
        // remains.
        if (!profileSummaryData.contacts!!.guardians!!.isEmpty()) {
            
            view!!.findViewById<RecyclerView>(R.id.recyclVw_guardins).layoutManager = LinearLayoutManager(context)
            view!!.findViewById<RecyclerView>(R.id.recyclVw_guardins).adapter = ContactListAdapter(context!!,
                    profileSummaryData.contacts!!.guardians)
            // Nested scrolling is off so the list scrolls with the parent ScrollView instead of on
            // its own.
            view!!.findViewById<RecyclerView>(R.id.recyclVw_guardins).isNestedScrollingEnabled = false
            view!!.findViewById<TextView>(R.id.txt_guardians_label).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recyclVw_guardins).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.vw_guardian_separator).visibility = View.VISIBLE
        } else {
            
            view!!.findViewById<TextView>(R.id.txt_guardians_label).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclVw_guardins).visibility = View.GONE
            view!!.findViewById<View>(R.id.vw_guardian_separator).visibility = View.GONE
        }
        
        // Same show or hide rule as guardians, applied to medical contacts.
        if (!profileSummaryData.contacts!!.medicalContacts!!.isEmpty()) {
            
            view!!.findViewById<RecyclerView>(R.id.recyclVw_careTakers).layoutManager = LinearLayoutManager(context)
            view!!.findViewById<RecyclerView>(R.id.recyclVw_careTakers).adapter = ContactListAdapter(context!!,
                    profileSummaryData.contacts!!.medicalContacts)
            view!!.findViewById<RecyclerView>(R.id.recyclVw_careTakers).isNestedScrollingEnabled = false
            view!!.findViewById<TextView>(R.id.txt_medical_contacts_label).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recyclVw_careTakers).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.vw_caretakers_separator).visibility = View.VISIBLE
        } else {
            
            view!!.findViewById<TextView>(R.id.txt_medical_contacts_label).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclVw_careTakers).visibility = View.GONE
            view!!.findViewById<View>(R.id.vw_caretakers_separator).visibility = View.GONE
        }
        
        val patientGender = profileSummaryData.patientGender
        
        // Compared ignoring case, so "Male" or "MALE" picks the man drawable; any other value,
        // null included, picks the woman drawable.
        placeHolder = if (patientGender.equals(CaretakerConstants.MALE, ignoreCase = true)) {
            R.drawable.man
        } else {
            R.drawable.woman
        }
        
        // No image URL means no load, leaving whatever image the layout already holds.
        if (profileSummaryData.patientProfImgUrl != null) {
            
            if (profilePicUrl == null) {
                
                profilePicUrl = profileSummaryData.patientProfImgUrl
            }
            
            loadImage(profilePicUrl ?: throw NullPointerException())
        }
    }
    
    /**
     * Missing config or a missing section counts as enabled, so every feature shows by default;
     * for assessment and medicines a false flag changes nothing here, leaving the button's
     * existing visibility.
     */
    private fun applyConfiguration() {
        
        //apply config for careplan
        if (viewModel.config?.careplanConfig?.hasCareplan ?: true) {
            view!!.findViewById<View>(R.id.vw_hs_careplan_separator).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.lyt_hs_careplan).visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.btn_profCarePlan).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.lyt_hs_careplan).visibility = View.GONE
            view!!.findViewById<View>(R.id.vw_hs_careplan_separator).visibility = View.GONE
        }
        
        //apply config for assessment
        if (viewModel.config?.assessmentConfig?.hasAssessment ?: true) view!!.findViewById<Button>(R.id.btn_profAssessment).visibility = View.VISIBLE
        
        //apply config for medicine
        if (viewModel.config?.medicineConfig?.hasMedicines ?: true) view!!.findViewById<Button>(R.id.btn_profMedicines).visibility = View.VISIBLE
    
    }
    
    /**
     * This listener replaces the fragment-wide one set in onViewCreated for the medicines button,
     * so after data arrives the medicines branch of onClick is no longer reached.
     */
    private fun setUpActions() {
        
        view!!.findViewById<Button>(R.id.btn_profMedicines).setOnClickListener {
            
            // Stores the settings in the library's shared field when the button is tapped, so the
            // medicines screen sees the config current at that moment; each missing flag defaults
            // to true.
            MedicinesLibrary.medicineSettings = (MedicinesLibrary.MedicineSettings(viewModel.config?.medicineConfig?.canAddPrescription
                    ?: true, viewModel.config?.medicineConfig?.canAddMedicine ?: true,
                    viewModel.config?.medicineConfig?.hasPrescriptions ?: true,
                    viewModel.config?.medicineConfig?.canAddMedicine ?: true,
                    viewModel.config?.medicineConfig?.canAddMedicine ?: true))
            
            // The user name extra is whatever the name view shows: the patient name after fillUI,
            // or the session user's name set in onViewCreated.
            activity!!.startActivity(Intent(activity, MedicineHomeActivity::class.java)
                    .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
                    .putExtra("com.lanridor.meicineLibrary.token", viewModel.session.id)
                    .putExtra("ASSIGNERID", viewModel.session.userId)
                    .putExtra("com.lanridor.medicineLibrary.user_name", view!!.findViewById<TextView>(R.id.txt_userName).text.toString()))
            
        }
    }
    
    /**
     * Skipping the disk cache and signing each request with the current time gives every call a
     * new cache key, so the image is fetched again instead of reused.
     */
    private fun loadImage(profImgUrl: String) {
        
        val options = RequestOptions()
        
        options.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        options.signature(ObjectKey(System.currentTimeMillis().toString()))
        options.placeholder(placeHolder)
        options.error(placeHolder)
        
        Glide.with(context).load(profImgUrl).apply(options).into(
                view!!.findViewById<CircleImageView>(R.id.img_profileIcon))
    }
    
    /**
     * The observer is registered first, then default labels and click listeners are set; a later
     * success overwrites the name set here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        
        setUpDataObserver()
        
        view.findViewById<TextView>(R.id.txt_guardians_label).text =
                internalPortalConfig?.featureNomenclature?.guardians?.name ?: "Guardians"
        view.findViewById<TextView>(R.id.txt_userName).text = "${user?.firstName} ${user?.lastName}"
        
        // All three buttons start routed to onClick; setUpActions later takes over the medicines
        // button.
        view.findViewById<Button>(R.id.btn_profCarePlan).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_profAssessment).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_profMedicines).setOnClickListener(this)
        
        var nomenclature = internalPortalConfig?.featureNomenclature?.careplans?.name
                ?: context!!.getString(R.string.careplan)
        
        // Singular form of the label
        if (nomenclature.endsWith("s")) {
            // Drops one trailing "s", for example "Careplans" becomes "Careplan"; "Careplan" is
            // left as it is.
            nomenclature = nomenclature.substring(0, nomenclature.length - 1)
        }
        
        //Careplan Nomenclature
        view.findViewById<TextView>(R.id.txt_careplan_label).text = nomenclature
        view.findViewById<Button>(R.id.btn_profCarePlan).text = nomenclature
        
        // The ScrollView nested scrolling setter exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            
            view.findViewById<ScrollView>(R.id.parent_profile_fragment).isNestedScrollingEnabled = true
        }
    }
    
    override fun onClick(view: View?) {
        
        when (view?.id) {
            
            R.id.btn_profCarePlan -> {
                
                navigateToCareplanDetails(careplanData)
            }
            R.id.btn_profMedicines -> {
                
            }
            R.id.btn_profAssessment -> navigateToAssessments()
        }
    }
    
    /**
     * Opens the care plan only when data exists, is not flagged noData and has a non-empty id;
     * otherwise it shows a snackbar, so a null argument is handled.
     */
    fun navigateToCareplanDetails(carePlanData: HomeCarePlanUIModel?) {
        
        if (carePlanData != null && !carePlanData.noData && carePlanData.carePlanId != "") {
            
            // The model is sent as a Parcelable extra; the cast throws if it does not implement
            // Parcelable.
            context?.startActivity(Intent(context, CarePlanActivity::class.java)
                    .putExtra(CarePlanActivity.CAREPLAN_DETAILS, carePlanData as Parcelable))
        } else {
            
            Utils.showSnackBar(view, context, context!!.getString(R.string.no_careplan_assigned), Snackbar.LENGTH_SHORT)
            
        }
    }
    
    
    /**
     * Opens the forms screen as editable for this patient, passing the signed-in caretaker's id
     * and "first last" name; missing session user details throw.
     */
    private fun navigateToAssessments() {
        
        val caretakerUser = viewModel.session.userDetails!!
        val caretakerName = StringBuilder().append(caretakerUser.firstName).append(" ").append(caretakerUser.lastName).toString()
        
        Intent(context, UserFormsActivity::class.java).apply {
            
            putExtra(FormConstants.PATIENTID, patientId)
            putExtra(FormConstants.IS_EDITABLE_KEY, true)
            putExtra(FormConstants.CARETAKERID, caretakerUser.id)
            putExtra("caretakerName", caretakerName)
            // Inside apply, this is the Intent, and startActivity is the fragment's own method.
            startActivity(this)
        }
        
    }
    
    companion object {
        
        private const val PATIENT_ID_KEY = "PATIENT_ID"
        
        /**
         * Stores the patient id under PATIENT_ID_KEY in the fragment's arguments, where readBundle
         * finds it again after the fragment is recreated.
         */
        fun newInstance(id: String): PatientProfileFragment {
            
            val b = Bundle()
            b.putString(PATIENT_ID_KEY, id)
            val profFrag = PatientProfileFragment()
            profFrag.arguments = b
            
            return profFrag
        }
    }
}
