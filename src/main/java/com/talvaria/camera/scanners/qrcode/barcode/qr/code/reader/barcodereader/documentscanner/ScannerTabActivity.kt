/*
 * Shows a menu screen whose buttons open the scanner or generator screens. Unless a purchase check
 * passes, it also fills a placeholder with a native ad and preloads an interstitial. onCreate
 * wires up the toolbar, the ad controls and the buttons. refreshAd builds an AdLoader whose
 * callbacks inflate one of two ad layouts and pass it to a populate method, which updates the
 * shared Refresh button and video status text. The scan buttons show a loaded interstitial first
 * and open ScannerActivity from the ad's close callback, reloading the interstitial there.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import java.util.Locale

class ScannerTabActivity : BaseActivity(){


    private lateinit var toolbar: Toolbar
    private var mydatabase:Mydatabase?=null
    lateinit var btnScanQrCode: LinearLayout
    lateinit var btnScanBarcode: LinearLayout
    lateinit var btnGenrateQr: LinearLayout

    private lateinit var mInterstitialAd: InterstitialAd

    companion object {
        var TAG = "ScannerTabActivity"
    }
    /**
     * One listener serves every button and dispatches on the clicked view's id.
     */
    private val mOnClicklistener = View.OnClickListener { v ->
        when (v.id) {
            // With a loaded interstitial, ScannerActivity is started from onAdClosed instead of
            // here, so the scanner appears only after the ad is dismissed.
            R.id.qr_code -> if (mInterstitialAd.isLoaded) {
                // The ad is shown only while the process lifecycle is at least STARTED, meaning
                // some activity of the app is in the foreground.
                if (ProcessLifecycleOwner.get().lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    mInterstitialAd.show()
                } else {
                    Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show")
                }
                // The listener is replaced on every tap. In onAdClosed it requests a new ad before
                // opening the scanner, because a shown interstitial is not reported as loaded
                // again until another load completes.
                mInterstitialAd.adListener = object : AdListener() {
                    override   fun onAdClosed() {
                        super.onAdClosed()
                        mInterstitialAd.loadAd(AdRequest.Builder()
                                .addTestDevice("MD").build())
                        startActivity(Intent(this@ScannerTabActivity, ScannerActivity::class.java))
                    }
                }
            } else {
                // No interstitial is ready yet, or none loaded, so the scanner opens at once with
                // no ad.
                startActivity(Intent(this@ScannerTabActivity, ScannerActivity::class.java))
            }
            // Follows the same ad-then-scanner path as the QR branch and opens the same
            // ScannerActivity.
            R.id.bar_code -> if (mInterstitialAd.isLoaded) {
                if (ProcessLifecycleOwner.get().lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    mInterstitialAd.show()
                } else {
                    Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show")
                }
                mInterstitialAd.adListener = object : AdListener() {
                    override   fun onAdClosed() {
                        super.onAdClosed()
                        mInterstitialAd.loadAd(AdRequest.Builder()
                                .addTestDevice("MD").build())
                        startActivity(Intent(this@ScannerTabActivity, ScannerActivity::class.java))
                    }
                }
            } else {
                startActivity(Intent(this@ScannerTabActivity, ScannerActivity::class.java))
            }
            // Opening the generator never involves the interstitial.
            R.id.create_code -> startActivity(Intent(this@ScannerTabActivity, GeneratorActivity::class.java))
            R.id.btnDocumentScanner -> startActivity(Intent(this@ScannerTabActivity, BarCodegenerator::class.java))
            else -> Toast.makeText(this@ScannerTabActivity, "Click on any button", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Each call creates a fresh InterstitialAd tied to this activity, using the unit id from
     * resources. It then starts an asynchronous load. Until that finishes, isLoaded is false and
     * the scan buttons open the scanner directly.
     */
    private fun loadAdMobInterstitial() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = resources.getString(R.string.admob_interstitial_ads)
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }
    /**
     * These controls are looked up in onCreate before any refreshAd call, and the populate methods
     * and the failure listener rely on that.
     */
    private lateinit var mRefresh: Button
    private lateinit var mRequestAppInstallAds: CheckBox
    private lateinit var mRequestContentAds: CheckBox
    private lateinit var mStartVideoAdsMuted: CheckBox
    private lateinit var mVideoStatus: TextView

    /**
     * onCreate passes this id to setContentView, so all the findViewById lookups below resolve
     * against this layout.
     */
    override fun newlayout():Int{
        return R.layout.activity_scanner_tab
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(newlayout())
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The toolbar was just installed as the action bar, so supportActionBar is non-null here.
        // The up arrow it enables is handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("QR Code Scanner and Creator")

        // The SDK is initialized with the app id before any ad request is built below.
        MobileAds.initialize(this,resources.getString(R.string.app_id))

        mRefresh = findViewById(R.id.btn_refresh)
        mRequestAppInstallAds = findViewById(R.id.cb_appinstall)
        mRequestContentAds = findViewById(R.id.cb_content)
        mStartVideoAdsMuted = findViewById(R.id.cb_start_muted)
        mVideoStatus = findViewById(R.id.tv_video_status)



        // Ads load only when the purchase check for this id returns false. Otherwise no
        // interstitial is created, Refresh gets no listener and the placeholder stays empty.
        if (!BaseActivity.bp.isPurchased("cam_scanner1")) {
            loadAdMobInterstitial()
            // Refresh reads both checkboxes at tap time, so the user chooses which native ad types
            // the next request asks for.
            mRefresh.setOnClickListener { refreshAd(mRequestAppInstallAds.isChecked, mRequestContentAds.isChecked) }
            refreshAd(mRequestAppInstallAds.isChecked, mRequestContentAds.isChecked)
            refreshAd(true,true)
        }
        mydatabase = Mydatabase(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // Only these three views receive the shared listener.
        btnScanQrCode =  findViewById(R.id.qr_code)
        btnScanBarcode =  findViewById(R.id.bar_code)
        btnGenrateQr =  findViewById(R.id.create_code)

        btnScanQrCode.setOnClickListener(mOnClicklistener)
        btnScanBarcode.setOnClickListener(mOnClicklistener)
        btnGenrateQr.setOnClickListener(mOnClicklistener)

    }

    /**
     * The headline and call-to-action views are registered on the ad view so the SDK can tie them
     * to the ad, then their text is filled in. A video asset goes to the MediaView, otherwise the
     * first image goes to the ImageView, and the unused one is hidden.
     */
    private fun populateAppInstallAdView(nativeAppInstallAd: NativeAppInstallAd, adView: NativeAppInstallAdView) {
        val videoController = nativeAppInstallAd.videoController
        videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            // For a video ad, Refresh stays disabled until playback ends, and this callback
            // re-enables it.
            override   fun onVideoEnd() {
                mRefresh.isEnabled = true
                mVideoStatus.text = "Video status: Video playback has ended."
                super.onVideoEnd()
            }
        })
        val headlineView : TextView?= adView.findViewById(R.id.appinstall_headline)
        val callToActionView :Button?= adView.findViewById(R.id.appinstall_call_to_action)
        adView.headlineView = headlineView
        adView.callToActionView = callToActionView
        (adView.headlineView as TextView).text = nativeAppInstallAd.headline
        (adView.callToActionView as Button).text = nativeAppInstallAd.callToAction
        val mediaView = adView.findViewById<MediaView>(R.id.appinstall_media)
        val mainImageView = adView.findViewById<ImageView>(R.id.appinstall_image)
        // The status line formats the aspect ratio to two decimals, so a ratio of 1.7777 prints as
        // "1.78:1".
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView)
            mainImageView.visibility = View.GONE
            mVideoStatus.text = String.format(Locale.getDefault(),
                    "Video status: Ad contains a %.2f:1 video asset.",
                    videoController.aspectRatio)
        } else {
            adView.setImageView(mainImageView)
            mediaView.visibility = View.GONE
            val images = nativeAppInstallAd.images
            // Only the first image is shown, and an empty list leaves the ImageView blank.
            if (!images.isEmpty()) {
                mainImageView.setImageDrawable(images[0].drawable)
            }
            mRefresh.isEnabled = true
            mVideoStatus.text = "Video status: Ad does not contain a video asset."
        }
        // setNativeAd runs last, after all asset views are registered on the ad view.
        adView.setNativeAd(nativeAppInstallAd)
    }

    /**
     * Content ads get no video handling here, so Refresh is re-enabled immediately and the status
     * always reports no video.
     */
    private fun populateContentAdView(nativeContentAd: NativeContentAd, adView: NativeContentAdView) {
        mVideoStatus.text = "Video status: Ad does not contain a video asset."
        mRefresh.isEnabled=true
        val headlineView : TextView?= adView.findViewById(R.id.contentad_headline)
        val imageView : ImageView?= adView.findViewById(R.id.contentad_image)
        val bodyView :TextView?= adView.findViewById(R.id.contentad_body)
        val callToActionView :TextView?= adView.findViewById(R.id.contentad_call_to_action)
        adView.headlineView=headlineView
        adView.imageView=imageView
        adView.bodyView=bodyView
        adView.callToActionView=callToActionView
        (adView.headlineView as TextView).text=nativeContentAd.headline
        (adView.bodyView as TextView).text=nativeContentAd.body
        (adView.callToActionView as TextView).text=nativeContentAd.callToAction

        val images = nativeContentAd.images
        if (!images.isEmpty()) {
            // adView.imageView was assigned just above from contentad_image, so this cast reads
            // back that same view.
            val cAdImage : ImageView = adView.imageView as ImageView
            cAdImage.setImageDrawable(images[0].drawable)
        }

        adView.setNativeAd(nativeContentAd)
    }

    /**
     * Returns without touching Refresh when neither type is requested. Otherwise Refresh is
     * disabled until a populate method or the failure listener re-enables it.
     */
    private fun refreshAd(requestAppInstallAds:Boolean, requestContentAds:Boolean) {

        if(!requestAppInstallAds && !requestContentAds){
            return
        }

        mRefresh.isEnabled = false
        val builder = AdLoader.Builder(this, resources.getString(R.string.native_ad_id))

        if(requestAppInstallAds) {
            // Each load callback looks up the placeholder again and clears it before adding the
            // new view, so only the most recently loaded ad is displayed.
            builder.forAppInstallAd { ad ->
                val fl_adplaceholder: FrameLayout = findViewById(R.id.fl_adplaceholder)
                // The view is inflated with no parent, and it is attached to the placeholder by
                // addView below.
                val adView =
                        layoutInflater.inflate(R.layout.ad_app_install_main, null) as NativeAppInstallAdView
                populateAppInstallAdView(ad, adView)
                fl_adplaceholder.removeAllViews()
                fl_adplaceholder.addView(adView)
            }
        }
        if(requestContentAds) {
            builder.forContentAd { ad ->

                val fl_adplaceholder: FrameLayout = findViewById(R.id.fl_adplaceholder)
                val adView = layoutInflater
                        .inflate(R.layout.ad_content_transparenttwo, null) as NativeContentAdView
                populateContentAdView(ad, adView)
                fl_adplaceholder.removeAllViews()

                fl_adplaceholder.addView(adView)
            }
        }

        // The muted setting is read from the checkbox at request time, so toggling it affects only
        // the next refresh.
        val videoOptions =VideoOptions.Builder()
                .setStartMuted(mStartVideoAdsMuted.isChecked).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)

        // On a load failure the placeholder keeps whatever ad it already shows, and Refresh can be
        // tapped again.
        val adLoader = builder.withAdListener(object : AdListener() {
            override   fun onAdFailedToLoad(errorCode: Int) {
                mRefresh.isEnabled = true
            }
        }).build()

        // loadAd returns before any callback runs, so the status text cleared below is later
        // overwritten by whichever populate method handles the ad.
        adLoader.loadAd(AdRequest.Builder().build())

        mVideoStatus.text = ""

    }

    /**
     * The toolbar up arrow, android.R.id.home, behaves like Back. All other items go to the
     * default handling.
     */
    override fun onOptionsItemSelected(item:MenuItem): Boolean {
        val id = item.itemId
        return if (id == android.R.id.home) {
            super.onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


}
