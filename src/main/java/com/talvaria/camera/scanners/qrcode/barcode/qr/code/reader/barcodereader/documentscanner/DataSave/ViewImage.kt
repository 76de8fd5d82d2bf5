/*
 * Activity that opens one image file, located by the launching intent's "filepath" and "filename"
 * extras, in a zoomable view. It lets the user rotate it, lay draggable text of chosen size and
 * color over it, rename it, share it or save it. onCreate reads the extras, builds a file Uri and
 * wires each button to its action. Rename and frame clicks go to listener objects that receive
 * this activity. Saving renders the "framwork" layout to a bitmap, writes it as JPEG over the
 * original file and then finishes the activity. A crop result, when one arrives, changes only what
 * is displayed.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.gms.ads.AdView
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import yuku.ambilwarna.AmbilWarnaDialog

class ViewImage : AppCompatActivity() {
    /**
     * The activity itself, exposed as a Context for code outside this class.
     */
    val context: Context = this
    private var text: TextView? = null
    /**
     * Together with path this locates the shown file: path is the folder and fileName the name
     * inside it. Both are copied from the extras in onCreate.
     */
    var fileName: String? = null
    var path: String? = null
    private var filepath: Array<String>? = null
    private lateinit var imageview: SubsamplingScaleImageView
    private var adView1: AdView? = null

    private var mScaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Running pinch-zoom factor applied to imageview's scaleX and scaleY. ScaleListener keeps it
     * between 0.1 and 10.
     */
    private var mScaleFactor = 1.0f
    private lateinit var share: ImageView
    private lateinit var extras: Bundle
    private lateinit var resultUri: Uri
    private lateinit var uri: Uri
    private var cropImage: CropImage? = null

    private lateinit var img_edit: ImageView
    private lateinit var rotate_image: ImageView
    private lateinit var fram: ImageView
    private lateinit var rename: ImageView
    private lateinit var add_text: TextView
    private lateinit var seekBar: SeekBar

    /**
     * Last color picked for the overlay text. It starts as colorAccent and is passed back to the
     * picker, so the picker reopens on the previous choice.
     */
    private var currentColor: Int = 0
    private lateinit var bmp: Bitmap
    private var CropIntent: Intent? = null

    private lateinit var ed_input: EditText

    private var mHorizontalRecyclerView: RecyclerView? = null
    private var horizontalLayoutManager: LinearLayoutManager? = null

    var frameLayout: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the activity was started without extras. The file location below comes only
        // from them.
        extras = intent.extras!!
        setContentView(R.layout.activity_view_image)


        rotate_image = findViewById(R.id.rotate_image)
        imageview = findViewById(R.id.full_image_view)
        img_edit = findViewById(R.id.image_edit)
        add_text = findViewById(R.id.add_text)
        fram = findViewById(R.id.fram)
        share = findViewById(R.id.share)
        rename = findViewById(R.id.Rename)
        seekBar = findViewById(R.id.seekBar1)

        // The detector sees only the touches routed to it by onTouchEvent.
        mScaleGestureDetector = ScaleGestureDetector(this, ScaleListener())
        currentColor = ContextCompat.getColor(this, R.color.colorAccent)

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The progress value becomes the text size in sp. For example, progress 24 gives
                // 24sp text and progress 0 shrinks the text to nothing.
                add_text.textSize = progress.toFloat()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        extras.getInt("position")

        Log.e("lol1", extras.getString("filepath") + extras.getString("filename"))

        path = extras.getString("filepath")
        fileName = extras.getString("filename")

        bmp = BitmapFactory.decodeFile("${extras.getString("filepath")}${File.separator}${extras.getString("filename")}")
        // For example, filepath "/a/b" and filename "c.jpg" give "/a/b/c.jpg".
        val fullimagepath = "${extras.getString("filepath")}${File.separator}${extras.getString("filename")}"
        uri = Uri.fromFile(File(fullimagepath))

        imageview.setImage(ImageSource.uri(uri))

        rotate_image.setOnClickListener {
            // Only the view turns, and the file is not changed. Each tap adds 90, so the value
            // keeps growing: 90, 180, 270, 360 and so on.
            imageview.rotation = imageview.rotation + 90
        }

        img_edit.setOnClickListener {
            // The overlay is made visible before the dialog opens, so the text appears in place as
            // soon as OK sets it.
            add_text.visibility = View.VISIBLE
            CreateAlertDialog()
        }

        rename.setOnClickListener(RenameClickListener(this))
        fram.setOnClickListener(FrameClickListener(this))

        share.setOnClickListener {
            // This button opens the text-color picker with alpha enabled. Sending the image goes
            // through the share_imag menu item instead.
            openDialog(true)
        }
    }


    /**
     * Builds a dialog holding a single EditText. ed_input is replaced on every call, so the OK
     * handler always reads the field of the dialog just shown.
     */
    fun CreateAlertDialog() {


        val alertDialogBuilder = AlertDialog.Builder(this, R.style.AlertDialogCustom)

        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL

        ed_input = EditText(this)
        ed_input.setTextColor(Color.BLACK)
        layout.addView(ed_input)
        alertDialogBuilder.setMessage("Enter The add  Text ")
        alertDialogBuilder.setView(layout)


        // Nothing is done here. The overlay stays visible and keeps any earlier text, because
        // AlertDialog buttons dismiss the dialog on their own.
        alertDialogBuilder.setNegativeButton("CANCEL", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {

            }
        })
        alertDialogBuilder.setPositiveButton("OK", object : DialogInterface.OnClickListener {

            var v: View? = null
            @SuppressLint("ClickableViewAccessibility")
            override fun onClick(dialog: DialogInterface, which: Int) {

                val str_input = ed_input.text.toString()
                val handler = Handler()

                // The typed text replaces any earlier overlay text. Nothing is drawn into the
                // image until it is saved.
                add_text.text = str_input
                // lets the added text be dragged around with a finger
                add_text.setOnTouchListener(object : View.OnTouchListener {
                    // Finger position inside the view at touch-down, in the view's own
                    // coordinates.
                    var lastX: Float = 0F
                    var lastY: Float = 0F

                    override fun onTouch(v: View,
                                         event: MotionEvent): Boolean {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {

                                lastX = event.x
                                lastY = event.y
                            }
                            MotionEvent.ACTION_MOVE -> {
                                // event.x is measured from the view, which moves with each step,
                                // so lastX stays fixed and the finger stays on the same spot of
                                // the text. For example, with a down at x=40 and a move reporting
                                // x=55, the view shifts right by 15.
                                val dx = event.x - lastX
                                val dy = event.y - lastY
                                v.x = v.x + dx
                                v.y = v.y + dy
                            }
                            MotionEvent.ACTION_UP -> {
                            }
                        }

                        // Consuming every event, including DOWN, keeps the MOVE events coming to
                        // this listener.
                        return true
                    }
                })


            }
        })

        alertDialogBuilder.show()





    }


    /**
     * Only the cropper's request code is handled. On success the view switches to the cropped
     * output, but the saved file and the Uri used for sharing stay unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                resultUri = result.uri
                imageview.setImage(ImageSource.uri(resultUri))
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
            }
        }
    }


    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // The factor compounds per gesture step. From 1.0, a step of 1.5 gives 1.5. Repeated
            // spreads stop at 10, and pinching in stops at 0.1.
            mScaleFactor *= scaleGestureDetector.scaleFactor
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f))
            imageview.scaleX = mScaleFactor
            imageview.scaleY = mScaleFactor
            return true
        }
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // An activity receives only the touches that no child view consumed, so the detector sees
        // just those. Every event is reported as handled.
        mScaleGestureDetector!!.onTouchEvent(motionEvent)
        return true
    }


    private fun shareImage(imagePath: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        // Lets the chooser's target open as its own document task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, imagePath)

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())

        startActivity(Intent.createChooser(intent, "Share Image Using"))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_view_image, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.save_image -> {
                // The container is looked up at save time. Its rendered pixels, not the original
                // file, become the saved image.
                frameLayout = findViewById(R.id.framwork)
                try {
                    takeScreenshot(frameLayout)
                    // The screen closes only after the save returns; a failed save keeps it open.
                    finish()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show()
                }

                // Reported as handled even when saving failed, since the toast has already told
                // the user.
                return true
            }
            R.id.share_imag -> {
                // Shares the original file's uri, not a crop result.
                shareImage(uri)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openDialog(supportsAlpha: Boolean) {
        // The picker opens on the last chosen color.
        val dialog = AmbilWarnaDialog(this, currentColor, supportsAlpha,
                object : AmbilWarnaDialog.OnAmbilWarnaListener {
                    override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                        // Only OK changes the color. Cancel leaves currentColor and the text color
                        // as they were.
                        currentColor = color
                        add_text.setTextColor(color)
                    }

                    override fun onCancel(dialog: AmbilWarnaDialog) {
                        Toast.makeText(applicationContext,
                                "Action canceled!", Toast.LENGTH_SHORT).show()
                    }
                })
        dialog.show()
    }

    /**
     * Every failure, including a null view, is rethrown as IOException. The save menu item's catch
     * therefore sees all of them and keeps the screen open.
     */
    @Throws(IOException::class)
    private fun takeScreenshot(v: View?) {
        try {
            // saves the rendered view over the original file in its folder
            val folderPath = extras.getString("filepath")
            val folder = File(folderPath)
            // The result is ignored. The folder normally already exists, because the image was
            // loaded from it.
            folder.mkdirs()

            // The cache is enabled only long enough to copy it into a new bitmap. The copy is made
            // before the cache is turned off.
            v!!.isDrawingCacheEnabled = true

            val bitmap = Bitmap.createBitmap(v.drawingCache)

            v.isDrawingCacheEnabled = false
            // A child path starting with a separator still resolves inside the folder.
            val imageFile = File(folder, File.separator + extras.getString("filename"))
            // Returns false when the file already exists, which is the usual case. The stream
            // below truncates it either way.
            imageFile.createNewFile()

            // The stream is closed by use even when compress fails. Quality 100 is the JPEG
            // maximum.
            FileOutputStream(imageFile).use { fos ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw IOException("compress failed")
                fos.flush()
            }
            Toast.makeText(this, "Image saved", Toast.LENGTH_SHORT).show()

            // Asks the media scanner to re-read the overwritten file. The completion callback does
            // nothing.
            MediaScannerConnection.scanFile(this, arrayOf(imageFile.toString()), null) { path, uri -> }
        } catch (e: Throwable) {
            e.printStackTrace()
            throw IOException(e)
        }
    }

}
