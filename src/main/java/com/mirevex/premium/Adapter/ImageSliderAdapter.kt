/*
 * Binds a list of HomeSlider entries to image_slider rows in a RecyclerView, each row showing a
 * picture and an optional coloured sponsor label. onCreateViewHolder inflates a row,
 * ImageViewHolder finds its three views once, and onBindViewHolder fills them from homeSliders at
 * the given position. Tapping any row passes that row's index to the listener lambda and rebinds
 * the whole list.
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
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.HomeSlider
import com.mirevex.premium.Utils.IPO_Url_Controller

class ImageSliderAdapter(
    var activity: Activity,
    var homeSliders: List<HomeSlider>,
    private val listener: (Int) -> Unit
) : RecyclerView.Adapter<ImageSliderAdapter.ImageViewHolder>() {

    /**
     * Holds -1 until a row is tapped, then the index of the last tapped row.
     */
    private var selectedItem = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.image_slider, parent, false)
        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return homeSliders.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, @SuppressLint("RecyclerView") position: Int) {

        // The lambda keeps the position from bind time, so the lint check is suppressed.
        // notifyDataSetChanged rebinds every row, so each row gets a fresh listener.
        holder.itemView.setOnClickListener {
            listener(position)
            selectedItem = position
            notifyDataSetChanged()
        }


        if (!IPO_Url_Controller(activity).isStringNullOrEmpty(homeSliders[position].sponserLabel)) {
            holder.tvLabel.visibility = View.VISIBLE
            holder.tvLabel.text = homeSliders[position].sponserLabel
        } else {
            holder.tvLabel.visibility = View.GONE
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The else
        // branch clears the tint so a recycled row does not keep the previous item's colour.
        if (!IPO_Url_Controller(activity).isStringNullOrEmpty(homeSliders[position].sponserLabelBG)) {
            holder.tvLabel.backgroundTintList = ColorStateList.valueOf(
                Color.parseColor(
                    homeSliders[position].sponserLabelBG
                )
            )
        } else holder.tvLabel.backgroundTintList = null

        // The progress bar stays visible only when there is no image. For a non-empty image it is
        // hidden at once, before Glide finishes loading. For an empty one, Glide clears the
        // recycled picture.
        holder.ProgressBar.visibility = View.VISIBLE
        if (!IPO_Url_Controller(
                activity
            ).isStringNullOrEmpty(homeSliders[position].image)
        ) {
            holder.ProgressBar.visibility = View.GONE
            Glide.with(activity).load(homeSliders[position].image).into(holder.imageView)
        } else Glide.with(activity).clear(holder.imageView)

    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val ProgressBar: ProgressBar = itemView.findViewById(R.id.ProgressBar)
        val tvLabel: TextView = itemView.findViewById(R.id.tvLabel)
    }
}
