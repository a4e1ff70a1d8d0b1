// Stand-in for the WebRTC Android SDK (org.webrtc.SurfaceViewRenderer): a SurfaceView sink that reports the first
// frame and each new frame size to its RendererEvents (no GL drawing).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private volatile RendererCommon.RendererEvents rendererEvents;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * sharedContext is ignored and nothing is drawn here; WebRTC's init sets up an EGL renderer
     * that draws each frame onto the surface.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        firstFrameRendered = false;
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events = rendererEvents;
        if (events == null) return;
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            events.onFirstFrameRendered();
        }
        if (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                || frame.getRotation() != frameRotation) {
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
            events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frameRotation);
        }
    }

    public void release() {
        rendererEvents = null;
    }
}
