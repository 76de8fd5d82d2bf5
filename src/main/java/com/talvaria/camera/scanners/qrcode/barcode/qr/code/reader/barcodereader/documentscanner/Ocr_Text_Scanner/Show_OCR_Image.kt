/*
 * Shows a JPEG read from a fixed path on external storage and, when Process is tapped, runs Mobile
 * Vision text recognition on it, then opens ShowText with the text it found. onCreate sets the
 * layout and calls inintView, which binds the views, requests a banner ad unless "cam_scanner1" is
 * bought, and decodes the image into bitmap. onClick reads that bitmap and runs detect on the main
 * thread. A worker thread then raises progressStatus step by step and posts each value through
 * handler, and the post that sees 100 starts ShowText.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Ocr_Text_Scanner

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.BaseActivity
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextRecognizer
import java.io.File

class Show_OCR_Image : BaseActivity(), View.OnClickListener {
    lateinit var progressBar: ProgressBar
    /**
     * The worker thread writes this and the posted runnables read it. Each runnable sees the value
     * current when it runs, not the value when it was posted.
     */
    private var progressStatus = 0
    /**
     * This is built while the activity is constructed on the main thread, so runnables posted from
     * the worker thread run there and may touch views.
     */
    var handler = Handler()
    var text: TextView? = null
    lateinit var process: Button
    /**
     * This stays null until inintView decodes the file, and onClick checks for that.
     */
    var bitmap: Bitmap? = null
    private lateinit var mAdView: AdView
    lateinit var prograssbarrelative: RelativeLayout
    lateinit var show_bitmap: ImageView
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(newlayout())
        inintView()

    }

    private fun inintView() {
        process = findViewById(R.id.Process)
        progressBar = findViewById(R.id.progressBar1)
        text = findViewById(R.id.text)
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        // The banner request is sent only when "cam_scanner1" has not been bought.
        if (!bp.isPurchased("cam_scanner1")) {
            mAdView.loadAd(adRequest)
        }
        prograssbarrelative = findViewById(R.id.prograssbarrelative)
        show_bitmap = findViewById(R.id.show_bitmap)

        // This passes the tap to the activity's own onClick, which acts on the Process id alone.
        process.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                this@Show_OCR_Image.onClick(v)
            }
        })
        // If this file is absent or decodeFile returns null, bitmap stays null, and tapping
        // Process only says there is no picture.
        val file = File(Environment.getExternalStorageDirectory().path + "/Text_Scanner/textimage.jpg")

        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.absolutePath)

            show_bitmap.setImageBitmap(bitmap)
        }
    }
    /**
     * Taps on any view other than Process are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.Process) {
            progressBar.visibility = View.VISIBLE
            text!!.visibility = View.VISIBLE
            prograssbarrelative.visibility = View.VISIBLE
            // A new recognizer is built on each tap and released at the end of this method,
            // whichever branch runs. The worker thread later uses only the finished sb, never the
            // recognizer.
            val recognizer = TextRecognizer.Builder(this).build()
            // When the recognizer is not operational, it logs, hides the progress views and says
            // so.
            if (!recognizer.isOperational) {

                Log.e("error", "error")
                prograssbarrelative.visibility = View.GONE
                Toast.makeText(this, "Text recognition is not available", Toast.LENGTH_SHORT).show()
            } else {
                if (bitmap != null) {
                    val frame = Frame.Builder().setBitmap(bitmap).build()

                    // detect blocks the main thread until recognition ends and returns the text
                    // blocks keyed in a sparse array.
                    val items = recognizer.detect(frame)
                    val sb = StringBuilder()
                    // Each block's value is followed by "/". For example, blocks "Hello" and
                    // "World" give "Hello/World/". Lines and words are only logged.
                    for (i in 0 until items.size()) {
                        val item = items.valueAt(i)
                        sb.append(item.value)
                        sb.append("/")
                        for (textBlockComponent in item.components) {
                            Log.v("lines", textBlockComponent.value)
                            for (element in textBlockComponent.components) {
                                Log.v("element", element.value)
                            }
                        }
                    }

                    // Runs the progress bar up to 100, then opens the recognized text without the trailing "/"
                    progressBar.progress = 0
                    Thread(Runnable {
                        // Progress starts from 0, as set above, and rises by 1 every 100 ms, so it
                        // reaches 100 after about 10 seconds.
                        progressStatus = progressBar.progress
                        while (progressStatus < 100) {
                            progressStatus += 1
                            handler.post(object : Runnable {
                                override fun run() {
                                    progressBar.progress = progressStatus
                                    // Posts that run late may all see 100; only the first one
                                    // that gets here opens ShowText, which finishes this screen.
                                    if (progressStatus == 100 && !isFinishing) {
                                        progressBar.visibility = View.GONE
                                        text!!.visibility = View.GONE
                                        prograssbarrelative.visibility = View.GONE
                                        try {
                                            // The substring drops the final "/". If no block was
                                            // found, sb is empty, substring(0, -1) throws, and the
                                            // catch leaves this screen open with the progress
                                            // views already hidden.
                                            startActivity(Intent(this@Show_OCR_Image, ShowText::class.java).putExtra("text",sb.toString().substring(0, sb.toString().length - 1)))
                                            finish()
                                        } catch (e: StringIndexOutOfBoundsException) {
                                            e.printStackTrace()
                                        }

                                    }
                                }
                            })
                            try {
                                Thread.sleep(100)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                    }).start()
                } else {
                    prograssbarrelative.visibility = View.GONE
                    Toast.makeText(this, "No picture to read", Toast.LENGTH_SHORT).show()
                }
            }
            recognizer.release()
        }
    }

    /**
     * onCreate passes this layout id to setContentView.
     */
    override fun newlayout(): Int {
        return R.layout.activity_show__ocr__image
    }

}
