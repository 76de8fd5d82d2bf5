/*
 * Runs the app's home screen. onCreate inflates the layout, shows or hides an offline notice,
 * opens the local database and asks for camera and storage permission. It then binds the views and
 * attaches click listeners. The scan, generate and more buttons share one click listener, the
 * bottom sheet buttons open store pages or a share sheet, and the add-file button opens a dialog
 * that saves a name before launching the scanner. A zoom animation on the flash button passes
 * between zoomIn and ZoomOutAnimationListener, zoomOut loads ads when the "cam_scanner1" purchase
 * check is false, and refreshAd fills a placeholder frame with native ads.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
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
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MainActivity : BaseActivity() {


    /**
     * Every lateinit view here is bound in inintView, which onCreate runs before Click_Lisnter;
     * attaching listeners before that binding would throw UninitializedPropertyAccessException.
     */
    private lateinit var btnScanBarCode: Button
    private lateinit var btnScanQrCode: Button
    private lateinit var btnGenrateQrCode: Button
    private lateinit var btnScanDocument: Button
    lateinit var btnPreview: Button
    private lateinit var btn_more: Button
    lateinit var btnaddfile: Button
    lateinit var btnFiles: Button
    lateinit var btncsvfiles: Button
    /**
     * Obtained from the bottomSheet container in inintView.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    lateinit var bottomSheet: CoordinatorLayout
    lateinit var bottomSheetRateButton:Button
    lateinit var bottomSheetMoreAppsButton:Button
    lateinit var bottomSheetShareAppButton:Button
    /**
     * One listener instance, built with this activity, is shared by btn_more, btnScanBarCode,
     * btnScanQrCode, btnGenrateQrCode and btnScanDocument.
     */
    private val mButtonClickListener: View.OnClickListener = MButtonClickListener(this)

    /**
     * mRefresh and mVideoStatus are bound only in loadAdMobNative, and the ad callbacks write to
     * them, so no ad may be requested before that method runs.
     */
    private lateinit var mRefresh: Button
    private lateinit var mVideoStatus: TextView
    /**
     * Created and loaded only in zoomOut when the purchase check is false; otherwise it stays
     * uninitialized and any read would throw.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var icon: ImageView
    lateinit var flashButton: Button

    /**
     * Opened in onCreate before the listeners are attached, because the add-file dialog writes
     * through it via firstInsertFilename.
     */
    lateinit var mydatabase: Mydatabase

    /**
     * Bound lazily inside isOnline rather than in inintView.
     */
    lateinit var no_internet_textView:TextView


    /**
     * Supplies the layout id that onCreate passes to setContentView.
     */
    override fun newlayout(): Int {
        return R.layout.new_bottomsheet_saturday

    }


    /**
     * Binds the ad controls and then requests whichever ad types their checkboxes currently allow;
     * if both boxes are unchecked, refreshAd returns without loading.
     */
    private fun loadAdMobNative() {

        mRefresh = findViewById(R.id.btn_refresh)
        mRequestAppInstallAds = findViewById(R.id.cb_appinstall)
        mRequestContentAds = findViewById(R.id.cb_content)
        mStartVideoAdsMuted = findViewById(R.id.cb_start_muted)
        mVideoStatus = findViewById(R.id.tv_video_status)
        refreshAd(mRequestAppInstallAds.isChecked,mRequestContentAds.isChecked)
    }


    /**
     * The results arrive in the same order as the array passed in check(): index 0 is CAMERA and
     * index 1 is WRITE_EXTERNAL_STORAGE.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the request code 99 sent by check() is handled; other codes are ignored.
        if (requestCode == CAMERA) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val permission = grantResults[1]
            }
        }
    }





    /**
     * The call order matters: the layout must exist before any findViewById, the database must
     * exist before the add-file dialog can be used, and views must be bound before listeners are
     * attached.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(newlayout())

        // Initializes the mobile ads SDK with the app id from resources before any ad is
        // requested.
        MobileAds.initialize(this, resources.getString(R.string.app_id))

        // Runs right after setContentView because it looks up the offline text view and, when
        // offline, resizes the coordinator layout.
        isOnline(this)
        mydatabase = Mydatabase(this)
        check()
        inintView()
        Click_Lisnter()


    }

    /**
     * Asks for both permissions in one request on every onCreate; the answer comes back through
     * onRequestPermissionsResult with request code CAMERA.
     */
    fun  check() {

        ActivityCompat.requestPermissions(
            this,
            arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
            CAMERA
        )
    }




    /**
     * Binds every view used later and starts the flash button animation; five buttons get the
     * shared listener here, and the rest are wired in Click_Lisnter.
     */
    private fun inintView() {
        icon = findViewById(R.id.icon)
        bottomSheet = findViewById(R.id.new_bottomsheet_saturday_include_layout)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetRateButton = findViewById(R.id.bottomSheet_rate_button)
        bottomSheetMoreAppsButton = findViewById(R.id.bottomSheet_moreApps_button)
        bottomSheetShareAppButton = findViewById(R.id.bottomSheet_shareApp_button)
        btnScanBarCode = findViewById(R.id.btnScanBarCode)
        btnScanQrCode = findViewById(R.id.btnScanQrCode)
        btnGenrateQrCode = findViewById(R.id.btnGenrateQr)
        btnaddfile = findViewById(R.id.btnaddFile)
        btnFiles = findViewById(R.id.btnFiles)
        btncsvfiles = findViewById(R.id.btnlists)
        btnScanDocument = findViewById(R.id.btnDocumentScanner)
        btnPreview = findViewById(R.id.btnPreview)
        btn_more = findViewById(R.id.btn_more)
        flashButton = findViewById(R.id.flashbutton)
        // Must follow the flashButton lookup above, since zoomIn animates that view.
        zoomIn()
        btn_more.setOnClickListener(mButtonClickListener)
        btnScanBarCode.setOnClickListener(mButtonClickListener)
        btnScanQrCode.setOnClickListener(mButtonClickListener)
        btnGenrateQrCode.setOnClickListener(mButtonClickListener)
        btnScanDocument.setOnClickListener(mButtonClickListener)


    }


    /**
     * Attaches the remaining listeners: three bottom sheet actions, preview, add file, files and
     * the list browser.
     */
    private fun Click_Lisnter() {

        //for runtime permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED)
        ) run {}


        //-------------------------------BOTTOM SHEET BUTTONS-------------------------------------------------------------------

        //Rate button click listener
        bottomSheetRateButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Opens the app's store listing through whatever app can handle the web URL.
                val goToMarket = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner")
                )
                // If no activity can handle the intent, the exception is logged under TAG and the
                // tap does nothing further.
                try {
                    startActivity(goToMarket)
                } catch (e: Exception) {
                    Log.e(TAG, "onClick: Exception Error", e)
                }

            }
        })

        //More Apps button click listener
        bottomSheetMoreAppsButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Same pattern as the rate button, pointing at the developer page of the store.
                val goToMarket = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")
                )
                try {
                    startActivity(goToMarket)
                } catch (e: Exception) {
                    Log.e(TAG, "onClick: Exception Error", e)
                }

            }
        })

        //Share App button click listener
        bottomSheetShareAppButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Sends the listing link as plain text so the system can offer any app that
                // accepts ACTION_SEND.
                var intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey check out my app at: https://play.google.com/store/apps/details?id=com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner"
                )
                intent.type = "text/plain"
                startActivity(intent)

            }
        })


        // PreviewClickListener and FilesClickListener receive this activity as their constructor
        // argument.
        btnPreview.setOnClickListener(PreviewClickListener(this))
        btnaddfile.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                addFile()
            }

        })
        btnFiles.setOnClickListener(FilesClickListener(this))
        btncsvfiles.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens TestBrowseFilesActivity with no extras.
                var intent = Intent(this@MainActivity, TestBrowseFilesActivity::class.java)
                startActivity(intent)
            }

        })



    }

    /**
     * Starts a zoom-out on the flash button whose end restarts zoomIn through
     * ZoomOutAnimationListener, then loads ads when the purchase check is false.
     */
    private fun zoomOut() {
        // Load zoom out animation
        val myAnimationZoomOut =
            AnimationUtils.loadAnimation(applicationContext, R.anim.zoomout)
        // Start animation
        flashButton.startAnimation(myAnimationZoomOut)

        myAnimationZoomOut.setAnimationListener(ZoomOutAnimationListener())

        // When "cam_scanner1" counts as purchased, neither the native nor the interstitial ad is
        // requested.
        if(!bp.isPurchased("cam_scanner1")){
            loadAdMobNative()
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd.adUnitId = resources.getString(R.string.admob_interstitial_ads)
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }

    }

    /**
     * Loads fresh animation objects on each call, starts them on flashButton and sets a listener
     * that switches to zoom-out when the zoom-in finishes.
     */
    private fun zoomIn() {
        // Load zoom in animation
        val animZoomIn = AnimationUtils.loadAnimation(applicationContext, R.anim.zoomin)
        // Start animation
        flashButton.startAnimation(animZoomIn)

        // With a repeat count of 1000, the zoom-in can run up to 1001 times before onAnimationEnd
        // fires.
        animZoomIn.repeatCount = 1000

        val animZoomOut = AnimationUtils.loadAnimation(applicationContext, R.anim.zoomout)

        // Start animation
        flashButton.startAnimation(animZoomOut)
        // When the zoom-in ends, the zoom-out starts, so the button keeps pulsing.
        animZoomIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                flashButton.startAnimation(animZoomOut)
            }
        })
    }



         /**
          * Reports whether a connected network exists and shows the offline notice only when none
          * is found; onCreate calls it once, so the notice is not updated when connectivity later
          * changes.
          */
         fun isOnline(context: Context): Boolean {
            val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
             val activeNetworkInfo = connectivityManager.activeNetworkInfo
             // Requires setContentView to have run; onCreate calls this before inintView for that
             // reason.
             no_internet_textView = findViewById<TextView>(R.id.no_internet_textView)

             // A null activeNetworkInfo means no default network, so it takes the offline branch
             // just like a network that is not connected.
             if (activeNetworkInfo != null && activeNetworkInfo.isConnected){
                 no_internet_textView.visibility = View.GONE
             }else{
                 no_internet_textView.visibility = View.VISIBLE
                 createButton()
             }
             // Repeats the same test, so the return value matches the visibility chosen above.
             return  (activeNetworkInfo != null && activeNetworkInfo.isConnected)
        }

    /**
     * Stretches the coordinator layout to fill its parent in both directions. The cast assumes its
     * parent is a FrameLayout, or this throws ClassCastException.
     */
    private fun createButton() {
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        val layoutParams = coordinatorLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
        layoutParams.width = CoordinatorLayout.LayoutParams.MATCH_PARENT
        coordinatorLayout.layoutParams = layoutParams
    }



    /**
     * The twin of zoomIn's listener: when the zoom-out ends, the zoom-in starts again.
     */
    inner class ZoomOutAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        /**
         * Restarts the whole cycle, which again loads new animation objects.
         */
        override fun onAnimationEnd(animation: Animation) {
            zoomIn()
        }
    }

    //Back Press Exit

    override fun onBackPressed() {
        // Only defers to the default behaviour, which finishes the activity.
        super.onBackPressed()

    }

    companion object {

        /**
         * Request code shared by check() and onRequestPermissionsResult; both must use the same
         * value for the result to be recognised.
         */
        const val CAMERA = 99

        /**
         * Log tag used by the store-link click handlers.
         */
        var TAG = "MainActivity"

    }


    /**
     * Opens a modal dialog that suggests a name, then on confirm saves it, opens the scanner and
     * records it in the database.
     */
    private fun addFile() {

        val dialog = Dialog(this@MainActivity)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only the two buttons can close it; back presses and outside taps are
        // ignored.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.customdialogaddfile)
        val confirmbtn=dialog.findViewById<Button>(R.id.btnconfirm)
        val cancelbtn=dialog.findViewById<Button>(R.id.btncancel)
        val edttxt=dialog.findViewById<EditText>(R.id.edittextfilename)

        // The suggested name is "Filename", a space and the current time in the pattern
        // day-month-year_hour-minute-second with hyphens, so two suggestions made within the same
        // second are identical.
        val calendar = Calendar.getInstance()
        val datetoConvert="dd-MM-yyyy_HH-mm-ss"
        val sdf = SimpleDateFormat(datetoConvert)
        val dataToFormat=sdf.format(Date())
        val IntialName = "Filename"
        val finalFilename=IntialName +" "+String.format(dataToFormat,calendar.time)
        edttxt.setText(finalFilename)

        confirmbtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only an entirely empty field is rejected; a name made only of spaces passes.
                if ( edttxt.text.toString() == ""){
                    Toast.makeText(this@MainActivity,"Please Enter File name",Toast.LENGTH_SHORT).show()
                }else {
                    // The chosen name is stored under the key "filenamepref" in the private
                    // "Filename" preferences before the scanner starts; apply() updates the
                    // in-memory copy at once and writes to disk in the background.
                    val prefs = getSharedPreferences("Filename", Context.MODE_PRIVATE)
                    val editor = prefs.edit()
                    val filename = edttxt.text.toString()
                    editor.putString("filenamepref", filename)
                    editor.apply()
                    // The "AddFile" extra carries "MainActivity" to CustomScannerActivity.
                    val intent1=Intent(this@MainActivity,CustomScannerActivity::class.java)
                    intent1.putExtra("AddFile","MainActivity")
                    startActivity(intent1)
                    // Reads the field again rather than reusing filename, so it inserts the same
                    // text that was saved to preferences.
                    firstInsertFilename(edttxt.text.toString())
                    dialog.dismiss()
                }
            }

        })

        cancelbtn.setOnClickListener(AddFileCancelListener(dialog))
        dialog.show()
    }


    /**
     * Passes the name straight to the database's insertdata; calling it twice with the same name
     * makes two calls.
     */
    private fun firstInsertFilename(filename: String) {
        mydatabase.insertdata(filename)

    }

    /**
     * Binds an app-install ad into its view: it registers each asset view, fills the text and
     * images, picks video or still image, and calls setNativeAd last.
     */
    private fun populateAppInstallAdView(ad: NativeAppInstallAd, adView: NativeAppInstallAdView) {

        val videoController = ad.videoController

        // For video ads the refresh button stays disabled until playback ends, when this callback
        // re-enables it.
        videoController.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                mRefresh.isEnabled = true
                mVideoStatus.text = "Video status: Video playback has ended."
                super.onVideoEnd()
            }
        }

        // Assets must be registered on the ad view before setNativeAd so that clicks and
        // impressions are tied to the right views.
        adView.headlineView = adView.findViewById(R.id.appinstall_headline)
        adView.bodyView = adView.findViewById(R.id.appinstall_body)
        adView.callToActionView = adView.findViewById(R.id.appinstall_call_to_action)
        adView.iconView = adView.findViewById(R.id.appinstall_app_icon)
        adView.priceView = adView.findViewById(R.id.appinstall_price)
        adView.starRatingView = adView.findViewById(R.id.appinstall_stars)
        adView.storeView = adView.findViewById(R.id.appinstall_store)

        (adView.headlineView as TextView).text = ad.headline
        (adView.bodyView as TextView).text = ad.body
        (adView.callToActionView as Button).text = ad.callToAction
        (adView.iconView as ImageView).setImageDrawable(ad.icon.drawable)

        val mediaView = adView.findViewById<MediaView>(R.id.appinstall_media)
        val mainImageView = adView.findViewById<ImageView>(R.id.appinstall_image)

        // A video is shown in the media view and the still image is hidden. The status shows the
        // aspect ratio to two places, so 1.7777 is shown as "1.78:1".
        if (videoController.hasVideoContent()) {
            adView.mediaView = mediaView
            mainImageView!!.visibility = View.GONE
            mVideoStatus.text = String.format(
                Locale.getDefault(),
                "Video status: Ad contains a %.2f:1 video asset.",
                videoController.aspectRatio
            )
        } else {
            // Without video, the first image fills the image view and refresh is enabled at once.
            // This reads images[0] without an empty check, unlike the content ad path.
            adView.imageView = mainImageView
            mediaView.visibility = View.GONE
            mainImageView!!.setImageDrawable(ad.images[0].drawable)
            mRefresh.isEnabled = true
            mVideoStatus.text = "Video status: Ad does not contain a video asset."
        }

        // Missing price, store or rating hide their views with INVISIBLE, which keeps their space
        // in the layout.
        if (null == ad.price) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = ad.price
        }

        if (null == ad.store) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = ad.store
        }

        if (null == ad.starRating) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = ad.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        // Hands the ad to the view only after every asset view has been registered and filled.
        adView.setNativeAd(ad)
    }

    /**
     * Content ads take no video path here, so the status and refresh button are reset before the
     * views are filled.
     */
    private fun populateContentAdView(ad: NativeContentAd, adView: NativeContentAdView) {
        mVideoStatus.text = "Video status: Ad does not contain a video asset."
        mRefresh.isEnabled = true

        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.imageView = adView.findViewById(R.id.contentad_image)
        adView.bodyView = adView.findViewById(R.id.contentad_body)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)
        adView.logoView = adView.findViewById(R.id.contentad_logo)
        adView.advertiserView = adView.findViewById(R.id.contentad_advertiser)

        (adView.headlineView as TextView).text = ad.headline
        (adView.bodyView as TextView).text = ad.body
        (adView.callToActionView as TextView).text = ad.callToAction
        (adView.advertiserView as TextView).text = ad.advertiser

        val images = ad.images

        // The image view is left untouched when the ad supplies no images.
        if (images.isNotEmpty()) {
            (adView.imageView as ImageView).setImageDrawable(images[0].drawable)
        }

        val logo = ad.logo

        // A missing logo is hidden with INVISIBLE, so the layout does not shift.
        if (logo == null) {
            adView.logoView.visibility = View.INVISIBLE
        } else {
            (adView.logoView as ImageView).setImageDrawable(logo.drawable)
            adView.logoView.visibility = View.VISIBLE
        }

        // Registration ends with setNativeAd, after all assets are in place, as in the app-install
        // path.
        adView.setNativeAd(ad)
    }



    /**
     * These three checkboxes are bound in loadAdMobNative and read each time refreshAd builds a
     * request.
     */
    lateinit var mRequestAppInstallAds: CheckBox
    private lateinit var mRequestContentAds: CheckBox
    private lateinit var mStartVideoAdsMuted: CheckBox

    /**
     * Builds an AdLoader for the requested native ad types, places whichever ad arrives in the
     * placeholder frame, and keeps refresh disabled until a result or failure comes back.
     */
    private fun refreshAd(requestAppInstallAds: Boolean, requestContentAds: Boolean) {

        // With neither type requested, it returns before disabling refresh, so the button stays
        // usable.
        if (!requestAppInstallAds && !requestContentAds) {
            return
        }

        mRefresh.isEnabled = false
        val adLoaderBuilder = AdLoader.Builder(this, resources.getString(R.string.Main_screen_native))

        if (requestAppInstallAds) {
            // Each arriving ad replaces whatever is in the placeholder and hides the default icon.
            adLoaderBuilder.forAppInstallAd { ad ->
                val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                val adView = layoutInflater.inflate(R.layout.ad_app_install_aqeelbhae, null) as NativeAppInstallAdView
                populateAppInstallAdView(ad, adView)
                // removeAllViews clears the frame first, so only one ad is shown even when both
                // types are requested.
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
                icon.visibility=View.GONE
            }
        }

        if (requestContentAds) {
            adLoaderBuilder.forContentAd { ad ->
                val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                val adView = layoutInflater.inflate(R.layout.ad_content_aqeelbhae, null) as NativeContentAdView
                populateContentAdView(ad, adView)
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
                icon.visibility=View.GONE

            }
        }

        // Whether video ads start muted follows the checkbox state at the time of the request.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(mStartVideoAdsMuted.isChecked).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        adLoaderBuilder.withNativeAdOptions(adOptions)

        val adLoader = adLoaderBuilder.withAdListener(object : AdListener() {
            // The only failure handling is re-enabling refresh, so another request can be made.
            override fun onAdFailedToLoad(errorCode: Int) {

                mRefresh.isEnabled = true
            }
        }).build()

        // The load finishes asynchronously, so the status text set by the populate methods arrives
        // after the clearing below and is not overwritten.
        adLoader.loadAd(AdRequest.Builder().build())
        mVideoStatus.text = ""
    }

}
