/*
 * Shows a report PDF, either from a cached copy in the app's private files or by downloading it as
 * Base64 from the server. initView looks up the cache file named from the "key1" extra: an empty
 * file shows the no-data message, a non-empty one goes straight to loadPdf, and a missing one
 * starts fetchPdf. fetchPdf picks the endpoint from the "from" extra. writePdfFromBase64 decodes
 * and writes a successful reply, and falls back to a folder on external storage when the private
 * write fails. Setup through initComponents waits until both storage permissions are granted, and
 * the permission result callbacks feed back into checkPermissions.
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.api.ExamineApi;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.case_history.model.PdfBean;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.permissions.PermissionCallback;
import com.alleno.zdyy_hospital.permissions.PermissionHelper;
import com.alleno.zdyy_hospital.utils.StorageUtil;
import com.alleno.zdyy_hospital.utils.StringUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 医学影像、检验报告PDF
 */
public class ORDAndPRDPdfActivity extends BaseTitleActivity implements OnLoadCompleteListener, OnPageChangeListener {
    @Bind(R.id.pdfView)
    PDFView pdfView;
    @Bind(R.id.tv_error)
    TextView tvError;

    /**
     * Cache file name derived from the "key1" extra; createCacheFile reuses it when the private
     * write fails.
     */
    String fileName; // pdf filename
    /**
     * Where the PDF is read and written; writePdfFromBase64 may replace it with the external
     * fallback file, or leave it null when no mount path exists.
     */
    File pdfFile;
    /**
     * Last page reported by onPageChanged and passed as the default page to loadPdf, so a later
     * load in this instance reopens that page; it starts at page 0.
     */
    Integer currentPage = 0;
    /**
     * Both storage permissions must be granted before initComponents hands over to the base setup.
     */
    public final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onTitleViewReady(TextView mTitleTextView) {
        mTitleTextView.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medical_pdf;
    }

    @Override
    public void initView() {
        fileName = StringUtils.getPdfFileName(getIntent().getStringExtra("key1"));
        pdfFile = new File(getPdfCacheDir(), fileName);
        if (pdfFile.exists()) {
            // A zero-length cached file is treated as a stored empty result rather than a missing
            // one, so it shows the message without another request.
            if (pdfFile.length() == 0) {
                showMessage("\u6682\u65e0\u76f8\u5173\u6570\u636e");
            } else {
                loadPdf(pdfFile);
            }
        } else {
            fetchPdf();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * 加载本地pdf文件
     */
    private void loadPdf(File file) {
        pdfView.fromFile(file)
                //设置当前页面为用户上次查看的页面
                .defaultPage(currentPage)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this))
                .load();
        // The viewer is made visible because showMessage hides it; the error text is not hidden
        // here.
        pdfView.setVisibility(View.VISIBLE);
    }

