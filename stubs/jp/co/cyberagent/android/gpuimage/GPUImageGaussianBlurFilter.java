// GPU renderer stand-in: replaces GPUImage, which renders through OpenGL ES (absent here). No GPU
// work is done: each filter is a colour transform (an android.graphics.ColorMatrix) or passes
// colours through unchanged. The blur passes colours through unchanged.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    /**
     * blurSize is ignored here.
     */
    public GPUImageGaussianBlurFilter(float blurSize) {
    }
}
