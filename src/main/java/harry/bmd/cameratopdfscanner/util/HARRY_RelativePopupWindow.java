package harry.bmd.cameratopdfscanner.util;

import android.widget.PopupWindow;

/**
 * The popup window of the document screen.
 */
public class HARRY_RelativePopupWindow extends PopupWindow {

    public HARRY_RelativePopupWindow() {
        // Adds no behaviour to PopupWindow and starts with no content view.
        super();
    }
}
