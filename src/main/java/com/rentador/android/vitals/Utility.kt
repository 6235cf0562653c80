/*
 * Builds the app's dialogs: two alerts with an OK button, shown at once, and two borderless
 * animation dialogs returned unshown for the caller to show. The success dialog starts its own
 * timer as it is built, so it closes about five seconds later whether or not it was shown.
 */
package com.rentador.android.vitals

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide

class Utility {
    companion object {
        /**
         * The title comes from R.string.error; the OK listener is empty, so a click only closes
         * the dialog, as AlertDialog buttons do.
         */
        fun showErrorAlert(context: Context, message: String) {
            val simpleAlert = AlertDialog.Builder(context).create()
            simpleAlert.setTitle(context.getString(R.string.error))
            simpleAlert.setMessage(message)
            simpleAlert.setButton(
                AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok)
            ) { _, _ -> }
            simpleAlert.show()
        }

        fun showAlert(context: Context, title: String, message: String) {
            val simpleAlert = AlertDialog.Builder(context).create()
            simpleAlert.setTitle(title)
            simpleAlert.setMessage(message)
            simpleAlert.setButton(
                AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok)
            ) { _, _ -> }
            simpleAlert.show()
        }

        fun showSuccessAnimationDialog(context: Context):Dialog{
            val dialog = Dialog(context)
            // This must come before setContentView, because window features can only be requested
            // before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window!!
            // A transparent background lets the inflated layout show without the default dialog
            // frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(
                LayoutInflater.from(context)?.inflate(
                    R.layout.dialog_vital_saved,
                    null
                )
            )
            // The !! throws if the layout lacks this view, and the lookup only works after
            // setContentView.
            val animationView = dialog.findViewById<LottieAnimationView>(R.id.lotVw_vitalAnimation)!!
            animationView.useExperimentalHardwareAcceleration(true)
            animationView.enableMergePathsForKitKatAndAbove(true)
            dialog.findViewById<Button>(R.id.btn_dialogDismiss)
                ?.setOnClickListener {
                    dialog.dismiss()
                }
            // Counts the ticks left before dismissal and is changed by the runnable below.
            var i = 5
            // Handler() binds to the calling thread's Looper, so this method needs a thread that
            // has one.
            val mHandler = Handler()
            // Counts down once per second and dismisses the dialog when it reaches zero
            val mHandlerTask: Runnable = object : Runnable {
                override fun run() {
                    if (i > 0) {
                        --i
                        mHandler.postDelayed(this, 1000)
                    } else {
                        mHandler.removeCallbacks(this)
                        dialog.dismiss()
                    }
                }
            }
            // The first tick runs now and takes i from 5 to 4; later ticks bring it to 0 by 4
            // seconds, and the run at 5 seconds dismisses.
            mHandlerTask.run()
            return dialog
        }

        fun showErrorAnimationDialog(context: Context): Dialog {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(
                LayoutInflater.from(context)?.inflate(
                    R.layout.item_vital_limit_dialog,
                    null
                )
            )
            Glide.with(context)
                .asGif()
                .load(R.raw.vital_not_ok)
                .into(dialog.findViewById<ImageView>(R.id.img_vitalLimitAnim)!!)
            // There is no timer or dismiss button here, so the caller must show and dismiss this
            // dialog.
            return dialog
        }
    }
}
