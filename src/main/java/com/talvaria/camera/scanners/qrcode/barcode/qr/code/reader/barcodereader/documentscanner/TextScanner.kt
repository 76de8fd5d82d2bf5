/*
 * Shows a screen of four buttons that open other activities, and requests banner, interstitial and
 * native ads only while bp.isPurchased("cam_scanner1") returns false. onCreate inflates the layout
 * that newlayout names, binds the views, starts the ad loads and connects each button to the
 * shared mOnClicklistener. Two buttons go through the interstitial: if one is initialized and
 * loaded, the target activity opens from onAdClosed; otherwise it opens at once. Native ads come
 * from refreshAd, whose AdLoader callbacks inflate an ad layout, fill it through a populate method
 * and put it into fl_adplaceholder. mRefresh stays disabled while a load is pending.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave.DocFolderImage
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.NewActvity.ShowOcrImage
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Signature_view.Signature
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import java.util.Locale

/**
 * The views and checkboxes are lateinit and bound in onCreate, while mInterstitialAd is assigned
 * only on the unpurchased path, so any reader must check ::mInterstitialAd.isInitialized first.
 */
class TextScanner : BaseActivity() {
    private var mydatabase: Mydatabase? = null
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var adView: AdView
    private lateinit var mRequestAppInstallAds: CheckBox
    private lateinit var mRequestContentAds: CheckBox
    private lateinit var mRefresh: Button
    lateinit var btnScanQrCode: Button
    lateinit var btnScanBarcode: Button
    lateinit var btnGenrateQr: Button
    lateinit var btnDocumentScanner: Button

