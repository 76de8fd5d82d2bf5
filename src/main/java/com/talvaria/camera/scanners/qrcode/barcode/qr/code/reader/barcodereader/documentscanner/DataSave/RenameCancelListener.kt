/*
 * Shared dialog button handler that only cancels the dialog it is attached to and keeps no state.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave

import android.content.DialogInterface

object RenameCancelListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
