/*
 * Lists file names read from Mydatabase in a RecyclerView, and shows an AdMob banner when bp does
 * not report cam_scanner1 as purchased. onCreate loads every row into notesList before it builds
 * TestBrowseFilesAdapter on that list, then sets up the layout manager, the animator and the
 * adapter. The banner's listener shows or hides the ad view depending on whether the ad loads.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.AdaptersClasses.TestBrowseFilesAdapter
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.PrefData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class TestBrowseFilesActivity : BaseActivity() {
   lateinit var adView: AdView
   lateinit var db: Mydatabase
   var data: String? = null

   lateinit var coordinatorLayout: CoordinatorLayout
   lateinit var recyclerView: RecyclerView
   lateinit var noNotesView: TextView
   lateinit var mAdapter: TestBrowseFilesAdapter
   var notesList: MutableList<PrefData> = ArrayList()

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(newlayout())
      // adView must be bound before BannerAdmob runs, because that method uses it straight away.
      adView = findViewById(R.id.adView)
      if (!bp.isPurchased("cam_scanner1")) {
         BannerAdmob()
      }
      db = Mydatabase(this)
      // Rows are added before the adapter is created, so the first layout already has every entry,
      // and nothing here refreshes the list later.
      notesList.addAll(db.allFilenames)
      coordinatorLayout = findViewById(R.id.coordinator_layout1)
      recyclerView = findViewById(R.id.recycler_view_db)
      noNotesView = findViewById(R.id.empty_notes_view_db)
      mAdapter = TestBrowseFilesAdapter(this, notesList)
      val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext)
      recyclerView.layoutManager = mLayoutManager
      recyclerView.itemAnimator = DefaultItemAnimator()
      recyclerView.adapter = mAdapter
      Log.d(TAG, "onClick: $data")
   }

   override fun onBackPressed() {
      super.onBackPressed()
   }

   //   AdMob Banner
   fun BannerAdmob() {
      val adRequest: AdRequest = AdRequest.Builder().addTestDevice("MD").build()
      adView.loadAd(adRequest)
      // The listener is attached after loadAd. Its callbacks make the banner visible only on a
      // successful load and set it to GONE on failure, so it leaves no empty space.
      adView.adListener = object : AdListener() {
         override fun onAdLoaded() {
            adView.visibility = View.VISIBLE
         }

         override fun onAdFailedToLoad(errorCode: Int) {
            adView.visibility = View.GONE
         }
      }
   }

   /**
    * Supplies the layout id that onCreate passes to setContentView.
    */
   override fun newlayout(): Int {
      return R.layout.activity_test_browse_files
   }

   companion object {
      var TAG: String = "TestPreferencesAct"
   }
}
