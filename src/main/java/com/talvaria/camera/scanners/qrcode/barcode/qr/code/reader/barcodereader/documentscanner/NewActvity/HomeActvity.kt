/*
 * Serves as the app's home screen: each feature card opens its screen, such as scanning, code
 * generation, document listing, OCR, card folders, signatures, spreadsheets and data preview,
 * often after an interstitial ad. onCreate sets the layout, binds the views and wires them, then
 * builds one AdMob interstitial per ad-gated feature plus one Facebook interstitial. Ads and both
 * native banners are loaded only while the "cam_scanner1" purchase is absent. When an ad is shown,
 * the click handler defers navigation to that ad's close callback, which also reloads the ad for
 * the next tap; with no loaded ad it navigates at once. onDestroy releases the Facebook
 * interstitial and whichever native ads were received.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.NewActvity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.BaseActivity
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.CustomDialogClass
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave.DocFolderImage
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DocumentListActivity
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.GeneratorActivity
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.MainDocumentScannerActivity
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.PreviewData
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.ScannerActivity
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Signature_view.Signature
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.SpreadSheetTabActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import java.lang.reflect.Field

/**
 * Extends BaseActivity, which supplies the bp billing object and the newlayout/perchaseNow hooks
 * overridden below.
 */
class HomeActvity : BaseActivity(){
    private var toolbar: Toolbar? = null
    /**
     * Feature cards are lateinit and assigned in InintView, so touching any of them before
     * onCreate has run InintView throws UninitializedPropertyAccessException.
     */
    lateinit var btn_qr: CardView
    lateinit var btn_bar: CardView
    lateinit var btn_text_scanner: CardView
    lateinit var btn_spreed_sheet: CardView
    lateinit var btn_doc_scanner: CardView
    lateinit var btn_id_card: CardView
    lateinit var btn_signture: CardView
    lateinit var pdf_reader: CardView
    private lateinit var ivMenu: ImageView
    lateinit var cvDataPrivew: CardView
    lateinit var create_code: CardView
    /**
     * Wrapper for the second native ad slot; the code here only ever sets it to VISIBLE, once
     * refreshAd_two receives an ad, so until then it keeps the visibility from the layout.
     */
    lateinit var nativeadvis: RelativeLayout
    /**
     * Purchase row; tapping it starts the "cam_scanner1" billing flow through perchaseNow.
     */
    lateinit var purches: RelativeLayout
    /**
     * Created in onCreate whether or not the user has purchased, so the !! uses in the QR branch
     * find an object; it is only loaded when not purchased, and otherwise isAdLoaded stays false.
     */
    private var interstitialAd: com.facebook.ads.InterstitialAd? = null
    /**
     * Each native loader keeps its own ad; a newer one from the same loader replaces it, and the
     * one it replaces is destroyed.
     */
    private var nativeAd: UnifiedNativeAd? = null
    /**
     * Ad currently shown in the second container, frameContainer_two; null until refreshAd_two
     * gets its first ad.
     */
    private var nativeAd_two: UnifiedNativeAd? = null
    /**
     * One AdMob interstitial per feature, each with its own ad unit id from resources; all are
     * constructed in onCreate regardless of purchase state, so the isLoaded checks in the click
     * handler always have an object to query.
     */
    private lateinit var mInterstitialAd_brcode: InterstitialAd
    private lateinit var mInterstitialAd_qrcode: InterstitialAd
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mInterstitialAd_pdfreader: InterstitialAd
    private lateinit var mInterstitialAd_textscanner: InterstitialAd
    private lateinit var mInterstitialAd_cardscanner: InterstitialAd
    private lateinit var mInterstitialAd_signature: InterstitialAd
    private lateinit var mInterstitialAd_Spreadsheet:InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before InintView, because every findViewById there searches this
        // content view.
        setContentView(newlayout())
        // Also asks for camera and storage permissions as soon as the screen opens.
        InintView()
        //admob intersitial Ads
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = resources.getString(R.string.admob_interstitial_ads)
        mInterstitialAd_qrcode = InterstitialAd(this)
        mInterstitialAd_qrcode.adUnitId = resources.getString(R.string.QR_Barcode)
        mInterstitialAd_brcode = InterstitialAd(this)
        mInterstitialAd_brcode.adUnitId = resources.getString(R.string.Barcode)
        mInterstitialAd_pdfreader = InterstitialAd(this)
        mInterstitialAd_pdfreader.adUnitId=resources.getString(R.string.PDF_reader)
        mInterstitialAd_textscanner=InterstitialAd(this)
        mInterstitialAd_textscanner.adUnitId=resources.getString(R.string.Text_scanner)
        mInterstitialAd_cardscanner=InterstitialAd(this)
        mInterstitialAd_cardscanner.adUnitId=resources.getString(R.string.Card_scanner)
        mInterstitialAd_signature=InterstitialAd(this)
        mInterstitialAd_signature.adUnitId=resources.getString(R.string.Signature_intersial)
        mInterstitialAd_Spreadsheet=InterstitialAd(this)
        mInterstitialAd_Spreadsheet.adUnitId=resources.getString(R.string.Spreadsheet_intersial)
        //// Facbook Intersitial Ads
        interstitialAd = com.facebook.ads.InterstitialAd(this, resources.getString(R.string.facebook_intersitial))
        // For a buyer of "cam_scanner1" nothing is loaded, so every isLoaded/isAdLoaded check
        // later is false, every card navigates directly, and both native containers stay empty.
        if (!bp.isPurchased("cam_scanner1")) {
            mInterstitialAd.loadAd(AdRequest.Builder().build())
            mInterstitialAd_qrcode.loadAd(AdRequest.Builder().build())
            mInterstitialAd_brcode.loadAd(AdRequest.Builder().build())
            mInterstitialAd_pdfreader.loadAd(AdRequest.Builder().build())
            mInterstitialAd_textscanner.loadAd(AdRequest.Builder().build())
            mInterstitialAd_cardscanner.loadAd(AdRequest.Builder().build())
            mInterstitialAd_signature.loadAd(AdRequest.Builder().build())
            mInterstitialAd_Spreadsheet.loadAd(AdRequest.Builder().build())
            // Facebook interstitial load; its load state is checked first when the QR card is
            // tapped.
            interstitialAd!!.loadAd()
            // Both native loaders start together, each filling its own container.
            refreshAd()
            refreshAd_two()
        }

    }


    /**
     * Layout id that BaseActivity's contract asks for; onCreate passes it to setContentView.
     */
    override fun newlayout() = R.layout.home_activity
    /**
     * Binds views and attaches listeners; requestPermission runs first, so the permission dialog
     * may appear while the home screen is still being built.
     */
    private fun InintView() {
        requestPermission()
        btn_qr = findViewById(R.id.qr_code)
        btn_bar = findViewById(R.id.bar_code)
        btn_text_scanner = findViewById(R.id.text_scanner)
        btn_spreed_sheet = findViewById(R.id.spread_sheet)
        btn_doc_scanner = findViewById(R.id.doc_scanner)
        btn_id_card = findViewById(R.id.card_scanner)
        btn_signture= findViewById(R.id.signature)
        pdf_reader=findViewById(R.id.pdf_reader)
        create_code = findViewById(R.id.create_code)
        ivMenu = findViewById(R.id.ivMenu)
        cvDataPrivew=findViewById(R.id.cvDataPrivew)

        nativeadvis=findViewById(R.id.nativeadvis)
        purches=findViewById(R.id.purches)
        // Only the purchase row uses its own lambda; the feature cards and menu icon all share
        // mOnClicklistener, which tells them apart by view id.
        purches.setOnClickListener { perchaseNow() }

        // mOnClicklistener is a property initializer, so it already exists when the object is
        // constructed, before onCreate reaches this point.
        btn_qr.setOnClickListener(mOnClicklistener)
        btn_text_scanner.setOnClickListener(mOnClicklistener)
        btn_spreed_sheet.setOnClickListener(mOnClicklistener)
        btn_doc_scanner.setOnClickListener(mOnClicklistener)
        btn_id_card.setOnClickListener(mOnClicklistener)
        btn_signture.setOnClickListener(mOnClicklistener)
        btn_bar.setOnClickListener(mOnClicklistener)
        pdf_reader.setOnClickListener(mOnClicklistener)
        create_code.setOnClickListener(mOnClicklistener)
        ivMenu.setOnClickListener(mOnClicklistener)
        cvDataPrivew.setOnClickListener(mOnClicklistener)

    }


    /**
     * Adds no behavior; the menu is prepared entirely by the superclass.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Same product id that onCreate checks with isPurchased, so a completed purchase turns ads off
     * from the next onCreate on.
     */
    override fun perchaseNow() {
        bp.purchase(this, "cam_scanner1")
    }


    companion object{
        /**
         * Request code passed with the permission request so that a result handler can recognize
         * this request.
         */
        const val REQUEST_CAMERA_STORAGE = 100
    }
    /**
     * Requests camera, read storage and write storage in one call; Android prompts only for those
     * not yet granted. It is called at startup and again from click branches whenever
     * READ_EXTERNAL_STORAGE is still missing, in which case that tap does not navigate and the
     * user must tap again after granting.
     */
    fun requestPermission() {
        var permisssions = arrayOf<String?>(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        ActivityCompat.requestPermissions(
            this, permisssions,
            REQUEST_CAMERA_STORAGE
        )
    }

    //Button click Listener
    private val mOnClicklistener: View.OnClickListener = object : View.OnClickListener {
        // Routes a tap by view id; ids with no branch are ignored. Ad-gated branches share one
        // shape: if the feature's ad is loaded, show it and open the screen from onAdClosed;
        // otherwise open the screen now.
        override fun onClick(view: View) {
            when (view.id) {
                // QR card checks two ad sources in order: the Facebook interstitial first, then
                // the QR AdMob interstitial, and navigates directly only when neither is loaded.
                // Every route ends in a READ_EXTERNAL_STORAGE check before ScannerActivity opens.
                R.id.qr_code -> {
                    if (interstitialAd!!.isAdLoaded()) {
                        interstitialAd!!.show()
                        // The listener is attached on each tap and replaces the previous one, so
                        // only the latest tap's dismissal handler runs.
                        interstitialAd!!.setAdListener(object : InterstitialAdListener {
                            override fun onError(ad: Ad?, adError: AdError?) {}
                            override fun onAdLoaded(ad: Ad) {}
                            override fun onAdClicked(ad: Ad) {}
                            override fun onLoggingImpression(ad: Ad) {}
                            override fun onInterstitialDisplayed(ad: Ad) {}
                            override fun onInterstitialDismissed(ad: Ad) {
                                // Reload before navigating, so the next QR tap can show a fresh
                                // Facebook ad.
                                interstitialAd!!.loadAd()
                                if (ContextCompat.checkSelfPermission(
                                        this@HomeActvity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    requestPermission()
                                } else {
                                    startActivity(
                                        Intent(
                                            this@HomeActvity,
                                            ScannerActivity::class.java
                                        )
                                    )
                                }
                            }
                        })
                    } else {
                        // Fallback when no Facebook ad is ready: same flow through the QR-specific
                        // AdMob interstitial.
                        if (mInterstitialAd_qrcode.isLoaded) {
                            // ProcessLifecycleOwner reports the whole process; STARTED or later
                            // means some activity of the app is visible, and only then is the ad
                            // shown.
                            if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(
                                    Lifecycle.State.STARTED
                                )
                            ) {
                                mInterstitialAd_qrcode.show()
                            } else {
                                Log.d(
                                    "AppInBackground",
                                    "App Is In Background Ad Is Not Going To Show"
                                )
                            }
                            // The close callback reloads this interstitial, then applies the same
                            // storage permission gate before opening the scanner.
                            mInterstitialAd_qrcode.adListener = object : AdListener() {
                                override fun onAdClosed() {
                                    super.onAdClosed()
                                    mInterstitialAd_qrcode.loadAd(
                                        AdRequest.Builder().addTestDevice("MD").build()
                                    )
                                    if (ContextCompat.checkSelfPermission(
                                            this@HomeActvity,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        ) != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        requestPermission()
                                    } else {
                                        startActivity(
                                            Intent(
                                                this@HomeActvity,
                                                ScannerActivity::class.java
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            // No ad of either kind is loaded: go straight to the permission check
                            // and scanner.
                            if (ContextCompat.checkSelfPermission(
                                    this@HomeActvity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                requestPermission()
                            } else {
                                startActivity(
                                    Intent(
                                        this@HomeActvity,
                                        ScannerActivity::class.java
                                    )
                                )
                            }
                        }
                    }
                }
                // Bar code card opens the same ScannerActivity as the QR card but uses its own
                // interstitial and does no storage permission check.
                R.id.bar_code -> if (mInterstitialAd_brcode.isLoaded) {
                    if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        mInterstitialAd_brcode.show()
                    } else {
                        Log.d(
                            "AppInBackground",
                            "App Is In Background Ad Is Not Going To Show"
                        )
                    }
                    mInterstitialAd_brcode.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            mInterstitialAd_brcode.loadAd(
                                AdRequest.Builder().addTestDevice("MD").build()
                            )
                            startActivity(Intent(this@HomeActvity, ScannerActivity::class.java))
                        }
                    }
                } else {
                    startActivity(Intent(this@HomeActvity, ScannerActivity::class.java))
                }
                // Code generator opens with no ad and no permission check.
                R.id.create_code -> startActivity(Intent(this@HomeActvity, GeneratorActivity::class.java))
                // PDF reader opens DocumentListActivity; its reload after closing uses a plain
                // AdRequest, with no test device.
                R.id.pdf_reader -> if (mInterstitialAd_pdfreader.isLoaded) {

                    if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        mInterstitialAd_pdfreader.show()
                    } else {
                        Log.d(
                            "AppInBackground",
                            "App Is In Background Ad Is Not Going To Show"
                        )
                    }
                    mInterstitialAd_pdfreader.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            mInterstitialAd_pdfreader.loadAd(AdRequest.Builder().build())
                            startActivity(Intent(this@HomeActvity, DocumentListActivity::class.java))
                        }
                    }
                } else {
                    startActivity(Intent(this@HomeActvity, DocumentListActivity::class.java))
                }
                // Text scanner opens ShowOcrImage, gated on READ_EXTERNAL_STORAGE both after the
                // ad closes and on the direct path.
                R.id.text_scanner -> if (mInterstitialAd_textscanner.isLoaded) {
                    if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        mInterstitialAd_textscanner.show()
                    } else {
                        Log.d(
                            "AppInBackground",
                            "App Is In Background Ad Is Not Going To Show"
                        )
                    }
                    mInterstitialAd_textscanner.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            mInterstitialAd_textscanner.loadAd(
                                AdRequest.Builder().addTestDevice("MD").build()
                            )
                            if (ContextCompat.checkSelfPermission(
                                    this@HomeActvity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                requestPermission()
                            } else {
                                startActivity(
                                    Intent(
                                        this@HomeActvity,
                                        ShowOcrImage::class.java
                                    )
                                )
                            }
                        }
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this@HomeActvity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermission()
                    } else {
                        startActivity(
                            Intent(
                                this@HomeActvity,
                                ShowOcrImage::class.java
                            )
                        )
                    }
                }

                // Card scanner opens DocFolderImage, with the same storage permission gate as the
                // text scanner.
                R.id.card_scanner -> if (mInterstitialAd_cardscanner.isLoaded) {
                    if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        mInterstitialAd_cardscanner.show()
                    } else {
                        Log.d(
                            "AppInBackground",
                            "App Is In Background Ad Is Not Going To Show"
                        )
                    }
                    mInterstitialAd_cardscanner.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            mInterstitialAd_cardscanner.loadAd(
                                AdRequest.Builder().addTestDevice("MD").build()
                            )
                            if (ContextCompat.checkSelfPermission(
                                    this@HomeActvity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                requestPermission()
                            } else {
                                startActivity(
                                    Intent(
                                        this@HomeActvity,
                                        DocFolderImage::class.java
                                    )
                                )
                            }
                        }
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this@HomeActvity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermission()
                    } else {
                        startActivity(
                            Intent(
                                this@HomeActvity,
                                DocFolderImage::class.java
                            )
                        )
                    }
                }
                // Signature screen opens after its own interstitial, or at once, with no
                // permission check.
                R.id.signature -> if (mInterstitialAd_signature.isLoaded) {
                    if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        mInterstitialAd_signature.show()
                    } else {
                        Log.d(
                            "AppInBackground",
                            "App Is In Background Ad Is Not Going To Show"
                        )
                    }
                    mInterstitialAd_signature.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            mInterstitialAd_signature.loadAd(
                                AdRequest.Builder().addTestDevice("MD").build()
                            )
                            startActivity(
                                Intent(
                                    this@HomeActvity,
                                    Signature::class.java
                                )
                            )
                        }
                    }
                } else {
                    startActivity(
                        Intent(
                            this@HomeActvity,
                            Signature::class.java
                        )
                    )
                }
                // Data preview opens with no ad and no permission check.
                R.id.cvDataPrivew -> startActivity(
                    Intent(
                        this@HomeActvity,
                        PreviewData::class.java
                    )
                )
                // Document scanner shows no ad; only the storage permission decides between asking
                // again and opening MainDocumentScannerActivity.
                R.id.doc_scanner -> {
                    if (ContextCompat.checkSelfPermission(
                            this@HomeActvity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermission()
                    } else {
                        startActivity(
                            Intent(
                                this@HomeActvity,
                                MainDocumentScannerActivity::class.java
                            )
                        )
                    }
                }
                // Spreadsheet tabs open after the spreadsheet interstitial closes, or immediately
                // when it is not loaded.
                R.id.spread_sheet ->

                    if (mInterstitialAd_Spreadsheet.isLoaded) {
                        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            mInterstitialAd_Spreadsheet.show()
                        } else {
                            Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show")
                        }
                        mInterstitialAd_Spreadsheet.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                mInterstitialAd_Spreadsheet.loadAd(
                                    AdRequest.Builder().addTestDevice("MD").build()
                                )
                                startActivity(
                                    Intent(
                                        this@HomeActvity,
                                        SpreadSheetTabActivity::class.java
                                    )
                                )
                            }
                        }
                    } else {
                        startActivity(
                            Intent(
                                this@HomeActvity,
                                SpreadSheetTabActivity::class.java
                            )
                        )
                    }
                // Menu icon opens the popup anchored to that same icon.
                R.id.ivMenu -> PopMenu(ivMenu)
            }
        }
    }

    /**
     * Builds and shows the overflow popup from R.menu.popmenu. Rate, share and more-apps each
     * launch an external intent and report the item as handled; any other item returns false.
     */
    fun PopMenu(view: View) {
        val popup = PopupMenu(this, view)
        popup.inflate(R.menu.popmenu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.Rateus -> {
                        // Opens the app's store page with ACTION_VIEW.
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse("https://play.google.com/store/apps/details?id=com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner")
                        // Any exception from startActivity, such as no app able to handle the
                        // link, is swallowed; the item still counts as handled.
                        try {
                            startActivity(i)
                            return true
                        } catch (e: Exception) {
                        }
                        return true
                    }

                    R.id.shareApp -> {
                        // Hands a plain-text share message to whatever app the user picks through
                        // ACTION_SEND.
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Hey check out my app at: https://play.google.com/store/apps/details?id=com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner"
                        )
                        sendIntent.type = "text/plain"
                        startActivity(sendIntent)
                        return true
                    }

                    R.id.moreApp -> {
                        // Opens the developer's store listing; failures are swallowed the same way
                        // as for rating.
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")
                        try {
                            startActivity(intent)
                            return true
                        } catch (e: Exception) {
                        }
                        return true
                    }
                }
                // Unknown item ids go back to PopupMenu as not handled.
                return false
            }
        })
        // Forces the popup helper to show the menu item icons
        try {
            // Reaches into PopupMenu's private helper by reflection and calls its
            // setForceShowIcon(true) so item icons are drawn. If the field or method is absent or
            // access is refused, the exception is logged and the menu shows without icons.
            val field: Field = PopupMenu::class.java.getDeclaredField("mPopup")
            field.isAccessible = true
            val menuPopupHelper: Any = field.get(popup)
            menuPopupHelper.javaClass
                .getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                .invoke(menuPopupHelper, true)
        } catch (e: Exception) {
            Log.e("Main", "Error showing menu icons.", e)
        } finally {
            // In finally so the popup appears whether or not the reflection succeeded.
            popup.show()
        }
    }

    /**
     * Does not call super, so back never closes this screen directly; it opens CustomDialogClass
     * instead.
     */
    override fun onBackPressed() {
        val dialog = CustomDialogClass(this)
        dialog.show()
        // The window is read after show(); the !! assumes the dialog has one.
        val wind: Window = dialog.window!!
        val wlp: WindowManager.LayoutParams = wind.attributes
        wlp.gravity = Gravity.CENTER
        // ANDing with the inverse of FLAG_BLUR_BEHIND clears only that bit and keeps every other
        // window flag.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        wind.attributes = wlp
        // Dialog fills the screen width and sizes its height to its content.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()

    }

    //Native Ads

    @SuppressLint("SetTextI18n")
    private fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Fills the first native ad layout. The media view is registered before the asset views.
        // Optional assets that are missing are hidden: body, call to action, rating and advertiser
        // become INVISIBLE and keep their space, while a missing icon becomes GONE and collapses.
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.mediaView = mediaView

