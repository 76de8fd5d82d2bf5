/*
 * Robolectric tests of the picture screens: the signature pad, the ID card folder and its viewer,
 * the document list, and the document scanner. Pictures are real JPEG files in external storage.
 * Outside apps such as the camera and the cropper are played by answering their requests with
 * receiveResult. Each test therefore checks both what is shown and what ends up on disk. Failure
 * cases put a file where a folder belongs, or a folder where a file belongs, so listing or writing
 * fails.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.kyanogen.signatureview.SignatureView
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave.DocFolderImage
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave.ViewImage
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Signature_view.Signature
import com.theartofdev.edmodo.cropper.CropImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class PictureTest {
    /**
     * Writes picture(color) as a full-quality JPEG, creating parent folders first. It returns the
     * file so callers can chain on it.
     */
    private fun jpeg(file: File, color: Int = 0xFF3366CC.toInt()): File {
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { picture(color = color).compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    /** Plays the camera app: answers the capture request with a picture. */
    private fun Activity.camera(photo: Bitmap) {
        // The capture must be the next activity started for result. Its own intent is reused, so
        // the answer matches the request that asked.
        val capture = shadowOf(this).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The photo goes in the data extra, as the camera app does when no output file is given.
        shadowOf(this).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
    }

    private fun SignatureView.stroke(x0: Float, x1: Float, y: Float) {
        // All three events share one down time, so the view reads them as one gesture: a
        // horizontal line from x0 to x1 at height y.
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y, 0))
    }

    @Test
    fun signatureDrawsInTheChosenColourClearsAndSaves() {
        val pad = launch<Signature>()
        val view = pad.findViewById<SignatureView>(R.id.signature_view)
        // The expected red is read from buttontwo, the colour resource that btn_two should select.
        val red = ContextCompat.getColor(pad, R.color.buttontwo)
        pad.click(R.id.btn_two)
        view.stroke(20f, 120f, 30f)
        // Point (70, 30) lies midway on the stroke from x 20 to 120 at y 30, so it must carry the
        // pen colour.
        assertEquals(red, view.signatureBitmap.getPixel(70, 30))
        pad.click(R.id.imClear)
        assertFalse(view.signatureBitmap.getPixel(70, 30) == red)

        view.stroke(20f, 120f, 30f)
        pad.click(R.id.ivSave)
        val saved = storage("Signature").listFiles()!!.single()
        assertTrue(saved.name.endsWith(".png"))
        // The saved PNG must hold the same red pixel, which shows the drawn bitmap itself was
        // written.
        assertEquals(red, BitmapFactory.decodeFile(saved.path).getPixel(70, 30))

        // A file where the folder should be: nothing can be written, and the user is told.
        storage("Signature").deleteRecursively()
        // writeText creates a plain file named Signature, so the folder cannot be made or written
        // into.
        storage("Signature").writeText("")
        pad.click(R.id.ivSave)
        assertEquals("Signature not saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun idCardFolderShowsItsPicturesAndOpensOne() {
        jpeg(storage("ID_Card/card1.jpg"))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Only create() runs here, so the permission answer is given before start and resume build
        // the listing.
        val controller = Robolectric.buildActivity(DocFolderImage::class.java).create()
        // Plays the system's answer to the storage request.
        controller.get().onRequestPermissionsResult(DocFolderImage.REQUEST_WRITE_PERMISSION,
            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        val folder = controller.start().resume().visible().get()
        val grid = folder.findViewById<GridView>(R.id.gridview)
        // Exactly one grid entry: the JPEG written before the screen was built.
        assertEquals(1, grid.adapter.count)
        assertEquals("card1.jpg", grid.adapter.getView(0, null, grid).findViewById<TextView>(R.id.text).text.toString())
        grid.performItemClick(null, 0, 0)
        val open = folder.assertOpened(ViewImage::class.java)
        // ViewImage gets the folder path and the file name as separate extras.
        assertEquals(storage("ID_Card").absolutePath, open.getStringExtra("filepath"))
        assertEquals("card1.jpg", open.getStringExtra("filename"))

        // The photo picker's answer moves the chosen pictures into the folder.
        val picked = jpeg(storage("DCIM/picked.jpg"))
        // The picker's answer carries file paths in SELECTED_PHOTOS. Afterwards the source is gone
        // and the folder holds two pictures, so the picture was moved, not copied.
        folder.onActivityResult(233, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf(picked.path)))
        assertFalse(picked.exists())
        assertEquals(2, storage("ID_Card").listFiles()!!.size)
    }

    @Test
    fun idCardFolderWithoutStorageSaysSoAndShowsNothing() {
        // With storage unmounted, the screen must warn and still give the grid an adapter, only an
        // empty one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        val folder = launch<DocFolderImage>()
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast())
        assertEquals(0, folder.findViewById<GridView>(R.id.gridview).adapter.count)
    }

    private fun viewImage(name: String): ViewImage {
        val file = jpeg(storage("ID_Card/$name"))
        // The intent mirrors what DocFolderImage sends: the folder and the name apart.
        return launch(Intent(RuntimeEnvironment.getApplication(), ViewImage::class.java)
            .putExtra("filepath", file.parent).putExtra("filename", file.name))
    }

    @Test
    fun viewImageRotatesAddsTextInSizeAndColourCropsSavesAndShares() {
        val view = viewImage("card2.jpg")
        view.click(R.id.rotate_image)
        // One press of rotate leaves the view turned to 90 degrees.
        assertEquals(90f, view.findViewById<View>(R.id.full_image_view).rotation)

        view.click(R.id.image_edit)
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(ask).view as android.view.ViewGroup).getChildAt(0).let { (it as EditText).setText("Name") }
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val text = view.findViewById<TextView>(R.id.add_text)
        assertEquals("Name", text.text.toString())
        assertEquals(View.VISIBLE, text.visibility)
        view.findViewById<SeekBar>(R.id.seekBar1).progress = 40
        // The seek bar value is a text size in sp, so 40 becomes 40 times scaledDensity pixels.
        assertEquals(40 * view.resources.displayMetrics.scaledDensity, text.textSize, 0.01f)
        view.click(R.id.share)
        // Confirming the dialog that share opens sets the added text to colorAccent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(ContextCompat.getColor(view, R.color.colorAccent), text.currentTextColor)

        view.click(R.id.fram)
        // The frame button starts the cropper for result, with the shown file as the intent's
        // data.
        val crop = shadowOf(view).nextStartedActivityForResult
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode)
        assertEquals(storage("ID_Card/card2.jpg").toURI().path, crop.intent.data!!.path)
        val cropper = Robolectric.buildActivity(Class.forName(crop.intent.component!!.className) as Class<Activity>, crop.intent).setup().get()
        // The cropper here never crops. Its own result is passed back unchanged, and the viewer
        // must not finish on it.
        shadowOf(view).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        assertFalse(view.isFinishing)
        // A crop handed back as a new, smaller picture is the one shown.
        val cropped = Uri.fromFile(File(view.cacheDir, "crop.jpg").also { FileOutputStream(it).use { out -> picture(60, 40).compress(Bitmap.CompressFormat.JPEG, 100, out) } })
        shadowOf(view).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(cropped))
        val shown = view.findViewById<SubsamplingScaleImageView>(R.id.full_image_view)
        // The view decodes off the main thread. The loop polls up to 250 times, 20 ms apart, about
        // five seconds in all, running the main looper each time.
        for (i in 0 until 250) { if (shown.sWidth == 60) break; Thread.sleep(20); idle() }
        assertEquals(60, shown.sWidth)

        view.onOptionsItemSelected(RoboMenuItem(R.id.share_imag))
        val share = view.nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Share sends the URI of the picture's own file, the one the cropper was given, not the
        // cropped cache file.
        assertEquals(crop.intent.data, share.getParcelableExtra(Intent.EXTRA_STREAM))
        val before = storage("ID_Card/card2.jpg").readBytes()
        view.onOptionsItemSelected(RoboMenuItem(R.id.save_image))
        // Saving must overwrite card2.jpg with different bytes, then close the viewer.
        assertFalse(before.contentEquals(storage("ID_Card/card2.jpg").readBytes()))
        assertTrue(view.isFinishing)
    }

    @Test
    fun viewImageThatCannotSaveStaysOpenAndSaysSo() {
        val view = viewImage("card3.jpg")
        // A folder where the picture was: the save can't write it.
        storage("ID_Card/card3.jpg").apply { delete(); mkdir() }
        view.onOptionsItemSelected(RoboMenuItem(R.id.save_image))
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast())
        // A failed save shows a toast, and the viewer stays open.
        assertFalse(view.isFinishing)
    }

    @Test
    fun viewImageRenamesThePicture() {
        val view = viewImage("old.jpg")
        view.click(R.id.Rename)
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(ask).view as EditText).setText("new")
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(storage("ID_Card/old.jpg").exists())
        assertTrue(storage("ID_Card/new.jpg").exists())
        // A finished rename closes the viewer.
        assertTrue(view.isFinishing)
    }

    @Test
    fun documentListNewestFirstOpensSharesAndDeletes() {
        // The smaller modification time makes page.jpg older than report.pdf.
        val old = jpeg(storage("Document-Scanner_pdf/page.jpg")).apply { setLastModified(1_000_000_000_000) }
        val pdf = storage("Document-Scanner_pdf/report.pdf").apply { writeText("%PDF-1.4"); setLastModified(1_700_000_000_000) }
        val list = launch<DocumentListActivity>()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        val shown = rows.rowTexts()
        // Rows are newest first. Each shows the name, a date of two, two and four digits, a time,
        // and the More label.
        assertTrue(shown[0], shown[0].matches(Regex("report\\.pdf \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d More")))
        assertTrue(shown[1].startsWith("page.jpg "))

        // Each row opens the file once, through the file provider.
        rows.getChildAt(0).performClick()
        val openPdf = list.nextStarted()!!
        assertEquals("application/pdf", openPdf.type)
        assertEquals("content", openPdf.data!!.scheme)
        // Each click starts exactly one activity, so nothing is left queued.
        assertNull(list.nextStarted())
        rows.getChildAt(1).performClick()
        assertEquals("image/jpeg", list.nextStarted()!!.type)
        assertNull(list.nextStarted())
        // With no viewer for the file, the chooser comes up, still granting read access.
        shadowOf(list.application).checkActivities(true)
        shadowOf(list.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        rows.getChildAt(0).performClick()
        val chooser = list.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val flags = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.flags
        // The flags are checked by mask, so other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, flags and Intent.FLAG_ACTIVITY_NO_HISTORY)
        // Turned off again so later starts are not checked for a resolving activity.
        shadowOf(list.application).checkActivities(false)

        fun menu(row: Int, item: Int) {
            rows.getChildAt(row).findViewById<View>(R.id.more).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        }
        menu(0, R.id.share)
        val send = list.nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        // Reading the content URI back must give the PDF's text, proving it points at report.pdf.
        assertEquals("%PDF-1.4", list.contentResolver.openInputStream(stream)!!.reader().readText())
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        menu(1, R.id.delete)
        // Row 1 is page.jpg, so only that file goes and one row is left.
        assertFalse(old.exists())
        assertTrue(pdf.exists())
        assertEquals(1, rows.adapter!!.itemCount)
        assertTrue(rows.rowTexts().single().startsWith("report.pdf "))
    }

    @Test
    fun documentListOfAFolderThatCannotBeListedIsEmpty() {
        // listFiles returns null when the path is not a folder, and the list must show that as
        // empty.
        storage("Document-Scanner_pdf").writeText("not a folder")
        assertEquals(0, launch<DocumentListActivity>().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun documentScannerSavesThePhotoAndShowsTheList() {
        val scanner = launch<MainDocumentScannerActivity>()
        scanner.camera(picture())
        val page = storage("Document-Scanner_pdf").listFiles()!!.single()
        assertTrue(page.name.endsWith(".jpg"))
        // The saved page keeps the photo's width of 120 pixels.
        assertEquals(120, BitmapFactory.decodeFile(page.path).width)
        val list = Robolectric.buildActivity(DocumentListActivity::class.java,
            scanner.assertOpened(DocumentListActivity::class.java)).setup().get()
        assertTrue(list.findViewById<RecyclerView>(R.id.recycler_view).rowTexts().single().startsWith(page.name))
        // The scanner finishes once the list has been started.
        assertTrue(scanner.isFinishing)
    }
}
