/*
 * Click listeners that MainActivity attaches to its views. Each holds only the activity or dialog
 * it was built with and keeps no state between clicks, so one instance can serve several views.
 * MButtonClickListener serves several buttons by branching on the clicked view's id. Every branch
 * either starts a screen with an explicit intent from that activity or changes dialog or
 * bottom-sheet state.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.app.Dialog
import android.content.Intent
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * MainActivity's buttons: the scanners, the generator and the document scanner open their screens;
 * More expands the bottom sheet.
 */
class MButtonClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (view.id) {
            // Both scan buttons open the same ScannerActivity. An id not listed in the when does
            // nothing.
            R.id.btnScanBarCode, R.id.btnScanQrCode -> activity.startActivity(Intent(activity, ScannerActivity::class.java))
            R.id.btnGenrateQr -> activity.startActivity(Intent(activity, GeneratorActivity::class.java))
            R.id.btnDocumentScanner -> activity.startActivity(Intent(activity, MainDocumentScannerActivity::class.java))
            // BottomSheetBehavior.from throws unless activity.bottomSheet sits in a
            // CoordinatorLayout with a bottom-sheet behaviour attached.
            R.id.btn_more -> BottomSheetBehavior.from(activity.bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

class PreviewClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startActivity(Intent(activity, PreviewData::class.java))
    }
}

class FilesClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startActivity(Intent(activity, testpreferencesvalues::class.java))
    }
}

class AddFileCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
