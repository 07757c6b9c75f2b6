// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer); see PDFView. The page-number handle,
// built in code, at the top right of the PDFView.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultScrollHandle extends TextView implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x88000000);
        setPadding(12, 6, 12, 6);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Pinned at the top end; the library's handle instead moves with scrolling and can be
        // dragged.
        pdfView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
