/*
 * Shows a list of ViewPhotos as images in a RecyclerView, one picture_list_row per item, loading
 * each item's path with Glide.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R

class PictureAdapter(var context: Activity,photosList: List<ViewPhotos>) : RecyclerView.Adapter<PictureAdapter.MyViewHolder>() {
    /**
     * Holds the list passed in; the adapter keeps no copy and is not told if the list changes.
     */
    private val photosList:List<ViewPhotos>

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var img:ImageView
        var title: TextView? = null

        init {

            img = view.findViewById(R.id.image)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.picture_list_row, parent, false)


        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Glide.with the Activity ties the load to that activity's lifecycle, and override asks
        // for a 450 by 550 pixel target so large files are not decoded at full size.
        Glide.with(context).load(photosList[position].path).apply(
            RequestOptions().override(450, 550)
        ).into(holder.img)

    }

    override fun getItemCount(): Int {
        return photosList.size
    }



    init {
        this.photosList = photosList
    }
}
