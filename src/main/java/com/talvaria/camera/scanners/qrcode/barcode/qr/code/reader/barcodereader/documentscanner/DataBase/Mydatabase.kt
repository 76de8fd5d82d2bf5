/*
 * Keeps a SQLite file with two tables: one row per file name, and a notes table whose File_Id
 * column holds the id of a file row. insertdata adds a file row and also saves its new row id in
 * two SharedPreferences files, so other screens can read the latest file key without a query.
 * insersecondtdata then adds notes under a given file id. Reads build PrefData or SecondTableModel
 * lists by walking a cursor, and deletes match on text values rather than on ids.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.PrefData
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.SecondTableModel

/**
 * The schema version is fixed at 1, so onUpgrade runs only once that number is raised.
 */
class Mydatabase(var context: Context) : SQLiteOpenHelper(
    context, DATABASE_NAME, null, 1
) {
    lateinit var secondTableModel: SecondTableModel

    companion object {
        const val TAG = "Mydatabase"

        const val DATABASE_NAME = "mynewdatabase"
        const val TABLE_NAME = "mynewtable"
        const val ID = "id"
        const val NAME = "name"

        const val SECOND_COLUMN_ID = "id"
        /**
         * Unlike the other names this is a var; getFileNotes and getnotessecondtableCount spell
         * out secondnotesdata literally, so they only find the table while this keeps its first
         * value.
         */
        var Second_TABLE_NAME = "secondnotesdata"


        //ForeignKey
        const val SECOND_COLUMN_FILEID = "File_Id"
        const val SECOND_COLUMN_NOTE = "note"

    }


    override fun onCreate(db: SQLiteDatabase) {
        val query = "CREATE TABLE " + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                NAME + " TEXT)"
        db.execSQL(query)

        // The notes table reuses ID for its key, which is the same string as SECOND_COLUMN_ID, so
        // getFileNotes can read the key under either name.
        val secondquery = "CREATE TABLE " +
                Second_TABLE_NAME +
                "(" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                SECOND_COLUMN_FILEID + " INTEGER," +
                SECOND_COLUMN_NOTE + " VARCHAR)"
        db.execSQL(secondquery)

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

        val query = "DROP TABLE IF EXISTS $TABLE_NAME"
        db.execSQL(query)

        val query2 = "DROP TABLE IF EXISTS $Second_TABLE_NAME"
        db.execSQL(query2)


    }

    fun insertdata(name: String?): Boolean {
        val db =
            writableDatabase
        val cv = ContentValues()
        cv.put(NAME, name)

        // insert returns the new row id, or -1 if the row could not be written.
        val file_key_insersion = db.insert(TABLE_NAME, null, cv)
//Table-1
//write file_key here
        val preferences = context.getSharedPreferences("DatabaseKey", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // The id is saved even when it is -1, so readers of filekeyprefs see -1 after a failed
        // insert.
        editor.putLong("filekeyprefs", file_key_insersion)
        editor.apply()

//write file_key here
        val preferencesfile = context.getSharedPreferences("DataPreviewActivity",
            Context.MODE_PRIVATE)
        val editorfile = preferencesfile.edit()
        // Same id narrowed to Int, under a different preferences file and key.
        editorfile.putInt("datapreview", file_key_insersion.toInt())
        editorfile.apply()

        Log.d(TAG, "insertdata: " + file_key_insersion)
        return file_key_insersion != -1L


    }

    fun insersecondtdata(fileId: Int?, note: String?): Boolean {
        val db =
            writableDatabase
        val cv = ContentValues()
        cv.put(SECOND_COLUMN_FILEID, fileId)
        cv.put(SECOND_COLUMN_NOTE, note)
        val result = db.insert(Second_TABLE_NAME, null, cv)
        Log.d(TAG, "insertdata: " + result)
        Log.d(TAG, "insersecondtdata: " + cv)
        return result != -1L


    }


    val allFilenames: List<PrefData>
        get() {
            val all_filenames: MutableList<PrefData> = ArrayList<PrefData>()
            val selectQuery = "SELECT * FROM $TABLE_NAME"
            val db =
                writableDatabase
            val cursor = db.rawQuery(selectQuery, null)
            // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
            // returned.
            if (cursor.moveToFirst()) {
                do {
                    var prefData = PrefData()
                    prefData.file_key = cursor.getInt(cursor.getColumnIndex(ID))
                    prefData.filename = cursor.getString(cursor.getColumnIndex(NAME))
                    all_filenames.add(prefData)
                } while (cursor.moveToNext())
            }
            cursor.close()
            db.close()
            return all_filenames
        }


    fun getFileNotes(id: Int): List<SecondTableModel> {
        val allnotes: MutableList<SecondTableModel> = ArrayList()
        // id is an Int, so it goes straight into the SQL text; a file with no notes yields an
        // empty list.
        val selectQuery = "SELECT * FROM secondnotesdata WHERE $SECOND_COLUMN_FILEID =$id"
        val db =
            writableDatabase
        val cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            do {
                var secondTableModel =
                    SecondTableModel()
                secondTableModel.id_second_table =
                    cursor.getInt(cursor.getColumnIndex(SECOND_COLUMN_ID))
                secondTableModel.file_key_id_second_table =
                    cursor.getInt(cursor.getColumnIndex(
                        SECOND_COLUMN_FILEID))
                secondTableModel.note_second_table =
                    cursor.getString(cursor.getColumnIndex(SECOND_COLUMN_NOTE))
                // add always returns true for an ArrayList, so the log only marks each row read.
                Log.d(TAG, "getFileNotes: " + allnotes.add(secondTableModel))
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        return allnotes
    }


    val notesCount: Int
        get() {
            // Counts rows of the file-name table, not the notes table, by loading them all into a
            // cursor.
            val selectQuery = "SELECT  * FROM $TABLE_NAME"
            val db =
                readableDatabase
            val cursor = db.rawQuery(selectQuery, null)
            val count = cursor.count
            cursor.close()
            return count
        }

    fun getnotessecondtableCount(intvalue: Int): Int {
        val selectQuery = "SELECT * FROM secondnotesdata WHERE $SECOND_COLUMN_FILEID =$intvalue"
        val db =
            writableDatabase
        val cursor = db.rawQuery(selectQuery, null)
        val count = cursor.count
        cursor.close()
        return count

    }

    fun deleteNote(note: PrefData) {
        val db =
            writableDatabase
        // Removes every file row with this name, so duplicate names all go; notes pointing at
        // those ids stay in the notes table.
        db.delete(TABLE_NAME,
            "$NAME = ?",
            arrayOf(note.filename.toString()))
        db.close()
    }

    fun deleteNotelast(model: SecondTableModel) {
        val db =
            writableDatabase
        // Deletes all notes with matching text, across every file id.
        db.delete(Second_TABLE_NAME,
            "$SECOND_COLUMN_NOTE = ?",
            arrayOf(model.note_second_table.toString()))
        db.close()
    }


}
