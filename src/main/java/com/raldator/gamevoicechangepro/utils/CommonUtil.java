/*
 * Small helpers around SDK state and the GL driver. The remote-parameter fetch and the ad check
 * defer to BFYMethod. The two texture-size probes each open a temporary EGL display, pick one
 * pbuffer-capable config, and make a 1x1 context current just long enough to read
 * GL_MAX_TEXTURE_SIZE. They then tear everything down; one probe goes through EGL14 and the other
 * through the older EGL10 interface.
 */
package com.raldator.gamevoicechangepro.utils;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES10;

import com.raldator.zh.bafenyilib.BFYMethod;

import javax.microedition.khronos.egl.EGL10;

public class CommonUtil {

    public interface IDaHangHaiParamsCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * Fetches the remote parameters through the SDK and reports whether it succeeded.
     */
    public static void initDaHangHaiParams(IDaHangHaiParamsCallback callback) {
        // The method reference adapts the callback to the SDK's result listener, so isSuccess is
        // whatever the SDK reports.
        BFYMethod.getParams(callback::onResult);
    }

    /**
     * Ads are shown when the ad state is on and the app is not in review.
     */
    public static boolean isShowAd() {
        return BFYMethod.isShowAdState() && !BFYMethod.isReviewState();
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The true filter flag gives bilinear smoothing; the new bitmap is exactly width by
        // height, and the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The GL maximum texture size through EGL14, or 0 where it can't be read.
     */
    public static int getOpenglRenderLimitEqualAboveLollipop() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The version array receives the major and minor EGL version at offsets 0 and 1.
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            return 0;
        }
        // Asks for an ES 2 renderable config with a pbuffer surface, since there is no window to
        // draw into.
        int[] attributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Stays 0 when no config matches or the context cannot be made current, and that 0 is then
        // returned.
        int[] size = new int[1];
        if (EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) && count[0] > 0) {
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                // The value is a side length in pixels, so a bitmap wider or taller than it cannot
                // be uploaded as a single texture.
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0);
            }
            // Unbinds the context from this thread before destroying the surface and context.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        }
        // Ends this probe's EGL connection whether or not a config was found.
        EGL14.eglTerminate(display);
        return size[0];
    }

    /**
     * The GL maximum texture size through EGL10, or 0 where it can't be read.
     */
    public static int getOpenglRenderLimitBelowLollipop() {
        EGL10 egl = (EGL10) javax.microedition.khronos.egl.EGLContext.getEGL();
        javax.microedition.khronos.egl.EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
            return 0;
        }
        // Only a pbuffer surface is requested; without a renderable type, EGL defaults to an ES 1
        // config, which matches the context made with a null attribute list.
        int[] attributes = {EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
        javax.microedition.khronos.egl.EGLConfig[] configs = new javax.microedition.khronos.egl.EGLConfig[1];
        int[] count = new int[1];
        int[] size = new int[1];
        if (egl.eglChooseConfig(display, attributes, configs, 1, count) && count[0] > 0) {
            javax.microedition.khronos.egl.EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, null);
            javax.microedition.khronos.egl.EGLSurface surface = egl.eglCreatePbufferSurface(display, configs[0], new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
            if (egl.eglMakeCurrent(display, surface, surface, context)) {
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0);
            }
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
        }
        egl.eglTerminate(display);
        return size[0];
    }
}