//           Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

//           The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline

//           These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
//           check before trying to display them.
        if (nativeAd.body == null) {
            // No body text: hide the view but keep its space, so the layout around it does not
            // shift.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            // GONE, unlike the other missing assets, so the layout closes the gap left by the
            // icon.
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        // starRating is a Double; RatingBar takes a Float, hence the toFloat conversion.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

//           This method tells the Google Mobile Ads SDK that you have finished populating your
//           native ad view with this native ad.
        adView.setNativeAd(nativeAd)

//           Get the video controller for the ad. One will always be provided, even if the ad doesn't
//           have a video asset.
        val vc = nativeAd.videoController

        // A video callback is registered only for ads with video; its onVideoEnd only defers to
        // the superclass.
        if (vc.hasVideoContent()) {
//               Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
//               VideoController will call methods on this object when events occur in the video
//               lifecycle.
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                @SuppressLint("SetTextI18n")
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            }
        }
    }

    /**
     * Loads one native ad for the main-screen unit. On success it replaces the held ad and shows a
     * freshly inflated main_ads view in frameContainer; load failures are ignored, so the
     * container keeps whatever it already shows, empty at first.
     */
    private fun refreshAd() {
        val builder =
            AdLoader.Builder(this, resources.getString(R.string.Main_screen_native))
        builder.forUnifiedNativeAd { unifiedNativeAd -> // OnUnifiedNativeAdLoadedListener implementation.
            if (nativeAd != null) {
                nativeAd!!.destroy()
            }
            nativeAd = unifiedNativeAd
            // Container is looked up on each callback, so it must exist in home_activity.
            val container = findViewById<FrameLayout>(R.id.frameContainer)
            // Inflated with a null parent; attaching happens only through addView below.
            val adView = layoutInflater
                .inflate(R.layout.main_ads, null) as UnifiedNativeAdView

            // Populated before it is attached, so the view is already bound to the ad when it
            // appears.
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
            // Clearing first keeps at most one ad view inside the container.
            container.removeAllViews()
            container.addView(adView)
        }

        val adLoader =
            builder.withAdListener(object : AdListener() {

                override fun onAdFailedToLoad(errorCode: Int) {
                }
            })
                .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Fills the second native layout with only headline, call to action and icon. It registers no
     * media view and never sets the body, rating or advertiser views, which keep whatever the
     * main_adstwo layout gives them.
     */
    @SuppressLint("SetTextI18n")
    private fun populateUnifiedNativeAdView_two(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {
//           Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

//           The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline

//           These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
//           check before trying to display them.
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
//           This method tells the Google Mobile Ads SDK that you have finished populating your
//           native ad view with this native ad.
        adView.setNativeAd(nativeAd)

//           Get the video controller for the ad. One will always be provided, even if the ad doesn't
//           have a video asset.
        val vc = nativeAd.videoController

        if (vc.hasVideoContent()) {
//               Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
//               VideoController will call methods on this object when events occur in the video
//               lifecycle.
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                @SuppressLint("SetTextI18n")
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            }
        }
    }

    /**
     * Same flow as refreshAd but for the list native unit, the main_adstwo layout and
     * frameContainer_two; it also reveals nativeadvis once an ad arrives, so a failed load leaves
     * that wrapper at its layout visibility.
     */
    private fun refreshAd_two() {
        val builder =
            AdLoader.Builder(this, resources.getString(R.string.Native_main_list))
        builder.forUnifiedNativeAd { unifiedNativeAd -> // OnUnifiedNativeAdLoadedListener implementation.
            if (nativeAd_two != null) {
                nativeAd_two!!.destroy()
            }
            nativeAd_two = unifiedNativeAd
            val container = findViewById<FrameLayout>(R.id.frameContainer_two)
            val adView = layoutInflater
                .inflate(R.layout.main_adstwo, null) as UnifiedNativeAdView
            populateUnifiedNativeAdView_two(unifiedNativeAd, adView)
            container.removeAllViews()
            container.addView(adView)
            // Reveals the wrapper only after an ad view is in place, never for an empty slot.
            nativeadvis.visibility = View.VISIBLE
        }
        val adLoader =
            builder.withAdListener(object : AdListener() {

                override fun onAdFailedToLoad(errorCode: Int) {
                }
            })
                .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Uses ?. because each native ad is null if none ever loaded, as when the purchase disabled
     * loading; releasing happens before super.onDestroy.
     */
    override fun onDestroy() {
        interstitialAd?.destroy()
        nativeAd?.destroy()
        nativeAd_two?.destroy()
        super.onDestroy()
    }
}
