/*
 * Receives WebRTC video frames as a VideoSink, measures itself to keep the remote screen's aspect,
 * and forwards touches. Frames arrive off the UI thread while layout and touch run on it, so lock
 * guards the frame bookkeeping and buffer resizing is posted to the UI thread. Until init is
 * called, and after release, each frame only counts as dropped. Statistics build up over windows
 * of at least a second and are handed out after the lock is released.
 */
package com.timmy.mylibrary;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.timmy.mylibrary.callback.MyRendererEvents;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * TextureView sink of the remote screen. It reports the first frame, frame size changes and, once a
 * second, frame statistics to its RendererEvents (onFpsCallback when they are MyRendererEvents), and
 * turns touches into first/second finger events for the TouchEventListener.
 */
public class MyTextureViewRenderer extends TextureView implements VideoSink {
    private static final long STATS_INTERVAL_NS = 1_000_000_000L;

    /**
     * Guards the renderer events, the last frame size and rotation, and the statistics counters
     * shared by onFrame, init and release.
     */
    private final Object lock = new Object();
    private RendererCommon.RendererEvents rendererEvents;
    private TouchEventListener eventListener;
    private OnRendererSizeChangedListener sizeChangedListener;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean enableHardwareScaler;
    private int windowWidth;
    private int windowHeight;
    private boolean firstFrameRendered;
    /**
     * Rotated size and rotation of the last frame; a change in any of them is reported once as a
     * resolution change.
     */
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    /**
     * The statistics window: its start time, the frame counts, and the total time spent in onFrame
     * since the last reset.
     */
    private long statsStartNs;
    private int framesReceived;
    private int framesDropped;
    private int framesRendered;
    private long renderTimeNs;

    public interface OnRendererSizeChangedListener {
        void onSizeChanged(int height, int width);
    }

    public MyTextureViewRenderer(Context context) {
        super(context);
    }

    public MyTextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts accepting frames. The shared EGL context is not needed: frames are not drawn with GL here.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        synchronized (lock) {
            this.rendererEvents = rendererEvents;
            firstFrameRendered = false;
            frameWidth = frameHeight = frameRotation = 0;
            // Re-initialising restarts the first-frame report and the statistics. It also forgets
            // the last frame size, so the next frame reports its resolution again.
            resetStatistics(System.nanoTime());
        }
    }

    /**
     * Stops reporting; later frames are dropped. Safe to call more than once.
     */
    public void release() {
        synchronized (lock) {
            rendererEvents = null;
        }
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    /**
     * When enabled, the texture buffer is sized to the frames and the compositor scales it to the view.
     */
    public void setEnableHardwareScaler(boolean enabled) {
        enableHardwareScaler = enabled;
        // Posted so updateBufferSize runs on the UI thread, the same way onFrame schedules it.
        post(this::updateBufferSize);
    }

    public void setEventListener(TouchEventListener listener) {
        eventListener = listener;
    }

    public void setOnRendererSizeChangedListener(OnRendererSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    /**
     * The remote screen size (720x1280 portrait, 1280x720 landscape); SCALE_ASPECT_FIT keeps its aspect.
     */
    public void setWindowsDisplay(int width, int height) {
        windowWidth = width;
        windowHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightSpec);
        // Only SCALE_ASPECT_FIT, with a known window size and nonzero spec sizes, narrows the
        // view; otherwise the view takes the sizes the parent offers.
        if (scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FIT && windowWidth > 0 && windowHeight > 0
                && width > 0 && height > 0) {
            float aspect = windowWidth / (float) windowHeight;
            // A view wider than the window's aspect loses width, otherwise it loses height. A
            // 720x1280 window (aspect 0.5625) in a 1080x1080 space measures 608x1080.
            if (width / (float) height > aspect) {
                width = Math.round(height * aspect);
            } else {
                height = Math.round(width / aspect);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(h, w);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read once so the whole event goes to the same listener.
        TouchEventListener listener = eventListener;
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // Fingers are told apart by pointer index, not id: index 0 is first and index 1 is second,
        // whichever fingers they are at the time.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.firstDown(event.getX(0), event.getY(0));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a finger landing at index 1 counts as the second; a finger landing at any
                // other index is not reported.
                if (event.getActionIndex() == 1) {
                    listener.secondDown(event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                listener.firstMove(event.getX(0), event.getY(0));
                if (event.getPointerCount() > 1) {
                    listener.secondMove(event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // secondUp is reported only while exactly two pointers are down before the lift;
                // with three or more, nothing is reported.
                if (event.getPointerCount() == 2) {
                    listener.secondUp();
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a normal last lift.
            case MotionEvent.ACTION_CANCEL:
                listener.firstUp();
                listener.touchEnd();
                break;
            default:
                break;
        }
        // Consuming every event keeps the gesture coming to this view.
        return true;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        long startNs = System.nanoTime();
        MyRendererEvents statsEvents = null;
        long elapsedNs;
        int received;
        int dropped;
        int rendered;
        long renderNs;
        synchronized (lock) {
            // Counted before the check, so dropped frames also show in the received total.
            framesReceived++;
            if (rendererEvents == null) {
                framesDropped++;
                return;
            }
            if (!firstFrameRendered) {
                firstFrameRendered = true;
                rendererEvents.onFirstFrameRendered();
            }
            // Any change in rotated size or in rotation counts. The callback gets the unrotated
            // buffer size plus the rotation, while the stored values are the rotated ones.
            if (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                    || frame.getRotation() != frameRotation) {
                frameWidth = frame.getRotatedWidth();
                frameHeight = frame.getRotatedHeight();
                frameRotation = frame.getRotation();
                rendererEvents.onFrameResolutionChanged(
                        frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frameRotation);
                // The buffer resize is posted because onFrame runs off the UI thread.
                post(this::updateBufferSize);
            }
            framesRendered++;
            // Render time covers only this bookkeeping, measured from the start of onFrame.
            renderTimeNs += System.nanoTime() - startNs;
            elapsedNs = System.nanoTime() - statsStartNs;
            // Counts are copied inside the lock because resetStatistics clears them before the
            // report is sent.
            received = framesReceived;
            dropped = framesDropped;
            rendered = framesRendered;
            renderNs = renderTimeNs;
            // The window closes on the first frame at least one second after it started. Only
            // MyRendererEvents receivers get the report, but the counters reset either way.
            if (elapsedNs >= STATS_INTERVAL_NS) {
                if (rendererEvents instanceof MyRendererEvents) statsEvents = (MyRendererEvents) rendererEvents;
                resetStatistics(System.nanoTime());
            }
        }
        // Reported outside the lock: the receiver may block (it pings the device).
        if (statsEvents != null) {
            // This reports frame rate and mean time per frame. 30 frames rendered over 1.2e9 ns
            // give 25 fps, and a renderNs total of 60000 gives 2 us per frame. rendered is at
            // least one here, since this frame was counted.
            statsEvents.onFpsCallback(elapsedNs, received, dropped, rendered, rendered * 1e9f / elapsedNs,
                    renderNs / rendered / 1000 + " us", "NA");
        }
    }

    private void resetStatistics(long nowNs) {
        statsStartNs = nowNs;
        framesReceived = framesDropped = framesRendered = 0;
        renderTimeNs = 0;
    }

    private void updateBufferSize() {
        SurfaceTexture texture = getSurfaceTexture();
        // Nothing changes until the hardware scaler is on, the texture exists and a frame size is
        // known.
        if (enableHardwareScaler && texture != null && frameWidth > 0 && frameHeight > 0) {
            texture.setDefaultBufferSize(frameWidth, frameHeight);
        }
    }
}
