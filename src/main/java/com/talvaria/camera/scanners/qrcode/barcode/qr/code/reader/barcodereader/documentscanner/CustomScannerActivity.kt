/*
 * Runs a camera scanner screen that stores each decoded code text in a local database and then
 * rewrites a CSV file from that database. onResume finds the scanner view, makes this activity its
 * result handler and starts the camera, while onPause and onDestroy stop it. Each decoded result
 * goes to handleResult, which resumes the preview two seconds later, inserts the text through
 * Mydatabase under the file key kept in shared preferences, and calls exportCsv to rebuild the CSV
 * for that key. The torch button reads and flips a flag kept in the companion object.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.Mydatabase
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataBase.NewLocalDB
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.Model.PrefData
import com.google.zxing.Result
import com.opencsv.CSVWriter

import java.io.File
import java.io.FileWriter
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Calendar

import me.dm7.barcodescanner.zxing.ZXingScannerView

class CustomScannerActivity : BaseActivity(),ZXingScannerView.ResultHandler {



    private lateinit var btnTourch: ImageButton

    var bundle: Intent? = null
    lateinit var file: File

    private var prefdata: PrefData? = null
    private var newLocalDB: NewLocalDB? = null

    private lateinit var myResult: String

    private lateinit var scannerView: ZXingScannerView



    lateinit var id: String
    private var btnSave: ImageButton? = null
    private var mydatabase: Mydatabase? = null


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(newlayout())

        // Must be set here before any scan arrives, because secondInsertdata dereferences it with
        // !!.
        mydatabase=Mydatabase(this)

        // A new scanner view starts with its flash off.
        isTorchOn = false

        btnTourch = findViewById(R.id.btnTourch)
        btnTourch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Each tap swaps three things together: the button image, the real flash state and
                // the flag. The image therefore matches the torch only while all three are changed
                // in step.
                if (isTorchOn)
                {
                    btnTourch.setBackgroundResource(R.drawable.off)
                    scannerView.setFlash(false)
                    isTorchOn = false
                }
                else
                {
                    btnTourch.setBackgroundResource(R.drawable.on)
                    scannerView.setFlash(true)
                    isTorchOn = true
                }

            }

        })


    }



    override fun onResume() {
        super.onResume()

        // The view is looked up here rather than in onCreate, so onPause and onDestroy rely on
        // onResume having run first to initialise this lateinit field.
        scannerView = findViewById(R.id.scannerView)
        scannerView.setAutoFocus(true)

        scannerView.setResultHandler(this)
        scannerView.startCamera()

        // The view is made visible 200 ms after the camera is started.
        Handler().postDelayed(object : Runnable{
            override fun run() {
                scannerView.setVisibility(View.VISIBLE)
            }

        },200)




    }

    // The camera is held only while the screen is in front; onResume starts it again.
    override fun onPause() {
        super.onPause()
        scannerView.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        scannerView.stopCamera()
    }


    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this@CustomScannerActivity)
            .setMessage(message)
            .setPositiveButton("OK", okListener)
            .setNegativeButton("Cancel", null)
            .create()
            .show()
    }

    override fun handleResult(result: Result) {


        // The scanner stops its preview after delivering a result, so it is resumed after 2000 ms
        // to read the next code; this also keeps the same code from being saved many times in a
        // row.
        if (result.text != null) {
            Toast.makeText(this@CustomScannerActivity, "Code is Scanned", Toast.LENGTH_SHORT).show()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    scannerView.resumeCameraPreview(this@CustomScannerActivity)
                }
            }, 2000)
        }

        myResult = result.text

        Log.d(TAG, "handleResult: MainActivityResults" + result.text)
        Log.d(TAG, FORMATE + result.barcodeFormat.toString())
        Log.d(TAG, "meta data :" + result.resultMetadata)


        // The key is stored as a Long and cut to an Int for the query, so a stored 5L becomes 5.
        // When no key has been stored, the value is -1.
        val mypref = getSharedPreferences("DatabaseKey", Context.MODE_PRIVATE)
        val int_FileKey =  mypref.getLong("filekeyprefs", -1).toInt()

        Log.d(TAG, "handleResult: int_FileKey is: "+int_FileKey)


        val calendar1 = Calendar.getInstance()
        Log.d("TAG", "time :"+calendar1.time)


        // The insert runs before the export, so the new row is already in the table when the CSV
        // is rebuilt.
        secondInsertdata(int_FileKey,myResult)

        exportCsv()

    }





    private fun exportCsv() {
        var context: Context = applicationContext
        // A separate helper is opened just for this export and closed at the end, apart from the
        // activity's mydatabase.
        var sqlHelper:SQLiteOpenHelper= Mydatabase(context)
        val exportDir = File(Environment.getExternalStorageDirectory(), "")
        if (!exportDir.exists()) {
            exportDir.mkdirs()
        }

        Log.d(TAG, "exportCsv: file created")

        val shared_Filename=getSharedPreferences("Filename",Context.MODE_PRIVATE)
        val filename=shared_Filename.getString("filenamepref","")

        Log.d("MyFileName", "Filenmae: "+filename)

        // The name comes from the "filenamepref" preference with ".csv" appended, so a stored
        // "Invoices" gives Invoices.csv.
        val file = File(exportDir, filename+".csv")

        val mypref = getSharedPreferences("DatabaseKey", Context.MODE_PRIVATE)
        val int_FileKey =  mypref.getLong("filekeyprefs", -1).toInt()


        try {
            // createNewFile leaves an existing file in place. FileWriter without the append flag
            // then truncates it, so every scan rewrites the whole CSV from the database.
            file.createNewFile()
            val csvWrite = CSVWriter(FileWriter(file))
            val db = sqlHelper.readableDatabase
            // Only rows whose File_Id matches the current file key are exported.
            val curCSV = db.rawQuery("SELECT * FROM secondnotesdata WHERE File_Id =$int_FileKey", null)
            // The first line holds every column name of the table, while each data line carries
            // the values of the first three columns.
            csvWrite.writeNext(curCSV.columnNames)
            while (curCSV.moveToNext()) {
                //Which column you want to exprort
                val arrStr = arrayOf(
                    curCSV.getString(0),
                    curCSV.getString(1),
                    curCSV.getString(2)
                )
                csvWrite.writeNext(arrStr)


                Log.d(TAG, "exportCsv: "+arrStr)
            }
            csvWrite.close()
            curCSV.close()

        } catch (sqlEx: Exception) {
            Log.e(TAG, sqlEx.message, sqlEx)
            Toast.makeText(this, "CSV export failed", Toast.LENGTH_SHORT).show()
        }
        sqlHelper.close()

    }






    private fun secondInsertdata(fileId:Int,docName: String)
    {
        // The file id links the new row to the same File_Id that exportCsv filters on.
        mydatabase!!.insersecondtdata(fileId,docName)
    }




    private fun visitSite(url:String) {
        if (URLUtil.isValidUrl(url)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            var url = url
            try {
                url = "http://www.google.com/#q=" + URLEncoder.encode(url, "UTF-8")
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
    }



    /**
     * Gives the layout id that onCreate passes to setContentView.
     */
    override fun  newlayout():Int{
        return R.layout.activity_custom_scanner
    }



    companion object {
        const val TAG = "CustomScannerActivity"
        const val FORMATE = "formate"
        const val RESULT_DATE = "date"
        const val TEXT_RESULT = "result"
        const val PRODUCT_TEXT = "product"
        const val META_DATA = "data"

        const val camId = Camera.CameraInfo.CAMERA_FACING_BACK
        const val REQUEST_CAMERA = 1
        /**
         * Exposes the flag as a static field, so one torch state is shared by all instances of
         * this activity.
         */
        @JvmField
        var isTorchOn:Boolean=false
    }


}
