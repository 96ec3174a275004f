/*
 * Tests adding a new page: capture on the camera screen or pick from the gallery, then find,
 * rotate and crop the page, filter it, and save it into a document and a PDF. Screens pass work
 * along through HARRY_Constant: the camera and home screens set clicked and uri, the crop screen
 * reads them and sets Cropped, and the edit screen saves Cropped. The "id" extra travels in each
 * intent and chooses between an ID card and a document. Capture tests set the camera's picture
 * property to a JPEG whose exact bytes the capture is expected to save.
 */
package harry.bmd.cameratopdfscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import harry.bmd.cameratopdfscanner.util.HARRY_Constant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * A new page: camera or gallery, crop, filter, save into a document and its PDF.
 */
public class HARRY_NewPageTest extends HARRY_JobTest {

    @After
    public void forgetPicture() {
        // A leftover property would give later tests a picture at capture, and the no-picture test
        // needs none.
        System.clearProperty(CameraView.PICTURE_PROPERTY);
    }

    /**
     * Builds the launching intent with the "id" extra that each screen passes on.
     */
    private static Intent with(Class<?> screen, boolean isID) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", isID);
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap drawable(int id) {
        return ((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(id)).getBitmap();
    }

    @Test
    public void captureCyclesFlashFlipsAndHandsThePictureToCrop() throws Exception {
        File picture = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "lens.jpg"), page());
        System.setProperty(CameraView.PICTURE_PROPERTY, picture.getAbsolutePath());
        ActivityController<HARRY_CameraActivity> screen = Robolectric.buildActivity(HARRY_CameraActivity.class, with(HARRY_CameraActivity.class, true)).setup();
        HARRY_CameraActivity camera = screen.get();

        Flash[] modes = {Flash.OFF, Flash.ON, Flash.AUTO};
        int[] icons = {R.drawable.offflash_click, R.drawable.onflash_click, R.drawable.autoflash_click};
        // Each click moves the flash through OFF, ON, AUTO, and the button's bitmap must match
        // that mode's icon pixel for pixel.
        for (int i = 0; i < 3; i++) {
            click(camera.flash);
            assertEquals(modes[i], camera.flashMode);
            assertTrue(bitmapOf(camera.flash).sameAs(drawable(icons[i])));
        }
        click(camera.flip);
        assertEquals(Facing.FRONT, camera.cv.getFacing());
        click(camera.flip);
        assertEquals(Facing.BACK, camera.cv.getFacing());

        // Left and come back to: the picture is still handled once.
        screen.pause().resume();
        click(camera.ivcapture);

        // The capture is saved once, under "Saved Scan" as Image-<digits>.jpg, with the same bytes
        // as the source file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Saved Scan").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved[0].toPath())));
        assertEquals(400, HARRY_Constant.clicked.getWidth());
        assertEquals(Uri.fromFile(saved[0]), HARRY_Constant.uri);
        Intent crop = shadowOf(camera).getNextStartedActivity();
        assertEquals(HARRY_CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("id", false));
        // A second started activity would mean the picture went to crop twice.
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void captureWithNothingBeforeTheLensStaysOnTheCamera() {
        // With no picture property set, capture produces nothing, so the screen neither moves on
        // nor closes.
        HARRY_CameraActivity camera = Robolectric.buildActivity(HARRY_CameraActivity.class, with(HARRY_CameraActivity.class, false)).setup().get();
        click(camera.ivcapture);
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void cropFindsThePageRotatesAndCropsItUpright() throws Exception {
        HARRY_CropActivity crop = crop(page(), new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg"));

        Bitmap shown = bitmapOf(crop.ivselected);
        // The shown bitmap is the picture scaled to fit the frame: if it is 300 wide, scale is
        // 0.75 and the corner (60, 80) is expected near (45, 60), within 4.5 pixels.
        float scale = shown.getWidth() / 400f;
        assertTrue(shown.getWidth() <= crop.frame.getWidth() && shown.getHeight() <= crop.frame.getHeight());
        assertTrue(shown.getWidth() == crop.frame.getWidth() || shown.getHeight() == crop.frame.getHeight());
        Map<Integer, PointF> corners = crop.polygon.getPoints();
        // Corners are keyed top-left, top-right, bottom-left, bottom-right.
        float[][] expected = {{60, 80}, {340, 80}, {60, 520}, {340, 520}};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0] * scale, corners.get(i).x, 6 * scale);
            assertEquals(expected[i][1] * scale, corners.get(i).y, 6 * scale);
        }

