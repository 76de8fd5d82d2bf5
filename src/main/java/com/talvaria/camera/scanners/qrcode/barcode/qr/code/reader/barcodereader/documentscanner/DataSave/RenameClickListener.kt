package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave

import android.app.AlertDialog
import android.view.View
import android.widget.EditText

/**
 * Asks for the shown picture's new name; RenameConfirmListener renames it, RenameCancelListener
 * closes the dialog.
 */
class RenameClickListener(val owner: ViewImage) : View.OnClickListener {
    override fun onClick(view: View) {
        val input = EditText(owner)
        AlertDialog.Builder(owner)
            .setMessage("Enter the new name")
            .setView(input)
            .setPositiveButton("OK", RenameConfirmListener(this, input))
            .setNegativeButton("CANCEL", RenameCancelListener)
            .show()
    }
}
