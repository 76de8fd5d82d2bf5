/*
 * Turns the text typed into the input field into a QR code or CODE_128 barcode image, shows it,
 * and lets the user save it as a JPEG or share it. Button clicks arrive in onClick, which rejects
 * empty input and then either shows a loaded interstitial and defers generation to the ad's close
 * callback, or generates at once. Generation goes through encode to a BitMatrix, which
 * BarcodeEncoder turns into the shared bitmap field; save and share both read that field, so they
 * act on the most recently generated image. Banner and interstitial ads are built in onCreate but
 * loaded only when the purchase check fails.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

class GeneratorActivity : BaseActivity(),View.OnClickListener {
    override fun newlayout(): Int {
        return R.layout.activity_generator
    }

    /**
     * Holds the raw, untrimmed input and is used only for the emptiness check in onClick.
     */
    var emptyText: String? = null
    lateinit var  gen_btn: Button
    lateinit var  btn_barcode: Button
    var image: ImageView? = null
    private var text: EditText? = null
    /**
     * Trimmed input last handed to encode; it is overwritten on every generate call, even when
     * encoding fails.
     */
    var text2Qr: String? = null
    /**
     * Last generated image, null until the first successful generation; save and share both read
     * it.
     */
    var bitmap: Bitmap? = null
     lateinit var btnSave: ImageView
     lateinit var share: ImageView
    var  mInterstitialAd: InterstitialAd? = null
    var  adView: AdView? = null
    var banner_container: LinearLayout? =null
    var  adLayout: LinearLayout? = null
    lateinit var toolbar: Toolbar


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(newlayout())

        // Created unconditionally so that onClick can dereference it, but it is loaded only when
        // the purchase check below fails.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd!!.setAdUnitId(resources.getString(R.string.QR_Barcode))

        text= findViewById(R.id.text)
        gen_btn=findViewById(R.id.gen_btn)
        btn_barcode=findViewById(R.id.btn_barcode)
        image=findViewById(R.id.image)
        btnSave=findViewById(R.id.btnSaveCode)
        share=findViewById(R.id.share)
        adLayout=findViewById(R.id.ad_layout)
        gen_btn.setOnClickListener(this)
        btn_barcode.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        share.setOnClickListener(this)


        // The banner is added to its container in every case; for a purchaser it is never loaded.
        adView = AdView(this,resources.getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_90)

        // Find the Ad Container
        banner_container =findViewById(R.id.banner_container)
        // Add the ad view to your activity layout
        banner_container!!.addView(adView)
        if(!BaseActivity.bp.isPurchased("cam_scanner1")){
            mInterstitialAd!!.loadAd(AdRequest.Builder().build())
            adView!!.loadAd()
        }




    }


    /**
     * Writes the current bitmap as a quality 100 JPEG into a Qr_Codes folder under external
     * storage. Without a generated bitmap it only shows a toast. I/O failures are logged and
     * shown to the user.
     */
    private fun save() {
        if (bitmap != null) {
            val now: Date = Date()
            // No spaces or colons, which some storage rejects in file names.
            val name = DateFormat.format("yyyy-MM-dd_HH-mm-ss", now)
            try {
                val path: String = Environment.getExternalStorageDirectory().getPath() + "/Qr_Codes"
                val dir: File = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // The name has one-second resolution, so two saves in the same second use one
                // name and the older file is deleted first.
                val file: File = File(dir, "/" + name +".jpg")
                if (file.exists()) {
                    file.delete()
                }
                FileOutputStream(file).use { out ->
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                }


                Toast.makeText(this, "File saved Successfully", Toast.LENGTH_SHORT).show()

            } catch (e: FileNotFoundException) {
                Log.d("ImageCapture", "FileNotFoundException")
                Log.d("ImageCapture", e.message.toString())
                Toast.makeText(this, "File not saved", Toast.LENGTH_SHORT).show()
            } catch (e: IOException) {
                Log.d("ImageCapture", "IOException")
                Log.d("ImageCapture", e.message.toString())
                Toast.makeText(this, "File not saved", Toast.LENGTH_SHORT).show()
            }
        }else  Toast.makeText(this, "First Genrate A Qr Code", Toast.LENGTH_SHORT).show()
    }

    /**
     * Inserts the bitmap into the MediaStore image collection to get a content URI string, then
     * offers it through a chooser. When insertImage returns null, no chooser is shown and the user
     * gets no message.
     */
    private fun share() {
        val intent: Intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        val bitmapPath: String? =
            MediaStore.Images.Media.insertImage(contentResolver, bitmap, "title", null)
        if (bitmapPath != null) {
            val bitmapUri: Uri = Uri.parse(bitmapPath)
            intent.putExtra(Intent.EXTRA_STREAM, bitmapUri)
            startActivity(Intent.createChooser(intent, "Share Via"))
        }
    }

    /**
     * Encodes the trimmed input as a 200x200 QR code, stores it in bitmap and displays it. Input
     * that is empty after trimming, or a WriterException, leaves the previous bitmap and image
     * unchanged; the exception is only printed.
     */
    private fun generateQRCode() {
        text2Qr = text!!.text.toString().trim()
        if (text2Qr !="") {
            try {
                val bitMatrix: BitMatrix? =
                    encode(text2Qr, BarcodeFormat.QR_CODE, 200, 200)
                val barcodeEncoder: BarcodeEncoder = BarcodeEncoder()
                bitmap = barcodeEncoder.createBitmap(bitMatrix)
                image!!.setImageBitmap(bitmap)
            } catch (e: WriterException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Wraps MultiFormatWriter so that any other exception it throws is rethrown as a
     * WriterException. Callers then need to catch only that one type.
     */
    @Throws(WriterException::class)
    fun encode(
        contents: String?,
        format: BarcodeFormat?,
        width: Int,
        height: Int
    ): BitMatrix? {
        try {
            return MultiFormatWriter().encode(contents, format, width, height)
        } catch (e: WriterException) {
            throw e
        } catch (e: Exception) {
            throw WriterException(e)
        }
    }

    /**
     * Same flow as generateQRCode, but it writes CODE_128 into a 200x120 matrix, giving a
     * wider-than-tall image for a linear code.
     */
    private fun generateBarode() {
        text2Qr = text!!.text.toString().trim()
        if (text2Qr !="") {
            try {
                val bitMatrix: BitMatrix? =
                    encode(text2Qr, BarcodeFormat.CODE_128, 200, 120)
                val barcodeEncoder: BarcodeEncoder = BarcodeEncoder()
                bitmap = barcodeEncoder.createBitmap(bitMatrix)
                image!!.setImageBitmap(bitmap)
            } catch (e: WriterException) {
                e.printStackTrace()
            }
        }
    }

    override fun onClick(view: View) {

        when(view.id) {
        R.id.gen_btn -> {
            // The check uses the untrimmed text, so whitespace-only input passes here;
            // generateQRCode then trims it to empty and draws nothing.
            emptyText= text!!.text.toString()

            if (emptyText!!.equals("")) {
                Toast.makeText(this, "Please Enter Any QR String", Toast.LENGTH_SHORT).show()
            }else {

                // With a loaded ad, generation is moved into onAdClosed, so the code appears only
                // after the user dismisses the ad. The ad is shown only while the process
                // lifecycle is at least STARTED.
                if (mInterstitialAd!!.isLoaded()&&mInterstitialAd!=null) {
                    if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        mInterstitialAd!!.show()
                    } else {
                        Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show")
                    }

                    mInterstitialAd!!.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            // Requests a new ad at once, because an interstitial shows only once
                            // and the next click needs a loaded one.
                            mInterstitialAd!!.loadAd(AdRequest.Builder().addTestDevice("MD").build())
                            adLayout!!.visibility = View.GONE
                            generateQRCode()
                            hideKeyboard(this@GeneratorActivity)
                        }
                    }
                } else {

                    // Without a loaded ad the same three steps run immediately, in the same order
                    // as in onAdClosed.
                    adLayout!!.visibility = View.GONE
                    generateQRCode()
                    hideKeyboard(this@GeneratorActivity)
                }

            }
        }

        // Mirrors the gen_btn branch step for step; only the generator it calls differs.
        R.id.btn_barcode ->{
            emptyText= text!!.text.toString()
            if (emptyText!!.equals("")) {
                Toast.makeText(this, "Please Enter Any QR String", Toast.LENGTH_SHORT).show()
            }else {
                if (mInterstitialAd!!.isLoaded()&&mInterstitialAd!=null) {
                    if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        mInterstitialAd!!.show()
                    } else {
                        Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show")
                    }

                    mInterstitialAd!!.adListener= object :  AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            mInterstitialAd!!.loadAd(AdRequest.Builder().addTestDevice("MD").build())
                            adLayout!!.visibility = View.GONE
                            generateBarode()
                            hideKeyboard(this@GeneratorActivity)
                        }
                    }
                } else {

                    adLayout!!.visibility = View.GONE
                    generateBarode()
                    hideKeyboard(this@GeneratorActivity)

                }

            }
        }
        // Save and share are not gated by ads; both use whatever bitmap was generated last.
        R.id.btnSaveCode -> save()
        R.id.share -> share()

        }

    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // The toolbar's home button behaves exactly like the back button.
            android.R.id.home -> {
                // app icon in action bar clicked back pressed
                super.onBackPressed()

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // The banner view is released before the activity is torn down; the safe call covers the
        // case where onCreate never assigned it.
        adView?.destroy()
        super.onDestroy()
    }
    companion object {

        fun hideKeyboard(activity: Activity) {
            val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view: View? = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = View(activity)
            }
            // Flag 0 hides the keyboard without any extra conditions.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
