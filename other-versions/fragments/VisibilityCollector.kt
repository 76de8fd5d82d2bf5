/*
 * Drives the drawer's pro banner from a Boolean flow: true hides it and false shows it, through
 * the fragment's binding, and nothing happens once the binding is null.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.fragments

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class VisibilityCollector(private val fragment: HomeFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            fragment.binding?.navigation?.proBanner?.visibility = View.GONE
        } else {
            fragment.binding?.navigation?.proBanner?.visibility = View.VISIBLE
        }
    }
}
