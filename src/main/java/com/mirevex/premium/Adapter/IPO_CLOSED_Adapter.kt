/*
 * Binds a list of closed IPO entries to cards built from the ipo_open_item layout. Each card shows
 * the company, dates, price, a blinking premium, lot size, allotment and listing dates, and
 * estimated profits. The profits are worked out from the first word of the premium text multiplied
 * by the lot size. The item's type sets the allotment button: "2" opens a web page at the item's
 * url, while "0", "1" and "3" show an inert waiting state. Tapping the card or its details area
 * opens the details screen, and the share icon sends a text summary through a chooser.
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
import com.mirevex.premium.Activity.Webview_Activity
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.CheckAllotment
import com.mirevex.premium.Utils.IPO_Url_Controller

/**
 * The context must really be a MainActivity, because icon loading casts it to that class.
 * detailsUrl is a prefix that each item's id is appended to when the details screen is opened.
 */
class IPO_CLOSED_Adapter(
    var context: Activity,
    var data_CLOSED: List<CheckAllotment>,
    var detailsUrl: String
) : RecyclerView.Adapter<IPO_CLOSED_Adapter.ViewHolder>() {

    /**
     * Looks up every row view once, when the row is inflated. The init block starts the allotment
     * button and the retail profit block as hidden, so they appear only when onBindViewHolder
     * turns them on.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var Title: TextView = view.findViewById(R.id.Title)
        var date: TextView = view.findViewById(R.id.date)
        var Price: TextView = view.findViewById(R.id.Price)
        var Premium: TextView = view.findViewById(R.id.Premium)
        var LOT: TextView = view.findViewById(R.id.LOT)
        var Allotment_date: TextView = view.findViewById(R.id.Allotment_date)
        var MainViewClick: RelativeLayout = view.findViewById(R.id.MainViewClick)
        var list_date: TextView = view.findViewById(R.id.list_date)
        var Profit_Retail: TextView = view.findViewById(R.id.Profit_Retail)
        var Profit_HNI: TextView = view.findViewById(R.id.Profit_HNI)

        var view_details: LinearLayout = view.findViewById(R.id.view_details)
        var Check_Allotment: LinearLayout = view.findViewById(R.id.Check_Allotment)

        var Profit_Retail_layout: RelativeLayout = view.findViewById(R.id.Profit_Retail_layout)
        var Share_IPO: ImageView = view.findViewById(R.id.Share_IPO)

        var Icon: ImageView = view.findViewById(R.id.Icon)
        var ProgressBar: ProgressBar = view.findViewById(R.id.ProgressBar)

        var Check_Allotment_text: TextView = view.findViewById(R.id.Check_Allotment_text)
        var Check_Allotment_image: ImageView = view.findViewById(R.id.Check_Allotment_image)

        /**
         * Replaced with a new animation on every bind, so it never carries state over from a
         * recycled row.
         */
        var blinkAnimation: Animation? = null

        init {
            Check_Allotment.visibility = View.GONE
            Profit_Retail_layout.visibility = View.GONE
        }

    }

    /**
     * The ViewHolder lookups run inside the try as well. A view ID missing from ipo_open_item
     * therefore fails here and is rethrown as a RuntimeException that carries the original
     * message.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        try {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ipo_open_item, parent, false)
            return ViewHolder(view)
        } catch (e: Exception) {
            e.printStackTrace()
            throw RuntimeException("Error inflating view in IPO_CLOSED_Adapter: ${e.message}")
        }
    }

    override fun getItemCount(): Int {
        return data_CLOSED.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Shown first and hidden only on the branch that starts loading an icon.
        holder.ProgressBar.visibility = View.VISIBLE
        val item = data_CLOSED[position]
        // The numeric premium is the first word of the premium text
        val premiumString = item.premium.split(" ")[0]
        // A first word that is not a number, or an empty premium text, counts as 0. For example,
        // "45 (10%)" gives 45.0.
        val premium = premiumString.toDoubleOrNull() ?: 0.0
        // A lot size that is not a plain numeric string counts as 0 too.
        val lotSize = item.lotSize.toDoubleOrNull() ?: 0.0

        // An icon that IPO_Url_Controller accepts is loaded with Glide. Otherwise any earlier
        // request on the ImageView is cleared, so a recycled row stops showing the previous item's
        // icon.
        if (!IPO_Url_Controller(context as MainActivity).isStringNullOrEmpty(item.icon)) {
            holder.ProgressBar.visibility = View.GONE
            Glide.with(context as MainActivity)
                .load(item.icon)
                .into(holder.Icon)
        } else Glide.with(context as MainActivity).clear(holder.Icon)

        // Only the values "2" and "3" are handled here; "0" and "1" are handled further down.
        when (item.type) {
            "3" -> {
                holder.Check_Allotment_text.setText("Waiting")
                holder.Check_Allotment_text.setTextColor(context.resources.getColor(R.color.Waiting))
                holder.Check_Allotment.setBackgroundResource(R.drawable.waiting_allotment_full)
                holder.Check_Allotment_image.setImageResource(R.drawable.right_black)
                holder.Check_Allotment.setVisibility(View.VISIBLE)
                // Clearing the listener removes any click action left on a reused holder by an
                // earlier "2" row.
                holder.Check_Allotment.setOnClickListener(null)
            }

            "2" -> {
                holder.Check_Allotment_text.setText("Allotment")
                holder.Check_Allotment_text.setTextColor(context.resources.getColor(R.color.white))
                holder.Check_Allotment.setBackgroundResource(R.drawable.check_allotment_full)
                holder.Check_Allotment_image.setImageResource(R.drawable.right)
                holder.Check_Allotment.setVisibility(View.VISIBLE)
                holder.Check_Allotment.setOnClickListener(View.OnClickListener {
                    // The url is read from the list at click time, using the position captured
                    // when the row was bound.
                    val url = data_CLOSED[position].url
                    val intent = Intent(context, Webview_Activity::class.java)
                    intent.putExtra("title", "Check Allotment").putExtra("url", url)
                    context.startActivity(intent)
                })
            }
        }

        // The profit lines are built from the premium and lotSize parsed at bind time, not from
        // the raw text shown above them.
        holder.Share_IPO.setOnClickListener(View.OnClickListener {
            var sharePrediction = StringBuilder()
            sharePrediction.append("*" + data_CLOSED[position].company + "*\n\n")
                .append("IPO Date : " + data_CLOSED[position].open + " - " + data_CLOSED[position].close + "\n")
                .append("Price : " + data_CLOSED[position].price + "\n")
                .append("LotSize : " + data_CLOSED[position].lotSize + "\n")
                .append("Premium : " + data_CLOSED[position].premium + "\n")

            // Mainboard rows get a retail figure of premium × lot and an HNI figure of twice that.
            // For example, premium "45 (10%)" with lot "300" gives 13500.0 and 27000.0. Every
            // other row gets only an HNI figure of premium × lot.
            if (data_CLOSED[position].Mainboard == "1") {
                val retailProfit = premium * lotSize
                val hniProfit = premium * 2 * lotSize
                sharePrediction.append("Est. Profit(Retail)* : $retailProfit\n")
                sharePrediction.append("Est. Profit(HNI)* : $hniProfit\n\n")
            } else {
                val hniProfit = premium * lotSize
                sharePrediction.append("Est. Profit(HNI)* : $hniProfit\n\n")
            }

            sharePrediction.append("Hey, I'm using GoIPO: Information App to watch live subscription, details of IPOs and Live Premium.\n\nDownload Now for FREE: https://play.google.com/store/apps/details?id=com.mirevex.premium")

            val text = sharePrediction.toString()
            val sendIntent = Intent()
            sendIntent.setAction(Intent.ACTION_SEND)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            sendIntent.putExtra(Intent.EXTRA_TEXT, text)
            sendIntent.setType("text/plain")
            // The chooser lets the user pick which app receives the plain-text share.
            context.startActivity(Intent.createChooser(sendIntent, "Share Task"))
        })

        // Types "0" and "1" get the same inert waiting look as type "3".
        if (item.type == "0" || item.type == "1") {
            holder.Check_Allotment_text.setText("Waiting")
            holder.Check_Allotment_text.setTextColor(context.resources.getColor(R.color.Waiting))
            holder.Check_Allotment.setBackgroundResource(R.drawable.waiting_allotment_full)
            holder.Check_Allotment_image.setImageResource(R.drawable.right_black)
            holder.Check_Allotment.setVisibility(View.VISIBLE)
            holder.Check_Allotment.setOnClickListener(null)
        }

        holder.Title.setText(item.company)
        holder.date.setText(item.open + " - " + item.close)
        holder.Price.setText(item.price)

        // Fades the alpha from 0 to 1 over 500 ms after a 50 ms offset, then reverses forever,
        // which makes the premium text blink.
        holder.blinkAnimation = AlphaAnimation(0.0f, 1.0f)
        holder.blinkAnimation!!.setDuration(500)
        holder.blinkAnimation!!.setStartOffset(50)
        holder.blinkAnimation!!.setRepeatMode(Animation.REVERSE)
        holder.blinkAnimation!!.setRepeatCount(Animation.INFINITE)

        holder.Premium.setText(item.premium)
        holder.Premium.setAnimation(holder.blinkAnimation)

        holder.LOT.setText(item.lotSize)
        holder.Allotment_date.setText(item.allotmentDate)
        holder.list_date.setText(item.listingDate)

        // Uses the same formulas as the share text. Concatenating with "" prints the Double as it
        // is, for example "13500.0".
        if (item.Mainboard == "1") {
            holder.Profit_Retail_layout.setVisibility(View.VISIBLE)
            holder.Profit_Retail.setText("" + premium * lotSize)
            holder.Profit_HNI.setText("" + premium * 2 * lotSize)
        } else {
            // Hiding the block here is needed because a reused holder may have shown it for an
            // earlier Mainboard row.
            holder.Profit_Retail_layout.setVisibility(View.GONE)
            holder.Profit_HNI.setText("" + premium * lotSize)
        }

        // A fixed flag passed to the details screen.
        val prediction_title = "no"
        // Sends the company as the title, detailsUrl plus the id as the page url, the button label
        // "Allotment", and the item's url under "cheek".
        holder.view_details.setOnClickListener(View.OnClickListener {
            val title = data_CLOSED[position].company
            val url = detailsUrl + data_CLOSED[position].id
            var intent = Intent(context, IPO_Details_Activity::class.java)
            intent.putExtra("title", title).putExtra("url", url).putExtra("Btn", "Allotment")
                .putExtra("cheek", data_CLOSED[position].url)
                .putExtra("IPO_ID", data_CLOSED[position].id)
                .putExtra("prediction_title", prediction_title)

            context.startActivity(intent)
        })

        // Tapping anywhere on the card starts the same details intent as the view_details area.
        holder.MainViewClick.setOnClickListener(View.OnClickListener {
            val title = data_CLOSED[position].company
            val url = detailsUrl + data_CLOSED[position].id
            var intent = Intent(context, IPO_Details_Activity::class.java)
            intent.putExtra("title", title).putExtra("url", url).putExtra("Btn", "Allotment")
                .putExtra("cheek", data_CLOSED[position].url)
                .putExtra("IPO_ID", data_CLOSED[position].id)
                .putExtra("prediction_title", prediction_title)
            context.startActivity(intent)
        })
    }
}
