// GPU renderer stand-in: replaces GPUImage, which renders through OpenGL ES (absent here). No GPU
// work is done: each filter is a colour transform (an android.graphics.ColorMatrix) or passes
// colours through unchanged. Colour invert turns each channel c into 255 - c.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageColorInvertFilter extends GPUImageFilter {
    @Override
    ColorMatrix colorMatrix() {
        return new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }
}
