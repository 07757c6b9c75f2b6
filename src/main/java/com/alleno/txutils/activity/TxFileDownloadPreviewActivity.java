/*
 * Shows a file named by the "file_url" and "file_name" extras, downloads it into the external
 * storage root on demand and hands it to another app for viewing. initData works out the name,
 * type and local path, and records whether the file is already there. The button calls
 * startDownload, which works on a background thread and reports back through handler. Message 1
 * opens the local file with its MIME type. Message 2, sent when the download fails, passes the
 * original URL to a viewer as text/html instead.
 */
package com.alleno.txutils.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.txutils.R;
import com.alleno.txutils.activity.base.BaseTxTitleActivity;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.MimeUtils;
import com.alleno.txutils.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Route(path = "/tx/file_download_preview_activity")
public class TxFileDownloadPreviewActivity extends BaseTxTitleActivity {
    private Button openButton;
    private TextView fileTypeView;
    private TextView fileNameView;
    private TextView filePathView;
    private File localFile;
    private ProgressDialog progressDialog;

    private String fileUrl;
    private String fileName;
    private boolean fileExists = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only the button text changes here; fileExists keeps the value set in
                    // initData.
                    openButton.setText("打开文件");
                    File file = (File) msg.obj;
                    openFile(file);
                    break;
                case 2:
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(fileUrl);
                        intent.setDataAndType(uri, "text/html");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("文件加载失败");
                    }
                    break;
            }
        }
    };

    /**
     * Downloads path into filePath with a 5-second connect timeout. It returns the file on HTTP
     * 200, and null for any other status or on an exception, deleting a partial file in that case.
     * Progress goes to progressDialog in bytes, with the maximum taken from Content-Length.
     */
    public static File downloadFile(String path, String filePath,
                                    ProgressDialog progressDialog) {
        File file = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(5000);
            // Any final status other than 200 leaves file null, so the caller treats it as a
            // failure.
            if (conn.getResponseCode() == 200) {
                int length = conn.getContentLength();
                // getContentLength() returns -1 when the server sends no length, and that becomes
                // the dialog's maximum.
                progressDialog.setMax(length);
                // 获取到文件的大小
                is = conn.getInputStream();
                file = new File(filePath);
                fos = new FileOutputStream(file);
                int len = -1;
                byte[] buffer = new byte[1024];
                int sum = 0;
                // Copies in 1024-byte chunks; sum is the running byte count, so after three full
                // reads it is 3072.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    sum += len;
                    progressDialog.setProgress(sum);
                }
                fos.flush();
                // The finally block closes the streams again; a second close on an already closed
                // stream has no further effect.
                fos.close();
                is.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // file is non-null only once the URL returned 200 and the target path was set, so a
            // failure before that deletes nothing.
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return file;
    }

    /**
     * Keeps the target inside dir by using only the last path element of name. If the canonical
     * result still falls outside dir, it is replaced by "unknown_file_name"; for example, a name
     * of ".." resolves to dir's parent. If canonical paths cannot be read, the unchecked file is
     * returned.
     */
    private static File resolveInDirectory(File dir, String name) {
        File file = new File(dir, new File(name).getName());
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(base)) {
                file = new File(dir, "unknown_file_name");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void openFile(File file) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = MimeUtils.getMimeType(file);
            // FileUtils.getFileUri supplies the content URI, and FLAG_GRANT_READ_URI_PERMISSION
            // lets the receiving app read it.
            intent.setDataAndType(FileUtils.getFileUri(this, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // This also covers the case where no installed app handles the type; the user only
            // sees a toast.
            ToastUtils.show("无法打开此文件");
        }
    }

    private void startDownload() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // An existing file is opened straight away, so the progress dialog appears only for a real
        // download.
        if (!fileExists) {
            progressDialog.show();
        }

        new Thread() {
            @Override
            public void run() {
                File file = new File(localFile.getAbsolutePath());
                if (fileExists) {
                    Message msg = Message.obtain();
                    msg.obj = file;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    File mfile = downloadFile(fileUrl,
                            localFile.getAbsolutePath(), progressDialog);
                    Message msg = Message.obtain();
                    if (mfile != null) {
                        msg.obj = mfile;
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                    // Dialog.dismiss may be called from this worker thread, because it posts the
                    // dismissal to the dialog's own thread.
                    progressDialog.dismiss();
                }
            }
        }.start();
    }

    @Override
    protected String getTitleText() {
        return "文件预览";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tx_file_download_preview;
    }

    @Override
    public void initViews() {
        openButton = (Button) findViewById(R.id.btn_download_button);
        fileTypeView = (TextView) findViewById(R.id.bt_file_type);
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        filePathView = (TextView) findViewById(R.id.tv_file_path);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        this.fileUrl = intent.getStringExtra("file_url");
        this.fileName = intent.getStringExtra("file_name");
        // This fallback name is kept if MimeUtils.getFileName throws.
        String file_name = "unknown_file_name";
        try {

            if (TextUtils.isEmpty(fileName)) {
                file_name = MimeUtils.getFileName(fileUrl);
            } else {
                file_name = fileName;
            }
            fileNameView.setText(file_name);
            // Takes the text after the last dot, in upper case: "report.pdf" gives "PDF". With no
            // dot, lastIndexOf is -1 and the whole name is used.
            String type = (file_name.substring(file_name.lastIndexOf(".") + 1)).toUpperCase();
            fileTypeView.setText(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file goes directly into the external storage root, passed through
        // resolveInDirectory.
        localFile = resolveInDirectory(Environment.getExternalStorageDirectory(), file_name);
        String file_path = localFile.getAbsolutePath();
        filePathView.setText(file_path);
        File file = new File(file_path);
        // A file already at that path is treated as downloaded, and the button opens it instead of
        // fetching it again.
        if (file.exists()) {
            fileExists = true;
            openButton.setText("打开文件");
        } else {
            openButton.setText("下载文件");
            fileExists = false;
        }
    }
}
