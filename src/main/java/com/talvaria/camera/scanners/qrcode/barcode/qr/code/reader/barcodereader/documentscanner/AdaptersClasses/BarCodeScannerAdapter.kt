/*
 * Shows a read-only list of BarCodeScannerModel entries in a RecyclerView, one barcode_scanner_row
 * per entry. onCreateViewHolder inflates a row and MyViewHolder looks up its four views once.
 * onBindViewHolder then fills them from the entry at that position: the note text, a fixed marker
 * character, and the timestamp rewritten by formatDate. The adapter never modifies the list, so
 * the row count is just its size.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.AdaptersClasses

import android.annotation.SuppressLint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.BarCodeScannerModel
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R

import java.text.ParseException
import java.text.SimpleDateFormat

class BarCodeScannerAdapter (private val notesList: List<BarCodeScannerModel>):RecyclerView.Adapter<BarCodeScannerAdapter.MyViewHolder>() {

    /**
     * Holds the row's views so that reusing a row needs no repeated findViewById lookups.
     */
    inner class MyViewHolder(view:View):RecyclerView.ViewHolder(view){
        var note:TextView
        var dot:TextView
        var timestamp:TextView
        var deleteButton:ImageButton
        init {
                note=view.findViewById(R.id.note)
                dot=view.findViewById(R.id.dot)
                timestamp=view.findViewById(R.id.timestamp)
                deleteButton=view.findViewById(R.id.delete_button)

        }
    }

    /**
     * Every row uses the same layout, so viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView=LayoutInflater.from(parent.context)
            .inflate(R.layout.barcode_scanner_row,parent,false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val currentitem=notesList[position]
        holder.note.text=currentitem.note
        holder.deleteButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

            }

        })
        
        // The HTML character reference is converted into its character on each bind. The result is
        // the same for every row.
        holder.dot.text= Html.fromHtml("&#8226;")

        // Format the timestamp as "Mar 10"
        val formattedTimestamp = formatDate(currentitem.timestamp)
        holder.timestamp.text= formattedTimestamp
    }

    /**
     * Parses the stored text with the full date-time pattern and renders it again as abbreviated
     * month and day, which drops the year and the time. If the text does not match the pattern,
     * ParseException is caught and the row shows an empty timestamp.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatDate(dateString: String?): String {
        return try {
            val originalDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = originalDateFormat.parse(dateString)
            val targetDateFormat = SimpleDateFormat("MMM d")
            targetDateFormat.format(date)
        } catch (e: ParseException) {
            ""
        }
    }


    override fun getItemCount(): Int {
      return notesList.size
    }

}
