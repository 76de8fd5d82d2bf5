/*
 * Runs a one-shot capture with no layout of its own. onCreate sends the capture request.
 * onActivityResult turns the bitmap returned in the result into a file and hands over to the
 * document list. It closes this screen whatever the answer was.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Takes a page photo with the device's camera app, stores it as a JPEG in the Document-Scanner_pdf
 * folder, then shows that folder's list. A cancelled capture just closes this screen.
 */
class MainDocumentScannerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start asks for the photo. After recreation the pending result still
        // arrives, and asking again would open a second camera.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_PIC_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no output file given, the camera app returns a small bitmap in the data extra. The
        // as? cast yields null for a missing or non-bitmap extra, and null skips saving.
        val page = data?.extras?.get("data") as? Bitmap
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK && page != null) {
            val dir = File(Environment.getExternalStorageDirectory(), "Document-Scanner_pdf")
            dir.mkdirs()
            try {
                // The millisecond timestamp keeps names apart for captures taken at different
                // milliseconds. use closes the stream even if writing fails.
                FileOutputStream(File(dir, "Document_" + System.currentTimeMillis() + ".jpg")).use {
                    page.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
                startActivity(Intent(this, DocumentListActivity::class.java))
            } catch (e: IOException) {
                // An IOException, such as the file not opening, is only logged, and the list is
                // not opened.
                Log.d(TAG, e.message.toString())
            }
        }
        // Finishing on every path, including a cancel or another request code, leaves no empty
        // screen behind.
        finish()
    }

    companion object {
        const val TAG = "MainDocumentScanner"
        const val CAMERA_PIC_REQUEST = 787
    }
}
