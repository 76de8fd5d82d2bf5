/*
 * An activity that turns typed text into a CODE_128 barcode image, shows it, and lets the user
 * save it as a JPEG or share it. onCreate inflates the layout, and InintView binds the views and
 * routes the generate, save and share buttons to onClick. It also loads an interstitial ad only
 * when the shared BaseActivity.bp reports "cam_scanner1" as not purchased. Generating encodes the
 * trimmed text with ZXing and keeps the result in the bitmap field. save and share both read that
 * field, so they act on the most recently generated image.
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

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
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

class BarCodegenerator : BaseActivity(), View.OnClickListener {
    lateinit var toolbar: Toolbar
    /**
     * Holds the trimmed input from the last call to generateBarode or generateQRCode; it stays
     * uninitialized until one of them runs.
     */
    lateinit var text2Qr: String
    var bitMatrix: BitMatrix? = null
    lateinit var emptyText: String
    lateinit var text: EditText
    lateinit var gen_btn: Button
    /**
     * Null until an encoding succeeds, and save uses that to choose between writing a file and
     * showing the prompt toast.
     */
    var bitmap: Bitmap? = null
    lateinit var image: ImageView
    lateinit var adView: AdView
    lateinit var btnSave: Button
    lateinit var share: Button
    lateinit var mInterstitialAd: InterstitialAd

    lateinit var adLayout: LinearLayout

    /**
     * Trims every leading and trailing character at or below a space, which covers spaces and
     * control characters. If text is left, it is encoded as CODE_128 at a requested 200x100 and
     * turned into a Bitmap by BarcodeEncoder. The result is stored and displayed. On a
     * WriterException the earlier bitmap and image stay as they were.
     */
    private fun generateBarode() {
        text2Qr = text.text.toString().trim { it <= ' ' }
        // onClick only rejects raw empty text, so input such as "   " reaches this point, trims to
        // empty and silently draws nothing.
        if (text2Qr != "") {
            val writer = MultiFormatWriter()
            try {
                bitMatrix = writer.encode(text2Qr, BarcodeFormat.CODE_128, 200, 100)
                val barcodeEncoder = BarcodeEncoder()
                bitmap = barcodeEncoder.createBitmap(bitMatrix)
                image.setImageBitmap(bitmap)
            } catch (e: WriterException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                // CODE_128 rejects characters it cannot encode this way; nothing new is drawn.
                e.printStackTrace()
            }
        }
    }

    /**
     * Follows the same flow with QR_CODE at a square 200x200. The local bitMatrix shadows the
     * field, so the field keeps the last barcode matrix.
     */
    private fun generateQRCode() {
        text2Qr = text.text.toString().trim { it <= ' ' }
        if (text2Qr != "") {
            val writer = MultiFormatWriter()
            try {
                val bitMatrix = writer.encode(text2Qr, BarcodeFormat.QR_CODE, 200, 200)
                val barcodeEncoder = BarcodeEncoder()
                bitmap = barcodeEncoder.createBitmap(bitMatrix)
                image.setImageBitmap(bitmap)
            } catch (e: WriterException) {
                e.printStackTrace()
            }
        }
    }

    override fun newlayout(): Int {
        return R.layout.activity_bar_codegenerator
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run first, because BaseActivity creates bp there and InintView reads
        // it.
        super.onCreate(savedInstanceState)
        setContentView(newlayout())
        InintView()
    }

    private fun InintView() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Generate Bar Code")
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = this.resources.getString(R.string.QR_Code)
        adView = findViewById(R.id.adView)
        text = findViewById(R.id.text)
        gen_btn = findViewById(R.id.gen_btn)
        image = findViewById(R.id.image)
        btnSave = findViewById(R.id.btnSaveCode)
        share = findViewById(R.id.share)
        adLayout = findViewById(R.id.ad_layout)
        gen_btn.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        share.setOnClickListener(this)
        // The interstitial is only requested for users who have not bought "cam_scanner1".
        if (!bp.isPurchased("cam_scanner1")) {
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Compresses the current bitmap as a JPEG at quality 100 into a Qr_Codes folder under the
     * external storage root. The file is named after the current second.
     */
    private fun save() {
        if (bitmap != null) {
            val date = Date()
            // No spaces or colons, which some storage rejects in file names.
            val name = DateFormat.format("yyyy-MM-dd_HH-mm-ss", date)
            val sdRoot: File = Environment.getExternalStorageDirectory()
            val dir = "/Qr_Codes"
            val fileRoot = File(sdRoot.path + dir)
            // If the folder cannot be created, opening the stream below throws
            // FileNotFoundException, which ends in the "File not saved" toast.
            if (!fileRoot.exists()) {
                fileRoot.mkdirs()
            }

            // create the file in which we will write the contents
            // The name has one-second resolution, so two saves within the same second target the
            // same file.
            val fileName = "/$name.jpg"
            val file = File(fileRoot, fileName)
            // Removes an earlier file of the same name, so the new image replaces it.
            if (file.exists()) {
                file.delete()
            }
            try {
                // use closes the stream even if compress or flush throws.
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
        } else {
            Toast.makeText(this, "First Genrate A Qr Code", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Inserts the current bitmap into the MediaStore image collection under the title "title" and
     * sends the returned URI string through an ACTION_SEND chooser. Each share adds another
     * gallery entry. When the insert returns null, nothing opens and no message is shown.
     */
    private fun share() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        val bitmapPath = MediaStore.Images.Media.insertImage(contentResolver, bitmap, "title", null)
        if (bitmapPath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(bitmapPath))
            startActivity(Intent.createChooser(intent, "Share Via"))
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.gen_btn -> {
                emptyText = text.text.toString()
                // Only the untrimmed text is checked here, so whitespace-only input passes this
                // check.
                if (emptyText == "") {
                    Toast.makeText(this, "Please Enter Any QR String", Toast.LENGTH_SHORT).show()
                } else {
                    // The ad strip is hidden before encoding, so it stays hidden even if encoding
                    // then draws nothing.
                    adLayout.visibility = View.GONE
                    generateBarode()
                    hideKeyboard(this)
                }
            }
            R.id.btnSaveCode -> {
                save()
            }
            R.id.share -> {
                share()
            }
        }
    }

    /**
     * The toolbar Up arrow behaves like the back button, and other items go to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean { // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                super.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Takes the window token from the focused view, or from a newly made View when nothing has
         * focus, and asks the input method manager to hide the soft keyboard.
         */
        fun hideKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = View(activity)
            }
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
