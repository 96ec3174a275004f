/*
 * Builds a black-and-white document look by running, in order, a pass-through, a text-edge
 * Laplacian at strength 2, weak-pixel inclusion, inversion, a light Gaussian blur, a hard-light
 * blend against a supplied bitmap, and full desaturation. The blend's second image is set at
 * construction and can be swapped later through setBitmap.
 */
package harry.bmd.cameratopdfscanner.filter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWeakPixelInclusionFilter;

public class HARRY_GPUImageBlackWhiteFilter extends GPUImageFilterGroup {
    /**
     * Kept as a field so its second image can be set after the group is built.
     */
    GPUImageHardLightBlendFilter gpuImageHardLightBlendFilter = new GPUImageHardLightBlendFilter();

    public HARRY_GPUImageBlackWhiteFilter(Bitmap bitmap) {
        mFilters.add(new GPUImageFilter());
        mFilters.add(new HARRY_GPUImageLaplacianForTextFilter(2f));
        mFilters.add(new GPUImageWeakPixelInclusionFilter());
        mFilters.add(new GPUImageColorInvertFilter());
        mFilters.add(new GPUImageGaussianBlurFilter(0.2f));
        mFilters.add(gpuImageHardLightBlendFilter);
        // Saturation 0.0 strips all colour, so the output is greyscale.
        mFilters.add(new GPUImageSaturationFilter(0.0f));

        updateMergedFilters();

        // The blend filter is destroyed before setBitmap so its earlier state is cleared before
        // the new image is given.
        gpuImageHardLightBlendFilter.destroy();
        gpuImageHardLightBlendFilter.setBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        gpuImageHardLightBlendFilter.destroy();
        gpuImageHardLightBlendFilter.setBitmap(bitmap);
    }
}
