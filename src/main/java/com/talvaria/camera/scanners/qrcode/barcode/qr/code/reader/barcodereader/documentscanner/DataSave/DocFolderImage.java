/*
 * Shows the files in an ID_Card folder on external storage as a thumbnail grid and opens ViewImage
 * for the one tapped. onCreate and onResume each rebuild the folder handle, the path and name
 * arrays and a new GridViewAdapter. The arrays are filled only after check has been set by a
 * granted permission; until then the adapter gets null and shows nothing. Photos returned to
 * onActivityResult are moved into the folder, and the onResume that follows lists the folder
 * again.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.DataSave;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.AdaptersClasses.GridViewAdapter;
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.BaseActivity;
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocFolderImage extends BaseActivity  {
    public static final int REQUEST_WRITE_PERMISSION = 786;
    public GridView grid;
    public GridViewAdapter adapter;
    public File path;
    public File[] listFile;
    public String[] FileNameStrings;
    public String[] FilePathStrings;
    public File file;
    public File[] listOfFiles;
    public List<ViewPhotos> viewPhotosList = new ArrayList<>();
    public AdView adView;


    @Override
    public int newlayout() {
        return R.layout.activity_doc_folder_image;
    }

    /**
     * Set only by a granted permission result and never reset; it decides whether the folder
     * listing is copied into the adapter arrays.
     */
    public boolean check = false;
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, and it matches WRITE_EXTERNAL_STORAGE, the first
        // permission requestPermission asks for; a denied or empty result leaves check unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            check = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(newlayout());
        requestPermission();


        adView = findViewById(R.id.adView);
        if (!bp.isPurchased("cam_scanner1")) BannerAdmob();


        path = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + "ID_Card"
                + File.separator);

        // file is assigned only when storage is mounted; without it the grid stays empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            file = new File(
                    Environment.getExternalStorageDirectory()
                            + File.separator
                            + "ID_Card"
                            + File.separator);
            // The result of mkdirs is not checked, so a folder that could not be made shows up
            // only as isDirectory returning false below.
            file.mkdirs();
        }


        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // While check is false the arrays keep their earlier values, null on first creation,
            // so the grid stays empty until an onResume runs with check set.
            if (check) {
                FilePathStrings = new String[listFile.length];
                FileNameStrings = new String[listFile.length];

                for (int i = 0; i < listFile.length; i++) {
                    FilePathStrings[i] = listFile[i].getPath();
                    FileNameStrings[i] = listFile[i].getName();
                }
            }
        } else {
            // Reached when storage is unmounted or the folder is missing; asking for the
            // permissions again is the only recovery tried.
            requestPermission();
        }


        grid = findViewById(R.id.gridview);
        adapter = new GridViewAdapter(DocFolderImage.this, FilePathStrings, FileNameStrings);
        try{

            grid.setAdapter(adapter);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        {
            grid.setOnItemClickListener((parent, v, position, id) -> {

                Intent intent = new Intent(DocFolderImage.this, ViewImage.class);
                // The folder path and the tapped name are sent as separate extras with the
                // position, and FileNameStrings is read when the click happens, not when the
                // listener was set.
                Log.e("lol2", file.getAbsolutePath()+FileNameStrings[position]);
                intent.putExtra("filepath", file.getAbsolutePath());
                intent.putExtra("filename", FileNameStrings[position]);
                intent.putExtra("position", position);
                startActivity(intent);

            });
        }

    }

    /**
     * Wraps each regular file in listOfFiles as a ViewPhotos entry with fixed text and a path made
     * from path plus the file name; directories are skipped and a null listOfFiles adds nothing.
     */
    private void preparePhotoData() {

        if (listOfFiles != null) {
            for (File child : listOfFiles) {

                if (!child.isFile())
                    continue;

                ViewPhotos photo = new ViewPhotos(
                        "Mad Max: Fury Road",
                        "Action & Adventure",
                        "",
                        path + File.separator + child.getName());

                viewPhotosList.add(photo);
            }
        }
    }

    public ArrayList<String> images;


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            try {
                // If the SELECTED_PHOTOS extra is missing, images is null, and the
                // NullPointerException from images.size() is caught below and only logged.
                images = data.getStringArrayListExtra("SELECTED_PHOTOS");

                for (int i = 0; i < images.size(); ++i) {

                    File from = new File(images.get(i));

                    // Each file gets a new name made from the current time, the word Pictures and
                    // its index, so at time 1700 the third file becomes 1700Pictures2; the index
                    // keeps names apart within one millisecond.
                    File to = new File(path
                            + File.separator
                            + System.currentTimeMillis()
                            + "Pictures"
                            + i);

                    // renameTo returns false when the move fails; then only that file gets the
                    // failure toast and the loop goes on.
                    if (from.renameTo(to)) {
                        Toast.makeText(this, "Pictures are Edit successfully!", Toast.LENGTH_SHORT).show();

                        addpics();

                    } else {
                        Toast.makeText(this, "Pictures failed to Edit ", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Repeats the onCreate listing each time the activity comes to the front, which is how the
     * grid picks up check set after onCreate and files moved in by onActivityResult.
     */
    public void onResume() {
        super.onResume();

        path = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + "ID_Card"
                + File.separator);
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            file = new File(
                    Environment.getExternalStorageDirectory()
                            + File.separator
                            + "ID_Card");
            file.mkdirs();
        }

        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            if (check) {
                FilePathStrings = new String[listFile.length];
                FileNameStrings = new String[listFile.length];
                for (int i = 0; i < listFile.length; i++) {
                    FilePathStrings[i] = listFile[i].getAbsolutePath();
                    Log.e("p", "" + listFile[i].getAbsolutePath());
                    FileNameStrings[i] = listFile[i].getName();
                }
            }
        } else {
            requestPermission();
        }


        grid = findViewById(R.id.gridview);
        adapter = new GridViewAdapter(DocFolderImage.this, FilePathStrings, FileNameStrings);
        grid.setAdapter(adapter);

    }

    /**
     * Clears the path array and re-reads the folder after each successful move; the grid is
     * rebuilt only when onResume creates a new adapter.
     */
    public void addpics() {
        FilePathStrings = null;
        listFile = file.listFiles();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                    REQUEST_WRITE_PERMISSION);
        }
    }

    public void BannerAdmob() {
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice("MD")
                .build();

        adView.loadAd(request);
        // The banner is shown once an ad loads and taken out of the layout on failure, so an empty
        // view does not hold the space.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });

    }

}
