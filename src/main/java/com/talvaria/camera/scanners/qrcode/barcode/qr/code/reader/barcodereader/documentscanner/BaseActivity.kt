/*
 * A base for activities that use in-app billing. onCreate builds a BillingProcessor from the
 * license key and handler and stores it in the companion bp, so each subclass creation replaces
 * the shared instance. Subclasses give their layout through newlayout. Purchase results return
 * through onActivityResult, which calls super only when bp does not handle them.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails

abstract class BaseActivity : AppCompatActivity() {
    val base64EncodedPurchaseKey = "YOUR_BASE64_LICENSE_KEY"

    var billingHandler: BillingProcessor.IBillingHandler = object : BillingProcessor.IBillingHandler {
        override fun onProductPurchased(productId: String, details: TransactionDetails?) {
            Toast.makeText(this@BaseActivity, "Premium Product Perchased", Toast.LENGTH_SHORT).show()
        }

        // Only error codes 0 and 1 show a toast, and every other code is ignored.
        override fun onBillingError(errorCode: Int, error: Throwable?) {
            when (errorCode) {
                0 -> Toast.makeText(
                    this@BaseActivity,
                    "Successful purchase this item!",
                    Toast.LENGTH_LONG
                ).show()
                1 -> Toast.makeText(
                    this@BaseActivity,
                    "Transaction cancel!",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        override fun onBillingInitialized() {}
        override fun onPurchaseHistoryRestored() {}
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bp = BillingProcessor(applicationContext, base64EncodedPurchaseKey, billingHandler)
    }

    open fun perchaseNow() {
        bp.purchase(this, "cam_scanner1")
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    abstract fun newlayout(): Int

    companion object {
        /**
         * Reading bp before any BaseActivity.onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var bp: BillingProcessor
    }
}
