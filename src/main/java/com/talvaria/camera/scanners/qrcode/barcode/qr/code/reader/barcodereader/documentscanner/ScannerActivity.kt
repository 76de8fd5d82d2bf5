package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageButton
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.NewLocalDB
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.zxing.Result
import java.util.Calendar
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * Scans codes with the camera, hands the first decoded result to ResultActivity and then closes
 * itself.
 */
class ScannerActivity : BaseActivity() ,ZXingScannerView.ResultHandler {
    lateinit var scannerView: ZXingScannerView
    lateinit var myResult:String
    lateinit var adView: AdView
    lateinit var db: NewLocalDB

    lateinit var btnTourch : ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(newlayout())
        // find admob banner view
        adView = findViewById(R.id.adView)

        // create new database object
        db = NewLocalDB(this)
        // A new scanner view starts with its flash off.
        isTorchOn = false


        // check if purchase successfully complete or not and load admob if purchase not complete
        if (!bp.isPurchased("cam_scanner1")) {
            BannerAdmob()
        }

        /***************** Initilize Button *****************/
            btnTourch = findViewById<ImageButton>(R.id.btnTourch)


        /***************** Open flash light when click on button*****************/
            btnTourch.setOnClickListener {
                try {
                   // isTorchOn flips even when setFlash throws IllegalArgumentException, because
                   // that exception is caught inside each branch; the outer catch handles any
                   // other runtime failure.
                   if (isTorchOn){
                    btnTourch.setBackgroundResource(R.drawable.off)
                       try {
                           scannerView.setFlash(false) // Turn Off flash
                       }catch (e:IllegalArgumentException){
                           e.printStackTrace()
                       }
                       isTorchOn = false

                   }else {
                     btnTourch.setBackgroundResource(R.drawable.on)
                       try {
                           scannerView.setFlash(true) // Turn On flash
                       }catch (e:IllegalArgumentException){
                           e.printStackTrace()
                       }
                       isTorchOn = true
                   }

                    }catch (e:RuntimeException){
                    e.printStackTrace()
                }
            }
    }







    override fun onResume() {
        super.onResume()

        // scannerView is only assigned here, so onDestroy and the torch button rely on onResume
        // having run first.
        scannerView = findViewById(R.id.scannerView)
        scannerView.setAutoFocus(true)  // use autoFocus
        scannerView.setResultHandler(this)
        scannerView.startCamera() // this method initialize camera to scanner

        // Show the scanner view after a short delay
        Handler().postDelayed({
            scannerView.visibility = View.VISIBLE
        },200)

    }

    // The camera is held only while the screen is in front; onResume starts it again.
    override fun onPause() {
        super.onPause()
        scannerView.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        scannerView.stopCamera() // this method close camera and release camera from scanner view

    }



    // override method handleResult from interface ZXingScannerView.ResultHandler and get Result as result
    override fun handleResult(result: Result) {
        myResult = result.text // get result text and store in myResul var and pass to outside
        Log.d("TAG","text${result.text}")
        Log.d("TAG","formate${result.barcodeFormat.toString()}")
        Log.d("TAG","meta data :${result.resultMetadata}")

        val c = Calendar.getInstance()
        Log.d("TAG","time :${c.time}")


        // classify the scanned text as a URL or a product

        var kind: String = ""
        if (myResult.contains("http")){
                 kind ="URL"
        }
        else{
             kind ="product"
        }


        // create new intent to send the result data to ResultActivity
        val intent = Intent(this,ResultActivity::class.java)
        // ResultActivity reads these extras by the key constants from the companion object, so the
        // keys must stay in step on both sides.
        intent.putExtra(TEXT_RESULT,myResult)
        intent.putExtra(FORMATE,result.barcodeFormat.toString())
        intent.putExtra(PRODUCT_TEXT,kind)


        startActivity(intent)
       // Finishing keeps the scanner out of the back stack, so each scan leads to exactly one
       // ResultActivity.
       finish()// when result open finish current scanner activity



    }
    fun BannerAdmob() {
        var adRequest = AdRequest.Builder().addTestDevice("MD").build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            // The banner shows only once an ad has loaded; a failed load sets it GONE so it takes
            // no layout space.
            override fun onAdLoaded() {
                adView.setVisibility(View.VISIBLE)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                adView.setVisibility(View.GONE)
                // Code to be executed when an ad request fails.
            }
        }
    }


    override fun newlayout(): Int {
        return R.layout.activity_scanner
    }

    companion object{
        const val REQUEST_CAMERA = 1
        const val META_DATA = "data"
        const val TEXT_RESULT = "result"
        const val FORMATE = "formate"
        const val RESULT_DATE = "date"
        const val PRODUCT_TEXT = "product"

        const val camId = Camera.CameraInfo.CAMERA_FACING_BACK
        /**
         * isTorchOn lives in the companion, so all ScannerActivity instances share it; each new one
         * sets it back to off.
         */
        @JvmField
        var isTorchOn = false //  camera flash status

    }
}
