/*
 * Shows a screen with four buttons: one names a new file and opens the scanner, and three open
 * other screens. When the "cam_scanner1" purchase is absent, it loads an interstitial ad and a
 * native ad. A loaded interstitial is shown before the files or preview screen, and that screen
 * starts only after the ad is closed, which also requests a fresh ad. The native ad is inflated
 * into a container and filled with its assets, and it is destroyed when replaced or when the
 * activity is destroyed.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SpreadSheetTabActivity : BaseActivity() {
    /**
     * Keeps the currently displayed native ad so refreshAd and onDestroy can destroy it.
     */
    private var nativeAd: UnifiedNativeAd? = null
    /**
     * Stays null when the purchase exists, because loadAdMobInterstitial is never called, so the
     * click handlers' safe calls fall through to starting screens directly.
     */
    private var mInterstitialAd: InterstitialAd? = null
    var no_internet_textView: TextView? = null
    var mydatabase: Mydatabase? = null
    var btnaddFile: ImageView? = null
    var btnFiles: ImageView? = null
    var btnPreview: ImageView? = null
    var btnlists: ImageView? = null
    private lateinit var mRefresh: Button
    private lateinit var mRequestAppInstallAds: CheckBox
    private lateinit var toolbar: Toolbar
    private lateinit var mRequestContentAds: CheckBox
    private lateinit var mStartVideoAdsMuted: CheckBox
    private lateinit var mVideoStatus: TextView

    override fun newlayout(): Int {
        return R.layout.activity_spread_sheet_tab
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(newlayout())
        // Created before the buttons get their listener, so firstInsertFilename can dereference it
        // with !! once a click arrives.
        mydatabase = Mydatabase(this)
        mRefresh = findViewById(R.id.btn_refresh)
        mRequestAppInstallAds = findViewById(R.id.cb_appinstall)
        mRequestContentAds = findViewById(R.id.cb_content)
        mStartVideoAdsMuted = findViewById(R.id.cb_start_muted)
        mVideoStatus = findViewById(R.id.tv_video_status)
        // Ads are only loaded when the purchase is missing.
        if (!bp.isPurchased("cam_scanner1")) {
            loadAdMobInterstitial()
            refreshAd()
        }
        btnaddFile = findViewById(R.id.btnaddFile)
        btnFiles = findViewById(R.id.btnFiles)
        btnPreview = findViewById(R.id.btnPreview)
        btnlists = findViewById(R.id.btnlists)

        // All four buttons share one listener that branches on the clicked view's id.
        btnaddFile!!.setOnClickListener(mOnclickListener)
        btnFiles!!.setOnClickListener(mOnclickListener)
        btnPreview!!.setOnClickListener(mOnclickListener)
        btnlists!!.setOnClickListener(mOnclickListener)
    }

    val mOnclickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.btnaddFile -> addFile()
                // The listener is attached right after show(), so the files screen opens only when
                // the user closes the ad, not when it appears.
                R.id.btnFiles -> if (mInterstitialAd?.isLoaded == true) {
                    mInterstitialAd!!.show()
                    mInterstitialAd!!.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            // Requesting a new ad on close keeps one ready for the next tap; until
                            // that load finishes, isLoaded is false and taps navigate without an
                            // ad.
                            mInterstitialAd!!.loadAd(
                                AdRequest.Builder().addTestDevice("MD")
                                    .build()
                            )
                            val intent =
                                Intent(this@SpreadSheetTabActivity, testpreferencesvalues::class.java)
                            startActivity(intent)
                        }
                    }
                } else {
                    // Reached when no interstitial is loaded, including when the field is null
                    // because ads were skipped.
                    val intent = Intent(this@SpreadSheetTabActivity, testpreferencesvalues::class.java)
                    startActivity(intent)
                }
                // Same ad-gated flow as the files button, but it leads to the preview screen.
                R.id.btnPreview ->
                    if (mInterstitialAd?.isLoaded == true) {
                        mInterstitialAd!!.show()
                        mInterstitialAd!!.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                mInterstitialAd!!.loadAd(
                                    AdRequest.Builder().addTestDevice("MD")
                                        .build()
                                )
                                val intent = Intent(this@SpreadSheetTabActivity, PreviewData::class.java)
                                startActivity(intent)
                            }
                        }
                    } else {
                        val intent = Intent(this@SpreadSheetTabActivity, PreviewData::class.java)
                        startActivity(intent)
                    }

                // The lists screen is never gated by the interstitial.
                R.id.btnlists -> {
                    val intent = Intent(this@SpreadSheetTabActivity, TestBrowseFilesActivity::class.java)
                    startActivity(intent)
                }
                else -> {
                }
            }
        }
    }

    private fun loadAdMobInterstitial() {
        val mAdMobInterstitialAd = InterstitialAd(this)
        // The field is set before loadAd, so taps during the pending load see isLoaded as false
        // and open screens at once.
        mInterstitialAd = mAdMobInterstitialAd
        mAdMobInterstitialAd.adUnitId = resources.getString(R.string.Spreadsheet_intersial)
        mAdMobInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    /**
     * Builds a modal dialog with an editable default name; confirming saves the name, opens the
     * scanner and records the name in the database.
     */
    fun addFile() {
        var editText: EditText
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside touches do nothing; only the two buttons
        // close it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.customdialogaddfile)
        val btnConfirm = dialog.findViewById<Button>(R.id.btnconfirm)
        val btnCancel = dialog.findViewById<Button>(R.id.btncancel)
        editText = dialog.findViewById(R.id.edittextfilename)
        val cal = Calendar.getInstance()
        // The pattern gives day-month-year, an underscore, then hour-minute-second, all joined by
        // dashes.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy_HH-mm-ss")
        val date = dateFormat.format(Date())
        // The formatted date contains no % signs, so String.format returns it unchanged and
        // ignores cal.time; the default becomes "Filename " plus the timestamp.
        val fileName = "Filename " + String.format(date, cal.time)
        editText.setText(fileName)
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only an exactly empty field is rejected; a name made of spaces is accepted.
                if (editText.text.toString() == "") {
                    Toast.makeText(this@SpreadSheetTabActivity, "Please Enter File name", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // Saves the name under "filenamepref" in the private "Filename" preferences
                    // before the scanner starts; apply updates memory at once and writes to disk
                    // in the background.
                    val file_name_preferences = getSharedPreferences("Filename", MODE_PRIVATE).edit()
                    file_name_preferences.putString("filenamepref", editText.text.toString())
                    file_name_preferences.apply()
                    val intent = Intent(this@SpreadSheetTabActivity, CustomScannerActivity::class.java)
                    intent.putExtra("AddFile", "MainActivity")
                    startActivity(intent)
                    // startActivity only queues the new screen, so the database insert and the
                    // dismiss still run within this click.
                    firstInsertFilename(editText.text.toString())
                    dialog.dismiss()
                }
            }
        })
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun firstInsertFilename(filename: String) {
        // Depends on onCreate having created the database; calling it earlier throws on the !!.
        mydatabase!!.insertdata(filename)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Treats the toolbar up button as a back press and consumes the event; other items go to
        // the base class.
        return if (itemId == android.R.id.home) {
            super.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {

// setMediaView.
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        // Each asset view is registered on the ad view before the ad itself is attached at the
        // end.
        adView.mediaView = mediaView

// Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline

// Optional assets are hidden when the ad does not provide them.
        if (nativeAd.callToAction == null) {
            // INVISIBLE keeps the button's layout space, while a missing icon uses GONE and
            // collapses its space.
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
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

        // Attached after every asset view is assigned and filled, so the view knows which children
        // belong to the ad.
        adView.nativeAd = nativeAd

// Get the video controller for the ad.
        val vc = nativeAd.videoController

        // The callback only passes onVideoEnd to its parent and updates nothing on screen.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(object: VideoController.VideoLifecycleCallbacks() {
                @SuppressLint("SetTextI18n")
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            })
        }
    }

    private fun refreshAd() {
        // The loader uses the native ad unit id from resources; each successful load runs the
        // block below on the delivered ad.
        val builder: AdLoader.Builder = AdLoader.Builder(this, resources.getString(R.string.Spreadsheet_native))
        builder.forUnifiedNativeAd { unifiedNativeAd ->
            // Destroy the previous ad before replacing it.
            if (nativeAd != null) {
                nativeAd!!.destroy()
            }
            nativeAd = unifiedNativeAd
            val frameLayout: FrameLayout = findViewById(R.id.frameContainer)
            val adView: UnifiedNativeAdView = layoutInflater
                .inflate(R.layout.spreedsheetads, null) as UnifiedNativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
            // Clearing first keeps at most one ad view in the container.
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }
          builder.withAdListener(object : AdListener() {
            // Failures are ignored, so the container keeps whatever it already showed, which is
            // nothing on the first load.
            override fun onAdFailedToLoad(errorCode: Int) {
            }
        }).build().loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        // Only the native ad is released here; the interstitial field is left as is.
        nativeAd?.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * A mutable shared tag string holding the screen's name.
         */
        var TAG: String = "SpreadSheetTab"
    }
}
