/*
 * Holds one row's id, note text and integer file key; the note must be set before it is read.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model

class SecondTableModel {
    var id_second_table: Int = 0
    lateinit var note_second_table: String
    var file_key_id_second_table: Int = 0

}