    private void showMessage(String message) {
        // Both views are null-checked, so the method leaves alone any view that is not bound.
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(message);
        }
        if (pdfView != null) {
            pdfView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initComponents() {
        // The base setup runs only when none of the listed permissions is denied; otherwise
        // permissions are requested, and setup is reached later through checkPermissions, which
        // both result callbacks below call.
        if (PermissionHelper.getInstance().hasDeniedPermissions(this, permissions)) {
            PermissionHelper.getInstance().requestPermissions(this, permissions);
        } else {
            super.initComponents();
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // On grant this re-enters initComponents, which now passes the denied check; on denial a
        // settings dialog is shown whose click listener closes the activity.
        PermissionHelper.getInstance().checkPermissions(this, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                initComponents();
            }

            @Override
            public void onDenied() {
                PermissionHelper.showSettingsDialogWithListener(ORDAndPRDPdfActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 获取服务器端的pdf文件
     */
    private void fetchPdf() {
        String reportNo = getIntent().getStringExtra("key2");
        String from = getIntent().getStringExtra("from");
        // The loading dialog is shown in onStart and dismissed on success, after the data has been
        // written or the message shown.
        BaseCallback<HttpResultNew<PdfBean>> callback = new BaseCallback<HttpResultNew<PdfBean>>(this) {
            @Override
            public void onSuccess(HttpResultNew<PdfBean> resultObj) {
                String pdfStr;
                // pdfStr is assigned inside the condition, so a null data object and a null Base64
                // field both lead to the no-data message.
                if (null != resultObj.getData() && null != (pdfStr = resultObj.getData().getPdf_base64())) {
                    writePdfFromBase64(pdfStr);
                } else {
                    showMessage("\u6682\u65e0\u76f8\u5173\u6570\u636e");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onStart(retrofit2.Call<HttpResultNew<PdfBean>> request) {
                loadingDialog.show();
            }

            @Override
            public void onError(TxException e) {
                // On error the exception's detail text is shown in place of the PDF.
                showMessage(e.getDetailMessage());
            }
        };

        // Only "ord" and "prd" start a request, both with the report number from "key2"; an empty
        // or other value makes no request, and this method shows nothing.
        if (!TextUtils.isEmpty(from)) {
            switch (from) {
                //医学影像诊断图像
                case "ord":
                    request = ExamineApi.getPdfFile(reportNo, callback);
                    break;
                //检验报告PDF
                case "prd":
                    request = ExamineApi.getPdfReport(reportNo, callback);
                    break;
            }

        }
    }

    /**
     * 写入本地并查看
     */
    private void writePdfFromBase64(String pdf) {
        // Flag 0 is Base64.DEFAULT. An empty payload decodes to zero bytes and is still written,
        // which leaves the zero-length file that initView checks.
        byte[] pdfAsBytes = Base64.decode(pdf, Base64.DEFAULT);
        FileOutputStream os = null;
        try {
            // The first attempt writes into the private cache folder chosen in initView.
            os = new FileOutputStream(pdfFile);
            os.write(pdfAsBytes);
            os.flush();
            loadPdf(pdfFile);
        } catch (IOException e) {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
                // Set to null so the finally block does not close this stream a second time.
                os = null;
            }
            // The partial file is removed before retrying on external storage under the same name.
            pdfFile.delete();
            try {
                // createCacheFile returns null when no mount path is found; that case is turned
                // into an IOException so it shares the failure branch below.
                pdfFile = createCacheFile(fileName);
                if (pdfFile == null) {
                    throw new IOException("No mount path available");
                }
                os = new FileOutputStream(pdfFile);
                os.write(pdfAsBytes);
                os.flush();
                loadPdf(pdfFile);
            } catch (IOException e1) {
                e1.printStackTrace();
                // Deletes whatever the retry left behind, then shows the no-data message.
                if (pdfFile != null) {
                    pdfFile.delete();
                }
                showMessage("\u6682\u65e0\u76f8\u5173\u6570\u636e");
            }
            e.printStackTrace();
        } finally {
            // Closes the stream of whichever attempt last opened one.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the first path from StorageUtil.getMountPaths and builds root/package
     * name/pdf_cache/fileName, so root /mnt/a and package p.q give /mnt/a/p.q/pdf_cache/fileName;
     * returns null when the list is empty.
     */
    private File createCacheFile(String fileName) {
        List<String> mountPathList = StorageUtil.getMountPaths(this, true);
        File storePath = null;
        File pdfFile = null;
        if (mountPathList.size() > 0) {
            String rootPath = mountPathList.get(0);
            storePath = new File(rootPath + File.separator + getPackageName() + File.separator + "pdf_cache");

            if (!storePath.exists()) {
                storePath.mkdirs();
            }

            pdfFile = new File(storePath, fileName);
        }
        return pdfFile;
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    private File getStorageDir() {
        // The folder name is the package name with "com.alleno." removed, so
        // "com.alleno.abc" gives "abc". It sits in the app's private files folder.
        File storageDir = new File(getFilesDir(), getPackageName().replace("com.alleno.", ""));
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir;
    }

    /**
     * Together with getStorageDir this gives files dir/package name without
     * "com.alleno."/pdf_cache, creating missing folders on each call.
     */
    public File getPdfCacheDir() {
        // 创建缓存目录
        File pdfCacheDir = new File(getStorageDir(), "pdf_cache");
        if (!pdfCacheDir.exists()) {
            pdfCacheDir.mkdirs();
        }
        return pdfCacheDir;
    }

    /**
     * This method and onRequestPermissionsResult ignore the request code and the results, and call
     * checkPermissions whichever request completed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkPermissions();
    }
}
