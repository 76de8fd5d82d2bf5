/*
 * Exercises text recognition from end to end. ShowOcrImage takes a camera result and saves it,
 * Show_OCR_Image reads that file when Process is tapped, and ShowText displays the recognised
 * words. The file Text_Scanner/textimage.jpg in external storage is what links the capture screen
 * to the processing screen. Recognition finishes asynchronously, so both tests poll with sleeps
 * and idle until a screen is started or the progress view hides.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.NewActvity.ShowOcrImage
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Ocr_Text_Scanner.ShowText
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Ocr_Text_Scanner.Show_OCR_Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class TextScanTest {
    /** A photo of printed text, as a camera app would hand it back. */
    private fun photoOf(text: String): Bitmap {
        // Draws with AWT on the JVM: a 900 by 160 white canvas with black, bold 64-point text at
        // baseline y 105. Its ARGB pixels are then copied into an Android Bitmap of the same size.
        val image = BufferedImage(900, 160, BufferedImage.TYPE_INT_ARGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, image.width, image.height)
        g.color = Color.BLACK
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 64)
        g.drawString(text, 30, 105)
        g.dispose()
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        return Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun photoIsSavedRecognisedAndShown() {
        val capture = launch<ShowOcrImage>()
        capture.click(R.id.camera)
        val camera = shadowOf(capture).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera result carries the photo as the "data" extra.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", photoOf("HELLO WORLD")))
        // A width of 900 shows that the saved JPEG keeps the photo's full size.
        assertEquals(900, BitmapFactory.decodeFile(storage("Text_Scanner/textimage.jpg").path).width)

        val process = Robolectric.buildActivity(Show_OCR_Image::class.java,
            capture.assertOpened(Show_OCR_Image::class.java)).setup().get()
        capture.nextStarted() // the camera request, already answered
        process.click(R.id.Process)
        var shown: Intent? = null
        // Polls up to 600 times at 50 ms each, about 30 s, for recognition to start ShowText.
        for (i in 0 until 600) {
            Thread.sleep(50)
            idle()
            shown = process.nextStarted()
            if (shown != null) break
        }
        assertEquals(ShowText::class.java.name, shown!!.component!!.className)
        val text = Robolectric.buildActivity(ShowText::class.java, shown).setup().get()
        val words = (text.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString()
        // The words are compared in upper case so that a difference in case from recognition does
        // not fail the test; they also form the failure message.
        assertTrue(words, words.uppercase().contains("HELLO WORLD"))
    }

    @Test
    fun processEndsItsProgressWithoutAPictureOrText() {
        val noPicture = launch<Show_OCR_Image>()
        noPicture.click(R.id.Process)
        // Without a saved picture, the progress is hidden at once and a toast explains why.
        assertEquals(View.GONE, noPicture.findViewById<View>(R.id.prograssbarrelative).visibility)
        assertEquals("No picture to read", ShadowToast.getTextOfLatestToast())

        // A blank page has no text: the progress runs out and the screen stays, each time Process is tapped.
        storage("Text_Scanner").mkdirs()
        // Color -1 is opaque white, so the saved JPEG is a blank page.
        FileOutputStream(storage("Text_Scanner/textimage.jpg")).use { picture(color = -1).compress(Bitmap.CompressFormat.JPEG, 100, it) }
        val blank = launch<Show_OCR_Image>()
        val progress = blank.findViewById<View>(R.id.prograssbarrelative)
        // Tapping twice checks that the progress shows and clears again on a repeated run.
        repeat(2) {
            blank.click(R.id.Process)
            assertEquals(View.VISIBLE, progress.visibility)
            // Waits up to 400 times at 50 ms each, about 20 s.
            for (i in 0 until 400) { if (progress.visibility == View.GONE) break; Thread.sleep(50); idle() }
            assertEquals(View.GONE, progress.visibility)
        }
        // A blank page never leads to ShowText.
        assertNull(blank.nextStarted())
    }
}
