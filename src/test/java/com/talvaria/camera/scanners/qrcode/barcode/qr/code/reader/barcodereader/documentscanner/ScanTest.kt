/*
 * Drives the scanning flow under Robolectric: ScannerActivity's torch button and decode handling,
 * ResultActivity's display of the text and a generated code image, and the camera handling of both
 * scanner screens across pause. Scanner tests launch the activity, pass a zxing Result to
 * handleResult and read the forwarded intent with assertOpened or nextStarted. Result tests build
 * a ResultActivity intent through the result helper, using the same three ScannerActivity extra
 * keys. Each started intent is taken off Robolectric's queue when it is read, so it can be read
 * only once.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import me.dm7.barcodescanner.core.BarcodeScannerView
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * Builds the intent the scanner would send, with a fixed PRODUCT_TEXT of "product" that the
     * screen is expected to show as given.
     */
    private fun result(text: String, format: String) = launch<ResultActivity>(
        Intent(RuntimeEnvironment.getApplication(), ResultActivity::class.java)
            .putExtra(ScannerActivity.TEXT_RESULT, text).putExtra(ScannerActivity.FORMATE, format)
            .putExtra(ScannerActivity.PRODUCT_TEXT, "product"))

    @Test
    fun decodedCodeOpensResultAndTorchToggles() {
        val scanner = launch<ScannerActivity>()
        // isTorchOn is a companion field that outlives activities, so the test compares against
        // its starting value rather than assuming the torch is off.
        val torchWas = ScannerActivity.isTorchOn
        scanner.click(R.id.btnTourch)
        assertEquals(!torchWas, ScannerActivity.isTorchOn)
        scanner.click(R.id.btnTourch)
        assertEquals(torchWas, ScannerActivity.isTorchOn)

        // The Result has no raw bytes or result points; the assertions below read only its text
        // and format.
        scanner.handleResult(Result("https://example.org/a", null, null, BarcodeFormat.QR_CODE))
        val next = scanner.assertOpened(ResultActivity::class.java)
        assertEquals("https://example.org/a", next.getStringExtra(ScannerActivity.TEXT_RESULT))
        assertEquals("QR_CODE", next.getStringExtra(ScannerActivity.FORMATE))
        // A web address is tagged "URL", while the EAN_13 digits below keep the "product" label.
        assertEquals("URL", next.getStringExtra(ScannerActivity.PRODUCT_TEXT))
        // The scanner finishes itself once it has forwarded the decode.
        assertTrue(scanner.isFinishing)

        // A fresh scanner is launched because the first one is finishing and its started intent
        // has already been taken.
        val plain = launch<ScannerActivity>()
        plain.handleResult(Result("4006381333931", null, null, BarcodeFormat.EAN_13))
        assertEquals("product", plain.nextStarted()!!.getStringExtra(ScannerActivity.PRODUCT_TEXT))
    }

    @Test
    fun resultShowsTextKindDateAndTheRightCodeImage() {
        val qr = result("hello", "QR_CODE")
        assertEquals("hello", qr.findViewById<TextView>(R.id.result).text.toString())
        assertEquals("product", qr.findViewById<TextView>(R.id.product).text.toString())
        assertTrue(qr.findViewById<TextView>(R.id.date).text.isNotBlank())
        val qrImage = (qr.findViewById<ImageView>(R.id.icon).drawable as BitmapDrawable).bitmap
        // QR codes are drawn into a 350 by 350 bitmap, and the EAN_13 code below into 350 by 250.
        assertEquals(350, qrImage.width)
        assertEquals(350, qrImage.height)
        // Needs at least one pure black and one pure white pixel, which shows that a code was
        // drawn rather than a single fill.
        assertTrue(hasBlackAndWhite(qrImage))

        val bar = (result("hello", "EAN_13").findViewById<ImageView>(R.id.icon).drawable as BitmapDrawable).bitmap
        assertEquals(350, bar.width)
        assertEquals(250, bar.height)
        assertTrue(hasBlackAndWhite(bar))

        // No text to draw: the screen still opens, with no code image.
        val empty = launch<ResultActivity>(Intent(RuntimeEnvironment.getApplication(), ResultActivity::class.java)
            .putExtra(ScannerActivity.FORMATE, "QR_CODE"))
        assertNull((empty.findViewById<ImageView>(R.id.icon).drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun scannersHoldTheCameraOnlyWhileInFront() {
        listOf(ScannerActivity::class.java, CustomScannerActivity::class.java).forEach { screen ->
            val controller = Robolectric.buildActivity(screen).setup()
            val view = controller.get().findViewById<ZXingScannerView>(R.id.scannerView)
            // mCameraWrapper is private in BarcodeScannerView, so reflection is used to read
            // whether the view currently holds a camera.
            val camera = BarcodeScannerView::class.java.getDeclaredField("mCameraWrapper").apply { isAccessible = true }
            // The camera arrives asynchronously, so the loop polls up to 250 times at 20 ms each,
            // about 5 s, and runs main-looper work between tries.
            for (i in 0 until 250) { if (camera.get(view) != null) break; Thread.sleep(20); idle() }
            assertNotNull(screen.simpleName, camera.get(view))
            controller.pause()
            // For both screens, pausing must release the camera and clear the field.
            assertNull(screen.simpleName, camera.get(view))
        }
    }

    @Test
    fun searchesOpenTheUrlOrASearchAndShareSendsTheText() {
        val url = result("https://example.org/x", "QR_CODE")
        url.click(R.id.web_search)
        assertEquals("https://example.org/x", url.nextStarted()!!.dataString)

        val text = result("red shoes", "CODE_128")
        text.click(R.id.product_search)
        // Plain text becomes a search URL, with the space encoded as '+'.
        assertEquals("http://www.google.com/#q=red+shoes", text.nextStarted()!!.dataString)
        text.click(R.id.share)
        val chooser = text.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual SEND intent in EXTRA_INTENT, and that intent's EXTRA_TEXT
        // carries the decoded text.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("red shoes", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun hasBlackAndWhite(b: Bitmap): Boolean {
        // getPixels with a stride equal to the width fills the array row by row; for example, 350
        // by 250 gives 87500 entries.
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        return px.contains(Color.BLACK) && px.contains(Color.WHITE)
    }
}
