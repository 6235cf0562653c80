/*
 * Shows patients in a RecyclerView list: each row gets a profile picture, name and age/gender
 * text, and taps open the profile screen, place a phone call, start a video call or fetch a
 * guardian contact. Video-call and guardian-contact taps are handed back to the caller through the
 * two function parameters, while the profile screen and phone call are started directly from the
 * row's context. The two enable flags are read once per created view holder to set button
 * visibility. updatesList swaps in new data and, when there was previous data, dispatches a
 * DiffUtil comparison keyed on patient id.
 */
package com.lanridor.caretaker.dashboard.patients

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import com.rentador.android.views.CircleImageView
import com.rentador.android.views.adapter.BaseRecylerAdapter
import com.lanridor.caretaker.R
import com.lanridor.caretaker.profile.PatientProfileActivity
import com.lanridor.caretaker.utils.CaretakerConstants
import com.squareup.picasso.Picasso

class PatientListAdapter(private var mValues: List<PatientUIModel>? = ArrayList()
                         , private var isVideoCallEnabled : Boolean,
                         private val videoCallFunction: (patientId : String, patientName: String) -> Unit
                         , private val getContactFunction: (PatientUIModel) -> Unit,
                         private val isCaretakerCallEnabled : Boolean)
    : BaseRecylerAdapter<PatientUIModel, PatientListAdapter.PatientViewHolder>(mValues?. toMutableList())
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PatientViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_patient_recylerview, parent, false)

        // The flags are applied only when a holder is created, so button visibility is not set
        // again on rebind.
        return PatientViewHolder(view, isVideoCallEnabled, isCaretakerCallEnabled)
    }

    override fun onBindViewHolder(holder: PatientViewHolder, position: Int) {
        val item = getItem(position)
        bindWith(holder, item)
    }

    /**
     * Reads the current items before calling addItems with the new list, so the diff is computed
     * from the earlier contents; when there were none, only addItems runs.
     */
    fun updatesList(
            list: List<PatientUIModel>
    ){
        val oldList = items
        if(oldList == null || oldList.isEmpty()){
            addItems(true, list)
        }
        else {

            val newList = list
            addItems(true, list)

            // Arguments go new first and old second, matching MyDiffCallback's parameter order.
            val diffResult = DiffUtil.calculateDiff(MyDiffCallback(
                    newList,
                    oldList
            ))
            diffResult.dispatchUpdatesTo(this)

        }

    }

    /**
     * Listeners are set again on every bind, so each one captures the item currently shown in that
     * recycled row.
     */
    fun bindWith(holder: PatientViewHolder, item: PatientUIModel) {

        holder.itemView?.apply {

            // Without a URL, or if Picasso throws while starting the load, the placeholder
            // drawable is shown instead; a failed download falls back through error().
            if(item.profileUrl != null) {

                try {
                    Picasso.get().load(item.profileUrl).fit().error(item.placeHolderImage).placeholder(item.placeHolderImage).into(findViewById<CircleImageView>(R.id.imv_profile_image))

                } catch (ex: java.lang.Exception) {
                    holder.showPlaceHolderImage(item)
                }
            } else {
                holder.showPlaceHolderImage(item)
            }

            findViewById<TextView>(R.id.txt_patient_name).text = item.name
            findViewById<TextView>(R.id.txt_patient_age).text = item.ageGenderText

        }

        holder.itemView.setOnClickListener {
            val intent = Intent(it.context, PatientProfileActivity::class.java)
            intent.putExtra("COM.PATIENT.PROFILE.KEY", item.id)
            intent.putExtra("COM.PATIENT.PROFILE.NAME", item.name)
            holder.itemView.context.startActivity(intent)
        }

        holder.itemView.findViewById<ImageButton>(R.id.btn_call).setOnClickListener {

            // The call is placed only if CALL_PHONE is already granted at tap time; otherwise
            // permission is requested and the user must tap again.
            if(ContextCompat.checkSelfPermission(holder.itemView.context,
                            Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
                val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.mobile))
                holder.itemView.context.startActivity(intent)

            }else{
                Toast.makeText(holder.itemView.context, "Please allow call permissions",
                        Toast.LENGTH_SHORT).show()


                // The row's context must be an Activity; the result arrives in that Activity's
                // onRequestPermissionsResult under CONTACT_PERMS_REQUEST_TYPE.
                ActivityCompat.requestPermissions(holder.itemView.context as Activity, arrayOf(Manifest.permission.CALL_PHONE),
                        CaretakerConstants.CONTACT_PERMS_REQUEST_TYPE)
            }
        }

        holder.itemView.findViewById<ImageButton>(R.id.btnVideoCall).setOnClickListener {
            // The id is passed as the first argument and the name as the second.
            videoCallFunction.invoke(item.id, item.name)
        }
        holder.itemView.findViewById<ImageButton>(R.id.imv_call_guardian).setOnClickListener {
            getContactFunction.invoke(item)
        }

    }


    /**
     * Rows match by id, while contents compare by data-class equality over all fields, so a
     * changed name or mobile for the same id is reported as a change rather than a removal and
     * insert.
     */
    inner class MyDiffCallback(
            internal var newPersons: List<PatientUIModel>,
            internal var oldPersons: List<PatientUIModel>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldPersons.size
        }

        override fun getNewListSize(): Int {
            return newPersons.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldPersons[oldItemPosition].id == newPersons[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldPersons[oldItemPosition] == newPersons[newItemPosition]
        }
    }



    class PatientViewHolder(itemView: View, isVideoCallEnabled : Boolean, isCallEnabled: Boolean) : RecyclerView.ViewHolder(itemView)
    {

        /**
         * The video-call button is only ever made visible here, so when disabled it keeps the
         * layout's own visibility; the call button is either shown or removed.
         */
        init {
            if(isVideoCallEnabled)
                itemView.findViewById<ImageButton>(R.id.btnVideoCall).visibility  = View.VISIBLE

            if(isCallEnabled)
                itemView.findViewById<ImageButton>(R.id.btn_call).visibility  = View.VISIBLE
            else
                itemView.findViewById<ImageButton>(R.id.btn_call).visibility  = View.GONE
        }

        fun showPlaceHolderImage(item: PatientUIModel) {
            Picasso.get().load(item.placeHolderImage).fit().placeholder(item.placeHolderImage).into(itemView.findViewById<CircleImageView>(R.id.imv_profile_image))
        }
    }
}
