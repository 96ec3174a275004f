package harry.bmd.cameratopdfscanner.model;

import android.graphics.Bitmap;

/**
 * One listed document or page: its thumbnail, its name on disk and its modified date.
 */
public class HARRY_Doc {
    /**
     * A decoded thumbnail, so every listed entry holds its pixels in memory.
     */
    private Bitmap bitmap;
    private String name;
    private String date;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
