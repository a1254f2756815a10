/*
 * Shows each open IPO record from data_OPEN as a card in a RecyclerView. Each bind fills the
 * card's text, works out an estimated profit from the premium and lot size, makes the premium
 * blink, and sets up the card's click targets. The share icon sends a plain-text summary through a
 * chooser, and the Apply button hands off to IPO_Url_Controller.Apply_Apps. Both the details link
 * and the whole card open IPO_Details_Activity with a URL made of detailsUrl followed by the
 * record id. The context must be a MainActivity for the icon check and a FragmentActivity for
 * Glide.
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

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mirevex.premium.Activity.IPO_Details_Activity
import com.mirevex.premium.Activity.MainActivity
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.Apply
import com.mirevex.premium.Utils.IPO_Url_Controller

/**
 * context serves as the inflater source, the Glide host and the activity that starts every intent;
 * detailsUrl is used only as a prefix, so for id 42 the details URL is detailsUrl with 42
 * appended.
 */
class IPO_OPEN_Adapter(
    var context: Activity,
    var data_OPEN: List<Apply>,
    var detailsUrl: String
) : RecyclerView.Adapter<IPO_OPEN_Adapter.ViewHolder>() {

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IPO_OPEN_Adapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.ipo_open_item, parent, false))
    }

    /**
     * An empty list shows no cards.
     */
    override fun getItemCount(): Int {
        return data_OPEN.size
    }

    /**
     * Holders are recycled, so this resets every view state and replaces every listener, rather
     * than relying on what an earlier row left behind.
     */
    override fun onBindViewHolder(holder: IPO_OPEN_Adapter.ViewHolder, position: Int) {
        // The spinner shows first and is hidden only when an icon URL is present.
        holder.ProgressBar.visibility = View.VISIBLE
        // First space-separated token of premium. For example, premium "45 (12%)" and lotSize
        // "300" give premium = "45", a retail profit of 13500.0 and an HNI profit of 27000.0.
        // A token or lot size that is not a number, such as "-", counts as 0.
        val premium = data_OPEN[position].premium.split(" ")[0].takeIf { it.toDoubleOrNull() != null } ?: "0"
        // The lot size must parse whole, so "1,200" is not a number and counts as 0.
        val lot = data_OPEN[position].lotSize.takeIf { it.toDoubleOrNull() != null } ?: "0"
        // This cast needs the host to be MainActivity, while the later controller calls take the
        // plain Activity.
        if (!IPO_Url_Controller(context as MainActivity).isStringNullOrEmpty(data_OPEN[position].icon)) {
            holder.ProgressBar.visibility = View.GONE
            Glide.with(context as FragmentActivity).load(data_OPEN[position].icon)
                .into(holder.Icon)
        } else Glide.with(context as FragmentActivity).clear(holder.Icon)
        // The share text is built at click time from the record at this position.
        holder.Share_IPO.setOnClickListener {
            var body: StringBuilder = StringBuilder()
            body.append("*" + data_OPEN[position].company + "*" + "\n\n")
            body.append("IPO Date : " + data_OPEN[position].open + " - " + data_OPEN[position].close + "\n")
            body.append("Price : " + data_OPEN[position].price + "\n")
            body.append("LotSize : " + data_OPEN[position].lotSize + "\n")
            body.append("Premium : " + data_OPEN[position].premium + "\n")
            // Mainboard "1" adds both retail and HNI lines; any other value gives only an HNI line
            // from a single lot, so premium "20" and lot "100" share "Est. Profit(HNI)* : 2000.0".
            if (data_OPEN[position].Mainboard == "1") {
                val retailProfit = (premium.toDouble() * lot.toDouble()).toString()
                val hniProfit = (premium.toDouble() * 2 * lot.toDouble()).toString()
                body.append("Est. Profit(Retail)* : " + retailProfit + "\n")
                body.append("Est. Profit(HNI)* : " + hniProfit + "\n\n")
            } else {
                val hniProfit = (premium.toDouble() * lot.toDouble()).toString()
                body.append("Est. Profit(HNI)* : " + hniProfit + "\n\n")
            }
            // A fixed promotional line and store link close every shared message.
            body.append("Hey, I'm using GoIPO: Information App to watch live subscription, details of IPOs and Live Premium." +
                    "\n\n" + "Download Now for FREE: " +
                    "https://play.google.com/store/apps/details?id=com.mirevex.premium"
            )
            // With the plain-text type, the chooser lists the apps that can receive text; the
            // subject is the app name.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            shareIntent.putExtra(Intent.EXTRA_TEXT, body.toString())
            shareIntent.type = "text/plain"
            context.startActivity(Intent.createChooser(shareIntent, "Share Task"))
        }

        holder.Title.text = data_OPEN[position].company
        holder.date.text = data_OPEN[position].open + " - " + data_OPEN[position].close
        holder.Price.text = data_OPEN[position].price
        holder.Premium.text = data_OPEN[position].premium
        // A new animation is made on each bind: it fades from invisible to opaque in 500 ms after
        // a 50 ms offset, and infinite REVERSE repeats make it blink.
        val animation: AlphaAnimation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 500
        animation.setStartOffset(50)
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        holder.blinkAnimation = animation
        // The open list always shows the button as a full "Apply" button with the right-arrow
        // image.
        holder.Check_Allotment_text.text = "Apply"
        holder.Check_Allotment.setBackgroundResource(R.drawable.check_allotment_full)
        holder.Check_Allotment_image.setImageResource(R.drawable.right)
        holder.Check_Allotment.visibility = View.VISIBLE
        holder.Check_Allotment.setOnClickListener {
            IPO_Url_Controller(context).Apply_Apps(context)
        }
        // The animation is attached to the premium text so that the live premium blinks.
        holder.Premium.setAnimation(holder.blinkAnimation)
        holder.LOT.text = data_OPEN[position].lotSize
        holder.Allotment_date.text = data_OPEN[position].allotmentDate
        holder.list_date.text = data_OPEN[position].listingDate
        // Estimated profit: premium per share times lot size; HNI counts two lots
        if (data_OPEN[position].Mainboard == "1") {
            // The retail row is hidden by default in the holder's init and shown only for
            // mainboard issues.
            holder.Profit_Retail_layout.visibility = View.VISIBLE
            holder.Profit_Retail.text = (premium.toDouble() * lot.toDouble()).toString()
            holder.Profit_HNI.text = (premium.toDouble() * 2 * lot.toDouble()).toString()
        } else {
            holder.Profit_Retail_layout.visibility = View.GONE
            // These profit strings use Double formatting, so whole results end in ".0".
            holder.Profit_HNI.text = (premium.toDouble() * lot.toDouble()).toString()
        }
        // An empty prediction title falls back to the prediction string resource; it is worked out
        // once per bind and shared by both detail listeners.
        val prediction_title = if (IPO_Url_Controller(context).isStringNullOrEmpty(
                data_OPEN[position].prediction_title
            )
        ) {
            context.getString(R.string.prediction)
        } else {
            data_OPEN[position].prediction_title
        }
        // "Btn" set to "Apply" and the IPO_ID extra go to the details screen together with the
        // title and URL.
        holder.view_details.setOnClickListener {
            val title: String = data_OPEN[position].company
            val url: String = detailsUrl + data_OPEN[position].id
            context.startActivity(
                Intent(
                    context,
                    IPO_Details_Activity::class.java
                ).putExtra("title", title)
                    .putExtra("url", url)
                    .putExtra("Btn", "Apply")
                    .putExtra("IPO_ID", data_OPEN[position].id)
                    .putExtra("prediction_title", prediction_title)
            )
        }
        // Tapping anywhere on the card opens the same details screen with the same extras as the
        // view-details link.
        holder.MainViewClick.setOnClickListener {
            val title: String = data_OPEN[position].company
            val url: String = detailsUrl + data_OPEN[position].id
            context.startActivity(
                Intent(
                    context,
                    IPO_Details_Activity::class.java
                ).putExtra("title", title)
                    .putExtra("url", url)
                    .putExtra("Btn", "Apply")
                    .putExtra("IPO_ID", data_OPEN[position].id)
                    .putExtra("prediction_title", prediction_title)
            )
        }
    }

    /**
     * Looks up each child view once per inflated row so that binds do no repeated findViewById
     * calls; blinkAnimation stays null until the first bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var Title: TextView
        var date: TextView
        var Price: TextView
        var Premium: TextView
        var LOT: TextView
        var Allotment_date: TextView
        var list_date: TextView
        var Profit_Retail: TextView
        var Profit_HNI: TextView
        var view_details: LinearLayout
        var Check_Allotment: LinearLayout
        var Check_Allotment_text: TextView
        var Check_Allotment_image: ImageView
        var MainViewClick: RelativeLayout
        var Share_IPO: ImageView
        var Icon: ImageView
        var ProgressBar: ProgressBar
        var Profit_Retail_layout: RelativeLayout
        var blinkAnimation: AlphaAnimation? = null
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
            Check_Allotment = view.findViewById(R.id.Check_Allotment)
            Check_Allotment_text = view.findViewById(R.id.Check_Allotment_text)
            Check_Allotment_image = view.findViewById(R.id.Check_Allotment_image)
            MainViewClick = view.findViewById(R.id.MainViewClick)
            Share_IPO = view.findViewById(R.id.Share_IPO)
            Icon = view.findViewById(R.id.Icon)
            ProgressBar = view.findViewById(R.id.ProgressBar)
            Profit_Retail_layout = view.findViewById(R.id.Profit_Retail_layout)
            // The retail profit row starts hidden, so a fresh row shows only the HNI figure until
            // a mainboard bind reveals it.
            Profit_Retail_layout.visibility = View.GONE
        }
    }
}
