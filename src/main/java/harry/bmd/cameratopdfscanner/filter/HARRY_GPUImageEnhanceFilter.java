/*
 * Brightens an image with an exposure lift of 0.50 and adds a saturation boost of 1.18, applied in
 * that order.
 */
package harry.bmd.cameratopdfscanner.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class HARRY_GPUImageEnhanceFilter extends GPUImageFilterGroup {

    public HARRY_GPUImageEnhanceFilter() {
        mFilters.add(new GPUImageExposureFilter(0.50f));
        mFilters.add(new GPUImageSaturationFilter(1.18f));

        updateMergedFilters();
    }

}
