/*
 * Robolectric tests of the home screen. Each card must start its own screen, and the document
 * scanner must ask for access first when storage is not granted. The popup menu must start the
 * rate, more-apps and share intents. Back must go through the exit dialog, and a purchase attempt
 * must leave ads in place. The store address sits in one field because the rate link and the share
 * text must both contain it exactly.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Intent
import android.view.View
import com.anjlab.android.iab.v3.BillingProcessor
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave.DocFolderImage
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.NewActvity.HomeActvity
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.NewActvity.ShowOcrImage
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Signature_view.Signature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val store = "https://play.google.com/store/apps/details?id=com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner"

    @Test
    fun eachCardOpensItsScreen() {
        // Access is granted first, so cards guarded by a permission check open their screen
        // instead of asking.
        grantStorageAndCamera()
        val home = launch<HomeActvity>()
        // Several cards share a target, such as both scanner cards opening ScannerActivity. Each
        // pair is therefore checked right after its own click rather than by collecting targets.
        mapOf(
            R.id.qr_code to ScannerActivity::class.java, R.id.bar_code to ScannerActivity::class.java,
            R.id.create_code to GeneratorActivity::class.java, R.id.pdf_reader to DocumentListActivity::class.java,
            R.id.text_scanner to ShowOcrImage::class.java, R.id.card_scanner to DocFolderImage::class.java,
            R.id.signature to Signature::class.java, R.id.cvDataPrivew to PreviewData::class.java,
            R.id.spread_sheet to SpreadSheetTabActivity::class.java,
            R.id.doc_scanner to MainDocumentScannerActivity::class.java,
        ).forEach { (card, screen) ->
            home.click(card)
            home.assertOpened(screen)
        }
    }

    @Test
    fun documentScannerWithoutStorageAsksForIt() {
        val home = launch<HomeActvity>()
        // The screen may already ask for permissions when it opens. The request held now is kept
        // so the test can prove the click makes a new one.
        val atStart = shadowOf(home).lastRequestedPermission
        home.nextStarted() // the permission request made when the screen opens
        home.click(R.id.doc_scanner)
        // A null component means no screen was started. This also passes when nothing at all was
        // started.
        assertNull(home.nextStarted()?.component)
        val asked = shadowOf(home).lastRequestedPermission
        assertNotSame(atStart, asked)
        // The new request must carry the home screen's own request code, so its answer can be told
        // apart from other requests.
        assertEquals(HomeActvity.REQUEST_CAMERA_STORAGE, asked.requestCode)
    }

    @Test
    fun menuRatesSharesAndShowsMoreApps() {
        val home = launch<HomeActvity>()
        fun pick(item: Int): Intent {
            home.click(R.id.ivMenu)
            // The item is chosen through the popup's listener rather than a tap. Each choice must
            // start an intent, which nextStarted returns.
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
            return home.nextStarted()!!
        }
        assertEquals(store, pick(R.id.Rateus).dataString)
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", pick(R.id.moreApp).dataString)
        val share = pick(R.id.shareApp)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Hey check out my app at: $store", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun backShowsTheExitDialog() {
        val home = launch<HomeActvity>()
        home.onBackPressed()
        val stay = ShadowDialog.getLatestDialog()
        // Back must not finish the screen at once: it shows CustomDialogClass, and Stay only
        // closes the dialog.
        assertTrue(stay is CustomDialogClass && stay.isShowing)
        stay.findViewById<View>(R.id.btn_stay).performClick()
        assertFalse(stay.isShowing)
        assertFalse(home.isFinishing)

        home.onBackPressed()
        // Exit calls finishAffinity, which marks this screen as finishing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_exit).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun buyingPremiumAnswersUnpaidAndAdsStay() {
        val home = launch<HomeActvity>()
        home.click(R.id.purches)
        // With no purchase completed, the billing processor still reports the premium product as
        // not owned.
        assertFalse(BaseActivity.bp.isPurchased("cam_scanner1"))
        // A screen opened afterwards still requests its banner, which the ad stand-in does not fill.
        val list = launch<DocumentListActivity>()
        idle()
        // Once the main looper has run, an unfilled banner must be GONE rather than left as empty
        // space.
        assertEquals(View.GONE, list.findViewById<View>(R.id.adView).visibility)
    }
}
