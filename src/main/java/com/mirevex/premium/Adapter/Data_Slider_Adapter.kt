/*
 * Fills the home screen's notification strip from a list of HomeDataSlider items. RecyclerView
 * calls onCreateViewHolder to inflate a row and look up its views, then calls onBindViewHolder for
 * each position to wire the tap and fill the row. Label, icon and description are each shown only
 * when IPO_Url_Controller.isStringNullOrEmpty returns false for their value, and are hidden
 * otherwise; the title is always set.
 */
package com.mirevex.premium.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.HomeDataSlider
import com.mirevex.premium.Utils.IPO_Url_Controller

/**
 * Binds each HomeDataSlider to one entry of the home screen's notification strip. The listener
 * receives the tapped entry's adapter position.
 */
class Data_Slider_Adapter(
    var activity: Activity,
    var homeDataSlider: List<HomeDataSlider>,
    private val listener: (Int) -> Unit
) : RecyclerView.Adapter<Data_Slider_Adapter.ViewHolder>() {

    /**
     * attachToRoot is false, so the parent only supplies layout params and RecyclerView attaches
     * the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_data_slider, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return homeDataSlider.size
    }

    /**
     * Each bind installs a new listener that replaces the one on the recycled holder. It reports
     * the position this bind was called with, and the annotation silences lint's check on that
     * capture.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        holder.itemView.setOnClickListener {
            listener(position)
        }

        // Each check builds a fresh IPO_Url_Controller from activity just to call
        // isStringNullOrEmpty.
        if (!IPO_Url_Controller(activity).isStringNullOrEmpty(homeDataSlider[position].sponserLabel)) {
            holder.tvLabel.visibility = View.VISIBLE
            holder.tvLabel.text = homeDataSlider[position].sponserLabel
        } else {
            holder.tvLabel.visibility = View.GONE
        }

        // Color.parseColor throws IllegalArgumentException for a value it cannot parse, so
        // sponserLabelBG must be a colour string such as "#FF0000".
        if (!IPO_Url_Controller(activity).isStringNullOrEmpty(homeDataSlider[position].sponserLabelBG)) {
            holder.tvLabel.backgroundTintList = ColorStateList.valueOf(
                Color.parseColor(
                    homeDataSlider[position].sponserLabelBG
                )
            )
        }

        // Without a logo the icon is hidden, so the text starts at the row's edge.
        if (!IPO_Url_Controller(activity).isStringNullOrEmpty(homeDataSlider[position].logo)) {
            holder.imgIcon.visibility = View.VISIBLE
            // Glide loads the logo asynchronously, so the icon is made visible before its image
            // arrives.
            Glide.with(activity).load(homeDataSlider[position].logo).into(holder.imgIcon)
        } else {
            holder.imgIcon.visibility = View.GONE
        }

        holder.txtTitle.text = homeDataSlider[position].title

        if (!IPO_Url_Controller(activity).isStringNullOrEmpty(homeDataSlider[position].description)) {
            holder.txtDescription.visibility = View.VISIBLE
            holder.txtDescription.text = homeDataSlider[position].description
        } else {
            holder.txtDescription.visibility = View.GONE
        }
    }

    /**
     * The four lookups run once per holder, so binds reuse them instead of searching the row each
     * time.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgIcon: ImageView = itemView.findViewById(R.id.imgIcon)
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtDescription: TextView = itemView.findViewById(R.id.txtDescription)
        var tvLabel: TextView = itemView.findViewById(R.id.tvLabel)
    }
}
