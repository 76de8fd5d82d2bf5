/*
 * Lists PrefData entries by file name, each with a delete button, and opens CustomScannerActivity
 * for the entry tapped. Tapping the name writes that entry's key and name into SharedPreferences
 * before starting the scanner. Deletion removes the record through Mydatabase, then from
 * notesList, then notifies the RecyclerView, so the stored data and the visible rows change
 * together. The holder, the launch and the deletion all rely on the context field, which the most
 * recently created holder replaces.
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

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.CustomScannerActivity
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.PrefData
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R

class TestPreferencesAdapter (private var context: Context, private val notesList: MutableList<PrefData>): RecyclerView.Adapter<TestPreferencesAdapter.MyViewHolder>() {
    /**
     * Stays null until the first deletion. After that, each delete assigns a new Mydatabase built
     * from the current context.
     */
    var db: Mydatabase? = null
    /**
     * Overwritten on every bind, so it holds the name of whichever row was bound last, not the row
     * that was tapped.
     */
    private var file_name: String? = null


    inner class MyViewHolder(view:View):RecyclerView.ViewHolder(view){
        var note: TextView
        val deleteButton: ImageButton

        init {

            note=view.findViewById(R.id.note)
            deleteButton=view.findViewById(R.id.delete_button)
            // Swaps the constructor's context for this row's view context. Later launches and
            // deletions use whichever holder set it most recently.
            context=view.context

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView= LayoutInflater.from(parent.context)
            .inflate(R.layout.barcode_scanner_row,parent,false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val currentitem=notesList[position]
        file_name=currentitem.filename
        holder.note.text=currentitem.filename
        // Unlike the browse list, the key and name reach the scanner through preferences: the key as
        // "datapreview" and as "filekeyprefs" in "DatabaseKey", the name as "filenamepref" in
        // "Filename", which the scanner reads. The extra only marks where the launch came from.
        holder.note.setOnClickListener {
            val sharedPreferences = context.getSharedPreferences("DataPreviewActivity", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            val previewPosition = currentitem.file_key
            editor.putInt("datapreview", previewPosition)
            editor.apply()
            // The same key is stored twice: as an Int under "datapreview" and widened to a Long
            // under "filekeyprefs". A file_key of 7 is saved as 7 and as 7L.
            context.getSharedPreferences("DatabaseKey", Context.MODE_PRIVATE).edit().putLong("filekeyprefs", previewPosition.toLong()).apply()
            context.getSharedPreferences("Filename", Context.MODE_PRIVATE).edit().putString("filenamepref", currentitem.filename).apply()
            val intent = Intent(context, CustomScannerActivity::class.java)
            intent.putExtra("testPreferenceAdapter","testprefs")
            context.startActivity(intent)
        }

        holder.deleteButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The position is read at click time rather than captured at bind. That way a row
                // that moved up after an earlier deletion removes the entry it now shows.
                deleteNote(holder.adapterPosition)
            }

        })
    }
    /**
     * Calls deleteNote on Mydatabase, whereas the notes-next adapter calls deleteNotelast. The
     * model is read before removeAt because the index then moves on to the next entry.
     */
    private fun deleteNote(position: Int) {
        db= Mydatabase(context)
        val modal = notesList[position]
        // The !! cannot throw here, because db was assigned on the line above.
        db!!.deleteNote(modal)
        notesList.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return notesList.size
    }

}
