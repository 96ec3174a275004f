// GPU renderer stand-in: replaces GPUImage, which renders through OpenGL ES (absent here). No GPU
// work is done: each filter is a colour transform (an android.graphics.ColorMatrix) or passes
// colours through unchanged. getBitmapWithFilterApplied draws the image through the filter's
// transform into a new bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Does nothing here, while GPUImage asks its surface view to redraw.
     */
    public void requestRender() {
    }

    public Bitmap getBitmapWithFilterApplied() {
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(filter.colorMatrix()));
        new Canvas(out).drawBitmap(image, 0, 0, paint);
        return out;
    }
}
