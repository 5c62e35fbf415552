package com.labo.kaji.relativepopupwindow;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A small replacement for RelativePopupWindow (com.labo.kaji:relativepopupwindow), which no
 * registry serves, with only the members the app calls. A popup placed relative to its anchor.
 * vertPos: 0 centred on it, 1 above it, 2 below it. horizPos: 0 centred on it, 1 left of it, 2
 * right of it.
 */
public class RelativePopupWindow extends PopupWindow {

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        // Offsets are from the anchor's bottom left corner, where showAsDropDown puts the popup.
        int y = vertPos == 2 ? 0 : vertPos == 1 ? -anchor.getHeight() - height
                : -(anchor.getHeight() + height) / 2;
        int x = horizPos == 1 ? -width : horizPos == 2 ? anchor.getWidth()
                : (anchor.getWidth() - width) / 2;
        showAsDropDown(anchor, x, y);
    }
}
