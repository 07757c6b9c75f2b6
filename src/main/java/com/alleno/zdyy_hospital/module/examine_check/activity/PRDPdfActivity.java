/*
 * Shows a PDF already stored in the app's private pdf_cache folder, or an error text when there is
 * nothing to show. Setup waits for both storage permissions: initComponents asks for them first.
 * After a permission result or a return from another screen, the check runs again. It continues
 * setup when the permissions are granted; when they are denied, it shows the settings dialog,
 * whose button closes the screen. initView then finds the file from the "key1" extra and either
 * loads it or shows the empty message.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.permissions.PermissionCallback;
import com.alleno.zdyy_hospital.permissions.PermissionHelper;
import com.alleno.zdyy_hospital.utils.StringUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public class PRDPdfActivity extends BaseTitleActivity implements OnLoadCompleteListener, OnPageChangeListener {
    @Bind(R.id.pdfView)
    PDFView pdfView;
    @Bind(R.id.tv_error)
    TextView tvError;
    File pdfFile;
    /**
     * Page the viewer opens at, starting at 0; onPageChanged keeps it in step with the page being
     * read.
     */
    Integer currentPage = 0;

    String fileName;

    public final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medical_pdf;
    }

    @Override
    public void initView() {
        // "isFirstEmpty" skips the file lookup entirely. Otherwise, a missing file and a zero-byte
        // file both get the same no-data message.
        boolean isFirstEmpty = getIntent().getBooleanExtra("isFirstEmpty", false);
        if (isFirstEmpty) {
            showError("暂无相关数据");
        } else {
            fileName = StringUtils.getPdfFileName(getIntent().getStringExtra("key1"));
            pdfFile = new File(getPdfCacheDir(), fileName);
            if (pdfFile.exists()) {
                if (0 == pdfFile.length()) {
                    showError("暂无相关数据");
                } else {
                    loadPdf(pdfFile);
                }
            } else {
                showError("暂无相关数据");
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initComponents() {
        // Base setup is skipped until both permissions are held; requestPermissionsAndLoad calls
        // initComponents again later.
        if (PermissionHelper.getInstance().hasDeniedPermissions(this, permissions)) {
            PermissionHelper.getInstance().requestPermissions(this, permissions);
        } else {
            super.initComponents();
        }
    }

    private File getAppDir() {
        // The folder name is the package name without its "com.alleno." prefix, so
        // "com.alleno.abc" gives "abc". It sits in the app's private files folder.
        File appDir = new File(getFilesDir(), getPackageName().replace("com.alleno.", ""));
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }

    public File getPdfCacheDir() {
        File pdfCacheDir = new File(getAppDir(), "pdf_cache");
        if (!pdfCacheDir.exists()) {
            pdfCacheDir.mkdirs();
        }
        return pdfCacheDir;
    }

    private void loadPdf(File file) {
        // Opens at currentPage, reports page changes and load completion back to this activity,
        // and renders annotations with a scroll handle.
        pdfView.fromFile(file)
                .defaultPage(currentPage)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this))
                .load();

        pdfView.setVisibility(View.VISIBLE);
    }

    private void showError(String errorText) {
        // Each view is touched only if bound. The PDF view is set to GONE so that the error text
        // takes its place in the layout.
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(errorText);
        }
        if (pdfView != null) {
            pdfView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permissions are checked again whatever request code or result came back.
        requestPermissionsAndLoad();
    }

    private void requestPermissionsAndLoad() {
        // On grant, initComponents now finds nothing denied and runs the base setup; on denial,
        // the dialog's button finishes the activity.
        PermissionHelper.getInstance().checkPermissions(this, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                initComponents();
            }

            @Override
            public void onDenied() {
                PermissionHelper.showSettingsDialogWithListener(PRDPdfActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result, granted or not, goes through the same check rather than reading
        // grantResults.
        requestPermissionsAndLoad();
    }
}
