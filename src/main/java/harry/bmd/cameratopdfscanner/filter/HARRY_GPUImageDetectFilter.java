/*
 * Builds a text-detection pass: a Laplacian edge filter at strength 2.5, weak-pixel inclusion and
 * inversion, then a hard-light blend against the supplied bitmap. Unlike the black-and-white group
 * it has no blur or desaturation.
 */
package harry.bmd.cameratopdfscanner.filter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWeakPixelInclusionFilter;

public class HARRY_GPUImageDetectFilter extends GPUImageFilterGroup {
    /**
     * Held as a field so the bitmap can be given after updateMergedFilters.
     */
    GPUImageHardLightBlendFilter gpuImageHardLightBlendFilter = new GPUImageHardLightBlendFilter();

    public HARRY_GPUImageDetectFilter(Bitmap bitmap) {
        mFilters.add(new HARRY_GPUImageLaplacianForTextFilter(2.5f));
        mFilters.add(new GPUImageWeakPixelInclusionFilter());
        mFilters.add(new GPUImageColorInvertFilter());
        mFilters.add(gpuImageHardLightBlendFilter);

        updateMergedFilters();

        gpuImageHardLightBlendFilter.destroy();
        gpuImageHardLightBlendFilter.setBitmap(bitmap);
    }
}
