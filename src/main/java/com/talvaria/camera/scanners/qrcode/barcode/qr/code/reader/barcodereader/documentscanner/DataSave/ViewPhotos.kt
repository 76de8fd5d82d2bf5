/*
 * Mutable holder for one photo's title, genre, old path and current path, built either empty or
 * with all four values.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave

class ViewPhotos {

        var title: String? = null
        var genre: String? = null
        var oldpath: String? = null
        var path: String? = null
        constructor() {}
        constructor(title: String?, genre: String?, oldpath: String?, path: String?) {
            this.title = title
            this.genre = genre
            this.oldpath = oldpath
            this.path = path
        }
    }
