/*
 * Main screen with two tiles that open code-generator screens, plus a slot for native ads.
 * onCreate inflates the layout named by newlayout(), wires the tiles and initializes the ads SDK.
 * If the "cam_scanner1" purchase is absent, it also wires the refresh button and requests ads.
 * refreshAd disables the refresh button and builds an AdLoader whose callbacks inflate an ad view
 * into fl_adplaceholder through the two populate methods. Those methods, the video-end callback or
 * the failure listener enable the button again, so only one request is in flight from the button
 * at a time.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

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

class MainBarCodeActivity : BaseActivity(), View.OnClickListener {

    lateinit var toolbar: Toolbar
    lateinit var bar_code: LinearLayout
    lateinit var create_code: LinearLayout
    lateinit var mRefresh: Button
    lateinit var mRequestAppInstallAds: CheckBox
    lateinit var mRequestContentAds: CheckBox
    lateinit var mVideoStatus: TextView
    lateinit var mStartVideoAdsMuted: CheckBox
    lateinit var mInterstitialAd: InterstitialAd


    /**
     * Builds a new InterstitialAd on each call, replacing whatever mInterstitialAd held, and
     * starts loading it with the unit id from string resources.
     */
    private fun loadAdMobInterstitial() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = resources.getString(R.string.admob_interstitial_ads)
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout id comes from the newlayout() override at the end of this class; every
        // findViewById below depends on this call running first.
        setContentView(newlayout())
        bar_code = findViewById(R.id.bar_code)
        create_code = findViewById(R.id.create_code)

        bar_code.setOnClickListener(this)
        create_code.setOnClickListener(this)

        // Initializes the ads SDK with the app id before any ad is requested further down.
        MobileAds.initialize(this, resources.getString(R.string.app_id))
        mRefresh = findViewById(R.id.btn_refresh)
        mRequestAppInstallAds = findViewById(R.id.cb_appinstall)
        mRequestContentAds = findViewById(R.id.cb_content)
        mStartVideoAdsMuted = findViewById(R.id.cb_start_muted)
        mVideoStatus = findViewById(R.id.tv_video_status)
        // Native ads are only requested when the purchase has not been made.
        if(!BaseActivity.bp.isPurchased("cam_scanner1")) {
            // The checkbox states are read when the button is clicked, not when the listener is
            // set, so toggling them changes the next request.
            mRefresh.setOnClickListener {
                refreshAd(
                    mRequestAppInstallAds.isChecked,
                    mRequestContentAds.isChecked
                )
            }
        refreshAd(mRequestAppInstallAds.isChecked, mRequestContentAds.isChecked);
        refreshAd(true, true);
        }
    }

    override fun onClick(view: View) {
        // Each tile id starts a different activity, and ids not listed are ignored.
        when (view.id) {
            R.id.bar_code -> {
                val intent = Intent(this, GeneratorActivity::class.java)
                startActivity(intent)
            }
            R.id.create_code -> {
                val intent = Intent(this, BarCodegenerator::class.java)
                startActivity(intent)
            }
        }

    }

    private fun populateAppInstallAdView(nativeAppInstallAd: NativeAppInstallAd, adView: NativeAppInstallAdView) {
        val videoController = nativeAppInstallAd.videoController

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video lifecycle.
        videoController.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            // For video ads this is the only place the refresh button is enabled again, because
            // the video branch below leaves it disabled.
            override fun onVideoEnd() {

                mRefresh.isEnabled = true
                mVideoStatus.text = "Video status: Video playback has ended."
                super.onVideoEnd()
            }
        }

        val headlineView = adView.findViewById<View>(R.id.appinstall_headline)
        val callToActionView = adView.findViewById<View>(R.id.appinstall_call_to_action)
        // Registering the views on adView tells the SDK which views hold the headline and
        // call-to-action assets.
        adView.headlineView = headlineView
        adView.callToActionView = callToActionView

        (headlineView as TextView).text = nativeAppInstallAd.headline
        (callToActionView as Button).text = nativeAppInstallAd.callToAction

        val mediaView = adView.findViewById<MediaView>(R.id.appinstall_media)
        val mainImageView = adView.findViewById<ImageView>(R.id.appinstall_image)

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAppInstallAd has a video asset.
        if (videoController.hasVideoContent()) {
            adView.mediaView = mediaView
            mainImageView.visibility = View.GONE
            mVideoStatus.text = String.format(Locale.getDefault(),
                    "Video status: Ad contains a %.2f:1 video asset.",
                    videoController.aspectRatio)
        } else {
            adView.imageView = mainImageView
            mediaView.visibility = View.GONE

            val images = nativeAppInstallAd.images
            // An ad with no images leaves the ImageView with whatever it showed before, and
            // indexing is skipped so an empty list cannot throw.
            if (images.isNotEmpty()) {
                mainImageView.setImageDrawable(images[0].drawable)
            }

            mRefresh.isEnabled = true
            mVideoStatus.text = "Video status: Ad does not contain a video asset."
        }

        // Assigned after every asset view is registered and filled, so the ad is bound to a fully
        // populated view.
        adView.nativeAd = nativeAppInstallAd
    }

    private fun populateContentAdView(nativeContentAd: NativeContentAd, adView: NativeContentAdView) {
        // Content ads are always treated as having no video, so the button is enabled at once.
        mVideoStatus.text = "Video status: Ad does not contain a video asset."
        mRefresh.isEnabled = true

        val headlineView = adView.findViewById<View>(R.id.contentad_headline)
        val imageView = adView.findViewById<View>(R.id.contentad_image)
        val bodyView = adView.findViewById<View>(R.id.contentad_body)
        val callToActionView = adView.findViewById<View>(R.id.contentad_call_to_action)
        adView.headlineView = headlineView
        adView.imageView = imageView
        adView.bodyView = bodyView
        adView.callToActionView = callToActionView

        (headlineView as TextView).text = nativeContentAd.headline
        (bodyView as TextView).text = nativeContentAd.body
        (callToActionView as TextView).text = nativeContentAd.callToAction

        val images = nativeContentAd.images

        if (images.size > 0) {
            (adView.imageView as ImageView).setImageDrawable(images[0].drawable)
        }

        adView.nativeAd = nativeContentAd
    }

    private fun refreshAd(requestAppInstall: Boolean, requestContent: Boolean) {
        // With both types off, nothing is requested and the button keeps its current state.
        if (!requestAppInstall && !requestContent) {
            return
        }

        // Disabled until a populate method, the video-end callback or onAdFailedToLoad enables it
        // again.
        mRefresh.isEnabled = false

        val builder = AdLoader.Builder(this, resources.getString(R.string.Generate_code_native))

        if (requestAppInstall) {

            builder.forAppInstallAd { ad ->

                val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                // Inflated with no parent and then added to the placeholder; removeAllViews keeps
                // exactly one ad in the slot when a newer ad replaces an older one.
                val adView = layoutInflater.inflate(R.layout.ad_app_install_main, null) as NativeAppInstallAdView
                populateAppInstallAdView(ad, adView)
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            }
        }

        if (requestContent) {

            builder.forContentAd { ad ->

                val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                val adView = layoutInflater.inflate(R.layout.ad_content_transparenttwo, null) as NativeContentAdView

                populateContentAdView(ad, adView)
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            }
        }

        // The mute choice is captured when the request is built, so later checkbox changes only
        // affect later requests.
        val videoOptions = VideoOptions.Builder().setStartMuted(mStartVideoAdsMuted.isChecked).build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.withAdListener(object : AdListener() {
            // A failed load only enables the button again; the placeholder keeps any ad it already
            // shows.
            override fun onAdFailedToLoad(errorCode: Int) {
                mRefresh.isEnabled = true
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())

        // The load finishes later, so the status text set by the populate methods overwrites this
        // cleared text.
        mVideoStatus.text = ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home arrow behaves like the back button; other menu items go to the
            // superclass.
            android.R.id.home -> {
                super.onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

    }

    /**
     * Supplies BaseActivity's layout hook with this screen's layout.
     */
    override fun newlayout(): Int {

        return R.layout.activity_main_bar_code
    }


}
