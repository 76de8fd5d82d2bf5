/*
 * Robolectric tests of the two code generator screens. They type into the shared R.id.text field,
 * press buttons, and read the drawn code back from R.id.image's bitmap. Empty, blank or
 * unencodable input must leave the image empty. Valid input must draw a QR code or a barcode of a
 * fixed height. assertSavesAndShares then checks the saved JPEG and the share chooser for
 * whichever code is shown.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GeneratorTest {
    private fun Activity.type(text: String) = findViewById<EditText>(R.id.text).setText(text)

    /**
     * Null when the image view has no drawable or a drawable that is not a BitmapDrawable. The
     * tests treat null as nothing drawn.
     */
    private fun Activity.code() = (findViewById<ImageView>(R.id.image).drawable as? BitmapDrawable)?.bitmap

    /** Save writes one JPEG of the shown code into Qr_Codes; share offers it as an image. */
    private fun Activity.assertSavesAndShares() {
        click(R.id.btnSaveCode)
        assertEquals("File saved Successfully", ShadowToast.getTextOfLatestToast())
        // single() fails unless exactly one file is there, so each test saves once into an empty
        // Qr_Codes folder.
        val saved = storage("Qr_Codes").listFiles()!!.single()
        // A name that any storage takes: no spaces or colons.
        assertTrue(saved.name, saved.name.matches(Regex("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg")))
        // Matching widths show the file holds the code that is on screen, not just any image.
        assertEquals(code()!!.width, BitmapFactory.decodeFile(saved.path).width)
        click(R.id.share)
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun generatesQrAndBarcodeSavesAndShares() {
        val gen = launch<GeneratorActivity>()
        gen.click(R.id.btnSaveCode)
        // Saving before any code exists is refused with a toast, and so is generating from empty
        // text.
        assertEquals("First Genrate A Qr Code", ShadowToast.getTextOfLatestToast())
        gen.click(R.id.gen_btn)
        assertEquals("Please Enter Any QR String", ShadowToast.getTextOfLatestToast())
        assertNull(gen.code())

        gen.type("hello")
        gen.click(R.id.gen_btn)
        // QR codes are drawn 200 pixels high and barcodes 120. The height therefore tells which
        // format the same typed text was just drawn in.
        assertEquals(200, gen.code()!!.height)
        gen.click(R.id.btn_barcode)
        assertEquals(120, gen.code()!!.height)
        gen.assertSavesAndShares()
    }

    @Test
    fun encodeFailuresBecomeWriterExceptionsAndDrawNothing() {
        val gen = launch<GeneratorActivity>()
        try {
            // encode is called directly to show that an unencodable character comes out as
            // WriterException. Reaching the next line means CODE_128 accepted it, which fails the
            // test.
            gen.encode("ü", BarcodeFormat.CODE_128, 200, 120)
            throw AssertionError("CODE_128 took a character it can't encode")
        } catch (expected: WriterException) {
        }
        gen.type("ü")
        gen.click(R.id.btn_barcode)
        // The barcode button with the same character must catch the failure and leave the image
        // empty rather than crash.
        assertNull(gen.code())
        // Blank text is trimmed away: nothing is drawn.
        gen.type("   ")
        gen.click(R.id.gen_btn)
        assertNull(gen.code())
    }

    @Test
    fun barcodeGeneratorDrawsCode128SavesAndShares() {
        val gen = launch<BarCodegenerator>()
        gen.click(R.id.gen_btn)
        assertEquals("Please Enter Any QR String", ShadowToast.getTextOfLatestToast())
        gen.type("ABC-123")
        gen.click(R.id.gen_btn)
        // BarCodegenerator draws its code 100 pixels high, unlike GeneratorActivity's 120-pixel
        // barcode.
        assertEquals(100, gen.code()!!.height)
        gen.assertSavesAndShares()
    }
}
