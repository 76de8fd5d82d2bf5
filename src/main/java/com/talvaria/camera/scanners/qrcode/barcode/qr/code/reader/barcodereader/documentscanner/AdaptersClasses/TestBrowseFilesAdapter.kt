/*
 * Lists PrefData entries by file name and opens BrowseFileNotesNext for the one chosen. Tapping
 * either the name or the next button does the same work. It stores the entry's file_key as
 * "datapreview" in the "DataPreviewActivity" preferences, passes the same key as the "keyfile"
 * extra, and then starts the activity from the adapter's context. The list is only read here, and
 * the row count follows its size.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.AdaptersClasses

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.BrowseFileNotesNext
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.PrefData
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R

class TestBrowseFilesAdapter (private var context: Context, private val notesList: MutableList<PrefData>): RecyclerView.Adapter<TestBrowseFilesAdapter.MyViewHolder>() {


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var nextButton: ImageButton
        var note: TextView

        init {

            nextButton = view.findViewById(R.id.next_button)
            note = view.findViewById(R.id.note)
            // Overwrites the constructor's context with this row's view context. Clicks from any
            // row start the activity through whichever context the most recently created holder
            // set.
            context = view.context
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.barcode_scanner_row_two, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val currentItem = notesList[position]

        holder.note.text = currentItem.filename
        // The lambda captures currentItem from this bind. A reused row gets a new listener when it
        // is rebound, so a tap always acts on the entry the row currently shows.
        holder.note.setOnClickListener {
            val sharedPreferences =
                context.getSharedPreferences("DataPreviewActivity", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            val previewPosition = currentItem.file_key
            editor.putInt("datapreview", previewPosition)
            // apply() writes to disk asynchronously, but it updates the in-memory value at once. A
            // reader in the started activity in the same process therefore already sees the new
            // key.
            editor.apply()
            val intent = Intent(context, BrowseFileNotesNext::class.java)
            intent.putExtra("keyfile", currentItem.file_key)

            context.startActivity(intent)
        }
        // Repeats the name handler step for step, so any change to what a tap stores or starts has
        // to be made in both places.
        holder.nextButton.setOnClickListener {
            val sharedPreferences =
                context.getSharedPreferences("DataPreviewActivity", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            val previewPosition = currentItem.file_key
            editor.putInt("datapreview", previewPosition)
            editor.apply()
            val intent = Intent(context, BrowseFileNotesNext::class.java)
            intent.putExtra("keyfile", currentItem.file_key)
            context.startActivity(intent)
        }
    }


    override fun getItemCount(): Int {
        return notesList.size
    }

}
