/*
 * Binds a mixed list of Apply, Waiting and CheckAllotment records into one card layout for a
 * RecyclerView shown by MainActivity. onBindViewHolder checks the runtime type of each element,
 * and each branch fills the same ViewHolder fields: the icon through Glide, the dates and price, a
 * blinking premium, an estimated profit and an action button. The profit comes from the premium
 * and lot size. The button's label is stored in btnShare_Data. Click listeners set during bind
 * build a share message, open IPO_Details_Activity with detailsUrl plus the record id, or open
 * Webview_Activity with an allotment link.
 */
package com.mirevex.premium.Adapter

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
import com.mirevex.premium.Responce.Home.Apply
import com.mirevex.premium.Responce.Home.CheckAllotment
import com.mirevex.premium.Responce.Home.Waiting
import com.mirevex.premium.Utils.IPO_Url_Controller

/**
 * mergedList is only read by index and size, so a caller that changes it must notify the adapter
 * itself. detailsUrl is a prefix to which each record's id is appended.
 */
class IPO_Search_Adapter(var mainActivity: MainActivity,var mergedList: ArrayList<Any>,var detailsUrl : String) : RecyclerView.Adapter<IPO_Search_Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every element uses ipo_open_item because getItemViewType is not overridden, so the
        // branches in onBindViewHolder reshape the same card rather than choosing different
        // layouts.
        var itemView = LayoutInflater.from(mainActivity).inflate(R.layout.ipo_open_item,parent,false)
       return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Counts every element, including any that is none of the three handled types; such an
        // element still takes a row, but no branch below writes to its views.
        return mergedList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The spinner is shown first and is hidden only when a record has a non-empty icon, so a
        // record without an icon keeps the spinner visible while its image view is cleared.
        // Clearing matters because holders are recycled and could otherwise keep a previous row's
        // icon.
        holder.ProgressBar.setVisibility(View.VISIBLE)
        val ref = mergedList[position]
        // Apply records show an "Apply" button whose click is handed to
        // IPO_Url_Controller.Apply_Apps.
        if (ref is Apply){
            holder.ProgressBar.setVisibility(View.VISIBLE)
            if(!IPO_Url_Controller(mainActivity).isStringNullOrEmpty(ref.icon)){
                holder.ProgressBar.setVisibility(View.GONE)
                // Glide is bound to mainActivity, so the load follows that activity's lifecycle.
                Glide.with(mainActivity).load(ref.icon).into(holder.Icon)
            } else Glide.with(mainActivity).clear(holder.Icon)
            holder.Title.setText(ref.company)
            holder.date.setText(ref.open + " - " + ref.close)
            holder.Price.setText(ref.price)

            // A premium or lot size that is not a number, such as "-", counts as 0.
            var premium = ( ref.premium.split(" "))[0].takeIf { it.toDoubleOrNull() != null } ?: "0"
            // The card shows the raw premium text, and the parsed first word is used only for
            // arithmetic: a premium of "45 (15%)" is shown as is and computes with 45.
            holder.Premium.setText(ref.premium)

            // Fades Premium from invisible to opaque over 500 ms after a 50 ms offset, then
            // reverses, repeating without end, so one full blink takes one second. A new animation
            // is made on every bind and replaces the holder's previous one.
            val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
            alphaAnimation.setDuration(500)
            alphaAnimation.setStartOffset(50)
            alphaAnimation.setRepeatMode(Animation.REVERSE)
            alphaAnimation.setRepeatCount(Animation.INFINITE)
            holder.blinkAnimation = alphaAnimation
            // Stored on the holder and read only when view_details is clicked, so the details
            // screen receives the label from this holder's latest bind.
            holder.btnShare_Data = "Apply"
            holder.Check_Allotment_text.setText("Apply")
            holder.Check_Allotment_text.setTextColor(mainActivity.getResources().getColor(R.color.white))
            holder.Check_Allotment.setBackgroundResource(R.drawable.check_allotment_full)
            holder.Check_Allotment_image.setImageResource(R.drawable.right)
            // ViewHolder init hides this button, so every branch that uses it must make it visible
            // again.
            holder.Check_Allotment.setVisibility(View.VISIBLE)
            holder.Check_Allotment.setOnClickListener {
                IPO_Url_Controller(mainActivity).Apply_Apps(mainActivity)
            }
            holder.Premium.setAnimation(holder.blinkAnimation);
            // Unlike premium, the lot size is not split on spaces, so a value such as "300 shares"
            // falls back to "0" and every profit figure becomes 0.0.
            val lotSize= ref.lotSize.takeIf { it.toDoubleOrNull() != null } ?: "0"
            holder.LOT.setText(ref.lotSize)
            holder.Allotment_date.setText(ref.allotmentDate)
            holder.list_date.setText(ref.listingDate)

            // The listener closes over ref and over this bind's parsed premium and lotSize; when
            // the holder is recycled, its next bind replaces the listener.
            holder.Share_IPO.setOnClickListener {
                val text = StringBuilder()
                // The message lists the company between asterisks, then the dates, price, lot size
                // and raw premium, then the profit lines and a fixed promotional paragraph.
                text.append("*"+ref.company+"*\n\n")
                text.append("IPO Date : "+ref.open+" - "+ref.close+"\n")
                text.append("Price : "+ref.price+"\n")
                text.append("LotSize : "+ref.lotSize+"\n")
                text.append("Premium : "+ref.premium+"\n")
                if (ref.Mainboard.equals("1")){
                    // The estimate is recomputed at click time from the premium and lotSize
                    // captured at bind. It uses the same formula as the card, so the shared and
                    // shown figures match.
                    val retailProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                    val hniProfit = (2* (premium.toDouble()) * lotSize.toDouble()).toString()
                    text.append("Est. Profit(Retail)* : $retailProfit\n")
                    text.append("Est. Profit(HNI)* : $hniProfit\n\n")
                }else{
                    val hniProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                    text.append("Est. Profit(HNI)* : $hniProfit\n\n")
                }
                text.append("Hey, I'm using GoIPO: Information App to watch live subscription, details of IPOs and Live Premium.\n\nDownload Now for FREE: https://play.google.com/store/apps/details?id=com.mirevex.premium")
                val shareMsg = text.toString()

                // ACTION_SEND with type text/plain offers the message to any app that accepts
                // plain text. createChooser shows the picker titled "Share Task" each time instead
                // of using a remembered default.
                var shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, mainActivity.getString(R.string.app_name))
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg)
                shareIntent.setType("text/plain")
                mainActivity.startActivity(Intent.createChooser(shareIntent, "Share Task"))
            }
            if (ref.Mainboard.equals("1")) {
                holder.Profit_Retail_layout.setVisibility(View.VISIBLE)

                // For mainboard "1", retail profit is premium × lotSize and HNI is twice that.
                // premium 45 and lotSize "300" give "13500.0" and "27000.0". Double.toString keeps
                // the ".0".
                val retailProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                // Double.toString switches to scientific notation from 10^7 upward, so premium 500
                // with lotSize "30000" shows retail "1.5E7" and HNI "3.0E7".
                val hniProfit = (2* (premium.toDouble()) * lotSize.toDouble()).toString()
                holder.Profit_Retail.setText(retailProfit)
                holder.Profit_HNI.setText(hniProfit)
            }
            else {
                // Non-mainboard records hide the retail row and show premium × lotSize as HNI
                // without doubling: premium 10 and lotSize "1200" give "12000.0".
                holder.Profit_Retail_layout.setVisibility(View.GONE)
                val hniProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                holder.Profit_HNI.setText(hniProfit)
            }
            // When isStringNullOrEmpty reports ref.prediction_title as empty, the prediction
            // string resource is used instead. The value is resolved at bind time and passed
            // unchanged to the details screen.
            val prediction_title = if (IPO_Url_Controller(mainActivity).isStringNullOrEmpty(ref.prediction_title)){
                mainActivity.getString(R.string.prediction)
            }else{
                ref.prediction_title
            }
            holder.view_details.setOnClickListener {
                val title = ref.company
                // The id is appended with no separator, so detailsUrl must already end exactly
                // where the id belongs.
                val url = detailsUrl + ref.id
                // Btn is read from the holder at click time, while title, url, IPO_ID and
                // prediction_title come from this bind's record.
                mainActivity.startActivity(Intent(mainActivity, IPO_Details_Activity::class.java)
                    .putExtra("title", title)
                    .putExtra("url", url)
                    .putExtra("Btn", holder.btnShare_Data)
                    .putExtra("IPO_ID", ref.id)
                   .putExtra("prediction_title", prediction_title))
            }
        }
        else  if (ref is Waiting){
            // Waiting records are bound the same way as Apply records, including the "Apply"
            // button label and handler; the only difference is that they read the lower-case
            // mainboard property.
            holder.ProgressBar.setVisibility(View.VISIBLE)
            if(!IPO_Url_Controller(mainActivity).isStringNullOrEmpty(ref.icon)){
                holder.ProgressBar.setVisibility(View.GONE)
                Glide.with(mainActivity).load(ref.icon).into(holder.Icon)
            } else Glide.with(mainActivity).clear(holder.Icon)
            holder.Title.setText(ref.company)
            holder.date.setText(ref.open + " - " + ref.close)
            holder.Price.setText(ref.price)

            // A premium or lot size that is not a number, such as "-", counts as 0.
            var premium = ( ref.premium.split(" "))[0].takeIf { it.toDoubleOrNull() != null } ?: "0"


            val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
            alphaAnimation.setDuration(500)
            alphaAnimation.setStartOffset(50)
            alphaAnimation.setRepeatMode(Animation.REVERSE)
            alphaAnimation.setRepeatCount(Animation.INFINITE)
            holder.blinkAnimation = alphaAnimation
            // Waiting records also get the "Apply" label, so IPO_Details_Activity receives Btn
            // "Apply" for them as well.
            holder.btnShare_Data = "Apply"
            holder.Check_Allotment_text.setText("Apply")
            holder.Check_Allotment_text.setTextColor(mainActivity.getResources().getColor(R.color.white))
            holder.Check_Allotment.setBackgroundResource(R.drawable.check_allotment_full)
            holder.Check_Allotment_image.setImageResource(R.drawable.right)
            holder.Check_Allotment.setVisibility(View.VISIBLE)
            holder.Check_Allotment.setOnClickListener {
                IPO_Url_Controller(mainActivity).Apply_Apps(mainActivity)
            }
            holder.Premium.setText(ref.premium)
            holder.Premium.setAnimation(holder.blinkAnimation);
            val lotSize= ref.lotSize.takeIf { it.toDoubleOrNull() != null } ?: "0"
            holder.LOT.setText(ref.lotSize)
            holder.Allotment_date.setText(ref.allotmentDate)
            holder.list_date.setText(ref.listingDate)

            holder.Share_IPO.setOnClickListener {
                val text = StringBuilder()
                text.append("*"+ref.company+"*\n\n")
                text.append("IPO Date : "+ref.open+" - "+ref.close+"\n")
                text.append("Price : "+ref.price+"\n")
                text.append("LotSize : "+ref.lotSize+"\n")
                text.append("Premium : "+ref.premium+"\n")
                // Reads mainboard in lower case, which is the Waiting property name; the Apply and
                // CheckAllotment branches read Mainboard.
                if (ref.mainboard.equals("1")){
                    val retailProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                    val hniProfit = (2* (premium.toDouble()) * lotSize.toDouble()).toString()
                    text.append("Est. Profit(Retail)* : $retailProfit\n")
                    text.append("Est. Profit(HNI)* : $hniProfit\n\n")
                }else{
                    val hniProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                    text.append("Est. Profit(HNI)* : $hniProfit\n\n")
                }
                text.append("Hey, I'm using GoIPO: Information App to watch live subscription, details of IPOs and Live Premium.\n\nDownload Now for FREE: https://play.google.com/store/apps/details?id=com.mirevex.premium")
                val shareMsg = text.toString()

                var shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, mainActivity.getString(R.string.app_name))
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg)
                shareIntent.setType("text/plain")
                mainActivity.startActivity(Intent.createChooser(shareIntent, "Share Task"))
            }
            if (ref.mainboard.equals("1")) {
                holder.Profit_Retail_layout.setVisibility(View.VISIBLE)

                val retailProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                val hniProfit = (2* (premium.toDouble()) * lotSize.toDouble()).toString()
                holder.Profit_Retail.setText(retailProfit)
                holder.Profit_HNI.setText(hniProfit)
            }
            else {
                holder.Profit_Retail_layout.setVisibility(View.GONE)
                val hniProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                holder.Profit_HNI.setText(hniProfit)
            }
            val prediction_title = if (IPO_Url_Controller(mainActivity).isStringNullOrEmpty(ref.prediction_title)){
                mainActivity.getString(R.string.prediction)
            }else{
                ref.prediction_title
            }
            holder.view_details.setOnClickListener {
                val title = ref.company
                val url = detailsUrl + ref.id
                mainActivity.startActivity(Intent(mainActivity, IPO_Details_Activity::class.java)
                    .putExtra("title", title)
                    .putExtra("url", url)
                    .putExtra("Btn", holder.btnShare_Data)
                    .putExtra("IPO_ID", ref.id)
                   .putExtra("prediction_title", prediction_title))
            }
        }
        else if (ref is CheckAllotment){
            holder.ProgressBar.setVisibility(View.VISIBLE)
            if(!IPO_Url_Controller(mainActivity).isStringNullOrEmpty(ref.icon)){
                holder.ProgressBar.setVisibility(View.GONE)
                Glide.with(mainActivity).load(ref.icon).into(holder.Icon)
            } else Glide.with(mainActivity).clear(holder.Icon)
            // For CheckAllotment records, the button depends on ref.type: "2" shows "Allotment"
            // and opens a web view, while "0", "1" and "3" show "Waiting" with no click handler.
            if (ref.type.equals("3")) {
                holder.btnShare_Data = "Waiting"
                holder.Check_Allotment_text.setText("Waiting")
                // The amber text colour is set on the Waiting branches, white on the others.
                holder.Check_Allotment_text.setTextColor(mainActivity.getResources().getColor(R.color.Waiting))
                holder.Check_Allotment.setBackgroundResource(R.drawable.waiting_allotment_full)
                holder.Check_Allotment_image.setImageResource(R.drawable.right_black)
                holder.Check_Allotment.setVisibility(View.VISIBLE)
                // Clearing the listener matters because this holder may earlier have been bound as
                // Apply or Allotment, and that handler would otherwise stay attached.
                holder.Check_Allotment.setOnClickListener(null)
            }
            if (ref.type.equals("2")) {
                holder.btnShare_Data = "Allotment"
                holder.Check_Allotment_text.setText("Allotment")
                holder.Check_Allotment_text.setTextColor(mainActivity.getResources().getColor(R.color.white))
                holder.Check_Allotment.setBackgroundResource(R.drawable.check_allotment_full)
                holder.Check_Allotment_image.setImageResource(R.drawable.right)
                holder.Check_Allotment.setVisibility(View.VISIBLE)
                holder.Check_Allotment.setOnClickListener {
                    // ref.url is taken from the record when the button is clicked and sent as the
                    // url extra, with the fixed title "Check Allotment".
                    val cheek = ref.url
                    mainActivity.startActivity(Intent(mainActivity, Webview_Activity::class.java)
                        .putExtra("title", "Check Allotment")
                        .putExtra("url", cheek)
                    )
                }
            }
            // The three type tests are separate ifs, but one type value can match at most one of
            // them, so their order does not change the result.
            if (ref.type.equals("0") || ref.type.equals("1")) {
                holder.btnShare_Data = "Waiting"
                holder.Check_Allotment_text.setText("Waiting")
                holder.Check_Allotment_text.setTextColor(mainActivity.getResources().getColor(R.color.Waiting))
                holder.Check_Allotment.setBackgroundResource(R.drawable.waiting_allotment_full)
                holder.Check_Allotment_image.setImageResource(R.drawable.right_black)
                holder.Check_Allotment.setVisibility(View.VISIBLE)
                holder.Check_Allotment.setOnClickListener(null)
            }

            holder.Title.setText(ref.company)
            holder.date.setText(ref.open + " - " + ref.close)
            holder.Price.setText(ref.price)
            // A premium or lot size that is not a number, such as "-", counts as 0.
            var premium = ( ref.premium.split(" "))[0].takeIf { it.toDoubleOrNull() != null } ?: "0"
            val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
            holder.blinkAnimation = alphaAnimation
            // Uses the same timing as the other branches; holder.blinkAnimation and alphaAnimation
            // refer to the same object, so configuring either one is equivalent.
            holder.blinkAnimation!!.setDuration(500)
            alphaAnimation.setStartOffset(50)
            alphaAnimation.setRepeatMode(Animation.REVERSE)
            alphaAnimation.setRepeatCount(Animation.INFINITE)
            holder.Premium.setText(ref.premium)
            holder.Premium.setAnimation(holder.blinkAnimation);
            val lotSize= ref.lotSize.takeIf { it.toDoubleOrNull() != null } ?: "0"
            holder.LOT.setText(ref.lotSize)
            holder.Allotment_date.setText(ref.allotmentDate)
            holder.list_date.setText(ref.listingDate)
            holder.Share_IPO.setOnClickListener {
                val text = StringBuilder()
                text.append("*"+ref.company+"*\n\n")
                text.append("IPO Date : "+ref.open+" - "+ref.close+"\n")
                text.append("Price : "+ref.price+"\n")
                text.append("LotSize : "+ref.lotSize+"\n")
                text.append("Premium : "+ref.premium+"\n")
                if (ref.Mainboard.equals("1")){
                    val retailProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                    val hniProfit = (2* (premium.toDouble()) * lotSize.toDouble()).toString()
                    text.append("Est. Profit(Retail)* : $retailProfit\n")
                    text.append("Est. Profit(HNI)* : $hniProfit\n\n")
                }else{
                    val hniProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                    text.append("Est. Profit(HNI)* : $hniProfit\n\n")
                }
                text.append("Hey, I'm using GoIPO: Information App to watch live subscription, details of IPOs and Live Premium.\n\nDownload Now for FREE: https://play.google.com/store/apps/details?id=com.mirevex.premium")
                val shareMsg = text.toString()

                var shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, mainActivity.getString(R.string.app_name))
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg)
                shareIntent.setType("text/plain")
                mainActivity.startActivity(Intent.createChooser(shareIntent, "Share Task"))
            }
            // Chooses between the retail and HNI displays with the same formulas as the Apply
            // branch, reading Mainboard.
            if (ref.Mainboard.equals("1")) {
                holder.Profit_Retail_layout.setVisibility(View.VISIBLE)

                val retailProfit = (premium.toDouble() * lotSize.toDouble()).toString()
                val hniProfit = (2* (premium.toDouble()) * lotSize.toDouble()).toString()
                holder.Profit_Retail.setText(retailProfit)
                holder.Profit_HNI.setText(hniProfit)
            } else {
                holder.Profit_Retail_layout.setVisibility(View.GONE)

                val hniProfit = (premium.toDouble() * lotSize.toDouble()).toString()

                holder.Profit_HNI.setText(hniProfit)
            }
            // CheckAllotment records always send the literal "no" as prediction_title instead of
            // the resource fallback used by the other two branches.
            val prediction_title = "no"
            holder.view_details.setOnClickListener {
                val title = ref.company
                val url = detailsUrl + ref.id
                // Besides the extras sent by the other branches, this one adds cheek, which
                // carries the record's allotment url.
                mainActivity.startActivity(Intent(mainActivity, IPO_Details_Activity::class.java)
                    .putExtra("title", title)
                    .putExtra("url", url)
                    .putExtra("Btn", holder.btnShare_Data)
                    .putExtra("cheek", ref.url)
                    .putExtra("IPO_ID", ref.id)
                    .putExtra("prediction_title", prediction_title))
            }
        }
    }

    /**
     * Holds the card's views, looked up once per inflated layout and reused across binds.
     * btnShare_Data is lateinit and is set only inside the onBindViewHolder branches, so reading
     * it before any branch has run throws.
     */
    class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        lateinit var btnShare_Data : String

        var Title : TextView
        var date : TextView
        var Price : TextView
        var Premium : TextView
        var LOT : TextView
        var Share_IPO : ImageView
        var Allotment_date : TextView
        var list_date : TextView
        var Profit_Retail : TextView
        var Profit_HNI : TextView
        var view_details : LinearLayout
        var Check_Allotment : LinearLayout
        var Profit_Retail_layout : RelativeLayout
        var Icon : ImageView
        var ProgressBar : ProgressBar
        var Check_Allotment_text : TextView
        var Check_Allotment_image : ImageView
        /**
         * Null until this holder's first bind, then replaced by a new animation on every bind.
         */
        var blinkAnimation : Animation? = null
        init {
            Title = view.findViewById(R.id.Title)
            date = view.findViewById(R.id.date)
            Price = view.findViewById(R.id.Price)
            Premium = view.findViewById(R.id.Premium)
            LOT = view.findViewById(R.id.LOT)
            Share_IPO = view.findViewById(R.id.Share_IPO)
            Allotment_date = view.findViewById(R.id.Allotment_date)
            list_date = view.findViewById(R.id.list_date)
            Profit_Retail = view.findViewById(R.id.Profit_Retail)
            Profit_HNI = view.findViewById(R.id.Profit_HNI)
            view_details = view.findViewById(R.id.view_details)
            Check_Allotment = view.findViewById(R.id.Check_Allotment)
            // Starts hidden; only the bind branches make it visible, so a fresh holder shows no
            // action button until one of them runs.
            Check_Allotment.setVisibility(View.GONE)
            Profit_Retail_layout = view.findViewById(R.id.Profit_Retail_layout)
            // Starts hidden; it is shown only for records whose mainboard flag is "1", and the
            // other case hides it again when a recycled holder is rebound.
            Profit_Retail_layout.setVisibility(View.GONE)
            Icon = view.findViewById(R.id.Icon)
            ProgressBar = view.findViewById(R.id.ProgressBar)
            Check_Allotment_text = view.findViewById(R.id.Check_Allotment_text)
            Check_Allotment_image = view.findViewById(R.id.Check_Allotment_image)
        }
    }
}
