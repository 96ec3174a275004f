// Replacement for the scan library's callback interface, which the crop screen implements.
package com.scanlibrary;

import android.net.Uri;

public interface IScanner {
    void onBitmapSelect(Uri uri);

    void onScanFinish(Uri uri);
}
