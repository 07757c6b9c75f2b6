/*
 * Shows a PDF for a record. It is read from a local cache file when one exists; otherwise it is
 * fetched from the server as base64, written to that cache file and rendered. initView picks the
 * path: an intent flag or a zero-byte cached file leads to the no-data message, any other cached
 * file is rendered at once, and a missing file triggers loadPdfFromServer. Storage permissions
 * gate startup, because initComponents goes on to the base setup only once nothing is denied, and
 * each permission or activity result re-runs the check. currentPage follows page changes and
 * becomes the starting page whenever a file is loaded.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.case_history.api.CaseHistoryApi;
import com.alleno.zdyy_hospital.module.case_history.model.PatientProgressDetailResult;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.permissions.PermissionCallback;
import com.alleno.zdyy_hospital.permissions.PermissionHelper;

import com.alleno.zdyy_hospital.utils.StringUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;

public class CommonPdfActivity extends BaseTitleActivity implements OnLoadCompleteListener, OnPageChangeListener {
    @Bind(R.id.pdfView)
    PDFView pdfView;
    @Bind(R.id.tv_error)
    TextView tvError;
    /**
     * Last page reported by the viewer; loadPdf opens at this page, so a later load in the same
     * activity starts on the page last shown rather than the first.
     */
    Integer currentPage = 0;
    /**
     * File the PDF is read from and written to; initView sets it under getPdfCacheDir, and
     * saveBase64Pdf may repoint it to the fallback folder.
     */
    File pdfFile;
    /**
     * Cache file name derived from the "key1" extra; the fallback path in saveBase64Pdf reuses it,
     * so both folders use the same name.
     */
    String fileName;

    // 存储权限数组
    public final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void loadComplete(int page) {
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    @Override
    protected void onTitleViewReady(TextView titleTextView) {
        titleTextView.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medical_pdf;
    }

    @Override
    public void initView() {
        // 检查是否标记为无数据
        boolean isEmpty = getIntent().getBooleanExtra("isFirstEmpty", false);
        // The flag wins over any cached file: when it is set, nothing is read from disk or
        // requested.
        if (isEmpty) {
            showError("暂无相关数据");
            return;
        }

        fileName = StringUtils.getPdfFileName(getIntent().getStringExtra("key1"));
        pdfFile = new File(getPdfCacheDir(), fileName);
        if (pdfFile.exists()) {
            // A zero-byte file counts as no data and is not fetched again; nothing here removes
            // it, so it keeps giving that message.
            if (pdfFile.length() == 0) {
                showError("暂无相关数据");
            } else {
                loadPdf(pdfFile);
            }
        } else {
            loadPdfFromServer();
        }
    }

    // 显示错误信息
    private void showError(String message) {
        // This also runs from the network callbacks, so it tolerates view fields that are null.
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(message);
        }
        if (pdfView != null) {
            pdfView.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the base64 text into raw PDF bytes, writes them over pdfFile and renders it. If a
     * write step fails, the open stream is closed and the file deleted. The same bytes are then
     * written once more to a file of the same name under getCacheDir()/pdf_cache, and a second
     * failure leaves only the no-data message. The finally block closes whichever stream is still
     * open at the end.
     */
    private void saveBase64Pdf(String base64String) {
        byte[] pdfBytes = Base64.decode(base64String, Base64.DEFAULT);
        // 保存文件
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pdfFile);
            fos.write(pdfBytes);
            fos.flush();
            // 加载 PDF
            loadPdf(pdfFile);
        } catch (IOException e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
                // Nulling the closed stream keeps the finally block from closing it a second time
                // if the retry fails before a new stream opens.
                fos = null;
            }
            pdfFile.delete();
            try {
                // From here on pdfFile points at the fallback file for the rest of this activity.
                pdfFile = createCacheFile(fileName);
                fos = new FileOutputStream(pdfFile);
                fos.write(pdfBytes);
                fos.flush();
                // 加载 PDF
                loadPdf(pdfFile);
            } catch (IOException e1) {
                e1.printStackTrace();
                showError("暂无相关数据");
            }
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each call reconfigures and reloads the viewer. It starts at currentPage, reports page
     * changes to onPageChanged and load completion to loadComplete, and renders annotations. The
     * viewer is made visible again because showError may have hidden it.
     */
    private void loadPdf(File file) {
        pdfView.fromFile(file)
                .defaultPage(currentPage)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
        pdfView.setVisibility(View.VISIBLE);
    }

    /**
     * Fallback folder under the app's cache directory, created on demand; if it cannot be made,
     * the error surfaces when saveBase64Pdf opens the file, which then shows the no-data message.
     */
    private File createCacheFile(String fileName) {
        File folder = new File(getCacheDir(), "pdf_cache");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, fileName);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initComponents() {
        // While any permission in the array is denied, only the request is made and the base setup
        // is skipped; it runs later through requestStoragePermission.
        if (PermissionHelper.getInstance().hasDeniedPermissions(this, permissions)) {
            PermissionHelper.getInstance().requestPermissions(this, permissions);
        } else {
            super.initComponents();
        }
    }

    /**
     * Primary folder: filesDir/<package minus "com.alleno.">/pdf_cache. For package
     * com.alleno.x this is filesDir/x/pdf_cache.
     */
    public File getPdfCacheDir() {
        File dir = new File(getAppStorageDir(), "pdf_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, re-runs the permission check.
        requestStoragePermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any permission result re-runs the check rather than reading grantResults directly.
        requestStoragePermission();
    }

    /**
     * When the permissions are granted, this leads back to initComponents, which checks once more
     * before calling the base setup. When they are denied, it shows the settings dialog, and that
     * dialog's button closes the activity.
     */
    private void requestStoragePermission() {
        PermissionHelper.getInstance().checkPermissions(this, permissions,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        initComponents();
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.showSettingsDialogWithListener(CommonPdfActivity.this,
                                (dialog, which) -> finish());
                    }
                });
    }

    // 从服务器加载
    private void loadPdfFromServer() {
        // The record id comes from the "key2" extra; the call is kept in the inherited request
        // field.
        String progressId = getIntent().getStringExtra("key2");
        request = ServiceFactory.create(CaseHistoryApi.class).getProgressDetail(progressId);

        request.enqueue(new BaseCallback<HttpResultNew<PatientProgressDetailResult>>(this) {
            @Override
            public void onStart(Call<HttpResultNew<PatientProgressDetailResult>> call) {
                loadingDialog.show();
            }

            @Override
            public void onResult(HttpResultNew<PatientProgressDetailResult> result) {
                // A missing data object and a missing base64 field both end in the no-data
                // message.
                if (result.getData() != null) {
                    String pdfBase64 = result.getData().getPdf_base64();
                    if (pdfBase64 != null) {
                        saveBase64Pdf(pdfBase64);
                    } else {
                        showError("暂无相关数据");
                    }
                } else {
                    showError("暂无相关数据");
                }
                // Dismissed only after the decode and file write have run, so the dialog stays up
                // through them.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(TxException e) {
                // The exception's detail message is shown in place of the PDF.
                showError(e.getDetailMessage());
            }
        });
    }

    private File getAppStorageDir() {
        // String.replace removes every occurrence of the prefix, not just a leading one; a package
        // name without it is used whole as the folder name.
        String appPath = getPackageName().replace("com.alleno.", "");
        File storageDir = new File(getFilesDir(), appPath);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir;
    }
}
