// GPU renderer stand-in: replaces GPUImage, which renders through OpenGL ES (absent here). No GPU
// work is done: each filter is a colour transform (an android.graphics.ColorMatrix) or passes
// colours through unchanged. Exposure e multiplies each channel by 2 to the power e.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageExposureFilter extends GPUImageFilter {
    private final float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    @Override
    ColorMatrix colorMatrix() {
        float scale = (float) Math.pow(2, exposure);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(scale, scale, scale, 1);
        return matrix;
    }
}
