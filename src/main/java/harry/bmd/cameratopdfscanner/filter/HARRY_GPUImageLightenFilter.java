/*
 * Applies a single exposure lift of 0.57 as a filter group.
 */
package harry.bmd.cameratopdfscanner.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class HARRY_GPUImageLightenFilter extends GPUImageFilterGroup {

    public HARRY_GPUImageLightenFilter() {
        mFilters.add(new GPUImageExposureFilter(0.57f));

        updateMergedFilters();
    }

}
