package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Context
import android.os.Bundle

/**
 * Notes of the current file: the key that Mydatabase.insertdata and the file lists store as
 * "datapreview" in the "DataPreviewActivity" preferences, shown as BrowseFileNotesNext shows a key.
 */
class PreviewData : BrowseFileNotesNext() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val key = getSharedPreferences("DataPreviewActivity", Context.MODE_PRIVATE).getInt("datapreview", 0)
        intent.putExtra("keyfile", key)
        super.onCreate(savedInstanceState)
    }
}
