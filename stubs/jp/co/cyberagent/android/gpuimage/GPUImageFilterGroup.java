// GPU renderer stand-in: replaces GPUImage, which renders through OpenGL ES (absent here). No GPU
// work is done: each filter is a colour transform (an android.graphics.ColorMatrix) or passes
// colours through unchanged. A group applies its filters in order: their transforms concatenated.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    protected List<GPUImageFilter> mFilters = new ArrayList<>();
    private List<GPUImageFilter> mMergedFilters = new ArrayList<>();

    /** Takes the filters added so far into the chain; later adds are left out until it is called again. */
    public void updateMergedFilters() {
        // Nested groups stay unflattened here, unlike GPUImage; colorMatrix recurses instead.
        mMergedFilters = new ArrayList<>(mFilters);
    }

    @Override
    ColorMatrix colorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        for (GPUImageFilter filter : mMergedFilters) {
            matrix.postConcat(filter.colorMatrix());
        }
        return matrix;
    }
}
