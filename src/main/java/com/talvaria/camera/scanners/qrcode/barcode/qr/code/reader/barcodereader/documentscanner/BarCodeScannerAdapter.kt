package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Same rows and menu as Adapter, but from API 24 on a file opens straight in its viewer, and the
 * chooser comes up only when no viewer is found.
 */
class BarCodeScannerAdapter(val context: Context, val list:List<File>):RecyclerView.Adapter<BarCodeScannerAdapter.MyViewHolder>(){
    /**
     * The inflater is created once in init from the context and reused for every row.
     */
    val inflater: LayoutInflater
    var MAXFILEAGE: Long = 0
    var bmp: Bitmap? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * The holder caches its four views, and its click listener is attached once when the holder is
     * created.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView
        var more: ImageView
        var name:TextView
        var date: TextView

        init {
            imageView = itemView.findViewById(R.id.image)
            more = itemView.findViewById(R.id.more)
            name=itemView.findViewById(R.id.name)
            date=itemView.findViewById(R.id.date)


            //on item click
            itemView.setOnClickListener {
                // The position is read when the tap happens, so the file matches the row the
                // holder is bound to now.
                var thisFile = list[adapterPosition]

                //open aplication to view the selected file
                val intent = Intent(Intent.ACTION_VIEW)

                if (thisFile.name.contains(".jpg")){
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.setDataAndType(Uri.fromFile(list[adapterPosition]), "image/jpeg")
                    } else {
                        val contentUri = FileProvider.getUriForFile(
                            context,
                            context.applicationContext.getPackageName() + ".provider",
                            thisFile
                        )
                        intent.setDataAndType(contentUri, "image/jpeg")
                        // The receiving viewer needs this read grant to open a content URI from
                        // this app's provider.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // Opened directly, the chooser below is not needed; a missing viewer
                        // falls through to it.
                        try {
                            context.startActivity(intent)
                            // A successful direct start returns here, so no chooser is shown.
                            return@setOnClickListener
                        } catch (ignored: ActivityNotFoundException) {
                            // After logging, control continues to the chooser with the same
                            // intent, which still holds the content URI and the read grant.
                            ignored.printStackTrace()
                        }
                    }
                }

                else {
                    // The PDF branch follows the JPEG branch step for step, differing only in the
                    // MIME type "application/pdf".
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.setDataAndType(Uri.fromFile(list[adapterPosition]), "application/pdf")
                    } else {
                        val contentUri = FileProvider.getUriForFile(
                            context,
                            context.applicationContext.getPackageName() + ".provider",
                            thisFile
                        )
                        intent.setDataAndType(contentUri, "application/pdf")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        try {
                            context.startActivity(intent)
                            return@setOnClickListener
                        } catch (ignored: ActivityNotFoundException) {
                            ignored.printStackTrace()
                        }
                    }

                }
                // NO_HISTORY is added only on the chooser path. An intent started directly above
                // does not get it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                val chooser = Intent.createChooser(intent, "Open File")
                try {
                    // If nothing can handle the chooser either, the exception is swallowed and the
                    // tap has no effect.
                    context.startActivity(chooser)
                } catch (ignored: ActivityNotFoundException) {
                }

            }


        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        var view: View = inflater.inflate(R.layout.item, parent, false)
        return MyViewHolder(view)

    }

    companion object {
        /**
         * This formats epoch milliseconds in the default locale and time zone. For example,
         * 86400000 ms gives "02/01/1970 00:00" in UTC.
         */
        private fun getDate(milliSeconds: Long, dateFormat: String): String {
            // Create a DateFormatter object for displaying date in specified format.
            val formatter = SimpleDateFormat(dateFormat)

            // Create a calendar object that will convert the date and time value in milliseconds to date.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliSeconds
            return formatter.format(calendar.time)
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        var thisFile:File=list[position]

        // lastModified() yields 0 when the file is missing, which shows as the epoch date.
        var formattedDate= getDate((thisFile.lastModified()),"dd/MM/yyyy HH:mm")


        holder.name.text=thisFile.name
        holder.date.text=formattedDate
        Glide.with(context).load(thisFile.path).into(holder.imageView)

        // The menu listener is set again on each bind and keeps the position from that bind for
        // share and delete.
        holder.more.setOnClickListener {
            //more button clicked
            var popupMenu = PopupMenu(context, holder.more)
            popupMenu.inflate(R.menu.menu_item)

            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.share -> {
                        var file=list[position]
                        var shareintent: Intent = Intent(Intent.ACTION_SEND)
                        // The share type uses the same ".jpg" substring rule as the row click, so
                        // any other name is sent as PDF.
                        shareintent.type = if (file.name.contains(".jpg")) "image/jpeg" else "application/pdf"
                        shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // The let block ends with startActivity, which returns Unit, so the toast
                        // in the run branch shows only when file.path is null.
                        file.path?.let { path ->
                            shareintent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                context, context.applicationContext.packageName + ".provider", file))
                            // The chooser titled "Share Via" carries the content URI in
                            // EXTRA_STREAM along with the read grant set above.
                            context.startActivity(Intent.createChooser(shareintent, "Share Via"))
                        } ?: run{
                            Toast.makeText(context, "Not Found try again", Toast.LENGTH_SHORT).show()
                        }
                        true
                    }

                    R.id.delete -> {
                        // Removes the file from disk and from the list, then
                        // notifyDataSetChanged rebinds every row from it.
                        list[position].delete()
                        (list as ArrayList<File>).removeAt(position)
                        notifyDataSetChanged()
                        true
                    }


                    else -> {
                        // Returning false tells PopupMenu this item was not handled here.
                        false
                    }
                }
            }
            popupMenu.show()
        }
    }

    override fun getItemCount(): Int {
        // The count comes straight from the list, so a delete is already reflected before
        // notifyDataSetChanged rebinds the rows.
        return list.size    }
}
