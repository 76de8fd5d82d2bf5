package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Ocr_Text_Scanner

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the text that Show_OCR_Image recognised, handed over in the "text" extra.
 */
class ShowText : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setPadding(32, 32, 32, 32)
        text.setTextIsSelectable(true)
        text.text = intent.getStringExtra("text")
        setContentView(text)
    }
}
