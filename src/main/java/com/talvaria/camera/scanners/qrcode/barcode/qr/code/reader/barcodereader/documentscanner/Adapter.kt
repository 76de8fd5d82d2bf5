/*
 * Shows a list of JPEG or PDF files as rows, each with the file name, a last-modified date and a
 * thumbnail that Glide loads from the file path. Tapping a row builds an ACTION_VIEW intent from a
 * FileProvider content URI under the authority "<package>.provider" and offers it through a
 * chooser. The row's "more" icon opens a popup menu with share and delete. The row click reads
 * adapterPosition when the tap happens, but the menu handlers use the position captured when the
 * row was bound. Delete casts the list to ArrayList, so callers must pass a mutable ArrayList.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The context is used for inflating, Glide, FileProvider URIs and starting activities. The list is
 * both the data source and, on delete, changed in place.
 */
class Adapter(val context: Context, val list:List<File>):RecyclerView.Adapter<Adapter.MyViewHolder>(){
    val inflater: LayoutInflater
    var MAXFILEAGE: Long = 0
    var bmp: Bitmap? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * The four views are looked up once per holder. The row click listener is also set here, once
     * per holder rather than on every bind.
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
                // adapterPosition is read at tap time, so a recycled holder opens the file it
                // currently shows.
                var thisFile = list[adapterPosition]

                //open aplication to view the selected file
                val intent = Intent(Intent.ACTION_VIEW)

                // The check is a substring match. "scan.jpg" gets image/jpeg, "doc.pdf" or "x.png"
                // gets application/pdf, and "a.jpg.pdf" also counts as JPEG.
                if (thisFile.name.contains(".jpg")){
                    intent.setDataAndType(
                        FileProvider.getUriForFile(
                            context, context.applicationContext.packageName + ".provider", list[adapterPosition]
                        ),
                        "image/jpeg"
                    )
                }

                else {
                    intent.setDataAndType(
                        FileProvider.getUriForFile(
                            context, context.applicationContext.packageName + ".provider", list[adapterPosition]
                        ),
                        "application/pdf"
                    )
                }
                // The read grant lets the chosen viewer open the provider's content URI.
                intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                // If no activity can take the chooser, the exception is swallowed and the tap does
                // nothing.
                val chooser = Intent.createChooser(intent, "Open File")
                try {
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
         * SimpleDateFormat and Calendar use the default locale and time zone. For example, 0 ms
         * formats as "01/01/1970 00:00" in UTC.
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

        // File.lastModified() returns 0 for a file that does not exist, so such a row shows the
        // epoch date.
        var formattedDate= getDate((thisFile.lastModified()),"dd/MM/yyyy HH:mm")


        holder.name.text=thisFile.name
        holder.date.text=formattedDate
        Glide.with(context).load(thisFile.path).into(holder.imageView)

        // The listener is replaced on every bind, so the menu acts on the position passed to this
        // bind.
        holder.more.setOnClickListener {
            //more button clicked
            var popupMenu = PopupMenu(context, holder.more)
            popupMenu.inflate(R.menu.menu_item)

            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.share -> {
                        var file=list[position]
                        var shareintent: Intent = Intent(Intent.ACTION_SEND)
                        // This uses the same ".jpg" substring test as the row click to choose the
                        // MIME type.
                        shareintent.type = if (file.name.contains(".jpg")) "image/jpeg" else "application/pdf"
                        shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        file.path?.let { path ->
                            shareintent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                context, context.applicationContext.packageName + ".provider", file))
                            // The content URI goes in EXTRA_STREAM, and the read grant set above
                            // lets the receiving app open it.
                            context.startActivity(Intent.createChooser(shareintent, "Share Via"))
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
                        // Returning false marks the menu item as not handled by this listener.
                        false
                    }
                }
            }
            popupMenu.show()
        }
    }

    /**
     * Because delete removes from the same list, the count has already shrunk when
     * notifyDataSetChanged runs.
     */
    override fun getItemCount(): Int {
        return list.size    }
}
