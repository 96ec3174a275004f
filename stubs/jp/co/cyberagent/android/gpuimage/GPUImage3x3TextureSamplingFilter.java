// GPU renderer stand-in: replaces GPUImage, which renders through OpenGL ES (absent here). No GPU
// work is done: each filter is a colour transform (an android.graphics.ColorMatrix) or passes
// colours through unchanged. A 3x3 texture-sampling filter (such as a Laplacian) keeps its
// fragment shader and line size but passes colours through unchanged.
package jp.co.cyberagent.android.gpuimage;

public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {
    private final String fragmentShader;
    private float lineSize = 1f;

    public GPUImage3x3TextureSamplingFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void setLineSize(float size) {
        lineSize = size;
    }
}
