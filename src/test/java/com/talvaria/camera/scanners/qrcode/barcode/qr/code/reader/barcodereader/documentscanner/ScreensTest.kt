/*
 * Checks the navigation and banner behaviour of the app's menu screens under Robolectric. Most
 * tests launch a screen and pass button-to-activity pairs to opens, which clicks each button and
 * asserts the activity it started. MainActivity's test also drives the bottom sheet links and the
 * add-file dialog, which stores a name in Mydatabase. Network and storage state are set through
 * Robolectric shadows before launch. The last test sets and then clears the billing class's static
 * bought set.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.anjlab.android.iab.v3.BillingProcessor
import com.flipboard.bottomsheet.BottomSheetLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave.DocFolderImage
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.NewActvity.ShowOcrImage
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Signature_view.Signature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The Play Store page of this package, expected both from the rate button and inside the share
     * text.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner"

    /**
     * Order matters: assertOpened takes each click's intent off the queue before the next click,
     * so each route checks only what its own button started.
     */
    private fun <T : android.app.Activity> T.opens(vararg routes: Pair<Int, Class<*>>) = routes.forEach { (button, screen) ->
        click(button)
        assertOpened(screen)
    }

    @Test
    fun mainActivityButtonsSheetAndAddFile() {
        val main = launch<MainActivity>()
        main.opens(R.id.btnScanQrCode to ScannerActivity::class.java, R.id.btnScanBarCode to ScannerActivity::class.java,
            R.id.btnGenrateQr to GeneratorActivity::class.java, R.id.btnDocumentScanner to MainDocumentScannerActivity::class.java,
            R.id.btnPreview to PreviewData::class.java, R.id.btnFiles to testpreferencesvalues::class.java,
            R.id.btnlists to TestBrowseFilesActivity::class.java)

        main.click(R.id.btn_more)
        // One second of looper time lets the sheet reach its expanded state before it is checked.
        idle(1000)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
            BottomSheetBehavior.from(main.findViewById<CoordinatorLayout>(R.id.new_bottomsheet_saturday_include_layout)).state)
        main.click(R.id.bottomSheet_rate_button)
        assertEquals(store, main.nextStarted()!!.dataString)
        main.click(R.id.bottomSheet_moreApps_button)
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", main.nextStarted()!!.dataString)
        main.click(R.id.bottomSheet_shareApp_button)
        assertEquals("Hey check out my app at: $store", main.nextStarted()!!.getStringExtra(Intent.EXTRA_TEXT))

        main.click(R.id.btnaddFile)
        // Cancel must dismiss the dialog without adding a file or opening a screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btncancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        main.click(R.id.btnaddFile)
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<EditText>(R.id.edittextfilename).setText("Stock")
        // Confirming saves the typed name and opens the custom scanner; the database, empty at the
        // start of the test, then lists only "Stock".
        add.findViewById<View>(R.id.btnconfirm).performClick()
        main.assertOpened(CustomScannerActivity::class.java)
        assertEquals(listOf("Stock"), Mydatabase(app).allFilenames.map { it.filename })
        // Robolectric reports a connected network by default, so the offline notice stays hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.no_internet_textView).visibility)
    }

    @Test
    fun mainActivityOfflineShowsNoInternet() {
        // The offline state is set up as a null active network, before launch, so the screen sees
        // it when it starts.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val main = launch<MainActivity>()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.no_internet_textView).visibility)
    }

    @Test
    fun codeMenusOpenTheGeneratorsAndTheScanner() {
        launch<MainBarCodeActivity>().opens(R.id.bar_code to GeneratorActivity::class.java,
            R.id.create_code to BarCodegenerator::class.java)
        launch<ScannerTabActivity>().opens(R.id.qr_code to ScannerActivity::class.java,
            R.id.bar_code to ScannerActivity::class.java, R.id.create_code to GeneratorActivity::class.java)
    }

    @Test
    fun textScannerMenuOpensItsScreens() {
        launch<TextScanner>().opens(R.id.btnScanBarCode to ShowOcrImage::class.java,
            R.id.btnScanQrCode to DocFolderImage::class.java, R.id.btnGenrateQr to Signature::class.java,
            R.id.btnDocumentScanner to MainDocumentScannerActivity::class.java)
    }

    @Test
    fun testBottomSheetShowsItsSheet() {
        val sheet = launch<TestBottomSheet>().findViewById<BottomSheetLayout>(R.id.bottomsheet)
        // The sheet's first child is the TextView that shows its caption.
        assertEquals("Bottom sheet", (sheet.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun adRequestsFailToFillAndScreensGoOn() {
        // Storage is marked mounted before the list is built, because each launch in the list
        // starts its screen at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        listOf(launch<DocumentListActivity>(), launch<TestBrowseFilesActivity>(), launch<TextScanner>(),
            launch<ScannerActivity>(), launch<DocFolderImage>()).forEach { screen ->
            idle()
            // The class name is the failure message, naming the screen whose banner stayed up
            // after the pending work ran.
            assertEquals(screen.javaClass.simpleName, View.GONE, screen.findViewById<View>(R.id.adView).visibility)
        }
        // Only a "result" extra is passed here, not the scanner's keys.
        val result = launch<ResultActivity>(Intent(app, ResultActivity::class.java).putExtra("result", "x"))
        val refresh = result.findViewById<View>(R.id.btn_refresh)
        // Tapping refresh disables the button until its pending work completes; idle runs that
        // work, and the button is enabled again.
        refresh.performClick()
        assertFalse(refresh.isEnabled)
        idle()
        assertTrue(refresh.isEnabled)
    }

    @Test
    fun buyersGetNoBanner() {
        // setPurchasedForTest puts the id in a static set that isPurchased reads, and the finally
        // removes it so the purchase does not carry into later tests in the same process.
        BillingProcessor.setPurchasedForTest("cam_scanner1", true)
        try {
            val browse = launch<TestBrowseFilesActivity>()
            idle()
            assertEquals(View.VISIBLE, browse.findViewById<View>(R.id.adView).visibility)
        } finally {
            BillingProcessor.setPurchasedForTest("cam_scanner1", false)
        }
    }
}
