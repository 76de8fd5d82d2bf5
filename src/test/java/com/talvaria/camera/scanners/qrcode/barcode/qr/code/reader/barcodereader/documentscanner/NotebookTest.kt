/*
 * Robolectric tests of the notebook feature. Mydatabase keeps file records in one table and each
 * file's scanned notes in a second table tied to the file's key. Each test writes through the real
 * database on the test application, then drives the screens. A file screen opens
 * CustomScannerActivity, whose handleResult is fed decoded codes in place of a camera. Each scan
 * must both store a note under the current file and rewrite that file's CSV export. The helpers
 * look files up by name, so a name must be unique when it is looked up.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.NewLocalDB
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.BarCodeScannerModel
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.PrefData
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.SecondTableModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotebookTest {
    /**
     * JUnit builds a new instance for each test, so each test opens its own Mydatabase on the
     * application context.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    private val db = Mydatabase(app)

    /**
     * single fails when no file, or more than one file, has the name. A lookup therefore also
     * asserts that the name is unique at that moment.
     */
    private fun keyOf(name: String) = db.allFilenames.single { it.filename == name }.file_key

    /**
     * Notes come back in the order getFileNotes gives, which the assertions expect to be insertion
     * order.
     */
    private fun notesOf(name: String) = db.getFileNotes(keyOf(name)).map { it.note_second_table }

    /** Plays the camera: hands the scanner decoded codes. */
    private fun scan(intent: Intent, vararg codes: String) {
        // setup() takes the scanner through create, start and resume with the intent the calling
        // screen started it with.
        val scanner = Robolectric.buildActivity(CustomScannerActivity::class.java, intent).setup().get()
        // Each code is handed over as a QR_CODE result with no raw bytes or result points, one
        // call per scan, in order.
        codes.forEach { scanner.handleResult(Result(it, null, null, BarcodeFormat.QR_CODE)) }
    }

    /**
     * The export is read back line by line. It holds a quoted header, then one quoted row of note
     * id, file key and note text per stored note.
     */
    private fun csv(name: String) = storage("$name.csv").readLines()

    @Test
    fun addFileThenScanStoresCodesUnderItAndExportsCsv() {
        val tab = launch<SpreadSheetTabActivity>()
        tab.click(R.id.btnaddFile)
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.edittextfilename)
        // The dialog offers a default name starting with Filename. Clearing it checks that an
        // empty name is refused with a toast while the dialog stays open.
        assertTrue(name.text.startsWith("Filename "))
        name.setText("")
        dialog.findViewById<View>(R.id.btnconfirm).performClick()
        assertEquals("Please Enter File name", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        name.setText("Groceries")
        dialog.findViewById<View>(R.id.btnconfirm).performClick()
        assertFalse(dialog.isShowing)
        // Confirming closes the dialog and opens the scanner for the new file. Both codes go to it
        // in order.
        scan(tab.assertOpened(CustomScannerActivity::class.java), "111", "http://b.example")

        assertEquals(listOf("111", "http://b.example"), notesOf("Groceries"))
        val key = keyOf("Groceries")
        // The ids 1 and 2 are row ids in the notes table, which start at 1 in a fresh database.
        assertEquals(listOf("\"id\",\"File_Id\",\"note\"", "\"1\",\"$key\",\"111\"", "\"2\",\"$key\",\"http://b.example\""), csv("Groceries"))
    }

    @Test
    fun filesListReopensTheTappedFileAndDeletes() {
        db.insertdata("A")
        db.insertdata("B")
        db.insersecondtdata(keyOf("B"), "for-b")
        val files = launch<testpreferencesvalues>()
        val list = files.findViewById<RecyclerView>(R.id.recycler_view_db)
        // Rows follow insertion order, and each row's text ends with its delete button's label.
        assertEquals(listOf("A Delete", "B Delete"), list.rowTexts().map { it.trim() })

        // Tapping row 0's name must make A the current file. Otherwise the scan would land under
        // B, the file inserted last and so current until now.
        list.getChildAt(0).findViewById<TextView>(R.id.note).performClick()
        scan(files.assertOpened(CustomScannerActivity::class.java), "for-a")
        assertEquals(listOf("for-a"), notesOf("A"))
        assertEquals(listOf("for-b"), notesOf("B"))
        // A's export lists only its own note. That note's id is 2 because B's note already took id
        // 1 in the shared notes table.
        assertEquals(listOf("\"id\",\"File_Id\",\"note\"", "\"2\",\"${keyOf("A")}\",\"for-a\""), csv("A"))

        list.getChildAt(1).findViewById<View>(R.id.delete_button).performClick()
        assertEquals(listOf("A"), db.allFilenames.map { it.filename })
        // Deleting removes the record from the database and the row from the adapter's list
        // without reloading the screen.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun previewShowsTheCurrentFilesNotesOrTheEmptyText() {
        db.insertdata("Old")
        db.insersecondtdata(keyOf("Old"), "old-note")
        db.insertdata("Current")
        db.insersecondtdata(keyOf("Current"), "n1")
        // PreviewData reads the key of the file inserted last, so only Current's note shows and
        // Old's is left out.
        val preview = launch<PreviewData>()
        assertEquals(listOf("n1 Delete"), preview.findViewById<RecyclerView>(R.id.recycler_view_final_final).rowTexts().map { it.trim() })
        assertEquals(View.GONE, preview.findViewById<View>(R.id.textview_empty_identity).visibility)

        db.insertdata("Empty")
        // Inserting Empty makes it the current file. A current file with no notes shows the empty
        // text on a new launch.
        assertEquals(View.VISIBLE, launch<PreviewData>().findViewById<View>(R.id.textview_empty_identity).visibility)
    }

    @Test
    fun browseFilesThenNotesAndDeleteANote() {
        db.insertdata("F")
        db.insersecondtdata(keyOf("F"), "keep")
        db.insersecondtdata(keyOf("F"), "drop")
        val browse = launch<TestBrowseFilesActivity>()
        val files = browse.findViewById<RecyclerView>(R.id.recycler_view_db)
        // Each file row ends with its Open button's label.
        assertEquals(listOf("F Open"), files.rowTexts().map { it.trim() })
        files.getChildAt(0).findViewById<View>(R.id.next_button).performClick()
        val next = browse.assertOpened(BrowseFileNotesNext::class.java)
        // Open passes the file's key in the keyfile extra, which BrowseFileNotesNext reads.
        assertEquals(keyOf("F"), next.getIntExtra("keyfile", -1))

        val notes = Robolectric.buildActivity(BrowseFileNotesNext::class.java, next).setup().get()
        val list = notes.findViewById<RecyclerView>(R.id.recycler_view_final_final)
        list.rowTexts()
        // A quick second tap lands while the row is being removed.
        list.getChildAt(1).findViewById<View>(R.id.delete_button).apply { performClick(); performClick() }
        // The second click must neither throw nor remove another row: drop goes and keep stays.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(listOf("keep"), notesOf("F"))
    }

    @Test
    fun mydatabaseRules() {
        // insertdata reports success and makes the new file current in two places. The key is
        // stored as an Int in DataPreviewActivity and as a Long in DatabaseKey.
        assertTrue(db.insertdata("X"))
        val x = keyOf("X")
        assertEquals(x, app.getSharedPreferences("DataPreviewActivity", Context.MODE_PRIVATE).getInt("datapreview", -1))
        assertEquals(x.toLong(), app.getSharedPreferences("DatabaseKey", Context.MODE_PRIVATE).getLong("filekeyprefs", -1))
        db.insertdata("Y")
        db.insertdata("X")
        // Names need not be unique: inserting X again adds a third row, and notesCount counts file
        // rows.
        assertEquals(3, db.notesCount)

        db.insersecondtdata(x, "same")
        db.insersecondtdata(keyOf("Y"), "same")
        db.insersecondtdata(keyOf("Y"), "other")
        assertEquals(2, db.getnotessecondtableCount(keyOf("Y")))
        // The text same is now stored under both X and Y, and the count for Y covers only Y's two
        // notes.
        assertEquals(listOf("same"), db.getFileNotes(x).map { it.note_second_table })

        // Deleting a note matches its text in every file; deleting a file matches every file of that name.
        db.deleteNotelast(SecondTableModel().apply { note_second_table = "same" })
        // So deleting same empties X and leaves only other under Y.
        assertEquals(0, db.getnotessecondtableCount(x))
        assertEquals(listOf("other"), db.getFileNotes(keyOf("Y")).map { it.note_second_table })
        // The model has only its filename set, so both X rows go and Y remains.
        db.deleteNote(PrefData().apply { filename = "X" })
        assertEquals(listOf("Y"), db.allFilenames.map { it.filename })
    }

    @Test
    fun newLocalDbInsertsAndDeletesOneRowById() {
        // NewLocalDB is a separate database whose insert returns the new row id.
        val local = NewLocalDB(app)
        val first = local.firstinsertfilename("one")
        val second = local.firstinsertfilename("two")
        // Ids are consecutive for inserts into an empty table: one, then one more.
        assertEquals(first + 1, second)
        // Only the model's id is set, so the delete must match rows by id alone.
        local.deleteNotefirst(BarCodeScannerModel().apply { id = first.toInt() })
        val left = local.readableDatabase.rawQuery("SELECT filename FROM notes", null)
        assertEquals(1, left.count)
        left.moveToFirst()
        assertEquals("two", left.getString(0))
        left.close()

        // The notes of a file go to their own table, and the model's table keeps a filename column.
        assertTrue(local.secondfiledataInsertion("7", "note"))
        // Id 1 is the only row in the fresh notes table, so deleting it must empty the table.
        local.deleteNoteSecond(BarCodeScannerModel().apply { id = 1 })
        assertEquals(0, local.readableDatabase.rawQuery("SELECT * FROM secondnotesdata", null).use { it.count })
        // An in-memory database checks that FIRST_CREATE_TABLE is valid SQL and accepts a row with
        // only a filename. insert returns -1 on failure, so a positive id means the row went in.
        val model = SQLiteDatabase.create(null)
        model.execSQL(BarCodeScannerModel.FIRST_CREATE_TABLE)
        assertTrue(model.insert(BarCodeScannerModel.FIRST_TABLE_NAME, null, ContentValues().apply { put(BarCodeScannerModel.FIRST_COLUMN_FILENAME, "f") }) > 0)
    }
}
