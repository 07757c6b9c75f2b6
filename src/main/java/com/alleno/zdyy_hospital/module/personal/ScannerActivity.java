/*
 * Runs a full-screen QR scanner on a ZXingView and reports what it decodes. The activity is the
 * view's delegate. The camera and spotting start in onStart and stop in onStop. Each decode, from
 * the live camera or from an image chosen in the album picker opened by the right title button,
 * arrives in onScanQRCodeSuccess. When launched through start(), the is_native_result extra makes
 * that callback return the text to the caller under RESULT_EXTRA_KEY and finish; otherwise the
 * text is only logged and scanning resumes.
 */
package com.alleno.zdyy_hospital.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.activity.TxImagePickerActivity;
import com.alleno.zdyy_hospital.utils.ScreenUtils;

import java.util.ArrayList;

public class ScannerActivity extends AppCompatActivity implements QRCodeView.Delegate {
    private static final String TAG = ScannerActivity.class.getSimpleName();
    /**
     * Hash of the simple class name string, fixed for the life of the class.
     */
    public static final Integer TAG_HASH = ScannerActivity.TAG.hashCode();
    /**
     * Equals the simple class name; callers read the decoded text from the result Intent with this
     * key.
     */
    public static final String RESULT_EXTRA_KEY = ScannerActivity.TAG;

    private ZXingView qrCodeView;
    private ImageView leftButton;
    private TextView titleView;
    private TextView rightButton;
    /**
     * Read from the launching Intent at the end of onCreate, before onStart starts the camera, so
     * a scan can never see a stale value.
     */
    private boolean isNativeResult = false;

    /**
     * The only launcher here that sets is_native_result to true, so results come back to
     * onActivityResult of the caller with this requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(
                new Intent(activity, ScannerActivity.class).putExtra("is_native_result", true),
                requestCode
        );
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Buzzes for 200 milliseconds as feedback for every successful decode, before the result
        // is returned or scanning resumes.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // In returning mode the result goes back as RESULT_OK and the screen closes; the camera is
        // then released through onStop and onDestroy.
        if (isNativeResult) {
            setResult(RESULT_OK, new Intent().putExtra(ScannerActivity.RESULT_EXTRA_KEY, result));
            finish();
        } else {
            // Spotting halts after a hit, so it is restarted here to keep scanning in place.
            qrCodeView.startSpot();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including a cancelled pick, because scanning was left running
        // while the picker covered the screen.
        qrCodeView.startSpotAndShowRect();
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 666 is the request code passed to the album picker in onCreate, so only that
                    // pick reaches this branch.
                    case 666:
                        // decode the QR code from the image picked in the album
                        ArrayList<BaseMedia> medias = Boxing.getResult(data);
                        if (medias != null && medias.size() > 0) {
                            String imgPath = medias.get(0).getPath();
                            // Only the first picked image is decoded; a hit is delivered through
                            // the same delegate path as a camera scan.
                            qrCodeView.decodeQRCode(imgPath);
                        }
                        break;

                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ScreenUtils.fitStatusBar(this, R.id.rl_title);

        qrCodeView = findViewById(R.id.zxingview);
        qrCodeView.setDelegate(this);

        leftButton = findViewById(R.id.iv_left);
        titleView = findViewById(io.rong.imkit.R.id.tv_title);
        rightButton = findViewById(R.id.tv_right);

        titleView.setText("扫一扫");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrCodeView.stopCamera();
                finish();
            }
        });

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("相册");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
                Boxing.of(singleImgConfig).withIntent(ScannerActivity.this, TxImagePickerActivity.class)
                        .start(ScannerActivity.this, 666);
            }
        });

        // Defaults to false, so launches that skip start() only log results.
        isNativeResult = getIntent().getBooleanExtra("is_native_result", false);
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view's resources before the activity is torn down.
        qrCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera must be open before spotting begins, so these two calls keep this order.
        qrCodeView.startCamera();
        qrCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop so the camera is released whenever the screen is hidden,
        // including during the album pick.
        qrCodeView.stopCamera();
        super.onStop();
    }
}
