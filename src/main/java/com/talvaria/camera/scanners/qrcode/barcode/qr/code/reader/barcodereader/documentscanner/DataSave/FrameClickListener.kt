package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave

import android.net.Uri
import android.view.View

import com.theartofdev.edmodo.cropper.CropImage

import java.io.File

/**
 * Starts the crop for the shown picture; the result comes back to ViewImage under request code 203.
 */
class FrameClickListener(private val owner: ViewImage) : View.OnClickListener {
    override fun onClick(view: View) {
        CropImage.activity(Uri.fromFile(File(owner.path, owner.fileName!!))).start(owner)
    }
}
