/*
 * Lists the notes that belong to one file. onCreate reads the "keyfile" int extra, using 0 when it
 * is absent. It loads that file's rows from Mydatabase into notesList and shows them in a
 * RecyclerView through BrowseFileNotesNextAdapter. The empty-state text is then set from a
 * separate count query, not from the size of notesList.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.AdaptersClasses.BrowseFileNotesNextAdapter
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.SecondTableModel

import java.util.ArrayList

open class BrowseFileNotesNext : AppCompatActivity() {
    /**
     * Filled once in onCreate before the adapter is built, so the adapter starts with the loaded
     * rows.
     */
    val notesList: MutableList<SecondTableModel> = ArrayList<SecondTableModel>()
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: BrowseFileNotesNextAdapter
    lateinit var noNotesView: TextView
    lateinit var db: Mydatabase
    lateinit var coordinatorLayout: CoordinatorLayout
    var dialogBox: Dialog? = null
    var secondTableModel: SecondTableModel? = null
    var data: String? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse_file_notes_next)
        val intvalue = intent.getIntExtra("keyfile", 0)
        Log.d(TAG, "onCreate: $intvalue")
        // The database helper is kept in a field because toggleEmptyNotes queries it again after
        // the list is shown.
        db = Mydatabase(this)
        recyclerView = findViewById(R.id.recycler_view_final_final)
        noNotesView = findViewById(R.id.textview_empty_identity)
        notesList.addAll(db.getFileNotes(intvalue))
        mAdapter = BrowseFileNotesNextAdapter(this@BrowseFileNotesNext, notesList)
        // LinearLayoutManager defaults to a vertical list, one note per row.
        val mLayoutManager = LinearLayoutManager(applicationContext)
        recyclerView.setLayoutManager(mLayoutManager)
        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.setAdapter(mAdapter)
        toggleEmptyNotes(intvalue)
    }

    // shows the empty-state text when the file has no notes
    private fun toggleEmptyNotes(intvalue: Int) {
        // The count comes from getnotessecondtableCount, not getFileNotes. If the two queries
        // disagree, the message and the list can contradict each other. For example, a count of 0
        // with loaded rows would show both the text and the notes.
        if (db.getnotessecondtableCount(intvalue) > 0) {
            noNotesView.visibility = View.GONE
        } else {
            noNotesView.visibility = View.VISIBLE
        }
    }

    companion object {
        var TAG = "BrowseFileNotesNext"
    }
}
