// Small working replacement for the SignatureView library (no registry serves it): a View that
// draws the finger's strokes in the pen colour into a bitmap, which signatureBitmap returns.
// Strokes are set pixel by pixel, so the bitmap holds them wherever Canvas is not rasterised.
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {
    private static final int PEN_RADIUS = 3;
    private int penColor = Color.BLACK;
    private Bitmap bitmap;
    private float lastX, lastY;

    /**
     * The layout attributes are passed only to View, so pen size and colour set in XML are ignored
     * in this stub, unlike the library, which reads them from the layout; the pen width here stays
     * at the fixed radius.
     */
    public SignatureView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPenColor(int color) { penColor = color; }

    public void clearCanvas() {
        if (bitmap != null) bitmap.eraseColor(Color.WHITE);
        invalidate();
    }

    public Bitmap getSignatureBitmap() { return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w <= 0 || h <= 0) return;
        Bitmap fresh = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        fresh.eraseColor(Color.WHITE);
        if (bitmap != null) new Canvas(fresh).drawBitmap(bitmap, 0, 0, null);
        bitmap = fresh;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                line(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                line(lastX, lastY, x, y);
                break;
            default:
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void line(float x0, float y0, float x1, float y1) {
        if (bitmap == null) return;
        int steps = (int) Math.max(1, Math.ceil(Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0))));
        for (int s = 0; s <= steps; s++) {
            int cx = Math.round(x0 + (x1 - x0) * s / steps), cy = Math.round(y0 + (y1 - y0) * s / steps);
            for (int dx = -PEN_RADIUS; dx <= PEN_RADIUS; dx++) {
                for (int dy = -PEN_RADIUS; dy <= PEN_RADIUS; dy++) {
                    int px = cx + dx, py = cy + dy;
                    if (dx * dx + dy * dy <= PEN_RADIUS * PEN_RADIUS && px >= 0 && py >= 0
                            && px < bitmap.getWidth() && py < bitmap.getHeight()) {
                        bitmap.setPixel(px, py, penColor);
                    }
                }
            }
        }
    }
}
