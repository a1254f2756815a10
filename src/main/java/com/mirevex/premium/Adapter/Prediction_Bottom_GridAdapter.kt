/*
 * Turns an array of option strings into prediction_item cards in a RecyclerView hosted by
 * IPO_Details_Activity, and tracks one selected index. Each bind colours a card by comparing its
 * position with selectedPosition. A tap reports the index to the listener, moves selectedPosition
 * and rebinds every card.
 */
package com.mirevex.premium.Adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.mirevex.premium.Activity.IPO_Details_Activity
import com.mirevex.premium.R

/**
 * Shows each string in predictionOptions as a selectable card. Only one card is highlighted at a
 * time.
 */
class Prediction_Bottom_GridAdapter(
    var ipoDetailsActivity: IPO_Details_Activity,
    var predictionOptions: Array<String>,
    private val listener: (Int) -> Unit
) : RecyclerView.Adapter<Prediction_Bottom_GridAdapter.ViewHolder>() {

    /**
     * -1 matches no position, so no card is highlighted until the first tap.
     */
    private var selectedPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(ipoDetailsActivity).inflate(R.layout.prediction_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return predictionOptions.size
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        holder.text_prediction.text = predictionOptions[position]

        // Both branches set the background and the text colour, so a recycled card never keeps
        // colours from the other state.
        if (position == selectedPosition) {
            holder.select_card.setCardBackgroundColor(ipoDetailsActivity.resources.getColor(R.color.company_name))
            holder.text_prediction.setTextColor(ipoDetailsActivity.resources.getColor(R.color.white))
        } else {
            holder.select_card.setCardBackgroundColor(ipoDetailsActivity.resources.getColor(R.color.select_no))
            holder.text_prediction.setTextColor(ipoDetailsActivity.resources.getColor(R.color.company_name))
        }

        // For example, with card 0 selected, tapping card 2 sets selectedPosition to 2. The full
        // rebind turns card 0 back to select_no, while card 2 gets company_name with white text.
        holder.select_card.setOnClickListener {
            listener(position)
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text_prediction: TextView = itemView.findViewById(R.id.text_prediction)
        var select_card: CardView = itemView.findViewById(R.id.select_card)
    }
}
