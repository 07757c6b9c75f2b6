// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which no registry serves. Pages are
// not rendered (the real view draws them with the native PDFium library): this is a plain view that
// takes the PDF file, counts its pages (its /Type /Page objects, else the /Count of its page tree),
// shows "page / count" and reports loadComplete(count) and onPageChanged(page, count) to the
// listeners. A tap on the lower half of the view goes to the next page, on the upper half to the
// previous one. A file that is not a PDF reports nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends FrameLayout {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final TextView pageText;
    private OnPageChangeListener onPageChangeListener;
    private ScrollHandle scrollHandle;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageText = new TextView(context);
        pageText.setTextColor(Color.DKGRAY);
        pageText.setGravity(Gravity.CENTER);
        addView(pageText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows this page (0-based) and reports it. */
    private void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        pageText.setText((currentPage + 1) + " / " + pageCount);
        if (scrollHandle != null) {
            scrollHandle.setPageNum(currentPage + 1);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            jumpTo(event.getY() > getHeight() / 2f ? currentPage + 1 : currentPage - 1);
        }
        return true;
    }

    /**
     * Runs at once on the calling thread, so onLoad and onPageChange fire before load() returns;
     * AndroidPdfViewer's load() decodes the file in a background task and calls onLoad later.
     */
    private void load(Configurator configurator) {
        onPageChangeListener = configurator.onPageChangeListener;
        if (scrollHandle instanceof android.view.View) {
            removeView((android.view.View) scrollHandle);
        }
        scrollHandle = configurator.scrollHandle;
        pageCount = countPages(configurator.file);
        if (pageCount == 0) {
            pageText.setText("");
            return;
        }
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
        }
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(pageCount);
        }
        jumpTo(configurator.defaultPage);
    }

    private static int countPages(File file) {
        String text;
        try {
            text = new String(readAll(file), Charset.forName("ISO-8859-1"));
        } catch (IOException e) {
            return 0;
        }
        if (!text.startsWith("%PDF")) {
            return 0;
        }
        int pages = 0;
        // Pages are counted from the raw text, where the library asks PDFium. Each page-pattern
        // match counts, and only when there are none does the largest /Count win. For example, no
        // /Type /Page but /Count 3 and /Count 5 gives 5, and a %PDF file with neither still gives
        // 1.
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            pages++;
        }
        if (pages == 0) {
            Matcher count = COUNT.matcher(text);
            while (count.find()) {
                pages = Math.max(pages, Integer.parseInt(count.group(1)));
            }
        }
        return Math.max(pages, 1);
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** What to load and how; load() shows it. */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private ScrollHandle scrollHandle;
        private boolean annotationRendering;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /** Kept; nothing is rendered by the stand-in. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