        // One clockwise quarter turn turns 400 x 600 into 600 x 400; the stripe's rows 110 to 150
        // become columns 449 to 489, and its columns 100 to 300 become rows, so (470, 200) lies on
        // it.
        click(crop.ivrotate);
        assertEquals(600, crop.bitmap.getWidth());
        assertEquals(400, crop.bitmap.getHeight());
        // The tolerance applies to the packed colour value, which lets the JPEG's slight noise
        // pass.
        assertEquals(Color.BLACK, crop.bitmap.getPixel(600 - 130, 200), 0x202020);
        // Four turns in all bring the picture back upright.
        for (int i = 0; i < 3; i++) {
            click(crop.ivrotate);
        }
        assertEquals(400, crop.bitmap.getWidth());

        click(crop.ivdone);

        Bitmap page = HARRY_Constant.Cropped;
        // The crop follows the found corners, so its shape is near the page's 280 x 440, a ratio
        // of about 1.57.
        assertEquals(440f / 280f, page.getHeight() / (float) page.getWidth(), 0.1);
        assertTrue(Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() / 2)) > 200);
        // Row 50 of 440 is inside the stripe, which runs from row 30 to row 70 of the page, so it
        // must be dark.
        assertTrue(Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() * 50 / 440)) < 80);
        Intent edit = shadowOf(crop).getNextStartedActivity();
        assertEquals(HARRY_EditImage.class.getName(), edit.getComponent().getClassName());
        assertFalse(edit.getBooleanExtra("id", true));
    }

    private static HARRY_CropActivity crop(Bitmap picture, File file) throws Exception {
        // Both the decoded picture and its file URI are set, because the crop screen reads both.
        HARRY_Constant.clicked = picture;
        HARRY_Constant.uri = Uri.fromFile(writeJpeg(file, picture));
        HARRY_CropActivity crop = Robolectric.buildActivity(HARRY_CropActivity.class, with(HARRY_CropActivity.class, false)).setup().get();
        idle();
        return crop;
    }

    @Test
    public void cropTurnsAnExifRotatedPictureAndOffersTheWholePictureWhenNoPageStandsOut() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        writeJpeg(file, page());
        android.media.ExifInterface exif = new android.media.ExifInterface(file.getAbsolutePath());
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, String.valueOf(android.media.ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // BitmapFactory ignores the EXIF tag, so this bitmap is still 400 wide; a 600-wide bitmap
        // on the crop screen shows that the tag was applied.
        HARRY_Constant.clicked = BitmapFactory.decodeFile(file.getAbsolutePath());
        HARRY_Constant.uri = Uri.fromFile(file);
        HARRY_CropActivity turned = Robolectric.buildActivity(HARRY_CropActivity.class, with(HARRY_CropActivity.class, false)).setup().get();
        idle();
        assertEquals(600, turned.bitmap.getWidth());

        // A uniform light picture has no page edge, so the corners must span the whole shown
        // bitmap.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(LIGHT);
        HARRY_CropActivity crop = crop(blank, new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.jpg"));
        Bitmap shown = bitmapOf(crop.ivselected);
        Map<Integer, PointF> corners = crop.polygon.getPoints();
        assertEquals(new PointF(0, 0), corners.get(0));
        assertEquals(new PointF(shown.getWidth(), shown.getHeight()), corners.get(3));
    }

    @Test
    public void cropCornersAreOrderedAndADraggedCornerMovesUnderTheMagnifier() throws Exception {
        HARRY_CropActivity crop = crop(page(), new File(RuntimeEnvironment.getApplication().getCacheDir(), "drag.jpg"));
        // Shuffled points come back sorted into top-left, top-right, bottom-left and bottom-right.
        Map<Integer, PointF> ordered = crop.polygon.getOrderedPoints(java.util.Arrays.asList(
                new PointF(90, 95), new PointF(10, 12), new PointF(8, 90), new PointF(92, 5)));
        assertEquals(new PointF(10, 12), ordered.get(0));
        assertEquals(new PointF(92, 5), ordered.get(1));
        assertEquals(new PointF(8, 90), ordered.get(2));
        assertEquals(new PointF(90, 95), ordered.get(3));
        assertTrue(crop.polygon.isValidShape(ordered));
        // Moving the top-right corner to (5, 50) puts it left of the top-left corner, which makes
        // the shape invalid.
        ordered.put(1, new PointF(5, 50));
        assertFalse(crop.polygon.isValidShape(ordered));

        // Touch coordinates are offset by scanPadding from the corner points, so the events add it
        // in.
        float padding = crop.getResources().getDimension(R.dimen.scanPadding);
        PointF topLeft = new PointF(crop.polygon.getPoints().get(0).x, crop.polygon.getPoints().get(0).y);
        crop.polygon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, topLeft.x + padding, topLeft.y + padding, 0));
        // A move of (20, 30) shifts the grabbed corner by exactly that much, and the magnifier
        // shows while dragging.
        crop.polygon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 5, android.view.MotionEvent.ACTION_MOVE, topLeft.x + padding + 20, topLeft.y + padding + 30, 0));
        assertEquals(View.VISIBLE, HARRY_CropActivity.ivzoom.getVisibility());
        assertEquals(topLeft.x + 20, crop.polygon.getPoints().get(0).x, 0.01);
        assertEquals(topLeft.y + 30, crop.polygon.getPoints().get(0).y, 0.01);
        // Lifting the finger hides the magnifier again.
        crop.polygon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 9, android.view.MotionEvent.ACTION_UP, topLeft.x + padding + 20, topLeft.y + padding + 30, 0));
        assertEquals(View.GONE, HARRY_CropActivity.ivzoom.getVisibility());
    }

    @Test
    public void cropWithoutAPictureShowsTheErrorAndItsOkCloses() {
        // cleanState leaves clicked and uri null, so the crop screen opens with nothing and shows
        // its error dialog.
        HARRY_CropActivity crop = Robolectric.buildActivity(HARRY_CropActivity.class, with(HARRY_CropActivity.class, false)).setup().get();
        Dialog error = lastDialog();
        assertTrue(error.isShowing());
        assertEquals("Error", ((TextView) error.findViewById(R.id.tvtitle)).getText().toString());
        click(error.findViewById(R.id.tvok));
        assertTrue(crop.isFinishing());
    }

    private HARRY_EditImage edit(boolean isID) {
        // The edit screen shows whatever page is in Cropped when it is set up.
        HARRY_Constant.Cropped = page();
        HARRY_EditImage edit = Robolectric.buildActivity(HARRY_EditImage.class, with(HARRY_EditImage.class, isID)).setup().get();
        idle();
        return edit;
    }

    @Test
    public void editAppliesAFilterSavesANewDocumentAndItsPdf() throws Exception {
        HARRY_EditImage edit = edit(false);
        assertEquals(View.VISIBLE, edit.recyclerview.getVisibility());
        // Six filter thumbnails are offered.
        assertEquals(6, edit.recyclerview.getAdapter().getItemCount());

        // The second thumbnail is the black-and-white filter: under it the light page turns dark.
        tap(edit.recyclerview, edit.recyclerview.getChildAt(1));
        // (200, 300) is the centre of the light page, so a low red value shows that the filter was
        // applied.
        assertTrue(Color.red(bitmapOf(edit.cropimg).getPixel(200, 300)) < 60);

        click(edit.ivdone);
        // The first saved document goes into "Document 1" with the filtered page, and the "doc"
        // counter in preferences moves on to 2.
        File[] pages = new File(root("Document"), "Document 1").listFiles();
        assertEquals(1, pages.length);
        assertTrue(Color.red(BitmapFactory.decodeFile(pages[0].getAbsolutePath()).getPixel(200, 300)) < 60);
        assertEquals(2, edit.getSharedPreferences("Camera To PDF Scanner", 0).getInt("doc", 0));
        Dialog name = lastDialog();
        EditText et = name.findViewById(R.id.etdialog);
        // The suggested PDF name begins with the saved page's file name and an underscore.
        assertTrue(et.getText().toString().startsWith(pages[0].getName() + "_"));
        et.setText("Scan");
        click(name.findViewById(R.id.btnok));

        assertEquals(1, pdfPages(new File(root("Pdf"), "Scan.pdf")));
        // After the PDF is written the flow returns to the launcher.
        assertEquals(HARRY_MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editWithAnEmptyOrUnwritablePdfNameMakesNoPdfAndCancelKeepsThePage() {
        HARRY_EditImage edit = edit(false);
        click(edit.ivdone);
        Dialog name = lastDialog();
        ((EditText) name.findViewById(R.id.etdialog)).setText(" ");
        // A blank name is refused with a toast, and the screen stays put.
        click(name.findViewById(R.id.btnok));
        assertEquals("Pdf Name Should not be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pdfs().length);
        assertNull(shadowOf(edit).getNextStartedActivity());

        edit = edit(false);
        click(edit.ivdone);
        ((EditText) lastDialog().findViewById(R.id.etdialog)).setText("March/Bills");
        // A name containing a slash gives the error toast, and no PDF is left behind.
        click(lastDialog().findViewById(R.id.btnok));
        assertEquals("Error while creating Pdf", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pdfs().length);

        edit = edit(false);
        click(edit.ivdone);
        // Cancel skips the PDF but keeps the page; this is the test's third save, so it lands in
        // "Document 3".
        click(lastDialog().findViewById(R.id.btncancel));
        assertEquals(1, new File(root("Document"), "Document 3").listFiles().length);
        assertEquals(0, pdfs().length);
        assertEquals(HARRY_MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editSavesAnIdCardUnderTheIdRootAndANamedDocumentUnderItsName() {
        HARRY_EditImage edit = edit(true);
        click(edit.ivdone);
        // An ID card is saved under the ID root, not under Document.
        assertEquals(1, new File(root("ID"), "ID 1").listFiles().length);
        assertFalse(new File(root("Document"), "ID 1").exists());

        // A stored "docname" replaces the word "Document" in the new folder's name.
        RuntimeEnvironment.getApplication().getSharedPreferences("Camera To PDF Scanner", 0).edit().putString("docname", "Invoice").commit();
        edit = edit(false);
        click(edit.ivdone);
        assertEquals(1, new File(root("Document"), "Invoice 1").listFiles().length);
    }

    @Test
    public void editAddsAPageToTheOpenDocumentAndReturnsHomeOrStaysWhenItIsGone() throws Exception {
        File folder = document("Document", "Receipts", 1);
        // inFile 2 together with selectedFile adds the page to that existing folder instead of
        // making a new one.
        HARRY_Constant.inFile = 2;
        HARRY_Constant.selectedFile = folder;
        HARRY_EditImage edit = edit(false);
        click(edit.ivdone);
        assertEquals(2, folder.listFiles().length);
        Intent home = shadowOf(edit).getNextStartedActivity();
        assertEquals(HARRY_HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("id", true));

        HARRY_Constant.inFile = 2;
        // When the selected folder does not exist, saving fails with a toast and no screen is
        // started.
        HARRY_Constant.selectedFile = new File(root("Document"), "Gone");
        edit = edit(false);
        click(edit.ivdone);
        assertEquals("Error while saving image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void homeStartsANewDocumentFromTheCameraOrAPickedImage() throws Exception {
        HARRY_HomeActivity home = Robolectric.buildActivity(HARRY_HomeActivity.class, with(HARRY_HomeActivity.class, true)).setup().get();
        HARRY_Constant.inFile = 2;
        // Scanning resets inFile to 0, so the capture starts a new document.
        click(home.findViewById(R.id.scan));
        assertEquals(0, HARRY_Constant.inFile);
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(HARRY_CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("id", false));

        click(home.findViewById(R.id.pick));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The pick button starts a chooser that wraps an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), page());
        // The picked file's result is decoded into clicked, with its URI kept, and crop is started
        // with the same "id" extra.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(400, HARRY_Constant.clicked.getWidth());
        assertEquals(Uri.fromFile(picked), HARRY_Constant.uri);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(HARRY_CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("id", false));
    }
}
