// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer); see PDFView. A view at the side of
// the PDFView that shows the current page number.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {

    void setupLayout(PDFView pdfView);

    void setPageNum(int pageNum);
}
