// GPU renderer stand-in: replaces GPUImage, which renders through OpenGL ES (absent here). No GPU
// work is done: each filter is a colour transform (an android.graphics.ColorMatrix) or passes
// colours through unchanged. This base filter passes colours through.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {
    public GPUImageFilter() {
    }

    /** The colour transform of this filter; the identity for a filter that passes colours through. */
    ColorMatrix colorMatrix() {
        return new ColorMatrix();
    }

    /**
     * Frees no GL program here, unlike GPUImage.
     */
    public void destroy() {
    }
}
