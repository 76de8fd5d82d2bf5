// Small working replacement for Flipboard's BottomSheetLayout (no registry serves it): a FrameLayout
// that shows the given view as a sheet along its bottom edge.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void showWithSheetView(View view) {
        if (sheetView != null) removeView(sheetView);
        sheetView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
