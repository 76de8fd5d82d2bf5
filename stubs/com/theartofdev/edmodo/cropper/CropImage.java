// Plain stand-in for the image-cropper library (no registry serves it; a crop UI would outgrow its
// callers): the crop "screen" hands the picture back whole as the crop result, under request code 203.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {}

    public static ActivityBuilder activity(Uri uri) { return new ActivityBuilder(uri); }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData(), null);
    }

    public static final class ActivityBuilder {
        private final Uri uri;

        private ActivityBuilder(Uri uri) { this.uri = uri; }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(uri),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) { this.uri = uri; this.error = error; }

        public Uri getUri() { return uri; }
        public Exception getError() { return error; }
    }
}
