/*
 * Fills a vertical RecyclerView with every file record from Mydatabase. Row layout, taps and
 * deletes belong to TestPreferencesAdapter.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.AdaptersClasses.TestPreferencesAdapter
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase

/**
 * The saved files (Mydatabase.allFilenames). Tapping one reopens the scanner for that file, and its
 * delete button removes it.
 */
class testpreferencesvalues : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_browse_files)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_db)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The records are read once here into a new mutable list that the adapter can remove rows
        // from. Files added later show up only when this screen is created again.
        recyclerView.adapter = TestPreferencesAdapter(this, Mydatabase(this).allFilenames.toMutableList())
    }
}
