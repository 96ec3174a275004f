/*
 * Chains a contrast boost of 1.69 and a saturation boost of 1.18 into one GPU filter group.
 */
package harry.bmd.cameratopdfscanner.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class HARRY_GPUImageAutoFilter extends GPUImageFilterGroup {

    public HARRY_GPUImageAutoFilter() {
        mFilters.add(new GPUImageContrastFilter(1.69f));
        mFilters.add(new GPUImageSaturationFilter(1.18f));

        // Needed after the adds so the group renders both filters in turn.
        updateMergedFilters();
    }
}
