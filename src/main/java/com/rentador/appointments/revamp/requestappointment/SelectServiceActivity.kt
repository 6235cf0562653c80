/*
 * Shows the services of one category and lets the user tick them, then returns those choices to
 * the caller. The category arrives as a parcelable extra. It colours and titles the collapsing
 * toolbar and fills a ServicesAdapter, whose model flags record the ticks. Pressing back, tapping
 * the close item and tapping the home arrow all end in onBackPressed. That method writes the
 * category id and the ticked services onto the launching intent and returns it as RESULT_OK.
 */
package com.rentador.appointments.revamp.requestappointment

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.widget.ImageView
import com.rentador.appointments.R
import com.rentador.appointments.revamp.requestappointment.adapters.ServicesAdapter
import com.rentador.appointments.revamp.requestappointment.models.ServiceCategoryUIModel
import com.rentador.appointments.revamp.requestappointment.models.ServiceUIModel

class SelectServiceActivity : AppCompatActivity() {

    private val servicesAdapter = ServicesAdapter(ArrayList<ServiceUIModel>())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_select_service)
        val toolBar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolBar)

        // ServicesResponseObserver uses this same key when it puts the category here while
        // starting this screen.
        val serviceCategory: ServiceCategoryUIModel = intent.getParcelableExtra("SERVICE_CATEGORY_DETAILS")
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
            .setContentScrim(ColorDrawable(ContextCompat.getColor(this, serviceCategory.serviceCategoryColor)))
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
            .setBackground(ColorDrawable(ContextCompat.getColor(this, serviceCategory.serviceCategoryColor)))
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = serviceCategory.serviceCategoryName
        findViewById<ImageView>(R.id.img_serviceCategoryBG).setImageResource(serviceCategory.serviceCategoryIconDrawable)
        findViewById<RecyclerView>(R.id.recyclVw_services).layoutManager = LinearLayoutManager(this)
        servicesAdapter.addItems(true, serviceCategory.services)
        findViewById<RecyclerView>(R.id.recyclVw_services).adapter = servicesAdapter
    }

    /**
     * Skips the default back handling, so every exit through here reports RESULT_OK. Because the
     * received intent is reused, the result also still carries the original category extra.
     */
    override fun onBackPressed() {
        val serviceCategory: ServiceCategoryUIModel = intent.getParcelableExtra("SERVICE_CATEGORY_DETAILS")

        intent.putExtra("SELECTED_SERVICE_CATEGORY", serviceCategory.serviceCategoryId)
        // Only services flagged at this moment are sent; for example, two ticked out of five gives
        // a list of two.
        intent.putParcelableArrayListExtra("SELECTED_SERVICES", servicesAdapter.getSelectedServices())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_select_services, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_close, android.R.id.home -> {
                onBackPressed()
            }
        }

        // Returns true for every item, including items not handled above.
        return true
    }
}
