/*
 * Base for the Robolectric job tests. Before each test it makes AsyncTask work run inline and
 * clears the static fields that screens use to hand pictures, URIs and folders to each other. It
 * also turns the app-open ad area back on. Helpers draw a fixed synthetic page, write it as JPEGs
 * and build document folders under "Camera To PDF Scanner" on external storage. Further helpers
 * drive the main looper, click or tap views, and count PDF pages and files.
 */
package harry.bmd.cameratopdfscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.itextpdf.text.pdf.PdfReader;

import harry.bmd.cameratopdfscanner.appopenad.AppOpenManager;
import harry.bmd.cameratopdfscanner.util.HARRY_Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * What the job tests share: AsyncTasks run in place, the app's static state starts clean, and
 * pages and documents are made on the emulated external storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HARRY_JobTest {
    /**
     * Opaque ARGB greys: DARK is the background and LIGHT is the page.
     */
    static final int DARK = 0xFF303030, LIGHT = 0xFFF0F0F0;

    @Before
    public void cleanState() {
        // Background work runs on the thread that calls execute(), but results posted back to the
        // main thread still need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These static fields would otherwise carry one test's pictures, URIs and folders into the
        // next.
        HARRY_Constant.clicked = null;
        HARRY_Constant.Cropped = null;
        HARRY_Constant.uri = null;
        HARRY_Constant.inFile = 0;
        HARRY_Constant.selectedFile = null;
        HARRY_Constant.from = 0;
        AppOpenManager.isShowArea = true;
    }

    static File root(String kind) {
        return new File(Environment.getExternalStorageDirectory(), "Camera To PDF Scanner/" + kind);
    }

    /**
     * A 400 x 600 picture: a light page from (60, 80) to (340, 520) on a darker background, with
     * a dark stripe across the page's top.
     */
    static Bitmap page() {
        // A 280 x 440 light page inside a 400 x 600 bitmap, with a black stripe 200 x 40 at x 100
        // to 300 and y 110 to 150, that is 30 to 70 pixels down the page.
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(DARK);
        Paint paint = new Paint();
        paint.setColor(LIGHT);
        canvas.drawRect(60, 80, 340, 520, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(100, 110, 300, 150, paint);
        return bitmap;
    }

    static File writeJpeg(File file, Bitmap bitmap) throws IOException {
        // Creates missing folders first, so a file can be written straight into a new cache or
        // document path; quality 90 keeps the page's edges sharp enough to be found.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A document folder with pages named Page1.jpg, Page2.jpg, ... */
    static File document(String kind, String name, int pages) throws IOException {
        // With pages 0 the folder is created but left empty.
        File folder = new File(root(kind), name);
        folder.mkdirs();
        for (int i = 1; i <= pages; i++) {
            writeJpeg(new File(folder, "Page" + i + ".jpg"), page());
        }
        return folder;
    }

    /** Runs the main looper, delayed posts included, for a second. */
    static void idle() {
        // Moves the clock a full second, so posts delayed by up to a second run, while longer
        // delays stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(View parent, View child) {
        // The child's centre in the parent's coordinates: with the parent at (100, 0) and a 60 x
        // 80 child at (120, 40), the tap lands at (50, 80).
        int[] p = new int[2], c = new int[2];
        parent.getLocationOnScreen(p);
        child.getLocationOnScreen(c);
        float x = c[0] - p[0] + child.getWidth() / 2f, y = c[1] - p[1] + child.getHeight() / 2f;
        // A down and an up 10 ms apart at the same point, so the parent's touch handling sees a
        // tap rather than a drag.
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static int pdfPages(File pdf) throws IOException {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        try {
            return reader.getNumberOfPages();
        } finally {
            // The reader is closed even when counting pages throws.
            reader.close();
        }
    }

    static File[] pdfs() {
        File[] files = root(HARRY_Constant.PdfFolder).listFiles();
        // listFiles() gives null when the PDF folder does not exist yet, which counts as no PDFs.
        return files == null ? new File[0] : files;
    }
}
