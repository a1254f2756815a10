/*
 * Adapter for a RecyclerView that shows MoreApp entries in a grid. Each cell shows a background
 * image loaded by Glide, a title and a progress bar. Clicking a cell passes its adapter position
 * to the listener given at construction, stores it in selectedItem and rebinds all cells with
 * notifyDataSetChanged.
 */
package com.mirevex.premium.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Apply_Responce.MoreApp
import com.mirevex.premium.Utils.IPO_Url_Controller

class Apply_Bottom_GridAdapter(var context: Activity, var body:ArrayList<MoreApp> , private val listener: (Int) -> Unit) :
        RecyclerView.Adapter<Apply_Bottom_GridAdapter.ViewHolder>() {

    /**
     * -1 means no cell has been clicked yet.
     */
    private var selectedItem = -1



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return body.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        // Reset on every bind because holders are recycled. It is hidden only when the item has a
        // non-empty bgImage, so an item without one keeps the spinner.
        holder.ProgressBar.visibility = View.VISIBLE

        holder.itemView.setOnClickListener {
            // position is the value captured at bind time, and the full rebind that follows
            // refreshes the value captured in each cell.
            listener(position)
            selectedItem = position
            notifyDataSetChanged()
        }

        holder.apply {

            if (!IPO_Url_Controller(context).isStringNullOrEmpty(body.get(position).bgImage)) {
                holder.ProgressBar.visibility = View.GONE
                Glide.with(context)
                    .load(body.get(position).bgImage)
                    .into(holder.imageview)
            }

            holder.title.setText(body.get(position).title)

        }


    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * The views are looked up once per holder and reused across binds.
         */
        var imageview = itemView.findViewById<ImageView>(R.id.imageview)
        var ProgressBar = itemView.findViewById<ProgressBar>(R.id.ProgressBar)
        var title= itemView.findViewById<TextView>(R.id.title)

    }


}
