/*
 * Lets the user draw a signature on a SignatureView, pick one of seven pen colours, clear the
 * canvas, and save the drawing as a PNG under /Signature on external storage. onCreate sets the
 * layout, then InintView binds the views, sets the starting pen colour and attaches a Facebook
 * banner, and then ClictLisner wires the taps. That order is needed because the listeners
 * dereference the bound views with !!. A saved file is passed to the media scanner, and onDestroy
 * releases the banner.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Signature_view

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.BaseActivity
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.kyanogen.signatureview.SignatureView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class Signature : BaseActivity() {
    /**
     * The nullable view fields are filled in InintView, and ClictLisner uses them with !!, so it
     * must run after InintView.
     */
    var banner_container: LinearLayout? = null
    private var adView: AdView? = null
    private lateinit var signatureView: SignatureView
    var btn_one: Button? = null
    var btn_two: Button? = null
    var btn_three: Button? = null
    var btn_four: Button? = null
    var btn_five: Button? = null
    var btn_six: Button? = null
    var btn_seven: Button? = null
    private var ivSave: ImageView? = null
    private var imClear: ImageView? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(newlayout())
        InintView()
        ClictLisner()
    }

    private fun InintView() {
        signatureView = findViewById(R.id.signature_view)
        // The pen uses colorPrimary until one of the seven colour buttons is tapped.
        var color = ContextCompat.getColor(this, R.color.colorPrimary)
        signatureView.setPenColor(color)
        btn_one = findViewById(R.id.btn_one)
        btn_two = findViewById(R.id.btn_two)
        btn_three = findViewById(R.id.btn_three)
        btn_four = findViewById(R.id.btn_four)
        btn_five = findViewById(R.id.btn_five)
        btn_six = findViewById(R.id.btn_six)
        btn_seven = findViewById(R.id.btn_seven)
        ivSave = findViewById(R.id.ivSave)
        imClear = findViewById(R.id.imClear)
        // The banner is built in code with the placement id from a string resource, added to
        // banner_container, and destroyed in onDestroy.
        adView = AdView(this, resources.getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50)
        banner_container = findViewById(R.id.banner_container)
        banner_container!!.addView(adView)
        adView!!.loadAd()
    }

    /**
     * Each colour button sets the pen to its own colour resource, and that colour is used for
     * later strokes until another button is tapped.
     */
    private fun ClictLisner() {
        btn_one!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val color = ContextCompat.getColor(this@Signature, R.color.buttonone)
                signatureView.setPenColor(color)
            }
        })
        btn_two!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val color = ContextCompat.getColor(this@Signature, R.color.buttontwo)
                signatureView.setPenColor(color)
            }
        })
        btn_three!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val color = ContextCompat.getColor(this@Signature, R.color.buttonthree)
                signatureView.setPenColor(color)
            }
        })
        btn_four!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val color = ContextCompat.getColor(this@Signature, R.color.buttonfour)
                signatureView.setPenColor(color)
            }
        })
        btn_five!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val color = ContextCompat.getColor(this@Signature, R.color.buttonfive)
                signatureView.setPenColor(color)
            }
        })
        btn_six!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val color = ContextCompat.getColor(this@Signature, R.color.buttonsix)
                signatureView.setPenColor(color)
            }
        })
        btn_seven!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val color = ContextCompat.getColor(this@Signature, R.color.buttonseven)
                signatureView.setPenColor(color)
            }
        })
        imClear!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                signatureView.clearCanvas()
                Toast.makeText(applicationContext, "Clear Signature", Toast.LENGTH_SHORT).show()
            }
        })
        ivSave!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The result of mkdirs is not checked. If the folder cannot be made, opening the
                // stream below throws and the catch shows "Signature not saved".
                val mediaStorageDir = File(Environment.getExternalStorageDirectory().path + "/Signature")
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs()
                }
                // The name is the current time in milliseconds plus ".png", so each save normally
                // writes a new file rather than replacing an earlier one.
                var fileName = System.currentTimeMillis().toString() + ".png"
                var file = File(mediaStorageDir, fileName)

                val bitmap: Bitmap? = signatureView.signatureBitmap
                var out: FileOutputStream? = null
                // The catch never sets this, so the finally block shows the success toast and runs
                // the media scan only when compress succeeded.
                var saved = false
                try {
                    out = FileOutputStream(file)
                    if (bitmap == null) {
                        // A null bitmap goes to the same catch as a write error, so the user gets
                        // the single failure toast.
                        throw FileNotFoundException()
                    }
                    // PNG is lossless, and Bitmap.compress ignores the quality value for this
                    // format. A failed write returns false.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw IOException()
                    }
                    saved = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "Signature not saved", Toast.LENGTH_LONG).show()
                } finally {
                    // Flush and close run whenever the stream was opened. The toast and media scan
                    // run only when the bitmap was written.
                    if (out != null) {
                        try {
                            out.flush()
                            out.close()
                            if (saved) {
                                Toast.makeText(applicationContext, "Image saved successfully at " + file.path, Toast.LENGTH_LONG).show()
                                // A null MIME type array and a null callback ask the media scanner
                                // only to index the new PNG, so gallery apps can list it.
                                MediaScannerConnection.scanFile(this@Signature, arrayOf(file.absolutePath), null,null)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    /**
     * The banner is destroyed before super.onDestroy so its resources are freed while the activity
     * still exists.
     */
    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }

    /**
     * onCreate passes this layout id to setContentView.
     */
    override fun newlayout(): Int {
        return R.layout.activity_signature
    }
}
