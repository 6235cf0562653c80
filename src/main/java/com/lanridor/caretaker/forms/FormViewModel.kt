/*
 * Loads an AcroForm PDF from a file path, exposes its editable fields through LiveData, and writes
 * edited values back into the same file. initialize must run before getFormFields or saveForm,
 * because both read formPath. When write permission is missing, the stored context must be a
 * FormActivity. Loading reads each field through getValue and getValues, keyed on the field's
 * runtime class name, and applies the prefill list from preFillForm. Saving reloads the file,
 * writes values with fillField and saves it over the original. Results reach observers as FormData
 * states: isLoading first, then Success, saveSuccess or errorOccured.
 */
package com.lanridor.caretaker.forms

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.pm.PackageManager
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.session.SessionDatabase
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log

import com.lanridor.caretaker.forms.activities.FormActivity
import com.lanridor.caretaker.forms.models.FormField
import com.lanridor.caretaker.forms.models.PrefillField
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDComboBox
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDListBox
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDRadioButton
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField

import java.io.File
import java.io.IOException

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/*
 *  Used to store and support functionality for @FormActivity
 * */
class FormViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Looked up once in init for the current session's tenant id and not refreshed afterwards.
     */
    val internalPortalConfig: InternalPortalConfig?

    private lateinit var formPath: String
    private lateinit var formName: String
    private lateinit var context: Context

    /**
     * Filled by preFillForm, so it must be set before getFormFields for the overrides to appear in
     * the loaded fields.
     */
    private val prefillFields = arrayListOf<PrefillField>()
    private var isInitialized = false
    /**
     * formFields carries the states of a load, and updatedForm carries the states of a save.
     */
    var formFields = MutableLiveData<FormData>()
    var updatedForm = MutableLiveData<FormData>()

    /**
     * Passed to requestPermissions, so the activity's permission result arrives under this code.
     */
    private val REQUEST_CODE = 201

    /**
     * Both database reads run synchronously while the view model is being constructed.
     */
    init {
        internalPortalConfig = InternalPortalConfigDb.getInstance(application).internalPortalConfigDao()
                .get(SessionDatabase.getInstance(application).sessionDao().getCurrentSession().tenantId)
    }

    /*
     * Function used to initialize the @FormViewModel with required data
     * It initializes the path and name only once; the context is updated on every call
     * */
    fun initialize(context: Context, filePath: String, fileName: String) {
        // Only the first call sets the path and name; the context is replaced on every call.
        // The stored context is later cast to FormActivity when asking for permission.
        this.context = context
        // The guard keeps the first path and name, so a later call with different file arguments
        // does not switch the file being edited.
        if (!isInitialized) {
            formPath = filePath
            formName = fileName
            isInitialized = true
        }
    }

    /*
     * Loads the form fields
     * */
    @SuppressLint("CheckResult")
    fun getFormFields() {
        // Set synchronously before the coroutine starts, so observers see loading before any
        // result.
        formFields.value = FormData.isLoading
        // The body runs on the UI dispatcher, which lets the LiveData value be assigned directly
        // rather than posted.
        launch(UI) {
            // Posts Success with the loaded fields, or errorOccured when loading fails.
            formFields.value = try { FormData.Success(fetchFields()) } catch (e: Exception) { FormData.errorOccured }
        }
    }

    /*
     * Function to save the form with the provided data
     * */
    suspend fun saveForm(formFieldList: List<FormField>) {
        // saveForm is suspend, and this loading state is published before the save job starts.
        updatedForm.value = FormData.isLoading

        val job = launch(UI) {
            if (saveDoc(formFieldList)) {
                updatedForm.value = FormData.saveSuccess(formPath, formName)
            } else {
                updatedForm.value = FormData.errorOccured
            }
        }

        // Joining means saveForm returns only after updatedForm holds the final saveSuccess or
        // errorOccured value.
        job.join()
    }

    /*
     * Helper function to save the form
     * */
    private fun saveDoc(formFieldList: List<FormField>): Boolean {

        // Any exception from loading, lookup, filling, permission or saving ends in false rather
        // than propagating.
        var saved = false


        try {

            val document = PDDocument.load(File(formPath))
            try {

            val docCatalog = document.documentCatalog
            val acroForm = docCatalog.acroForm

            // Fields are found by the qualified name that fetchFields stored. A name the form
            // lacks gives a null field, and fillField then throws; the exception is caught below.
            for (formField in formFieldList) {
                val field = acroForm.getField(formField.fieldQualifiedName)
                fillField(field, formField)
            }

            saveToStorage(document)

            } finally {
            // Closing in finally releases the document even when filling or saving throws.
            document.close()
            }

            // Reached only when nothing above threw.
            saved = true
        } catch (e: Exception) {
            Log.e("SAVE ERROR", e.toString())
            saved = false
        }

        return saved
    }

    /*
     *
     * Helper function to perform the saving to the NON-Scoped storage
     * */
    @SuppressLint("LogNotTimber")
    private fun saveToStorage(document: PDDocument) {

        // The file at formPath is overwritten only when write permission is already granted.
        // Otherwise the permissions are requested and an exception makes the save fail, so the
        // user has to save again after granting.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            Log.v("PDF", "Permission granted")

            try {
                document.save(formPath)
            } catch (e: Exception) {
                e.printStackTrace()
                // Rethrown so saveDoc sees the failure and returns false.
                throw e
            }
        } else {
            // If the stored context is not a FormActivity, this cast throws, which saveDoc also
            // reports as false.
            ActivityCompat.requestPermissions(context as FormActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE)
            throw IOException("Write permission not granted")
        }


    }


    /*
     * Helper for accessing pdf fields
     * */
    private fun fetchFields(): List<FormField> {

        val formList = arrayListOf<FormField>()

        try {

            val document = PDDocument.load(File(formPath))
            try {
            val docCatalog = document.documentCatalog
            val acroForm = docCatalog.acroForm


            val pdFields = acroForm.fields

            for (pdField in pdFields) {
                Log.e("PDF ", pdField.toString())
                val formField = FormField()

                // The display name prefers the alternate name, while the qualified name is kept
                // apart for lookup on save. For example, "applicant.name" with alternate "Full
                // name" is shown as "Full name" and saved back through "applicant.name".
                if (pdField.alternateFieldName != null) {
                    formField.fieldName = pdField.alternateFieldName
                } else {
                    formField.fieldName = pdField.fullyQualifiedName
                }

                formField.fieldQualifiedName = pdField.fullyQualifiedName
                formField.fieldValue = getValue(pdField)
                // This is the runtime class's simple name, the same key that getValue, getValues
                // and fillField compare against FormConstants.
                formField.fieldType = pdField.javaClass.simpleName
                formField.fieldOptions = getValues(pdField)

                // The match is case-sensitive on the display name. A matched field takes the
                // prefill value and is locked, and if several entries match, the last one wins.
                for (preFillField in prefillFields) {
                    if (formField.fieldName.equals(preFillField.fieldName, ignoreCase = false)) {
                        formField.fieldValue = preFillField.fieldValue
                        formField.editable = false
                    }
                }

                // Buttons and read-only fields are dropped, so they never reach saveForm and are
                // left untouched in the file.
                if (!formField.fieldType.equals(FormConstants.BUTTON, ignoreCase = true)) {

                    // Adding check to make sure field values can be edited
                    if (!pdField.isReadOnly) {
                        formList.add(formField)
                    }
                }
            }

            } finally {
            document.close()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Rethrown so getFormFields publishes errorOccured.
            throw e
        }


        return formList
    }

    /*
     * Helper for filling the fields
     * */
    @Throws(IOException::class)
    private fun fillField(field: PDField, value: FormField) {

        // Types that match no branch below leave the field unchanged.
        val fieldType = field.javaClass.simpleName

        if (fieldType == FormConstants.TEXT_FIELD) {
            (field as PDTextField).value = value.fieldValue
        } else if (fieldType == FormConstants.DROP_DOWN) {
            val listBox = (field as PDListBox)
            listBox.setValue(value.fieldValue)
            listBox.setDefaultValue(value.fieldValue)

            // The list is scrolled to the chosen option. For example, options [A, B, C] with value
            // "B" gives topIndex 1.
            val topIndex = value.fieldOptions!!.indexOf(value.fieldValue)
            listBox.topIndex = topIndex

        } else if (fieldType == FormConstants.COMBO_BOX) {
            val comboBox = (field as PDComboBox)
            comboBox.setValue(value.fieldValue)
            comboBox.setDefaultValue(value.fieldValue)
        } else if (fieldType == FormConstants.CHECK_BOX) {
            // The box is checked for "true" or "on" in any case, or for an exact match with the
            // box's on value; anything else unchecks it. With on value "Yes", the value "yes"
            // unchecks.
            if (value.fieldValue.equals("true", ignoreCase = true) || value.fieldValue.equals("on", ignoreCase = true) || value.fieldValue == (field as PDCheckBox).onValue) {
                (field as PDCheckBox).check()
            } else {
                field.unCheck()
            }
        } else if (fieldType == FormConstants.RADIO_BUTTON) {
            // An unknown value falls back to the first option. An empty option list makes that
            // index throw, and saveDoc reports the throw as false.
            if (value.fieldOptions!!.contains(value.fieldValue)) {
                (field as PDRadioButton).value = value.fieldValue
            } else {
                (field as PDRadioButton).value = value.fieldOptions!![0]
            }
        }
    }

    /*
     * Helper function which returns the fields value based on the field type
     * */
    private fun getValue(field: PDField): String {

        var value: String = ""

        val fieldType = field.javaClass.simpleName

        if (fieldType == FormConstants.DROP_DOWN) {
            // The selection is a list, and only its first entry is kept; no selection gives "".
            value = (field as PDListBox).value.firstOrNull() ?: ""
        } else if (fieldType == FormConstants.COMBO_BOX) {
            value = (field as PDComboBox).value.firstOrNull() ?: ""
        } else if (fieldType == FormConstants.CHECK_BOX) {
            value = (field as PDCheckBox).value

        } else if (fieldType == FormConstants.RADIO_BUTTON) {
            value = (field as PDRadioButton).value

        } else {
            // Any type not matched above is read as a text field; other types get an empty value.
            value = (field as? PDTextField)?.value ?: ""
        }

        return value
    }


    /*
     * Helper function which returns the fields options based on the field type
     * */
    private fun getValues(field: PDField): List<String> {

        // Types without options get an empty list, so fieldOptions is never null after
        // fetchFields, which the non-null assertions in fillField rely on.
        var value: List<String> = arrayListOf()

        val fieldType = field.javaClass.simpleName

        if (fieldType == FormConstants.DROP_DOWN) {
            value = (field as PDListBox).options
        } else if (fieldType == FormConstants.COMBO_BOX) {
            value = (field as PDComboBox).options
        } else if (fieldType == FormConstants.RADIO_BUTTON) {
            // The on values are the export values of the radio group, and they become its options.
            val set = (field as PDRadioButton).onValues
            value = getRadioButtonOptions(set)
        }

        return value
    }

    /*
     * Converts the set obtained from @PDRadioButton under onValues to its corresponding options
     * */
    private fun getRadioButtonOptions(onValues: Set<String>): List<String> {
        // The list follows the set's iteration order, and its first entry is the fallback
        // fillField uses.
        val options = arrayListOf<String>()
        for (value in onValues) {
            options.add(value)
        }
        return options
    }

    /*
     * Called when pre-filling PDF fields of the same name
     * */
    fun preFillForm(parcelableArrayListExtra: List<PrefillField>) {
        // Clearing first replaces any earlier prefill list instead of appending to it.
        prefillFields.clear()
        prefillFields.addAll(parcelableArrayListExtra)
    }

    /*
     * Class representing the States of the @FormViewModel
     * */
    sealed class FormData {
        /**
         * Holds the loaded, editable fields that go to the activity.
         */
        data class Success(val list: List<FormField>) : FormData()
        object isLoading : FormData()
        /**
         * Carries the path and name from the first initialize call, which is the file that was
         * overwritten.
         */
        data class saveSuccess(var filePath: String, var fileName: String) : FormData()
        /**
         * Carries no detail, because the exception is only logged or printed.
         */
        object errorOccured : FormData()
    }
}
