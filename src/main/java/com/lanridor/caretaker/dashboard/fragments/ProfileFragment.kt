/*
 * Shows the signed-in caretaker's profile screen. From it the user can view, replace or delete the
 * profile picture, open the device, credential, support and password screens, and log out. On
 * creation the fragment loads the current session, starts the shared ProfileViewModel and
 * subscribes to its two LiveData streams. Profile details then drive initActions, which fills in
 * the name, shows or hides sections based on configuration and wires the click handlers. A picture
 * change runs as a chain of results: storage permission, an option dialog, the photo picker,
 * compression, a square crop, and finally an upload whose progress comes back through the upload
 * stream.
 */
package com.lanridor.caretaker.dashboard.fragments

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import client.users.models.User
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.rentador.android.views.CircleImageView
import com.rentador.devices.device_preference.DevicePreferenceActivity
import com.rentador.devices.utils.DeviceConstants
import com.lanridor.caretaker.ChangePasswordActivity
import com.lanridor.caretaker.R
import com.lanridor.caretaker.SessionManager
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.credentials.CredentialsListActivity
import com.lanridor.caretaker.dashboard.fragments.ProfileViewModel.ProfileDetailsData
import com.lanridor.caretaker.dashboard.fragments.ProfileViewModel.ProfilePictureUploadData
import com.lanridor.caretaker.profilePicture.ProfilePictureActivity
import com.lanridor.caretaker.support.SupportActivity
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.CaretakerConstants
import com.lanridor.caretaker.utils.ImageUtil
import com.lanridor.caretaker.utils.NetworkUtils
import com.soundcloud.android.crop.Crop
import java.io.FileNotFoundException
import java.util.Locale
import me.iwf.photopicker.PhotoPicker
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * profilePicUrl and placeHolder are written by both observers and read by loadImage and the
 * picture dialog, so their values follow the latest result from either stream.
 */
class ProfileFragment : Fragment() {

    /**
     * Request code matched in onRequestPermissionsResult to tell this storage request apart from
     * others delivered to the fragment.
     */
    private val PERMISSION_REQUEST_CODE: Int = 1212

    /**
     * Scoped to the hosting activity, so the same ViewModel, with its LiveData and configuration,
     * outlives recreation of this fragment and is shared with anything else in that activity that
     * asks for it; it is created on first access.
     */
    private val viewModel by lazy { ViewModelProviders.of(activity!!).get(ProfileViewModel::class.java) }
    private var currentView: View? = null
    private lateinit var session: Session
    private lateinit var txtDeviceSettings: TextView
    /**
     * Drawable shown while an image loads, when loading fails or when there is no picture; it is
     * switched by gender once details arrive.
     */
    var placeHolder: Int = R.drawable.man

    var profilePicUrl: String? = null
    /**
     * Target of the crop and source of the upload; it is set only after a photo has been picked,
     * so it stays null if a crop result arrives without one.
     */
    var imgOutputUri: Uri? = null

