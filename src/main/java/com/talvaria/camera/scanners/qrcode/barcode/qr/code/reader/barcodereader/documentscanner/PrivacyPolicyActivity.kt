package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.NewActvity.HomeActvity

/**
 * Shown by splash until the policy is agreed to. Agreeing stores agrementAsighned = true in the
 * same my_shared_prefs preferences that splash reads, then opens the home screen.
 */
class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        findViewById<Button>(R.id.btn_agree).setOnClickListener {
            getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("agrementAsighned", true).apply()
            startActivity(Intent(this, HomeActvity::class.java))
            finish()
        }
    }
}
