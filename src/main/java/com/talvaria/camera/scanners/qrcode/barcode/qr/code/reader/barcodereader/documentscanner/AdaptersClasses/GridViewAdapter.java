/*
 * Backs a grid of image files. The caller supplies parallel arrays of paths and display names, and
 * getCount sizes the grid from the path array. getView fills each cell with the name at that index
 * and a square thumbnail decoded from the file. Because cells are recycled through the view passed
 * in, each call overwrites both the text and the image.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.AdaptersClasses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R;

import java.io.File;
import java.io.IOException;

public class GridViewAdapter extends BaseAdapter {

    public Context context;

    /**
     * Width and height in pixels passed to ThumbnailUtils.extractThumbnail, which scales and
     * centre-crops the bitmap to exactly 160 by 160.
     */
    final int THUMBSIZE = 160;
    public LayoutInflater inflater;
    public String[] filepath;
    public String[] filename;

    public GridViewAdapter(Activity a, String[] fpath, String[] fname) {
        filepath = fpath;
        filename = fname;
        context = a;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        // A null path array, as the activity passes before its lists are filled, gives zero cells,
        // so no getView call is made.
        if (filepath != null)
            return filepath.length;
        else return 0;
    }

    public Object getItem(int position) {
        // Returns the index itself rather than a file; getItemId does the same, so ids equal
        // positions.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a grid cell showing the file name and a thumbnail of the image.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = view;
        if (view == null) {
            v = inflater.inflate(R.layout.gridview_item, null);
        }

        TextView tv = v.findViewById(R.id.text);
        ImageView iv = v.findViewById(R.id.image);

        // Set file name

        tv.setText(filename[i]);

        try {
            if (filepath[i] != null) {
                // The whole image is decoded before it is shrunk, so the cost of each cell grows
                // with the size of the source file.
                Bitmap bm = MediaStore.Images.Media.getBitmap(
                        context.getContentResolver(), Uri.fromFile(new File(filepath[i])));
                Bitmap myThumbnail = ThumbnailUtils.extractThumbnail(bm, THUMBSIZE, THUMBSIZE);
                iv.setImageBitmap(myThumbnail);

            } else {
                Toast.makeText(context, "error ", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // A recycled cell must not keep the previous file's thumbnail.
            iv.setImageBitmap(null);
        }
        return v;
    }
}
