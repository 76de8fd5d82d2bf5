/*
 * Confirm-button handler for a rename dialog. It takes the folder and name of the current image
 * from owner.owner and renames that file to the typed text plus ".jpg" in the same folder. On
 * success it shows two toasts and finishes owner.owner. On failure it does nothing.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast

import java.io.File

class RenameConfirmListener(private val owner: RenameClickListener,
                            private val userInput: EditText) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        //OK button pressed!

        val from = File(owner.owner.path + File.separator + owner.owner.fileName)
        // For example, folder "/x" and typed text "scan1" give "/x/scan1.jpg". Empty input gives a
        // file named just ".jpg".
        val to = File(owner.owner.path + File.separator + userInput.text.toString() + ".jpg")
        if (from.renameTo(to)) {
            Toast.makeText(owner.owner.context, "Done", Toast.LENGTH_SHORT).show()

            // from still names the old location, so this toast shows the path before the rename.
            Toast.makeText(owner.owner.context, "" + from.path, Toast.LENGTH_SHORT).show()

            owner.owner.finish()
        }
    }
}
