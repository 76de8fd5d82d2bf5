/*
 * Shows the files of the Document-Scanner_pdf folder on external storage in a vertical
 * RecyclerView through BarCodeScannerAdapter, with the most recently modified file at the top.
 * onCreate loads a banner ad unless the "cam_scanner1" purchase check succeeds. It then reads the
 * folder once, creating it if it is missing, sorts the files and hands the list to the adapter.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.os.Bundle
import android.os.Environment
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Comparator

class DocumentListActivity : BaseActivity() {
    private lateinit var list: List<File>
    private lateinit var recyclerView: RecyclerView
    private lateinit var adView: AdView
    private lateinit var adapter: BarCodeScannerAdapter


    override fun newlayout(): Int {
        return R.layout.activity_document_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(newlayout())

        adView = findViewById(R.id.adView)
        // The banner is requested only when isPurchased returns false for this key; otherwise the
        // ad view stays as the layout sets it.
        if (!bp.isPurchased("cam_scanner1")) {
            BannerAdmob()
        }

        // The field is declared as a read-only List but starts as an ArrayList, which is what lets
        // the cast below add the folder's files.
        list = ArrayList<File>()
        recyclerView = findViewById(R.id.recycler_view)
        val path = Environment.getExternalStorageDirectory().toString() + "/" + "Document-Scanner_pdf"
        val dir = File(path)
        // If the folder is missing, it is created and the list stays empty, as it does when the
        // folder can't be listed.
        if (dir.exists()) {
            (list as ArrayList<File>).addAll(Arrays.asList(*dir.listFiles() ?: arrayOf()))
        } else {
            dir.mkdir()
        }
        // Newest files first
        Collections.sort(list, object : Comparator<File> {
            // Sorts in ascending order of modification time, so times 100, 300 and 200 become 100,
            // 200, 300. The reverse on the next line then turns this into 300, 200, 100.
            override fun compare(file: File, file1: File): Int {
                return java.lang.Long.compare(file.lastModified(), file1.lastModified())
            }
        })
        Collections.reverse(list)
        adapter = BarCodeScannerAdapter(this, list)
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        recyclerView.setAdapter(adapter)


    }


    fun BannerAdmob() {
        // The ad view appears only after a load succeeds and is removed from the layout when
        // loading fails.
        val adRequest = AdRequest.Builder().addTestDevice("MD").build()
        adView.loadAd(adRequest)
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adView.setVisibility(View.VISIBLE)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                adView.setVisibility(View.GONE)
            }
        })
    }

    companion object {
        var TAG: String = "DocumentListActivity"
    }
}
