/*
 * A no-op TextureView.SurfaceTextureListener whose four callbacks ignore their arguments, so a
 * subclass can override just the events it needs.
 */
package com.hello.hello.helpers.listeners;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Extension of Surface Texture Listener that does nothing when the events are given.
 *
 */
public class EmptySurfaceTextureListener implements TextureView.SurfaceTextureListener
{
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView that the listener will release the SurfaceTexture
        // itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
