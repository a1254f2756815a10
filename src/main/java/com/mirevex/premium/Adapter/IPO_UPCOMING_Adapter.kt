/*
 * Shows a scrolling list of upcoming IPOs, one card per Waiting entry, and turns taps on each card
 * into app actions. onCreateViewHolder inflates the card, and the ViewHolder looks up its views
 * once. onBindViewHolder then fills those views from data_UPCOMING at the given position, works
 * out estimated profit from premium and lot size, and sets click listeners for apply, share and
 * details. Each listener indexes data_UPCOMING with the position captured at bind time. The
 * hosting Activity must be a MainActivity, because binding casts context to it.
 */
package com.mirevex.premium.Adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mirevex.premium.Activity.IPO_Details_Activity
import com.mirevex.premium.Activity.MainActivity
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.Waiting
import com.mirevex.premium.Utils.IPO_Url_Controller

/**
 * context is used both to inflate rows and to start activities. detailsUrl is a prefix, and each
 * entry's id is appended to it to form the address of its details page.
 */
class IPO_UPCOMING_Adapter(
    var context: Activity,
    var data_UPCOMING: List<Waiting>,
    var detailsUrl: String
) : RecyclerView.Adapter<IPO_UPCOMING_Adapter.ViewHolder>() {

    /**
     * Holds references to one card's views, found once in init so that binding does not search the
     * layout again. blinkAnimation keeps the latest animation set on the premium text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var Title: TextView
        lateinit var date: TextView
        lateinit var Price: TextView
        lateinit var Premium: TextView
        lateinit var LOT: TextView
        lateinit var Allotment_date: TextView
        lateinit var list_date: TextView
        lateinit var Profit_Retail: TextView
        lateinit var Profit_HNI: TextView
        lateinit var view_details: LinearLayout
        lateinit var Icon: ImageView
        lateinit var ProgressBar: ProgressBar
        lateinit var Profit_Retail_layout: RelativeLayout
        lateinit var MainViewClick: RelativeLayout
        lateinit var Share_IPO: ImageView
        lateinit var Check_Allotment: LinearLayout
        lateinit var Check_Allotment_text: TextView
        lateinit var Check_Allotment_image: ImageView
        var blinkAnimation: Animation? = null


        init {
            Title = view.findViewById(R.id.Title)
            date = view.findViewById(R.id.date)
            Price = view.findViewById(R.id.Price)
            Premium = view.findViewById(R.id.Premium)
            LOT = view.findViewById(R.id.LOT)
            Allotment_date = view.findViewById(R.id.Allotment_date)
            list_date = view.findViewById(R.id.list_date)
            Profit_Retail = view.findViewById(R.id.Profit_Retail)
            Profit_HNI = view.findViewById(R.id.Profit_HNI)
            view_details = view.findViewById(R.id.view_details)
            Icon = view.findViewById(R.id.Icon)
            ProgressBar = view.findViewById(R.id.ProgressBar)
            Profit_Retail_layout = view.findViewById(R.id.Profit_Retail_layout)
            MainViewClick = view.findViewById(R.id.MainViewClick)
            Share_IPO = view.findViewById(R.id.Share_IPO)

            // Retail profit starts hidden, but onBindViewHolder sets its visibility again on every
            // bind, depending on mainboard.
            Profit_Retail_layout.visibility = View.GONE


            Check_Allotment = view.findViewById(R.id.Check_Allotment)
            Check_Allotment_text = view.findViewById(R.id.Check_Allotment_text)
            Check_Allotment_image = view.findViewById(R.id.Check_Allotment_image)
        }

    }

    /**
     * Every row uses the same ipo_open_item layout, and viewType is ignored. Passing attachToRoot
     * as false leaves it to RecyclerView to add the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.ipo_open_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data_UPCOMING.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The progress bar is shown first and hidden only when an icon address exists, so a row
        // without an icon keeps the spinner visible. Glide's clear removes any image left on a
        // recycled holder from an earlier entry.
        holder.ProgressBar.visibility = View.VISIBLE
        if (!IPO_Url_Controller(context as MainActivity).isStringNullOrEmpty(data_UPCOMING[position].icon)
        ) {
            holder.ProgressBar.visibility = View.GONE
            Glide.with(context as MainActivity).load(data_UPCOMING[position].icon).into(holder.Icon)
        } else Glide.with(context as MainActivity).clear(holder.Icon)


        // The apply button is reset on every bind, since a recycled holder may still carry state
        // from another row.
        holder.Check_Allotment_text.text = "Apply"
        holder.Check_Allotment.setBackgroundResource(R.drawable.check_allotment_full)
        holder.Check_Allotment_image.setImageResource(R.drawable.right)
        holder.Check_Allotment.visibility = View.VISIBLE


        // Tapping apply hands control to IPO_Url_Controller.Apply_Apps with the activity.
        holder.Check_Allotment.setOnClickListener {
            IPO_Url_Controller(context).Apply_Apps(context)

        }


        holder.Title.text = data_UPCOMING[position].company
        // Shown as "open - close", with both values used exactly as received.
        holder.date.text = data_UPCOMING[position].open + " - " + data_UPCOMING[position].close
        holder.Price.text = data_UPCOMING[position].price
        // Only the first space-separated token of the premium is used; one that is not a number,
        // such as "-", counts as 0. For example, "45 (20%)" gives 45.
        val premium: String = data_UPCOMING[position].premium.split(" ")[0].takeIf { it.toDoubleOrNull() != null } ?: "0"


        // Blinking premium text: fade in and out endlessly
        var anim = AlphaAnimation(
            0.0f, 1.0f
        )
        // The text waits 50 ms, fades in over 500 ms and then fades back out, repeating without
        // end. A fresh animation is created and attached on every bind.
        anim.startOffset = 50
        anim.duration = 500
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE

        holder.blinkAnimation = anim
        holder.Premium.text = data_UPCOMING[position].premium
        holder.Premium.animation = holder.blinkAnimation


        // Unlike the premium, the whole lot size must parse as a number, or else it counts as 0.
        // The card still shows the raw text either way.
        val lot: String = data_UPCOMING[position].lotSize.takeIf { it.toDoubleOrNull() != null } ?: "0"
        holder.LOT.text = data_UPCOMING[position].lotSize
        holder.Allotment_date.text = data_UPCOMING[position].allotmentDate
        holder.list_date.text = data_UPCOMING[position].listingDate

        // Estimated profit is premium times lot size; HNI counts double on mainboard IPOs
        holder.Profit_Retail_layout.visibility = if ((data_UPCOMING[position].mainboard).equals("1")) {
            val retailProfit: String = (premium.toDouble() * lot.toDouble()).toString()
            val hniProfit: String = ((premium.toDouble() * 2) * lot.toDouble()).toString()
            holder.Profit_Retail.text = retailProfit
            holder.Profit_HNI.text = hniProfit

            View.VISIBLE
        } else {
            val hniProfit: String = (premium.toDouble() * lot.toDouble()).toString()
            holder.Profit_HNI.text = hniProfit

            View.GONE
        }

        // Falls back to the app's prediction string when the entry has no title of its own. The
        // result is passed to the details screen as an extra.
        val predictionTitle = if (IPO_Url_Controller(context).isStringNullOrEmpty(data_UPCOMING[position].prediction_title)) {
            context.getString(R.string.prediction)
        } else {
            data_UPCOMING[position].prediction_title
        }



        // Builds a plain-text summary of the entry, using the same profit formulas as the card. It
        // offers the summary through the system share chooser with the app name as subject.
        // premium and lot come from the enclosing bind, so they match what the card showed.
        holder.Share_IPO.setOnClickListener {


            val mainboard = data_UPCOMING[position].mainboard
            val SHARE_TEXT = StringBuilder()
            SHARE_TEXT.append("*${data_UPCOMING[position].company}*" + "\n\n")
            SHARE_TEXT.append("IPO Date : ${data_UPCOMING[position].open} - ${data_UPCOMING[position].close}" + "\n")
            SHARE_TEXT.append("Price : ${data_UPCOMING[position].price}" + "\n")
            SHARE_TEXT.append("LotSize : ${data_UPCOMING[position].lotSize}" + "\n")
            SHARE_TEXT.append("Premium : ${data_UPCOMING[position].premium}" + "\n")
            if (mainboard == "1") {
                val retailProfit: String = (premium.toDouble() * lot.toDouble()).toString()
                val hniProfit: String = ((premium.toDouble() * 2) * lot.toDouble()).toString()
                SHARE_TEXT.append("Est. Profit(Retail)* : $retailProfit" + "\n")
                SHARE_TEXT.append("Est. Profit(HNI)* : $hniProfit" + "\n\n")
            } else {
                SHARE_TEXT.append("Est. Profit(HNI)* : ${premium.toDouble() * lot.toDouble()}" + "\n\n")
            }
            SHARE_TEXT.append("Hey, I'm using GoIPO: Information App to watch live subscription, details of IPOs and Live Premium.\n\nDownload Now for FREE: https://play.google.com/store/apps/details?id=com.mirevex.premium")



            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            shareIntent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT.toString())
            shareIntent.type = "text/plain"
            context.startActivity(Intent.createChooser(shareIntent, "Share Task"))
        }



        // The details button and the whole card both open IPO_Details_Activity with identical
        // extras. "Btn" is fixed to "Apply" for upcoming entries. The url is detailsUrl followed
        // directly by the id, with no separator added here.
        holder.view_details.setOnClickListener {
            context.startActivity(
                Intent(context, IPO_Details_Activity::class.java)
                    .putExtra("title", data_UPCOMING[position].company)
                    .putExtra("url", detailsUrl + data_UPCOMING[position].id)
                    .putExtra("Btn", "Apply")
                    .putExtra("IPO_ID", data_UPCOMING[position].id)
                    .putExtra("prediction_title", predictionTitle)
            )
        }
        holder.MainViewClick.setOnClickListener {
            context.startActivity(
                Intent(context, IPO_Details_Activity::class.java)
                    .putExtra("title", data_UPCOMING[position].company)
                    .putExtra("url", detailsUrl + data_UPCOMING[position].id)
                    .putExtra("Btn", "Apply")
                    .putExtra("IPO_ID", data_UPCOMING[position].id)
                    .putExtra("prediction_title", predictionTitle)
            )
        }
    }
}
