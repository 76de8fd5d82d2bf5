/*
 * Runs the launch screen. It preloads a splash interstitial when bp does not report cam_scanner1
 * as purchased, then routes by the launch Intent's extras. A payload of "self" relaunches this
 * screen, and any other non-null payload with an appid opens that link in a new task. Otherwise,
 * after an 8000 ms delay, users who have not accepted the agreement go to PrivacyPolicyActivity.
 * Everyone else goes to HomeActvity, first seeing the interstitial if it has loaded. The ad starts
 * loading in onCreate so that the delayed check may find it ready.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.NewActvity.HomeActvity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class splash : BaseActivity() {
   lateinit var mInterstitialAd: InterstitialAd
   /**
    * Name of the private SharedPreferences file that holds the agreement flag read before routing.
    */
   val MY_SHARED_PREF = "my_shared_prefs"
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(newlayout())
      supportActionBar!!.hide()
      mInterstitialAd = InterstitialAd(this)
      mInterstitialAd.adUnitId = resources.getString(R.string.splash)
      if (!bp.isPurchased("cam_scanner1")) {
         mInterstitialAd.loadAd(AdRequest.Builder().build())
      }
      if (getIntent().getExtras() != null) {
         // Logs every extra key together with its string value.
         for (key in getIntent().getExtras()!!.keySet()) {
            val value = getIntent().getExtras()!!.getString(key)
            Log.d("NotificationCall", "Key: $key Value: $value")
         }
         val payload: String? = getIntent().getExtras()!!.getString("content_type")
         // A payload with no appid to open starts the app as usual.
         if (payload != null && (payload == "self" || getIntent().getExtras()!!.getString("appid") != null)) {
            if (payload == "self") {
               // The new Intent carries no extras, so the relaunched splash takes the plain path
               // with the agreement check and the delay.
               startActivity(Intent(this, splash::class.java))
               finish()
            } else {
               val appid = getIntent().getExtras()!!.getString("appid")
               val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appid))
               // NEW_TASK together with CLEAR_TASK starts the viewer in a fresh task, with any
               // earlier activities of that task removed.
               intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
               startActivity(intent)
               finish()
            }
         } else {
            val sharedPreferences = getSharedPreferences(MY_SHARED_PREF, Context.MODE_PRIVATE)
            Handler().postDelayed({
               // A missing flag reads as false, so a first launch always goes to
               // PrivacyPolicyActivity.
               if (!sharedPreferences.getBoolean("agrementAsighned", false)) {
                  startActivity(Intent(this@splash, PrivacyPolicyActivity::class.java))
               } else {
                  // If the ad has not finished loading by the end of the delay, the user goes
                  // straight to HomeActvity and does not wait for it.
                  if (mInterstitialAd.isLoaded) {
                     mInterstitialAd.show()
                     mInterstitialAd.adListener = object : AdListener() {
                        // HomeActvity opens only once the ad is dismissed, and a fresh ad request
                        // is made before it starts.
                        override fun onAdClosed() {
                           mInterstitialAd.loadAd(AdRequest.Builder().build())
                           startActivity(Intent(this@splash, HomeActvity::class.java))
                        }
                     }
                  } else {
                     startActivity(Intent(this@splash, HomeActvity::class.java))
                  }
               }
            }, 8000)
         }
      } else {
         val sharedPreferences = getSharedPreferences(MY_SHARED_PREF, Context.MODE_PRIVATE)
         // This is the same routing as the payload-less case above, run when the Intent has no
         // extras at all.
         Handler().postDelayed({
            if (!sharedPreferences.getBoolean("agrementAsighned", false)) {
               startActivity(Intent(this@splash, PrivacyPolicyActivity::class.java))
            } else {
               if (mInterstitialAd.isLoaded()) {
                  mInterstitialAd.show()
                  mInterstitialAd.adListener = object : AdListener() {
                     override fun onAdLoaded() {
                     }

                     override fun onAdFailedToLoad(errorCode: Int) {
                     }

                     override fun onAdOpened() {
                     }

                     override fun onAdClicked() {
                     }

                     override fun onAdLeftApplication() {
                     }

                     override fun onAdClosed() {
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                        startActivity(Intent(this@splash, HomeActvity::class.java))
                     }
                  }
               } else {
                  startActivity(Intent(this@splash, HomeActvity::class.java))
               }
            }
         },8000)
      }
   }

   override fun newlayout(): Int {
      return R.layout.activity_splash
   }
}
