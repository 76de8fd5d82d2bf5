/*
 * Opens a separate SQLite file, barcode_db, holding a notes table of file names and a second table
 * whose create statement comes from BarCodeScannerModel. firstinsertfilename returns the new row
 * id so the caller can pass it to secondfiledataInsertion as the File_Id of each note. The two
 * delete methods remove rows by their id.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.BarCodeScannerModel

class NewLocalDB(context: Context?) : SQLiteOpenHelper(context,
    DATABASE_NAME, null, DATABASE_VERSION) {
    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_notes)
        sqLiteDatabase.execSQL(BarCodeScannerModel.SECOND_CREATE_Dynamic_TABLE)
    }

    /**
     * Drops both tables and recreates them through onCreate, so every stored row is lost on a
     * version change.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Called when the database needs to be upgraded
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME_notes")
        db.execSQL("DROP TABLE IF EXISTS ${BarCodeScannerModel.Second_TABLE_NAME}")
        onCreate(db)
    }
    companion object{
        const val TAG = "NewLocalDb"
        const val DATABASE_NAME="barcode_db"
        const val DATABASE_VERSION=1
        private const val TABLE_NAME_notes="notes"

        /**
         * id INTEGER PRIMARY KEY aliases the SQLite rowid, so insert returns this id.
         */
        private const val CREATE_TABLE_notes = "CREATE TABLE $TABLE_NAME_notes (" + "id INTEGER PRIMARY KEY," +
                "filename" + " TEXT );"



    }
    fun firstinsertfilename(filename:String?):Long{

        val db =
            writableDatabase
        val cv = ContentValues()
        cv.put("filename", filename)
        val result = db.insert(TABLE_NAME_notes, null, cv)
        Log.d(TAG, "firstinsertfilename: data" + result)
        return result

    }
    fun secondfiledataInsertion(file_id:String?,note:String?):Boolean{
        val db =
            writableDatabase
        val cv = ContentValues()
        cv.put("File_Id", file_id)
        cv.put("note", note)
        // Table and column names are written out here rather than taken from BarCodeScannerModel,
        // so they must match the columns its create statement defines.
        val result = db.insert("secondnotesdata", null, cv)
        Log.d(TAG, "firstinsertfilename: data " + result)
        return result != -1L

    }

    fun deleteNoteSecond(note: BarCodeScannerModel) {
        val db =
            writableDatabase
        db.delete("secondnotesdata",
            "id" + " = ?",
            arrayOf(note.id.toString()))
        db.close()
    }
    fun deleteNotefirst(filename: BarCodeScannerModel) {
        val db =
            writableDatabase
        db.delete("notes",
            "id" + " = ?",
            arrayOf(filename.id.toString()))
        db.close()
    }

}
