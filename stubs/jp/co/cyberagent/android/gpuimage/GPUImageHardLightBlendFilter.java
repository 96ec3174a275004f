// GPU renderer stand-in: replaces GPUImage, which renders through OpenGL ES (absent here). No GPU
// work is done: each filter is a colour transform (an android.graphics.ColorMatrix) or passes
// colours through unchanged. The hard-light blend passes colours through unchanged; the
// blend image it is given is kept but not drawn.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageHardLightBlendFilter extends GPUImageFilter {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
