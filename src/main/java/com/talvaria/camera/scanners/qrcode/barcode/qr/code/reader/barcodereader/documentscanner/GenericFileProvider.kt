/*
 * Subclasses FileProvider without changes, giving the app its own provider class to register.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
