/*
 * Shows a list of offers under a spacer sized to the status bar, with a back button. onCreate
 * binds the views, applies the light theme and then builds IPO_Offer_Api with this activity.
 * New_Offer_IPO_Data takes a list of offers and puts it into the RecyclerView. Tapping a row reads
 * that offer's url, screenNo and appLink and passes them to IPO_Url_Controller.ScreenNopass.
 */
package com.mirevex.premium.Activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirevex.premium.Adapter.Offer_Adapter
import com.mirevex.premium.Api_Call.IPO_Offer_Api
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Offer_Responce.IPOOffer
import com.mirevex.premium.Utils.IPO_Url_Controller

class New_Offer_Activity : AppCompatActivity() {

    lateinit var view:View
    lateinit var Top_offer_back : ImageView
    lateinit var Top_offer_Title :TextView
    lateinit var offer_RecyclerView:RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_offer)

        view = findViewById(R.id.view)

        // Size the spacer view to the system status bar height
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)

        // The params are assigned back to the view because changing the height field alone does
        // not make the view lay itself out again.
        val layoutParams = view.layoutParams
        layoutParams.height = statusBarHeight
        view.layoutParams = layoutParams
        IPO_Url_Controller(this).setLightTheme(this)

        Top_offer_back = findViewById(R.id.Top_offer_back)
        Top_offer_Title = findViewById(R.id.Top_offer_Title)
        offer_RecyclerView = findViewById(R.id.offer_RecyclerView)

        Top_offer_back.setOnClickListener {
            onBackPressed()
        }

        // This runs last, so every view field above is already bound when IPO_Offer_Api gets the
        // activity.
        IPO_Offer_Api(this)

    }

    /**
     * Binds the offers to the list; a tap looks up the item by adapter position in the same
     * offers list.
     */
    fun New_Offer_IPO_Data(newOfferActivity: New_Offer_Activity, offers: List<IPOOffer>) {

        try {
            // The click callback gets the adapter position. Position 2 reads offers[2], the same
            // list the adapter shows.
            val adapter = Offer_Adapter(this , offers) { position ->

                val url = offers[position].url
                val screenNo= offers[position].screenNo
                val appLink = offers[position].appLink

                try {
                    // The remaining arguments are passed as empty strings. Any exception is caught
                    // and dropped, so a failing tap changes nothing.
                    IPO_Url_Controller(this).ScreenNopass(this,screenNo,"",url,"","","",appLink)
                }catch (e:Exception){

                }

            }

            offer_RecyclerView.adapter = adapter
            offer_RecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        }catch (e:Exception){

        }
    }
}
