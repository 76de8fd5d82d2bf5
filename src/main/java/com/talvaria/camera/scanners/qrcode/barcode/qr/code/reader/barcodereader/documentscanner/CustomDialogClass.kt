package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button

/**
 * Exit dialog shown by the home screen's back press. Exit finishes the activity's task; Stay only
 * closes the dialog.
 */
class CustomDialogClass(val activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_exit)
        findViewById<Button>(R.id.btn_exit).setOnClickListener {
            dismiss()
            activity.finishAffinity()
        }
        findViewById<Button>(R.id.btn_stay).setOnClickListener { dismiss() }
    }
}
