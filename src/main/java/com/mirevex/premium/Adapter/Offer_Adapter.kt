/*
 * Fills offer_item rows in a RecyclerView from a list of IPOOffer entries. Each row shows a
 * banner, a round icon, a name, an optional description and an optional coloured sponsor label.
 * onCreateViewHolder inflates a row and ViewHolder finds its six views once. onBindViewHolder
 * resets and refills those views for each position, because rows are recycled. Tapping a row sends
 * its index to the listener and then rebinds the whole list.
 */
package com.mirevex.premium.Adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mirevex.premium.Activity.New_Offer_Activity
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Offer_Responce.IPOOffer
import com.mirevex.premium.Utils.IPO_Url_Controller

import de.hdodenhof.circleimageview.CircleImageView

class Offer_Adapter(
    var newOfferActivity: New_Offer_Activity,
    var iPOOffer: List<IPOOffer>,
    private val listener: (Int) -> Unit
) : RecyclerView.Adapter<Offer_Adapter.ViewHolder>() {

    /**
     * Holds -1 until a row is tapped, then the index of the last tapped row.
     */
    private var selectedItem = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(newOfferActivity).inflate(R.layout.offer_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return iPOOffer.size
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        // The listener runs before the index is stored and before the rebind. The position is the
        // bind-time index held by the lambda.
        holder.itemView.setOnClickListener {
            listener(position)
            selectedItem = position
            notifyDataSetChanged()
        }


        if (!IPO_Url_Controller(newOfferActivity).isStringNullOrEmpty(iPOOffer[position].sponserLabel)) {
            holder.tvLabel.visibility = View.VISIBLE
            holder.tvLabel.text = iPOOffer[position].sponserLabel
        } else {
            holder.tvLabel.visibility = View.GONE
        }

        // A non-empty sponserLabelBG must be a string that Color.parseColor accepts, such as
        // #RRGGBB, or the bind throws IllegalArgumentException. Otherwise the tint is set to null
        // so a recycled row loses the old colour.
        if (!IPO_Url_Controller(newOfferActivity).isStringNullOrEmpty(iPOOffer[position].sponserLabelBG)) {
            holder.tvLabel.backgroundTintList = ColorStateList.valueOf(
                Color.parseColor(
                    iPOOffer[position].sponserLabelBG
                )
            )
        } else holder.tvLabel.backgroundTintList = null


        // Both views are first reset to visible. The checks below then hide the progress bar when
        // an icon exists and hide the description when isStringNullOrEmpty reports it empty.
        holder.ProgressBar.visibility = View.VISIBLE
        holder.description.visibility = View.VISIBLE
        if (!IPO_Url_Controller(
                newOfferActivity
            ).isStringNullOrEmpty(iPOOffer[position].icon)
        ) {
            holder.ProgressBar.visibility = View.GONE
            Glide.with(newOfferActivity).load(iPOOffer[position].icon)
                .into(holder.imageview)
        } else Glide.with(newOfferActivity).clear(holder.imageview)


        if (!IPO_Url_Controller(
                newOfferActivity
            ).isStringNullOrEmpty(iPOOffer[position].description)
        ) {
            holder.description.visibility = View.VISIBLE
            holder.description.text = iPOOffer[position].description
        } else {
            holder.description.visibility = View.GONE
        }


        // The name is set on every bind with no emptiness check, so a recycled row never shows the
        // previous offer's title.
        holder.title.text = iPOOffer[position].name



        // Unlike the icon, bgImage goes to Glide without an emptiness check and is loaded on every
        // bind.
        Glide.with(newOfferActivity).load(iPOOffer[position].bgImage)
            .into(holder.top_banner)


    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var top_banner: ImageView = itemView.findViewById(R.id.top_banner)
        var imageview: CircleImageView = itemView.findViewById(R.id.imageview)
        var ProgressBar: ProgressBar = itemView.findViewById(R.id.ProgressBar)
        var title: TextView = itemView.findViewById(R.id.title)
        var description: TextView = itemView.findViewById(R.id.description)
        var tvLabel: TextView = itemView.findViewById(R.id.tvLabel)

    }
}
