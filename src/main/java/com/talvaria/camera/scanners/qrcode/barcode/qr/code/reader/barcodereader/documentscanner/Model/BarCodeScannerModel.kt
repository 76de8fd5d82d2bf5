/*
 * Holds a note record (id, note, timestamp) together with the table names, column names and CREATE
 * TABLE statements for two SQL tables. The first table stores a file name under an integer id. The
 * second stores notes, each pointing to a file through an integer File_Id column.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model

class BarCodeScannerModel {
    var id: Int = 0
    lateinit var note: String
    lateinit var timestamp: String

    companion object {
        const val FIRST_TABLE_NAME = "notes"
        const val FIRST_COLUMN_ID = "id"
        const val FIRST_COLUMN_FILENAME = "filename"
        const val Second_TABLE_NAME = "secondnotesdata"
        const val SECOND_COLUMN_ID = "id"
        const val SECOND_COLUMN_FILEID = "File_Id"
        const val SECOND_COLUMN_NOTE = "note"
        const val SECOND_COLUMN_TIMESTAMP = "timestamp"
        /**
         * In SQLite an INTEGER PRIMARY KEY column gets an id assigned when an insert leaves it
         * null.
         */
        const val FIRST_CREATE_TABLE = ("CREATE TABLE " + FIRST_TABLE_NAME + " (" + FIRST_COLUMN_ID + " INTEGER PRIMARY KEY,"
            + FIRST_COLUMN_FILENAME + " TEXT );"
                )
        /**
         * AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. File_Id holds the first
         * table's id of the file a note belongs to.
         */
        const val SECOND_CREATE_Dynamic_TABLE: String = ("CREATE TABLE $Second_TABLE_NAME"
                + "(" + SECOND_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + SECOND_COLUMN_FILEID + " INTEGER,"
                + SECOND_COLUMN_NOTE + " TEXT"
                + ")")
    }
}
