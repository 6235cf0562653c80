/*
 * Shows one profile picture full screen from a URL passed in the launching intent, with a close
 * button and an optional delete button. onCreate reads the "PROFPICURL" and "PROF_PIC_EDITABLE"
 * extras, sets the delete button's visibility, then either loads the image through Glide or shows
 * an error snackbar and finishes. Delete ends the activity with RESULT_OK and the intent's data
 * set to "DELETE". Close finishes without setting a result, so the caller receives RESULT_CANCELED
 * and can tell the two apart.
 */
package com.lanridor.caretaker.profilePicture

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import android.support.v4.content.ContextCompat
import kotlinx.android.synthetic.main.activity_profile_picture.*

class ProfilePictureActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_picture)
        val intent = intent
        val profImgUrl: String? = intent.extras.getString("PROFPICURL", null)
        val isEditable = intent.extras.getBoolean("PROF_PIC_EDITABLE", false)
        // INVISIBLE rather than GONE keeps the button's space in the layout when editing is not
        // allowed.
        if(isEditable){
            (btn_delete as TextView).visibility = View.VISIBLE
        }else{
            (btn_delete as TextView).visibility = View.INVISIBLE
        }
        if (profImgUrl != null) {
           loadImage(profImgUrl)
        } else {
            Log.e("PROF PIC ", "Not available")
            Utils.showSnackBar(img_fullScreenPic, this, getString(R.string.text_prof_pic_error), Snackbar.LENGTH_SHORT)
            this@ProfilePictureActivity.finish()
        }

        btn_close.setOnClickListener {
            this@ProfilePictureActivity.finish()
        }

        btn_delete.setOnClickListener {
            Log.e("PROF PIC", "DELETE")
            // delResult and intent are the same object, so the data set here travels with the
            // intent passed to setResult.
            val delResult = intent
            delResult.data = Uri.parse("DELETE")
            setResult(Activity.RESULT_OK, intent )
            this@ProfilePictureActivity.finish()
        }
    }

    // Loads the URL into the full-screen view, showing the exclamation drawable as the placeholder
    // while the load is in progress.
    private fun loadImage(profImgUrl: String){
        Glide
                .with(this)
                .load(profImgUrl)
                .apply(RequestOptions.placeholderOf(ContextCompat.getDrawable(this, R.drawable.exclamation)))
                .into(img_fullScreenPic)
    }

}
