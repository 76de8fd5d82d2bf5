/*
 * Shows a test screen whose BottomSheetLayout opens a sheet inflated from my_sheet_layout as soon
 * as the activity is created.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.flipboard.bottomsheet.BottomSheetLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class TestBottomSheet : AppCompatActivity() {
   lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_test_bottom_sheet)
      val bottomSheetLayout = findViewById<BottomSheetLayout>(R.id.bottomsheet)
      // Passing the sheet layout as parent with attachToRoot false gives the view its layout
      // params without adding it; showWithSheetView attaches it.
      val sheetView: View = LayoutInflater.from(this).inflate(R.layout.my_sheet_layout, bottomSheetLayout, false)
      bottomSheetLayout.showWithSheetView(sheetView)
   }
}
