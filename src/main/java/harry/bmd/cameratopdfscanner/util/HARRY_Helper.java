package harry.bmd.cameratopdfscanner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers shared by every screen: logs, toasts, screen size, image rotation and the PDF
 * folder.
 */
public class HARRY_Helper {
    /**
     * Marks the screen a flow came from; the crop and edit screens reset it to 0.
     */
    public static int isFromScreen = 0;

    public static void showLog(String tag, String msg) {
        // Every message is logged at error level, whatever it reports.
        Log.e(tag, msg);
    }

    public static void showLog(String msg) {
        Log.e("HARRY", msg);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Screen width in pixels; the 1080 x 1920 design sizes are scaled against it.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded, not truncated: 10 dp at density 2.625 gives 26.25, which becomes 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void freeMemory() {
        // This is only a request; the runtime may collect nothing.
        Runtime.getRuntime().gc();
    }

    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering smooths the rotated pixels. A 90 or 270 turn swaps width and height.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Turns the bitmap upright by the EXIF orientation of the image at uri (a file or content
     * uri); an image with no orientation comes back as it is.
     */
    public static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri uri) throws IOException {
        int orientation;
        // EXIF is read from a stream, so content uris with no file path work too. The stream is
        // closed before rotating. android.media.ExifInterface(InputStream) needs API 24.
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            orientation = new ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        // Mirrored and transposed orientations fall to default and come back unturned.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return RotateBitmap(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return RotateBitmap(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return RotateBitmap(img, 270);
            default:
                return img;
        }
    }

    /**
     * The folder PDFs are written to, beside the document folders; made when missing.
     */
    public static File getPdfFolder(Context context) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Camera To PDF Scanner/" + HARRY_Constant.PdfFolder);
        // The result of mkdirs is ignored, so the folder is returned even when it could not be
        // made.
        folder.mkdirs();
        return folder;
    }
}
