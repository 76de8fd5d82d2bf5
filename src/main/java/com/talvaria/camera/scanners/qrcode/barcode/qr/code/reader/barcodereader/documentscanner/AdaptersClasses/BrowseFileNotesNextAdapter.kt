/*
 * Lists SecondTableModel notes and lets the user delete each one. Rows reuse the
 * barcode_scanner_row layout, and only the note text and the delete button are bound. A delete
 * click passes the row's current position to deleteNote, which removes the record through
 * Mydatabase, then removes it from notesList, then notifies the adapter. This order keeps the
 * stored data, the list and the visible rows in step. notesList is the caller's own mutable list,
 * so removals also show in the caller's reference.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.AdaptersClasses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.SecondTableModel
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R

class BrowseFileNotesNextAdapter (var context: Context,private val notesList: MutableList<SecondTableModel>): RecyclerView.Adapter<BrowseFileNotesNextAdapter.MyViewHolder>() {
    lateinit var db: Mydatabase
    inner class MyViewHolder(view: View):RecyclerView.ViewHolder(view){
        var note: TextView
        val deleteButton: ImageButton

        init {

            note=view.findViewById(R.id.note)
            deleteButton=view.findViewById(R.id.delete_button)
            // Replaces the constructor's context with the inflated view's context. deleteNote
            // opens the database with whichever context the most recently created holder set.
            context=view.context

        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView= LayoutInflater.from(parent.context)
            .inflate(R.layout.barcode_scanner_row,parent,false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val currentitem = notesList[position]
        holder.note.text = currentitem.note_second_table
        holder.note.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

            }

        })

        holder.deleteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The position is read at click time, not taken at bind, because earlier deletions
                // shift rows without rebinding them. A row already being removed has none.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) deleteNote(holder.adapterPosition)
            }

        })
    }



    override fun getItemCount(): Int {
        return notesList.size
    }

    /**
     * Reads the model before removeAt, because after removal the same index refers to the next
     * note. Each delete creates a new Mydatabase and keeps it in db.
     */
    private fun deleteNote(position: Int) {
        db= Mydatabase(context)
        val modal = notesList[position]
        db.deleteNotelast(modal)
        notesList.removeAt(position)
        // Only the removed row is animated out. The rows below keep their old positions until
        // rebound, which is why the click handler asks for the position again.
        notifyItemRemoved(position)
    }
}