    /**
     * Request code for the full-screen viewer; an OK result under this code triggers deletion.
     */
    private val fullScreenRequestCode = 3003
    /**
     * Used only by the logout confirmation; the loading dialog in setUpDataObserver is a separate
     * local.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The session is read here and kept for the device-settings and change-password intents,
        // which both take its id.
        session = SessionDatabase.getInstance(context!!).sessionDao().getCurrentSession()
        currentView = inflater.inflate(R.layout.fragment_profile, container, false)
        txtDeviceSettings = currentView?.findViewById(R.id.txtDeviceSettings)!!
        // Portal configuration can rename the devices feature; without one, the generic device
        // string is inserted into the settings label.
        val featureName =
            viewModel.internalPortalConfig?.featureNomenclature?.devices?.name
                ?: getString(R.string.device)
        txtDeviceSettings.text = getString(R.string.device_settings, featureName)
        // Starts loading in the ViewModel; results reach the screen only through the observers
        // registered next.
        viewModel.initialize()
        setUpDataObserver()
        return currentView
    }

    companion object {
        fun newInstance() = ProfileFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view?.findViewById<TextView>(R.id.buildVersion)!!.text =
            getString(R.string.text_version, "1.72-release")
        view.findViewById<TextView>(R.id.buildVersion).setOnClickListener(ProfileFragmentOnViewCreatedClosure(this))
        currentView!!.findViewById<TextView>(R.id.txtLogout).setOnClickListener { logout() }
        currentView!!.findViewById<TextView>(R.id.txtSupport).setOnClickListener {
            startActivity(Intent(context, SupportActivity::class.java))
        }

    }

    // Viewmodel data listener
    private fun setUpDataObserver() {

        // A fresh dialog is created for each set-up. The loading state shows it, and every other
        // details state, including error and any unlisted subtype, dismisses it.
        val progressDialog = CTUtility.createProgressDialog(
            context, getString(R.string.loading),
            getString(R.string.please_wait), false
        )
        // Earlier observers are removed first because onCreateView runs again when the view is
        // recreated, and observe would otherwise add a second lambda for the same owner, handling
        // each result twice.
        viewModel.profileDetailsData.removeObservers(this@ProfileFragment)
        viewModel.profPicUpload.removeObservers(this@ProfileFragment)
        viewModel.profileDetailsData.observe(this@ProfileFragment, Observer<ProfileDetailsData> { result ->
            when (result) {
                is ProfileDetailsData.IsError -> progressDialog.dismiss()
                is ProfileDetailsData.IsLoading -> progressDialog.show()
                is ProfileDetailsData.Success -> {
                    // The URL is stored before initActions so that its picture section loads the
                    // photo instead of the placeholder.
                    profilePicUrl = result.userDetails.profilePhotoURL
                    // Case-insensitive match on the male constant; every other gender value gets
                    // the woman placeholder, so "MALE" or "male" give man and "female" gives
                    // woman.
                    placeHolder = if (result.userDetails.gender.equals(CaretakerConstants.MALE, true))
                        R.drawable.man else R.drawable.woman
                    initActions(result.userDetails)
                    progressDialog.dismiss()
                }
                else -> progressDialog.dismiss()
            }
        })

        viewModel.profPicUpload.observe(this@ProfileFragment, Observer<ProfilePictureUploadData> { result ->

            when (result) {

                is ProfilePictureUploadData.IsLoading -> {
                    // The upload states only toggle the small progress bar over the icon, not the
                    // full-screen dialog used for details.
                    view!!.findViewById<ProgressBar>(R.id.progress_profIcon).visibility = View.VISIBLE
                }
                is ProfilePictureUploadData.IsError -> {
                    view!!.findViewById<ProgressBar>(R.id.progress_profIcon).visibility = View.GONE
                    Utils.showSnackBar(view, context, context!!.getString(R.string.something_went_wrong), -1)
                }

                is ProfilePictureUploadData.Success -> {
                    view!!.findViewById<ProgressBar>(R.id.progress_profIcon).visibility = View.GONE
                    profilePicUrl = result.profPicUrl
                    // A successful upload result without a URL falls back to the gender
                    // placeholder.
                    if (profilePicUrl != null) {
                        loadImage(profilePicUrl!!)
                    } else {
                        view!!.findViewById<CircleImageView>(R.id.imgIcon)
                            .setImageDrawable(ContextCompat.getDrawable(context!!, placeHolder))
                    }
                    Utils.showSnackBar(view, context, context!!.getString(R.string.text_prof_pic_success), -1)
                }
            }
        })

    }

    private fun initActions(userDetails: User) {
        // Locale equality is exact: only ja and ja_JP put the last name first, while any other
        // locale, including Japanese with another region or variant, gets first name then last
        // name.
        if (Locale.getDefault() == Locale.JAPANESE || Locale.getDefault() == Locale.JAPAN) {
            currentView!!.findViewById<TextView>(R.id.txtUserName).text =
                userDetails.lastName + " " + userDetails.firstName

        } else {
            currentView!!.findViewById<TextView>(R.id.txtUserName).text =
                userDetails.firstName + " " + userDetails.lastName

        }

        // Device preferences need the tenant, user id, caretaker role and session id, taken from
        // the loaded details and the stored session.
        currentView!!.findViewById<TextView>(R.id.txtDeviceSettings).setOnClickListener {
            startActivity(
                Intent(context, DevicePreferenceActivity::class.java)
                    .putExtra(
                        DeviceConstants.TENANTID,
                        userDetails.tenantId
                    )
                    .putExtra(DeviceConstants.USERID, userDetails.id)
                    .putExtra(DeviceConstants.ROLE, DeviceConstants.Role.CARETAKER.role)
                    .putExtra(DeviceConstants.SESSIONID, session.id)
            )
        }

        // A missing configuration or device section counts as enabled, so the entry and its
        // divider line show unless hasDevices is explicitly false; the credentials rows below
        // follow the same rule.
        val isDeviceEnabled = viewModel.configuration?.deviceConfig?.hasDevices ?: true
        txtDeviceSettings.isVisible(isDeviceEnabled)
        view!!.findViewById<View>(R.id.vw_device_settings_line).isVisible(isDeviceEnabled)

        val isCredentialsEnabled = viewModel.configuration?.crediantalsConfig?.hasCredentials ?: true
        view!!.findViewById<TextView>(R.id.txtCredentials).isVisible(isCredentialsEnabled)
        view!!.findViewById<View>(R.id.vw_credentials_line).isVisible(isCredentialsEnabled)


        currentView!!.findViewById<TextView>(R.id.txtCredentials).setOnClickListener {
            startActivity(Intent(context, CredentialsListActivity::class.java))
        }

        currentView!!.findViewById<TextView>(R.id.txtChangePwd).setOnClickListener {
            val intent = Intent(context, ChangePasswordActivity::class.java)
            // The password screen receives the session id under "token", and the user id comes
            // from the session rather than from the loaded details.
            intent.putExtra("token", session.id)
            intent.putExtra("userId", session.userDetails?.id)
            startActivity(intent)

        }
        //profile picture
        if (profilePicUrl != null) {
            loadImage(profilePicUrl!!)
        } else {
            view!!.findViewById<CircleImageView>(R.id.imgIcon)
                .setImageDrawable(ContextCompat.getDrawable(context!!, placeHolder))
        }

        // Both the icon and the edit label check the read-storage permission first; without it
        // they only request it, and the picture dialog then opens from onRequestPermissionsResult
        // once the permission is granted.
        view!!.findViewById<CircleImageView>(R.id.imgIcon).setOnClickListener {
            if (isPermissionGranted()) {
                pictureAction()
            } else {
                requestPermission()
            }
        }

        view!!.findViewById<TextView>(R.id.txt_editPic).setOnClickListener {
            if (isPermissionGranted()) {
                pictureAction()
            } else {
                requestPermission()
            }

        }

    }

    /**
     * Maps true to VISIBLE and false to GONE, so hidden rows take no layout space.
     */
    private fun View.isVisible(visible: Boolean) {
        this.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // load Image
    private fun loadImage(profImgUrl: String) {
        // Disk caching is off, and a signature built from the current time gives each call a new
        // cache key, so Glide fetches the URL again rather than showing a cached copy of an older
        // picture stored at the same address.
        val requestOptions: RequestOptions = RequestOptions()
        requestOptions.apply {
            apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            signature(ObjectKey(System.currentTimeMillis().toString()))
            placeholder(placeHolder)
            error(placeHolder)
        }
        Glide.with(context)
            .load(profImgUrl)
            .apply(requestOptions)
            .into(view!!.findViewById<CircleImageView>(R.id.imgIcon))
    }

    private fun pictureAction() {
        val options = arrayOf(
            getString(R.string.text_view_pic),
            getString(R.string.text_change_pic)
        )
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(getString(R.string.text_choose_option))
        // The tapped index selects the label, which is passed on as text and matched again in
        // pictureActions.
        builder.setItems(options) { _, item ->
            Log.e("CLICKED", options[item])
            pictureActions(options[item])
        }
        builder.show()
    }

    private fun pictureActions(option: String) {
        // Options are matched by their displayed text from the same string resources, so the two
        // labels must keep distinct values; the first match wins.
        if (option == getString(R.string.text_view_pic)) {
            // Viewing needs a URL. The viewer is opened as editable and for a result, so that it
            // can report a deletion request back.
            if (profilePicUrl != null)
                startActivityForResult(
                    Intent(context, ProfilePictureActivity::class.java).putExtra("PROFPICURL", profilePicUrl)
                        .putExtra("PROF_PIC_EDITABLE", true),
                    fullScreenRequestCode
                )
            else
                Utils.showSnackBar(view, context, context!!.getString(R.string.text_no_pro_pic), -1)
        } else if (option == getString(R.string.text_change_pic)) {
            choosePicture()
        }
    }

    private fun choosePicture() {
        // One photo, camera allowed, GIFs hidden; passing this fragment routes the result to its
        // onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
            .setPhotoCount(1)
            .setShowCamera(true)
            .setShowGif(false)
            .setPreviewEnabled(true)
            .start(context!!, this, PhotoPicker.REQUEST_CODE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                var selectedImage: Uri?
                val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
                Log.e("photos", photos.toString())
                // Only the first selected path is used; an empty list leaves everything unchanged.
                if (photos!!.size > 0) {
                    // The picked path becomes a file URI, and the compressed copy made from it is
                    // what gets cropped and uploaded.
                    selectedImage = Uri.parse("file:///" + photos.first())

                    // Compress Image

                    val newImgPath =
                        ImageUtil.compressImage(context!!.contentResolver, selectedImage.toString())
                    // The crop is written over the compressed copy, never over the picked photo
                    imgOutputUri = Uri.parse("file:///$newImgPath")
                    // Square crop; its result returns to this fragment under Crop.REQUEST_CROP.
                    Crop.of(Uri.parse("file:///$newImgPath"), imgOutputUri)
                        .asSquare()
                        .start(context!!, this)
                }
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            // The crop code is matched whatever the result. A cancelled or failed crop then does
            // nothing, and an OK with no output URI shows the generic error.
            if (resultCode == Activity.RESULT_OK) {
                if (imgOutputUri != null) {
                    uploadProfilePicture(imgOutputUri!!)
                } else {
                    Utils.showSnackBar(view, context, context!!.getString(R.string.something_went_wrong), -1)
                }

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == fullScreenRequestCode) {
            // An OK from the full-screen viewer is taken as a deletion request; the outcome is
            // left to the ViewModel.
            viewModel.deleteProfilePic()
        }
    }

    private fun rotateImageIfRequired(context: Context, img: Bitmap, selectedImage: Uri): Bitmap {
        val input = context.contentResolver.openInputStream(selectedImage)
        val ei: ExifInterface = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            ExifInterface(input)
        else
            ExifInterface(selectedImage.path)
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        Log.e("orientation", orientation.toString())
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> return rotateImage(img, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> return rotateImage(img, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> return rotateImage(img, 270)
            else -> return img
        }
    }

    private fun rotateImage(img: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        img.recycle()
        return rotatedImg
    }

    private fun uploadProfilePicture(filePath: Uri) {
        try {
            // The whole cropped file is read into memory and sent as an octet-stream body, and the
            // upload's progress and result return through profPicUpload. A missing file shows the
            // generic error snackbar instead.
            val buf = activity!!.contentResolver.openInputStream(filePath)!!.use { inputStream ->
                val bytes = ByteArray(inputStream.available())
                while (inputStream.read(bytes) != -1);
                bytes
            }
            val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), buf)
            viewModel.uploadProfPic(requestBody)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Utils.showSnackBar(view, context, context!!.getString(R.string.something_went_wrong), -1)
        }


    }

    private fun logout() {
        try {
            // Logout needs confirmation and a network connection; without a connection only a
            // snackbar appears and the session stays.
            AlertDialog.Builder(context!!)
                .setTitle(R.string.confirm_logout)
                .setPositiveButton(getString(R.string.yes)) { _: DialogInterface, _: Int ->
                    if (checkInternetConnection()) {
                        progressDialog =
                            ProgressDialog(context)
                        progressDialog!!.setMessage(getString(R.string.logging_out))
                        progressDialog!!.show()
                        // Locally stored vital blueprints are deleted before SessionManager ends
                        // the session.
                        viewModel.vitalBlueprintDao.deleteAll()
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                        SessionManager.getInstance(activity!!.application).logOut()
                    } else {
                        Snackbar.make(
                            currentView!!,
                            "Make sure you are connected to internet to log out",
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
                .setNegativeButton(getString(R.string.no), ProfileFragmentLogoutClosure2)
                .create()
                .show()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun checkInternetConnection(): Boolean {
        // Delegates the connectivity check to NetworkUtils, passing the hosting activity.
        return NetworkUtils.isNetworkConnected(activity)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment contribute to the options menu.
        setHasOptionsMenu(true)
    }

    private fun requestPermission() {
        // Both storage permissions are requested together. READ comes first, so its result sits at
        // index 0 in onRequestPermissionsResult.
        requestPermissions(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Only read access decides whether the picture flow proceeds.
     */
    fun isPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) ==
                PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // An interrupted request delivers no results
                if (grantResults.isEmpty()) {
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    // A denial offers an Allow action that repeats the request.
                    Snackbar.make(currentView!!, getString(R.string.permission_denied), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.allow)) { requestPermission() }
                        .show()

                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // On grant, the option dialog opens directly, continuing the tap that
                        // asked for permission; exceptions here are printed, not rethrown.
                        pictureAction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
        // Passed on to the base class for every request code, including ones not handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}// Required empty public constructor
