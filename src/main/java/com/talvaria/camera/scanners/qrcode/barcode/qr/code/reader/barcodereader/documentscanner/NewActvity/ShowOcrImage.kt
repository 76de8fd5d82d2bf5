/*
 * Lets the user take a photo with the system camera and saves the returned bitmap as a JPEG at a
 * fixed path under external storage. Tapping the camera button starts the capture with request
 * code CAMERA_PIC_REQUEST. onActivityResult keeps the bitmap in selectedImage and calls save().
 * save() writes the file, opens Show_OCR_Image and closes this screen.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.NewActvity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Ocr_Text_Scanner.Show_OCR_Image
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShowOcrImage : AppCompatActivity() {
    /**
     * Set in onActivityResult and read by save(); null when the result carried no bitmap.
     */
    var selectedImage: Bitmap? = null
    var camera: Button? = null
    var convert: Button? = null
    var ivShowImage: ImageView? = null
    var imageUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_ocr_image)
        Init()
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; the !!
     * calls throw if an id is missing.
     */
    private fun Init() {
        camera = findViewById(R.id.camera);
        convert = findViewById(R.id.convert);
        ivShowImage = findViewById(R.id.ivShowImage);

        camera!!.setOnClickListener(View.OnClickListener {

            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST)
        })

        convert!!.setOnClickListener(View.OnClickListener {
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled captures and unrelated requests are ignored, so nothing is saved.
        if ((requestCode == CAMERA_PIC_REQUEST) && (resultCode == RESULT_OK)) {

            if (data != null) {
                val extras = data.getExtras()
                // Without EXTRA_OUTPUT the camera returns only a thumbnail bitmap under "data". If
                // it is absent, the safe cast gives null and compress is skipped, leaving an empty
                // file.
                selectedImage = extras?.get("data") as? Bitmap
                save()
            }
        }
    }

    private fun save() {

        val myDirNew = File(Environment.getExternalStorageDirectory().path + "/Text_Scanner")
        //check the directory
        if (!myDirNew.exists()) {
            myDirNew.mkdirs()
        }
        val image = File(myDirNew, "textimage.jpg")
        Log.e("image", "" + image.toString())
        // The fixed file name means each capture replaces the previous image.
        if (image.exists()) {
            image.delete()
        }
        try {
            // use closes the stream even if compress throws; quality 100 is the JPEG maximum.
            FileOutputStream(image).use { oStream ->
                selectedImage?.compress(Bitmap.CompressFormat.JPEG, 100, oStream)
                oStream.flush()
            }
            // The intent carries no extras, so only the file on disk passes the image on.
            val intent = Intent(this, Show_OCR_Image::class.java)
            Log.d("ImageCapture", "FileNotFoundException");
            startActivity(intent)
            finish()
            Toast.makeText(this, "Image save sucessfully", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Log.d("ImageCapture", "IOException");
            Log.d("ImageCapture", e.message.toString());
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val CAMERA_PIC_REQUEST = 786

    }
}