    lateinit var bottomSheet_rate_button: Button
    lateinit var bottomSheet_moreApps_button: Button
    lateinit var bottomSheet_shareApp_button: Button
    private lateinit var mStartVideoAdsMuted: CheckBox
    private lateinit var mVideoStatus: TextView
    /**
     * Each call creates a new InterstitialAd that replaces any earlier instance, then starts an
     * asynchronous load with the unit id from R.string.Text_scanner; isLoaded becomes true only
     * after that load completes.
     */
    private fun loadAdMobInterstitial() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = resources.getString(R.string.Text_scanner)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView has to run before every findViewById below, because those lookups search
        // the layout that newlayout returns.
        setContentView(newlayout())
        adView = findViewById(R.id.adView)
        mRefresh = findViewById(R.id.btn_refresh)
        mRequestAppInstallAds = findViewById(R.id.cb_appinstall)
        mRequestContentAds = findViewById(R.id.cb_content)
        mStartVideoAdsMuted = findViewById(R.id.cb_start_muted)
        mVideoStatus = findViewById(R.id.tv_video_status)
        // The interstitial and banner are requested only when the purchase check is false; on the
        // else path mInterstitialAd stays uninitialized, which the click handler guards against.
        if (!bp.isPurchased("cam_scanner1")) {
            loadAdMobInterstitial()
            BannerAdmob()
        } else {
            Log.d("purchaseStatus", "Item Purchased: ")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow+
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            }
        }
        // mRefresh gets a listener only on the unpurchased path, so when the item is purchased a
        // click on it has no handler here.
        if (!bp.isPurchased("cam_scanner1")) {
            mRefresh.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    refreshAd(mRequestAppInstallAds.isChecked, mRequestContentAds.isChecked)
                }
            })
            // Each refreshAd call builds its own AdLoader, and every loaded callback clears
            // fl_adplaceholder before adding its view, so the native ad that arrives last is the
            // one left on screen.
            refreshAd(mRequestAppInstallAds.isChecked, mRequestContentAds.isChecked)
            refreshAd(true, true)
        }
        // All four scan buttons share mOnClicklistener, which picks the action from the clicked
        // view's id.
        btnScanQrCode = findViewById(R.id.btnScanQrCode)
        btnScanBarcode = findViewById(R.id.btnScanBarCode)
        btnGenrateQr = findViewById(R.id.btnGenrateQr)
        btnDocumentScanner = findViewById(R.id.btnDocumentScanner)
        bottomSheet_rate_button = findViewById(R.id.bottomSheet_rate_button)
        bottomSheet_moreApps_button = findViewById(R.id.bottomSheet_moreApps_button)
        bottomSheet_shareApp_button = findViewById(R.id.bottomSheet_shareApp_button)
        btnScanQrCode.setOnClickListener(mOnClicklistener)
        btnScanBarcode.setOnClickListener(mOnClicklistener)
        btnGenrateQr.setOnClickListener(mOnClicklistener)
        btnDocumentScanner.setOnClickListener(mOnClicklistener)
    }

    /**
     * Each asset view is assigned to adView before its content is set, so the SDK knows which
     * child shows which asset, and setNativeAd runs last to register the ad with the filled view.
     * mRefresh is re-enabled here at once only for ads without video; for video it waits for
     * onVideoEnd.
     */
    private fun populateAppInstallAdView(nativeAppInstallAd: NativeAppInstallAd, adView: NativeAppInstallAdView) {
        val videoController = nativeAppInstallAd.videoController
        // This callback is what re-enables mRefresh for a video ad, so a refresh stays blocked
        // until playback has finished.
        videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                mRefresh.isEnabled = true
                mVideoStatus.text = "Video status: Video playback has ended."
                super.onVideoEnd()
            }
        })
        adView.headlineView = adView.findViewById(R.id.appinstall_headline)
        adView.bodyView = adView.findViewById(R.id.appinstall_body)
        adView.callToActionView = adView.findViewById(R.id.appinstall_call_to_action)
        adView.iconView = adView.findViewById(R.id.appinstall_app_icon)
        adView.priceView = adView.findViewById(R.id.appinstall_price)
        adView.starRatingView = adView.findViewById(R.id.appinstall_stars)
        adView.storeView = adView.findViewById(R.id.appinstall_store)
        (adView.headlineView as TextView).text = nativeAppInstallAd.headline
        (adView.bodyView as TextView).text = nativeAppInstallAd.body
        (adView.callToActionView as Button).text = nativeAppInstallAd.callToAction
        val icon = adView.iconView as ImageView
        icon.setImageDrawable(nativeAppInstallAd.icon.drawable)
        val mediaView = adView.findViewById<MediaView>(R.id.appinstall_media)
        val mainImageView = adView.findViewById<ImageView>(R.id.appinstall_image)
        // Exactly one of mediaView and mainImageView remains visible. For example, an aspect ratio
        // of 1.7777 is formatted as "Ad contains a 1.78:1 video asset." using two decimals in the
        // device locale, so some locales print a comma instead of a dot.
        if (videoController.hasVideoContent()) {
            adView.mediaView = mediaView
            mainImageView.visibility = View.GONE
            val formatVideoAspectRatioText: String = String.format(Locale.getDefault(),
                    "Video status: Ad contains a %.2f:1 video asset.",
                    videoController.aspectRatio)
            mVideoStatus.text = formatVideoAspectRatioText
        } else {
            adView.imageView = mainImageView
            mediaView.visibility = View.GONE
            mainImageView.setImageDrawable(nativeAppInstallAd.images[0].drawable)
            mRefresh.isEnabled = true
            mVideoStatus.text = "Video status: Ad does not contain a video asset."
        }
        // Missing optional assets are hidden with INVISIBLE rather than GONE, so their space is
        // kept and the layout does not shift between ads that have them and ads that don't.
        if (nativeAppInstallAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAppInstallAd.price
        }
        if (nativeAppInstallAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAppInstallAd.store
        }
        if (nativeAppInstallAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAppInstallAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        adView.setNativeAd(nativeAppInstallAd)
    }

    /**
     * Content ads are treated as having no video, so the status text and mRefresh are reset right
     * away, before the views are filled.
     */
    private fun populateContentAdView(nativeContentAd: NativeContentAd, adView: NativeContentAdView) {
        mVideoStatus.text = "Video status: Ad does not contain a video asset."
        mRefresh.isEnabled = true
        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.imageView = adView.findViewById(R.id.contentad_image)
        adView.bodyView = adView.findViewById(R.id.contentad_body)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)
        (adView.headlineView as TextView).text = nativeContentAd.headline
        (adView.bodyView as TextView).text = nativeContentAd.body
        (adView.callToActionView as TextView).text = nativeContentAd.callToAction
        val images = nativeContentAd.images
        // If the ad has no images, the image view is left as it was inflated; if it has several,
        // only the first is shown.
        if (images.size > 0) {
            (adView.imageView as ImageView).setImageDrawable(images[0].drawable)
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd)
    }

    /**
     * When neither format is requested, the method returns before disabling mRefresh, so a refresh
     * with both boxes unchecked does nothing.
     */
    private fun refreshAd(requestAppInstall: Boolean, requestContent: Boolean) {
        if (!requestAppInstall && !requestContent) {
            return
        }
        // mRefresh stays disabled until a populate method or a failed load re-enables it. For a
        // video ad that happens only when the video ends.
        mRefresh.isEnabled = false
        // Each requested format registers its own loaded callback on the same builder, so a single
        // request can be answered with either format.
        val builder = AdLoader.Builder(this, resources.getString(R.string.Text_Scanner_native))
        if (requestAppInstall) {
            builder.forAppInstallAd(object : NativeAppInstallAd.OnAppInstallAdLoadedListener {
                override fun onAppInstallAdLoaded(ad: NativeAppInstallAd) {
                    // The placeholder is cleared before the new view is added, so it holds at most
                    // one native ad view at a time.
                    val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                    val adView: NativeAppInstallAdView = layoutInflater
                            .inflate(R.layout.ad_app_install_main, null) as NativeAppInstallAdView
                    populateAppInstallAdView(ad, adView)
                    frameLayout.removeAllViews()
                    frameLayout.addView(adView)
                }
            })
        }
        if (requestContent) {
            builder.forContentAd(object : NativeContentAd.OnContentAdLoadedListener {
                override fun onContentAdLoaded(ad: NativeContentAd) {
                    val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                    val adView = layoutInflater
                            .inflate(R.layout.ad_content_transparent, null) as NativeContentAdView
                    populateContentAdView(ad, adView)
                    frameLayout.removeAllViews()
                    frameLayout.addView(adView)
                }
            })
        }
        // The muted setting is read from the checkbox when the request is built; changing the
        // checkbox later affects only the next refreshAd call.
        val videoOptions = VideoOptions.Builder()
                .setStartMuted(mStartVideoAdsMuted.isChecked)
                .build()
        val adOptions = NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build()
        builder.withNativeAdOptions(adOptions)
        // When a load fails, no populate method runs, so this listener is the only place that
        // re-enables mRefresh.
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                mRefresh.isEnabled = true
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
        // The status is cleared right after the request starts; the populate methods write the new
        // status when an ad arrives.
        mVideoStatus.text = ""
    }

    /**
     * btnScanBarCode opens ShowOcrImage and btnScanQrCode opens DocFolderImage, both behind the
     * interstitial; btnGenrateQr opens Signature and btnDocumentScanner opens
     * MainDocumentScannerActivity directly, and any other id shows a toast.
     */
    private val mOnClicklistener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.btnScanBarCode -> {
                    // The isInitialized check stops a purchased session, where
                    // loadAdMobInterstitial never ran, from reading the lateinit field. When an ad
                    // is loaded, navigation happens inside onAdClosed, so the next screen opens
                    // only after the ad is dismissed.
                    if (::mInterstitialAd.isInitialized && mInterstitialAd.isLoaded) {
                        // ProcessLifecycleOwner reports the state of the whole app; below STARTED
                        // the app is in the background and the ad is not shown.
                        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            mInterstitialAd.show()
                        } else {
                            Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show")
                        }
                        mInterstitialAd.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                // A new load starts when the ad closes, because an interstitial
                                // that has been shown cannot be shown again; setAdListener
                                // replaces any listener set by an earlier click.
                                mInterstitialAd.loadAd(AdRequest.Builder().addTestDevice("MD").build())
                                startActivity(Intent(this@TextScanner, ShowOcrImage::class.java))
                            }
                        })
                    } else {
                        startActivity(Intent(this@TextScanner, ShowOcrImage::class.java))
                    }
                }
                R.id.btnScanQrCode -> {
                    // This follows the same flow as the barcode branch, with DocFolderImage as the
                    // destination.
                    if (::mInterstitialAd.isInitialized && mInterstitialAd.isLoaded) {
                        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            mInterstitialAd.show()
                        } else {
                            Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show")
                        }
                        mInterstitialAd.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                mInterstitialAd.loadAd(AdRequest.Builder().addTestDevice("MD").build())
                                startActivity(Intent(this@TextScanner, DocFolderImage::class.java))
                            }
                        })
                    } else {
                        startActivity(Intent(this@TextScanner, DocFolderImage::class.java))
                    }
                }

                R.id.btnGenrateQr -> {
                    startActivity(Intent(this@TextScanner, Signature::class.java))
                }
                R.id.btnDocumentScanner -> startActivity(Intent(this@TextScanner, MainDocumentScannerActivity::class.java))
                else -> Toast.makeText(this@TextScanner, "Click on any button", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Supplies the layout id that onCreate passes to setContentView.
     */
    override fun newlayout(): Int {
        return R.layout.activity_textscanner_actvity
    }

    /**
     * adView must already be bound, as onCreate does before calling this. The banner is shown only
     * after a successful load and is removed from the layout with GONE on failure.
     */
    fun BannerAdmob() {
        adView.loadAd(AdRequest.Builder().addTestDevice("MD").build())
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                adView.visibility = View.GONE
            }
        })
    }

    companion object {
        var TAG = "ScannerTabActivity"
    }
}
