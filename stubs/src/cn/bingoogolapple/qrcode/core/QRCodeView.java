// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode), which no registry serves. No camera is
// driven: the view is a plain dark preview area with the scan box drawn in code. While spotting
// (startSpot / startSpotAndShowRect), a text given to onScanResult(String) - what the camera decoder
// would have read - goes to the Delegate's onScanQRCodeSuccess on the main thread and spotting stops,
// as after a real scan. decodeQRCode(path) decodes a picture file (see ZXingView).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean cameraStarted;
    private boolean spotting;
    private boolean showRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStrokeWidth(4);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        cameraStarted = true;
        setBackgroundColor(Color.BLACK);
    }

    public void stopCamera() {
        stopSpot();
        cameraStarted = false;
        showRect = false;
        invalidate();
    }

    public void startSpot() {
        if (!cameraStarted) {
            startCamera();
        }
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showRect = true;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** A text read by the camera: reported while spotting, then spotting stops. */
    public void onScanResult(String result) {
        if (spotting && result != null) {
            spotting = false;
            deliver(result);
        }
    }

    /** Decodes the picture file and reports a code found in it. */
    public abstract void decodeQRCode(String picturePath);

    protected void deliver(final String result) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            handler.post(report);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            float size = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            canvas.drawRect(left, top, left + size, top + size, boxPaint);
        }
    }
}
