/*
 * Holds a file name and its integer key; filename must be set before it is read.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model

class PrefData {
    lateinit var filename: String
    var file_key = 0
}
