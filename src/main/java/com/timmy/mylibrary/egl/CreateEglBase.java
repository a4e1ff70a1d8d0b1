/*
 * Static factory for WebRTC EGL contexts: the no-argument create passes a null shared context and
 * the plain config, and create then picks an EGL14 or EGL10 implementation. Given a shared
 * context, the implementation class follows that context's type.
 */
package com.timmy.mylibrary.egl;

import org.webrtc.EglBase;
import org.webrtc.EglBase10;
import org.webrtc.EglBase14;

public interface CreateEglBase {
    static EglBase create() {
        return create((EglBase.Context) null, EglBase.CONFIG_PLAIN);
    }

    static EglBase create(EglBase.Context sharedContext, int[] configAttributes) {
        // With nothing to share, EGL14 is used when EglBase14Impl reports support, otherwise
        // EGL10.
        if (sharedContext == null) {
            return EglBase14Impl.isEGL14Supported() ? createEgl14(configAttributes) : createEgl10(configAttributes);
        } else {
            if (sharedContext instanceof EglBase14.Context) {
                return createEgl14((EglBase14.Context)sharedContext, configAttributes);
            } else {
                // Any context type other than the two EGL wrappers is rejected rather than
                // guessed.
                if (!(sharedContext instanceof EglBase10.Context)) {
                    throw new IllegalArgumentException("Unrecognized Context");
                } else {
                    return createEgl10((EglBase10.Context)sharedContext, configAttributes);
                }
            }
        }
    }

    static EglBase14 createEgl14(int[] configAttributes) {
        return new EglBase14Impl(null, configAttributes);
    }

    static EglBase10 createEgl10(int[] configAttributes) {
        return new EglBase10Impl(null, configAttributes);
    }

    static EglBase14 createEgl14(EglBase14.Context sharedContext, int[] configAttributes) {
        // Unwraps the raw context to share; a null wrapper passes null, as the config-only
        // overloads do.
        return new EglBase14Impl(sharedContext == null ? null : sharedContext.getRawContext(), configAttributes);
    }

    static EglBase10 createEgl10(EglBase10.Context sharedContext, int[] configAttributes) {
        return new EglBase10Impl(sharedContext == null ? null : sharedContext.getRawContext(), configAttributes);
    }

}
