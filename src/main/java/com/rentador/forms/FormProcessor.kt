/*
 * Copies a form shown inside a RecyclerView item into a FieldInputs model and resets that model's
 * answers for the same form. Both methods walk the same layout: the item view's second child wraps
 * a container whose children are field containers, and each container's tag string selects how it
 * is read. A container is matched to field components by type string plus a title taken from the
 * widget's hint or tag. processViewValues writes typed templates and checks mandatory signatures,
 * while clearData mostly turns matching templates back into maps holding an empty answer. Both
 * change the passed FieldInputs in place and catch every exception, printing its stack trace.
 */
package com.rentador.forms

import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.RadioGroup

import client.careplan.models.FieldComponent
import client.careplan.models.FieldInputs

import com.rentador.forms.vo.CheckBoxTemplate
import com.rentador.forms.vo.EditTextTemplate
import com.rentador.forms.vo.RadioButtonTemplate

import java.util.AbstractMap

/**
 * Holds no state of its own; each call works only on the holder and FieldInputs passed to it.
 */
object FormProcessor {

    /**
     * Copies the values entered in the form views of [viewHolder] into the matching field
     * components of [fieldInputs].
     * @param viewHolder holder whose item view contains the form containers
     * @param fieldInputs form fields to fill
     * @return false paired with the inputs when a mandatory signature has no signature url, otherwise true
     */
    fun processViewValues(viewHolder: RecyclerView.ViewHolder, fieldInputs: FieldInputs):
            Pair<Boolean, FieldInputs>? {
        // Starts as success; the signature check or a failure while reading turns the flag to
        // false. Every field is filled in place on fieldInputs, which is the same object returned
        // in the pair.
        var isDataValid = Pair(true, fieldInputs) // base success
        try {
            // Assumes the holder's item view is a ViewGroup whose second child is the form view,
            // and that the form view's first child holds one container per field; any other layout
            // throws a ClassCastException, which the catch below reports as first = false.
            val aFormView = (viewHolder.itemView as ViewGroup).getChildAt(1)
                    as ViewGroup
            val aParentLinearView = aFormView.getChildAt(0) as ViewGroup
            // Walks the containers from last to first, using aCount - 1 as the child index: with 3
            // children it reads indices 2, 1, 0. With no children the range 0 downTo 1 is empty,
            // so nothing is read and the result stays true.
            for (aCount in aParentLinearView.childCount downTo 1) {
                // Children without a tag are skipped. A tag matching none of the five container
                // strings falls through the when with no effect.
                if (aParentLinearView.getChildAt(aCount - 1) != null &&
                        aParentLinearView.getChildAt(aCount - 1).tag != null) {
                    when (aParentLinearView.getChildAt(aCount - 1).tag) {
                        "EDIT_TEXT_CONTAINER" -> {
                            val aViewData =
                                    aParentLinearView.getChildAt(aCount - 1) as ViewGroup
                            // The EditText must be the container's first child; its hint, compared
                            // ignoring case, is the only link to a field title.
                            val aViewEditextValue = aViewData.getChildAt(0)
                            if (aViewEditextValue is AppCompatEditText) {
                                // Every TEXT field whose title matches the hint is overwritten, so
                                // two fields sharing a title get the same text. The type test here
                                // is case-sensitive, unlike the other container kinds. A null
                                // mFieldComponent throws at !!, and the catch turns that into
                                // first = false.
                                fieldInputs.mFieldComponent!!.forEach { mFeild ->
                                    if (mFeild.mType.equals("TEXT")) {
                                        if (mFeild.mTitle.equals(aViewEditextValue.hint.toString(),
                                                        true)) {
                                            // An empty box still produces an EditTextTemplate,
                                            // holding an empty string.
                                            mFeild.mTemplate = EditTextTemplate("" + aViewEditextValue.text.toString())
                                        }
                                    }
                                }
                            }
                        }

                        "RADIO_CONTAINER" -> {
                            val aViewRadioLayout =
                                    aParentLinearView.getChildAt(aCount - 1) as ViewGroup
                            // The RadioGroup must be the container's second child (index 1); any
                            // other view there leaves the radio fields untouched.
                            val aViewRadioGroup = aViewRadioLayout.getChildAt(1)
                            if (aViewRadioGroup is RadioGroup) {
                                // With no button checked the id is View.NO_ID, for which
                                // findViewById returns null, so the tag test below skips the field
                                // and it keeps its earlier template.
                                val radioButtonID = aViewRadioGroup.checkedRadioButtonId
                                val radioButton: AppCompatRadioButton? = aViewRadioGroup
                                        .findViewById(radioButtonID)
                                if (radioButton?.tag != null) {
                                    fieldInputs.mFieldComponent!!.forEach { mFeild ->
                                        if (mFeild.mType.equals("RADIO", true)) {
                                            // String.equals against the button's tag is exact and
                                            // case-sensitive, so the tag must be a String equal to
                                            // the title.
                                            if (mFeild.mTitle!!.equals(radioButton.tag)) {
                                                if (radioButton.isChecked) {
                                                    // The type check, cast and write all go to the
                                                    // field matched by title.
                                                    if (mFeild.mTemplate is AbstractMap<*, *>) {
                                                        // Only a map-shaped template is converted; a field
                                                        // that already holds a RadioButtonTemplate is left
                                                        // as it is. The options entry must be a list: a
                                                        // missing entry or another type throws, and the
                                                        // catch reports failure.
                                                        val aTemplate =
                                                                mFeild.mTemplate as AbstractMap<String, Any>
                                                        mFeild.mTemplate = RadioButtonTemplate(radioButton.text
                                                                .toString(), aTemplate["options"]
                                                                as MutableList<String>)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        "CHECKBOX_CONTAINER" -> {
                            val aViewCheckBoxLinearLayout =
                                    aParentLinearView.getChildAt(aCount - 1) as ViewGroup
                            // Collects the labels of checked boxes from last child to first, so
                            // the list is in reverse screen order: boxes A, B, C with A and C
                            // checked give ["C", "A"].
                            var i = aViewCheckBoxLinearLayout.childCount
                            val aCheckBoxValues: ArrayList<String> = ArrayList()
                            while (i > 0) {
                                if (aViewCheckBoxLinearLayout.getChildAt(i - 1) is AppCompatCheckBox) {
                                    if ((aViewCheckBoxLinearLayout.getChildAt(i - 1) as
                                                    AppCompatCheckBox).isChecked) {
                                        aCheckBoxValues.add((aViewCheckBoxLinearLayout.getChildAt(i - 1) as
                                                AppCompatCheckBox).text.toString())
                                    }
                                }
                                i--
                            }

                            // A CHECKBOX field is matched by its title against the tag of the
                            // layout's first child. Both template shapes end as a new
                            // CheckBoxTemplate that keeps the field's options.
                            fieldInputs.mFieldComponent!!.forEach { mFeild ->
                                if (mFeild.mTemplate != null) {
                                    when (mFeild.mTemplate) {

                                        is CheckBoxTemplate -> {
                                            val aTemplate = mFeild.mTemplate as CheckBoxTemplate
                                            if (mFeild.mType.equals("CHECKBOX", true)) {
                                                // Exact equals against the first child's tag; an
                                                // empty layout makes getChildAt(0) null, and the tag
                                                // access throws into the catch.
                                                if (mFeild.mTitle!!.equals(aViewCheckBoxLinearLayout.getChildAt(0).tag)) {
                                                    mFeild.mTemplate = CheckBoxTemplate(aCheckBoxValues, aTemplate.options)
                                                }
                                            }
                                        }

                                        is AbstractMap<*, *> -> {
                                            val aTemplate = mFeild.mTemplate as AbstractMap<String, Any>
                                            if (mFeild.mType.equals("CHECKBOX", true)) {
                                                if (mFeild.mTitle!!.equals(aViewCheckBoxLinearLayout.getChildAt(0).tag)) {
                                                    mFeild.mTemplate = CheckBoxTemplate(aCheckBoxValues, aTemplate["options"] as MutableList<String>)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        "SPINNER_CONTAINER" -> {
                            val aViewSpinnerLayout =
                                    aParentLinearView.getChildAt(aCount - 1) as ViewGroup
                            // The spinner must be the container's second child, and its tag, not a
                            // hint, carries the title compared ignoring case.
                            var aViewSpinner = aViewSpinnerLayout.getChildAt(1)
                            if (aViewSpinner is AppCompatSpinner) {
                                fieldInputs.mFieldComponent!!.forEach { mFeild ->
                                    if (mFeild.mType.equals("COMBO", true)) {
                                        if (mFeild.mTitle.equals(aViewSpinner.tag.toString(), true)) {
                                            // A COMBO field stores its choice in a
                                            // RadioButtonTemplate. A map template is replaced by a
                                            // new one built from its options list.
                                            if (mFeild.mTemplate is AbstractMap<*, *>) {
                                                val aTemplate = mFeild.mTemplate as AbstractMap<String, List<String>>
                                                mFeild.mTemplate =
                                                        RadioButtonTemplate(aViewSpinner.selectedItem
                                                                .toString(), aTemplate["options"]
                                                                as MutableList<String>)
                                            } else if (mFeild.mTemplate is RadioButtonTemplate) {
                                                // An existing RadioButtonTemplate is updated in
                                                // place, so other holders of that same object see
                                                // the new answer.
                                                val aTemplate = mFeild.mTemplate
                                                        as RadioButtonTemplate
                                                aTemplate.answer = aViewSpinner.selectedItem.toString()
                                                mFeild.mTemplate = aTemplate
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        "SIGNATURE_CONTAINER" -> {
                            // A plain for loop is used here, unlike the forEach elsewhere, so that
                            // break can stop at the first mandatory signature that fails. A
                            // missing field passes when no SIGNATURE_CONTAINER is present.
                            for (mFeild in fieldInputs.mFieldComponent!!) {
                                // Only mandatory DIGITAL_SIGNATURE fields are checked; optional
                                // ones pass whatever they hold. A null mMandatory on a signature
                                // field throws at !!, and the catch records failure.
                                if (mFeild.mType == "DIGITAL_SIGNATURE" && mFeild.mMandatory!!) {

                                    // Failure cases, each stopping at the first failing field: no
                                    // template; a template that is not a map; a missing
                                    // signatureUrl; an empty one. A signatureUrl value that is not
                                    // a String throws at the cast and also fails through the
                                    // catch. Only a map with a non-empty url string passes.
                                    if (mFeild.mTemplate == null) {
                                        isDataValid = isDataValid.copy(first = false) // mark as failed
                                        break
                                    }
                                    if (mFeild.mTemplate != null) {
                                        if (mFeild.mTemplate !is AbstractMap<*, *>) {
                                            isDataValid = isDataValid.copy(first = false) // mark as failed
                                            break
                                        } else {
                                            val aTemplate = mFeild.mTemplate as AbstractMap<*, *>?
                                            val aImageUrl = aTemplate?.get("signatureUrl") as String?
                                            if (aImageUrl == null) {
                                                isDataValid = isDataValid.copy(first = false) // mark as failed
                                                break
                                            } else if (aImageUrl.isEmpty()) {
                                                isDataValid = isDataValid.copy(first = false) // mark as failed
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception marks the pair as failed, but templates already written for containers
            // handled before the throw stay in fieldInputs.
            e.printStackTrace()
            isDataValid = isDataValid.copy(first = false)
        }
        // The first value is true only when every container was read without an exception and no
        // mandatory signature check failed.
        return isDataValid
    }


    /**
     * Resets the answers of the field components of [fieldInputs] that match the form views of [viewHolder].
     * @param viewHolder holder whose item view contains the form containers
     * @param fieldInputs form fields to clear
     * @return the cleared [fieldInputs]
     */

    fun clearData(viewHolder: RecyclerView.ViewHolder, fieldInputs: FieldInputs): FieldInputs {
        // Walks the same layout as processViewValues, last container first. On an exception it
        // prints the stack trace and returns fieldInputs partly cleared, giving the caller no
        // failure signal.
        try {
            val aFormView = (viewHolder.itemView as ViewGroup).getChildAt(1) as ViewGroup
            val aParentLinearView = aFormView.getChildAt(0) as ViewGroup
            for (aCount in aParentLinearView.childCount downTo 1) {
                if (aParentLinearView.getChildAt(aCount - 1) != null &&
                        aParentLinearView.getChildAt(aCount - 1).tag != null) {
                    when (aParentLinearView.getChildAt(aCount - 1).tag) {
                        "EDIT_TEXT_CONTAINER" -> {
                            val aViewData =
                                    aParentLinearView.getChildAt(aCount - 1) as ViewGroup
                            val aViewEditextValue = aViewData.getChildAt(0)
                            if (aViewEditextValue is AppCompatEditText) {
                                fieldInputs.mFieldComponent!!.forEach { mFeild ->
                                    if (mFeild.mType == "TEXT") {
                                        // Same hint-to-title match as processViewValues:
                                        // case-insensitive on the title, case-sensitive on the
                                        // TEXT type.
                                        if (mFeild.mTitle.equals(aViewEditextValue.hint.toString(), true)) {
                                            // A map template is changed in place, so keys other
                                            // than answer survive. An EditTextTemplate is swapped
                                            // for a new map that holds only an empty answer.
                                            if (mFeild.mTemplate is AbstractMap<*, *>) {
                                                val aTemplate = mFeild.mTemplate as AbstractMap<String, String>
                                                aTemplate["answer"] = ""
                                                mFeild.mTemplate = aTemplate
                                            } else if (mFeild.mTemplate is EditTextTemplate) {
                                                val map = LinkedHashMap<String, Any>()
                                                map["answer"] = ""
                                                mFeild.mTemplate = map
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        "RADIO_CONTAINER" -> {
                            // The field matched by the checked button's tag is the one reset.
                            val aViewRadioLayout = aParentLinearView.getChildAt(aCount - 1) as ViewGroup
                            val aViewRadioGroup = aViewRadioLayout.getChildAt(1)
                            if (aViewRadioGroup is RadioGroup) {
                                // As in processViewValues, with nothing checked findViewById
                                // returns null and the field is not reset, so a radio field is
                                // cleared only while one of its buttons is checked.
                                val radioButtonID = aViewRadioGroup.checkedRadioButtonId
                                val radioButton: AppCompatRadioButton? = aViewRadioGroup
                                        .findViewById(radioButtonID)
                                if (radioButton?.tag != null) {
                                    fieldInputs.mFieldComponent!!.forEach { mFeild ->
                                        if (mFeild.mTemplate != null) {
                                            if (mFeild.mType.equals("RADIO", true)) {
                                                if (mFeild.mTitle!!.equals(radioButton.tag)) {
                                                    if (radioButton.isChecked) {

                                                        // A map keeps its entries with answer emptied.
                                                        // Writing options back to itself changes nothing
                                                        // when the entry exists; when it is missing, the as
                                                        // Any cast throws and the catch ends the walk.
                                                        if (mFeild.mTemplate is AbstractMap<*, *>) {
                                                            val hashMap = mFeild.mTemplate as AbstractMap<String, Any>
                                                            hashMap["answer"] = ""
                                                            hashMap["options"] = hashMap["options"] as Any
                                                            mFeild.mTemplate = hashMap
                                                        } else if (mFeild.mTemplate is RadioButtonTemplate) {
                                                            val hashMap = LinkedHashMap<String, Any>()
                                                            hashMap["answer"] = ""
                                                            hashMap["options"] = (mFeild.mTemplate
                                                                    as RadioButtonTemplate).options as Any
                                                            mFeild.mTemplate = hashMap
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        "CHECKBOX_CONTAINER" -> {
                            val aViewCheckBoxLinearLayout = aParentLinearView.getChildAt(aCount - 1) as ViewGroup
                            var i = aViewCheckBoxLinearLayout.childCount
                            val aCheckBoxValues: ArrayList<String> = ArrayList()
                            while (i > 0) {
                                if (aViewCheckBoxLinearLayout.getChildAt(i - 1) is AppCompatCheckBox) {
                                    if ((aViewCheckBoxLinearLayout.getChildAt(i - 1) as
                                                    AppCompatCheckBox).isChecked) {
                                    }
                                }
                                i--
                            }

                            // Fields are matched as in processViewValues, by title against the
                            // first child's tag. Both branches reset the answer to
                            // aCheckBoxValues, which holds no entries at this point, so the
                            // selection becomes an empty list while the options are kept.
                            fieldInputs.mFieldComponent!!.forEach { mFeild ->
                                if (mFeild.mTemplate != null) {
                                    when (mFeild.mTemplate) {

                                        is CheckBoxTemplate -> {
                                            val aTemplate = mFeild.mTemplate as CheckBoxTemplate
                                            if (mFeild.mType.equals("CHECKBOX", true)) {
                                                if (mFeild.mTitle!!.equals(aViewCheckBoxLinearLayout.getChildAt(0).tag)) {
                                                    mFeild.mTemplate = CheckBoxTemplate(aCheckBoxValues, aTemplate.options)
                                                }
                                            }
                                        }

                                        is AbstractMap<*, *> -> {
                                            // A map template is updated in place; the options
                                            // write-back throws if the entry is missing, as in the
                                            // radio branch.
                                            val aTemplate = mFeild.mTemplate as AbstractMap<String, Any>
                                            if (mFeild.mType.equals("CHECKBOX", true)) {
                                                if (mFeild.mTitle!!.equals(aViewCheckBoxLinearLayout.getChildAt(0).tag)) {
                                                    aTemplate["answer"] = aCheckBoxValues
                                                    aTemplate["options"] = aTemplate["options"] as Any
                                                    mFeild.mTemplate = aTemplate
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        "SPINNER_CONTAINER" -> {
                            val aViewSpinnerLayout = aParentLinearView.getChildAt(aCount - 1) as ViewGroup
                            val aViewSpinner = aViewSpinnerLayout.getChildAt(1)
                            if (aViewSpinner is AppCompatSpinner) {
                                // A COMBO field whose title matches the spinner tag, ignoring
                                // case, gets an empty answer. A map is changed in place and keeps
                                // its options; a RadioButtonTemplate is replaced by a new map
                                // copying its options.
                                fieldInputs.mFieldComponent!!.forEach { mFeild ->
                                    if (mFeild.mTemplate is AbstractMap<*, *>) {
                                        if (mFeild.mType.equals("COMBO", true)) {
                                            if (mFeild.mTitle.equals(aViewSpinner.tag.toString(), true)) {
                                                val aTemplate =
                                                        mFeild.mTemplate as AbstractMap<String, Any>
                                                aTemplate["answer"] = ""
                                                aTemplate["options"] = aTemplate["options"] as Any
                                                mFeild.mTemplate = aTemplate
                                            }
                                        }
                                    } else if (mFeild.mTemplate is RadioButtonTemplate &&
                                            mFeild.mType.equals("COMBO", true) &&
                                            mFeild.mTitle.equals(aViewSpinner.tag.toString(), true)) {
                                        // Turns the typed template back into a map, so a later
                                        // processViewValues takes its map branch and builds a
                                        // fresh RadioButtonTemplate.
                                        val hashMap = LinkedHashMap<String, Any>()
                                        hashMap["answer"] = ""
                                        hashMap["options"] = (mFeild.mTemplate
                                                as RadioButtonTemplate).options as Any
                                        mFeild.mTemplate = hashMap
                                    }
                                }
                            }
                        }

                        "SIGNATURE_CONTAINER" -> {
                            // Only mandatory DIGITAL_SIGNATURE fields with a map template are
                            // reset; optional signatures and other template types keep their
                            // values. A null mMandatory throws at !! into the catch.
                            fieldInputs.mFieldComponent!!.forEach { mFeild ->
                                if (mFeild.mType == "DIGITAL_SIGNATURE" && mFeild.mMandatory!!) {
                                    if (mFeild.mTemplate != null) {
                                        if (mFeild.mTemplate is AbstractMap<*, *>) {
                                            val aTemplate = mFeild.mTemplate as AbstractMap<String, String?>
                                            // Putting null under signatureUrl makes
                                            // processViewValues fail this field's mandatory check
                                            // until a new url is stored.
                                            val aImageUrl = aTemplate.put("signatureUrl", null)
                                            mFeild.mTemplate = aTemplate
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Printing is the only trace of a failure; containers reset before the throw stay
            // reset.
            e.printStackTrace()
        }
        // Returns the same instance that was passed in, changed in place.
        return fieldInputs
    }
}
