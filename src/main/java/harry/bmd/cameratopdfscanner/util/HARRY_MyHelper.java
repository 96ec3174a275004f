package harry.bmd.cameratopdfscanner.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and margins given in units of a 1080 x 1920 design, scaled to the screen.
 */
public class HARRY_MyHelper {

    /**
     * With keepRatio the height is scaled by the width too, so the design's proportions stay
     * (square icons stay square); without it width and height are scaled separately.
     */
    public static void setSize(View view, int width, int height, boolean keepRatio) {
        int screenWidth = HARRY_Helper.getWidth(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Multiplied before dividing to keep precision. For example, 540 on a 1440-wide screen
        // gives 720.
        params.width = screenWidth * width / 1080;
        // With keepRatio, 200 x 200 stays square on any screen. Without it, the height follows the
        // screen's height instead.
        params.height = keepRatio ? screenWidth * height / 1080 : HARRY_Helper.getHeight(view.getContext()) * height / 1920;
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        int screenWidth = HARRY_Helper.getWidth(view.getContext());
        int screenHeight = HARRY_Helper.getHeight(view.getContext());
        // The cast needs the parent to give margin layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Horizontal margins scale with screen width and vertical ones with height.
        params.setMargins(screenWidth * left / 1080, screenHeight * top / 1920, screenWidth * right / 1080, screenHeight * bottom / 1920);
        view.setLayoutParams(params);
    }
}
