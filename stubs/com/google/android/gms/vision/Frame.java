// Stand-in for Google Play services' vision Frame (its recognizer is not served in working form):
// carries the bitmap to recognise.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap bitmap;

    public Bitmap getBitmap() { return bitmap; }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) { frame.bitmap = bitmap; return this; }
        public Frame build() { return frame; }
    }
}
