/*
 * Shows one scanned result, read from the launching Intent's "result", "formate" and "product"
 * extras, along with the current time. It redraws the result text as a 350x350 QR image or a
 * 350x250 CODE_128 barcode in the top icon. Its buttons open the text as a link or a Google
 * search, or share it as plain text. Unless the "cam_scanner1" purchase check passes, it also
 * starts Mobile Ads and loads native app-install and/or content ads into one placeholder frame,
 * chosen by checkboxes. The refresh button is disabled while a request runs and re-enabled by the
 * later ad callbacks.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.Writer
import com.google.zxing.WriterException

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Calendar
import java.util.Locale

class ResultActivity : BaseActivity(), View.OnClickListener {
    lateinit var result: TextView
    lateinit var productText: TextView
    lateinit var date: TextView
    lateinit var smallTopIcon: ImageView
    lateinit var productSearch: Button
    lateinit var webSearch: Button
    lateinit var share: Button

    /**
     * The refresh button, the checkboxes and the video status label are assigned only in
     * loadAdMobNative, so refreshAd and both populate methods need that to have run first.
     */
    lateinit var mRefresh: Button

    lateinit var mRequestAppInstallAds: CheckBox
    lateinit var mRequestContentAds: CheckBox
    lateinit var mStartVideoAdsMuted: CheckBox
    lateinit var mVideoStatus: TextView
    /**
     * Holds the last code image drawn. It stays null if encoding fails, and then
     * setImageBitmap(null) leaves the icon empty.
     */
    var mBitmap: Bitmap? = null
    /**
     * Falls back to "" when the "result" extra is missing, so onClick and visitSite always get a
     * non-null string.
     */
    var resultText = ""
    var adView1: AdView? = null

    override fun newlayout(): Int {
        return R.layout.activity_result
    }

    /**
     * Looks up views with findViewById, so it must run after setContentView, as onCreate does.
     */
    private fun loadAdMobNative() {
        MobileAds.initialize(this, resources.getString(R.string.app_id))

        mRefresh = findViewById(R.id.btn_refresh)

        mRequestAppInstallAds = findViewById(R.id.cb_appinstall)
        mRequestContentAds = findViewById(R.id.cb_content)
        mStartVideoAdsMuted = findViewById(R.id.cb_start_muted)

        mVideoStatus = findViewById(R.id.tv_video_status)

        mRefresh.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                refreshAd(mRequestAppInstallAds.isChecked, mRequestContentAds.isChecked)
            }
        })

        // The first load uses the checkbox states from the layout. If both are unchecked,
        // refreshAd returns without sending a request.
        refreshAd(mRequestAppInstallAds.isChecked, mRequestContentAds.isChecked)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(newlayout())

        // The ad views are looked up and ads are requested only when this check is false.
        if (bp.isPurchased("cam_scanner1")) {
        } else {
            loadAdMobNative()
        }

        val c = Calendar.getInstance()
        val dateTime = c.time
        resultText = intent.getStringExtra("result") ?: ""
        val formate = intent.getStringExtra("formate")
        val product = intent.getStringExtra("product")
        smallTopIcon = findViewById(R.id.icon)
        productText = findViewById(R.id.product)
        date = findViewById(R.id.date)
        result = findViewById(R.id.result)
        productSearch = findViewById(R.id.product_search)
        webSearch = findViewById(R.id.web_search)
        share = findViewById(R.id.share)


        productText.text = product
        // Concatenating with "" gives the Date's default toString text, in the device time zone.
        date.text = "" + dateTime
        result.text = resultText
        productText.text = product
        Log.i("TAG", "formate on other side : $formate")
        // The value is compared with the ZXing BarcodeFormat name. Any other value, including a
        // missing extra (null), is drawn as CODE_128.
        if (formate == "QR_CODE") {
            generateQRCode(resultText)
        } else {
            generateBarcode(resultText)
        }
        productSearch.setOnClickListener(this)
        webSearch.setOnClickListener(this)
        share.setOnClickListener(this)
    }

    fun generateQRCode(qrCode: String?) {
        val qrCodeWriter: Writer = MultiFormatWriter()
        try {
            // The matrix is requested at 350x350 so the loops below can read every cell by the
            // same coordinates. A set cell becomes a black pixel and a clear cell a white one.
            val bitMatrix = qrCodeWriter.encode(qrCode, BarcodeFormat.QR_CODE, 350, 350)
            mBitmap = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888)
            for (x in 0..349) {
                for (y in 0..349) {
                    mBitmap!!.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
        } catch (exp: WriterException) {
            exp.printStackTrace()
        } catch (exp: IllegalArgumentException) {
            // QR_CODE rejects empty text this way.
            exp.printStackTrace()
        }
        // If encoding threw, this shows whatever mBitmap already held, or nothing if it is still
        // null.
        smallTopIcon.setImageBitmap(mBitmap)
    }

    fun generateBarcode(barcodeCode: String?) {
        val barcodeCodeWriter: Writer = MultiFormatWriter()
        try {
            // CODE_128 rejects empty text or characters it can't encode with an
            // IllegalArgumentException, which the RuntimeException catch below logs.
            val bitMatrix = barcodeCodeWriter.encode(barcodeCode, BarcodeFormat.CODE_128, 350, 250)
            mBitmap = Bitmap.createBitmap(350, 250, Bitmap.Config.ARGB_8888)
            for (x in 0..349) {
                // Rows run only to 249 because this bitmap is 250 pixels high.
                for (y in 0..249) {
                    mBitmap!!.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
        } catch (exp: WriterException) {
            exp.printStackTrace()
        } catch (exp: RuntimeException) {
            exp.printStackTrace()
        }
        smallTopIcon.setImageBitmap(mBitmap)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both search buttons do the same thing: the text opens directly if it is a URL, and
            // otherwise it is searched.
            R.id.product_search -> visitSite(resultText)
            R.id.web_search -> visitSite(resultText)
            R.id.share -> {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, resultText)
                // createChooser shows the app picker each time, even if the user has a default
                // share target.
                startActivity(Intent.createChooser(sharingIntent, "Share using"))
            }
        }
    }

    private fun visitSite(myResult: String?) {
        if (URLUtil.isValidUrl(myResult)) {
            val myWebLink = Intent(Intent.ACTION_VIEW, Uri.parse(myResult))
            try {
                startActivity(myWebLink)
            } catch (exp: ActivityNotFoundException) {
                exp.printStackTrace()
            }
        } else {
            try {
                val q = URLEncoder.encode(myResult, "UTF-8")
                val url = "http://www.google.com/#q=$q"
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    // The search link fails only when no app can handle ACTION_VIEW for it, and
                    // then the user gets a short toast instead of a crash.
                    Toast.makeText(this, "There are no email applications installed.", Toast.LENGTH_SHORT).show()
                }
            } catch (uee: UnsupportedEncodingException) {
                uee.printStackTrace()
            }
        }
    }


    private fun populateAppInstallAdView(
        nativeAppInstallAd: NativeAppInstallAd,
        adView: NativeAppInstallAdView
    ) {
        val videoController = nativeAppInstallAd.videoController
        // For a video ad the refresh button stays disabled until playback ends, and this callback
        // re-enables it.
        videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                mRefresh.isEnabled = true
                mVideoStatus.text = "Video status: Video playback has ended."
                super.onVideoEnd()
            }
        })
        // The asset views must be registered with the ad view before setNativeAd at the end, so
        // the SDK knows which views belong to the ad.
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
        (adView.iconView as ImageView).setImageDrawable(nativeAppInstallAd.icon.drawable)
        val mediaView = adView.findViewById<MediaView>(R.id.appinstall_media)
        val mainImageView = adView.findViewById<ImageView>(R.id.appinstall_image)
        // A video asset plays in the MediaView and the static image is hidden. Otherwise the
        // MediaView is hidden and the first image, if any, is shown.
        if (videoController.hasVideoContent()) {
            adView.mediaView = mediaView
            mainImageView.visibility = View.GONE
            mVideoStatus.text = String.format(
                Locale.getDefault(),
                "Video status: Ad contains a %.2f:1 video asset.",
                videoController.aspectRatio
            )
        } else {
            adView.imageView = mainImageView
            mediaView.visibility = View.GONE
            val images = nativeAppInstallAd.images
            if (images.size > 0 && !images.isEmpty()) {
                val image = nativeAppInstallAd.images[0]
                mainImageView.setImageDrawable(image.drawable)
            }
            // Without video there is nothing to wait for, so refresh is enabled right away.
            mRefresh.isEnabled = true
            mVideoStatus.text = "Video status: Ad does not contain a video asset."
        }
        if (nativeAppInstallAd.price == null) {
            // Missing optional assets are made INVISIBLE rather than GONE, so their space in the
            // layout is kept.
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
            (adView.starRatingView as RatingBar).rating =
                nativeAppInstallAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        // Called last, once every asset view is filled, so the ad is bound to a complete view.
        adView.setNativeAd(nativeAppInstallAd)
    }

    private fun populateContentAdView(
        nativeContentAd: NativeContentAd,
        adView: NativeContentAdView
    ) {
        // Content ads are never checked for video here, so refresh is re-enabled as soon as one is
        // shown.
        mVideoStatus.text = "Video status: Ad does not contain a video asset."
        mRefresh.isEnabled = true
        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.imageView = adView.findViewById(R.id.contentad_image)
        adView.bodyView = adView.findViewById(R.id.contentad_body)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)
        adView.logoView = adView.findViewById(R.id.contentad_logo)
        adView.advertiserView = adView.findViewById(R.id.contentad_advertiser)
        (adView.headlineView as TextView).text = nativeContentAd.headline
        (adView.bodyView as TextView).text = nativeContentAd.body
        (adView.callToActionView as TextView).text = nativeContentAd.callToAction
        (adView.advertiserView as TextView).text = nativeContentAd.advertiser
        val images = nativeContentAd.images
        // Only the first image is shown. With no images, the image view keeps its layout default.
        if (images.size > 0) {
            (adView.imageView as ImageView).setImageDrawable(images[0].drawable)
        }
        val logo = nativeContentAd.logo
        if (logo == null) {
            adView.logoView.visibility = View.INVISIBLE
        } else {
            (adView.logoView as ImageView).setImageDrawable(logo.drawable)
            adView.logoView.visibility = View.VISIBLE
        }
        adView.setNativeAd(nativeContentAd)
    }

    /**
     * Builds one AdLoader that can return either ad type, depending on which checkboxes are
     * ticked.
     */
    private fun refreshAd(requestAppInstallAds: Boolean, requestContentAds: Boolean) {
        if (!requestAppInstallAds && !requestContentAds) {
            return
        }
        // Re-enabled by onAdFailedToLoad, by populateContentAdView, by populateAppInstallAdView
        // when there is no video, or when a video ends.
        mRefresh.isEnabled = false
        val builder = AdLoader.Builder(this, resources.getString(R.string.native_ad_id))
        if (requestAppInstallAds) {
            builder.forAppInstallAd(object : NativeAppInstallAd.OnAppInstallAdLoadedListener {
                override fun onAppInstallAdLoaded(nativeAppInstallAd: NativeAppInstallAd) {
                    val adFrame = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                    val adView = layoutInflater
                            .inflate(R.layout.ad_app_install_document, null) as NativeAppInstallAdView
                    populateAppInstallAdView(nativeAppInstallAd, adView)
                    // Both ad types share this frame. Clearing it first means only the most
                    // recently loaded ad is shown.
                    adFrame.removeAllViews()
                    adFrame.addView(adView)
                }
            })
        }
        if (requestContentAds) {
            builder.forContentAd(object : NativeContentAd.OnContentAdLoadedListener {
                override fun onContentAdLoaded(ad: NativeContentAd) {
                    val adFrame = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                    val adView = layoutInflater.inflate(R.layout.ad_content, null) as NativeContentAdView
                    populateContentAdView(ad, adView)
                    adFrame.removeAllViews()
                    adFrame.addView(adView)
                }
            })
        }
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(mStartVideoAdsMuted.isChecked).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                mRefresh.isEnabled = true
            }
        }).build()
        // loadAd returns before any ad arrives. The status is cleared here and then rewritten by
        // the populate methods when an ad loads.
        adLoader.loadAd(AdRequest.Builder().build())
        mVideoStatus.text = ""
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
