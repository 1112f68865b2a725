// Stand-in for MD360Player4Android's MDVRLibrary (360-degree panorama renderer): the renderer is not
// rebuilt here. It asks the app's bitmap provider for the panorama, keeps the bitmap it is given,
// and draws nothing on the GLSurfaceView.
package com.asha.vrlib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.asha.vrlib.model.MDRay;
import com.asha.vrlib.plugins.hotspot.IMDHotspot;
import com.asha.vrlib.texture.MD360BitmapTexture;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int DISPLAY_MODE_NORMAL = 101;

    private Bitmap bitmap;

    private MDVRLibrary(IBitmapProvider provider) {
        if (provider == null) {
            return;
        }
        // Posted, as the real renderer asks from its GL thread: build() has returned by then.
        new Handler(Looper.getMainLooper()).post(() -> provider.onProvideBitmap(new MD360BitmapTexture.Callback() {
            @Override
            public void texture(Bitmap texture) {
                bitmap = texture;
            }

            @Override
            public int getMaxTextureSize() {
                return 2048;
            }
        }));
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /** Nothing is drawn, so there is nothing to fit to the texture's size. */
    public void onTextureResize(float width, float height) {
    }

    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    public interface ITouchPickListener {
        void onHotspotHit(IMDHotspot hitHotspot, MDRay ray);
    }

    public static class Builder {
        private IBitmapProvider bitmapProvider;

        private Builder() {
        }

        public Builder displayMode(int displayMode) {
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            return this;
        }

        public Builder asBitmap(IBitmapProvider bitmapProvider) {
            this.bitmapProvider = bitmapProvider;
            return this;
        }

        /** No hotspots exist, so the listener is never called. */
        public Builder listenTouchPick(ITouchPickListener listener) {
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        /**
         * The GLSurfaceView and the display, interactive and pinch settings are ignored, and
         * nothing is rendered onto the view, unlike the real library, which draws the panorama
         * there.
         */
        public MDVRLibrary build(GLSurfaceView glSurfaceView) {
            return new MDVRLibrary(bitmapProvider);
        }
    }
}
