/*
 * Robolectric tests that drive the documents list (HARRY_HomeActivity) and a document's page
 * screen (HARRY_InsideFile) through their real views and dialogs. Each test builds its own page
 * folders with document(root, name, pages) and checks files on disk, toasts, started intents and
 * the static HARRY_Constant fields. The screens read their layout choices from the "CamScanner"
 * preferences ("menu", "ifmenu" and "scamera"), so tests write those before building a screen. The
 * helpers open a screen and then call idle, so the screen's background folder reads have finished
 * before anything is asserted.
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
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import harry.bmd.cameratopdfscanner.adapter.HARRY_IfAdapter;
import harry.bmd.cameratopdfscanner.adapter.HARRY_IfAdapterList;
import harry.bmd.cameratopdfscanner.fragment.HARRY_MyDoc;
import harry.bmd.cameratopdfscanner.util.HARRY_Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The documents list, a document's pages, and what can be done with them.
 */
public class HARRY_DocumentsTest extends HARRY_JobTest {

    /**
     * setup runs create, start and resume; idle then lets the list's background read post its
     * rows.
     */
    private static HARRY_HomeActivity home(boolean isID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HARRY_HomeActivity.class).putExtra("id", isID);
        HARRY_HomeActivity home = Robolectric.buildActivity(HARRY_HomeActivity.class, intent).setup().get();
        idle();
        return home;
    }

    /**
     * The screen opens whatever folder HARRY_Constant.selectedFile holds, the same field a tapped
     * row sets, so it is set before the activity is built.
     */
    private static HARRY_InsideFile open(File folder, boolean isID) {
        HARRY_Constant.selectedFile = folder;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HARRY_InsideFile.class).putExtra("id", isID);
        HARRY_InsideFile inside = Robolectric.buildActivity(HARRY_InsideFile.class, intent).setup().get();
        idle();
        return inside;
    }

    /**
     * Reads only the laid-out rows, in layout order and not sorted; tests compare through sorted()
     * or indexOf.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvname)).getText().toString());
        }
        return names;
    }

    /** Opens the row's edit dialog and presses one of rename, delete and share. */
    private static Dialog action(RecyclerView list, int row, int actionId) {
        // Every row action goes through its edit icon, and the dialog it opens offers rename,
        // delete and share.
        click(list.getChildAt(row).findViewById(R.id.ivedit));
        click(lastDialog().findViewById(actionId));
        return lastDialog();
    }

    private static void rename(RecyclerView list, int row, String name) {
        // The new name is typed before ok, because the dialog reads the field only when ok is
        // pressed.
        Dialog dialog = action(list, row, R.id.ivrename);
        ((EditText) dialog.findViewById(R.id.etdialog)).setText(name);
        click(dialog.findViewById(R.id.btnok));
    }

    private static Intent shareJpeg(RecyclerView list, int row) {
        Dialog dialog = action(list, row, R.id.ivshare);
        // ljpeg picks JPEG sharing; the started intent is taken from the application, which covers
        // activity and adapter launches alike.
        click(dialog.findViewById(R.id.ljpeg));
        click(dialog.findViewById(R.id.btnok));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void documentsListShowsEachFolderWithItsFirstPageAndRefreshes() throws Exception {
        // Built before any folder exists, to see the empty view.
        HARRY_HomeActivity empty = home(false);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());

        document("Document", "Letters", 2);
        // A folder with no pages shows the folder drawable in place of a first page.
        document("Document", "Blank", 0);
        // An ID folder must not appear among the documents.
        document("ID", "ID 1", 1);
        HARRY_HomeActivity home = home(false);
        RecyclerView list = home.findViewById(R.id.recyclerview2);
        assertEquals(View.GONE, home.findViewById(R.id.empty).getVisibility());
        List<String> names = names(list);
        assertEquals(2, names.size());
        assertTrue(names.containsAll(Arrays.asList("Letters", "Blank")));
        ImageView blank = list.getChildAt(names.indexOf("Blank")).findViewById(R.id.ivdocument);
        ImageView letters = list.getChildAt(names.indexOf("Letters")).findViewById(R.id.ivdocument);
        // sameAs compares pixels, since the drawable object is a new one.
        assertTrue(((BitmapDrawable) blank.getDrawable()).getBitmap().sameAs(
                ((BitmapDrawable) home.getDrawable(R.drawable.folder)).getBitmap()));
        // A thumbnail is decoded at about half the screen's width: the 400-wide page at half its
        // size on the 320-wide screen.
        assertEquals(200, ((BitmapDrawable) letters.getDrawable()).getBitmap().getWidth());

        document("Document", "Later", 1);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        // Robolectric performs no swipe, so the listener stored in the field mListener is called
        // directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
        // The refresh rereads the folder and now lists Later as well.
        assertEquals(3, names(list).size());

        // The ID root lists only its own folder.
        assertEquals(Arrays.asList("ID 1"), names(home(true).findViewById(R.id.recyclerview2)));

        // commit is synchronous, so the next home screen built already reads menu 1 and uses the
        // other layout with the same three rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("CamScanner", 0).edit().putInt("menu", 1).commit();
        RecyclerView inList = home(false).findViewById(R.id.recyclerview2);
        assertEquals(View.VISIBLE, inList.getVisibility());
        assertEquals(3, names(inList).size());
    }

    @Test
    public void aReloadLeavesTheShownListsAsTheyAreUntilTheNewOnesAreRead() throws Exception {
        document("Document", "Letters", 1);
        File receipts = document("Document", "Receipts", 2);
        RecyclerView documents = home(false).findViewById(R.id.recyclerview2);
        HARRY_InsideFile inside = open(receipts, false);
        document("Document", "Later", 1);
        writeJpeg(new File(receipts, "Page3.jpg"), page());

        // The collected reads stand for background work that has not run yet.
        List<Runnable> reads = new ArrayList<>();
        // Background reads are collected here instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(reads::add);
        HARRY_MyDoc.swipeRefresh();
        // Both static refreshes are queued at once, one per open screen.
        HARRY_InsideFile.swipeRefresh();
        idle();
        // While the reads are pending, both lists keep their old counts of 2.
        assertEquals(2, documents.getAdapter().getItemCount());
        assertEquals(2, inside.rcv.getAdapter().getItemCount());
        // Running the reads and idling posts the new lists: Later joins the documents and Page3
        // joins the pages.
        reads.forEach(Runnable::run);
        idle();
        assertEquals(3, documents.getAdapter().getItemCount());
        assertEquals(3, inside.rcv.getAdapter().getItemCount());
    }

    @Test
    public void documentActionsOpenRenameDeleteAndShare() throws Exception {
        document("Document", "Letters", 2);
        document("Document", "Taken", 1);
        HARRY_HomeActivity home = home(false);
        RecyclerView list = home.findViewById(R.id.recyclerview2);
        int letters = names(list).indexOf("Letters");

        // Tapping a row opens the page screen and leaves the folder in selectedFile.
        click(list.getChildAt(letters).findViewById(R.id.linearitem));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(HARRY_InsideFile.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(root("Document"), "Letters"), HARRY_Constant.selectedFile);

        // Sharing a document as JPEG sends each of its two pages in one ACTION_SEND_MULTIPLE.
        Intent share = shareJpeg(list, letters);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // A name of only a space counts as empty.
        rename(list, letters, " ");
        assertEquals("Folder Name Should not be empty", ShadowToast.getTextOfLatestToast());
        // A name that another folder has is refused with a toast.
        rename(list, letters, "Taken");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File name already exist !"));
        rename(list, letters, "Mail");
        // The rename moves the folder on disk, and the list shows the new name.
        assertTrue(new File(root("Document"), "Mail").isDirectory());
        assertFalse(new File(root("Document"), "Letters").exists());
        assertTrue(names(list).contains("Mail"));

        int taken = names(list).indexOf("Taken");
        // Delete needs the dialog's ok; it removes the folder and its row.
        click(action(list, taken, R.id.ivdelete).findViewById(R.id.btnok));
        assertFalse(new File(root("Document"), "Taken").exists());
        assertEquals(Arrays.asList("Mail"), names(list));
    }

    @Test
    public void documentScreenShowsPagesTogglesLayoutMakesPdfAndShares() throws Exception {
        File folder = document("Document", "Letters", 2);
        HARRY_InsideFile inside = open(folder, false);
        assertEquals("Letters", inside.header.getText().toString());
        RecyclerView pages = inside.findViewById(R.id.recyclerview2);
        assertTrue(pages.getAdapter() instanceof HARRY_IfAdapter);
        assertEquals(2, pages.getAdapter().getItemCount());

        // ivoption flips to the list layout and saves ifmenu 1, so a newly opened screen starts in
        // that layout too.
        click(inside.ivoption);
        assertEquals(1, inside.getSharedPreferences("CamScanner", 0).getInt("ifmenu", 0));
        assertTrue(pages.getAdapter() instanceof HARRY_IfAdapterList);
        assertTrue(open(folder, false).rcv.getAdapter() instanceof HARRY_IfAdapterList);

        // Making a PDF asks for a name and writes one page per image into the Pdf root.
        click(inside.ivpdf);
        ((EditText) lastDialog().findViewById(R.id.etdialog)).setText("Letters");
        click(lastDialog().findViewById(R.id.btnok));
        assertEquals(2, pdfPages(new File(root("Pdf"), "Letters.pdf")));

        // Ok with no choice made shares the pages as JPEGs.
        click(inside.ivshare);
        click(lastDialog().findViewById(R.id.btnok));
        Intent jpegs = shadowOf(inside).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, jpegs.getAction());
        assertEquals(2, jpegs.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The PDF share asks for a name, writes the file and wraps the send in a chooser, whose
        // EXTRA_INTENT is unwrapped below.
        click(inside.ivshare);
        click(lastDialog().findViewById(R.id.lpdf));
        click(lastDialog().findViewById(R.id.btnok));
        ((EditText) lastDialog().findViewById(R.id.etdialog)).setText("Shared");
        click(lastDialog().findViewById(R.id.btnok));
        Intent pdf = shadowOf(inside).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals(Uri.fromFile(new File(root("Pdf"), "Shared.pdf")), pdf.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(2, pdfPages(new File(root("Pdf"), "Shared.pdf")));

        click(inside.add);
        // add reveals the camera and gallery choices.
        assertEquals(View.VISIBLE, inside.camera.getVisibility());
        click(inside.camera);
        // inFile 2 marks a page added to this folder, unlike the 0 set on the home screen.
        assertEquals(2, HARRY_Constant.inFile);
        Intent camera = shadowOf(inside).getNextStartedActivity();
        assertEquals(HARRY_CameraActivity.class.getName(), camera.getComponent().getClassName());

        // Reset so the gallery path is seen setting 2 by itself.
        HARRY_Constant.inFile = 0;
        click(inside.add);
        click(inside.gallery);
        assertEquals(2, HARRY_Constant.inFile);
        Intent chooser = shadowOf(inside).getNextStartedActivity();
        // Returns a file uri to Page1.jpg as the picked image, so the decoded bitmap has the
        // page's width of 400.
        shadowOf(inside).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(folder, "Page1.jpg"))));
        assertEquals(400, HARRY_Constant.clicked.getWidth());
        assertEquals(HARRY_CropActivity.class.getName(), shadowOf(inside).getNextStartedActivity().getComponent().getClassName());

        click(inside.back);
        assertTrue(inside.isFinishing());
    }

    @Test
    public void idCardFolderTakesTwoPagesAndMakesItsPdf() throws Exception {
        // An ID folder already holding two pages is at its limit.
        HARRY_InsideFile inside = open(document("ID", "ID 1", 2), true);
        click(inside.add);
        click(inside.gallery);
        assertEquals("Only 2 pages allowed in one folder !", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any picker starts.
        assertNull(shadowOf(inside).getNextStartedActivity());

        click(inside.ivpdf);
        ((EditText) lastDialog().findViewById(R.id.etdialog)).setText("Card");
        click(lastDialog().findViewById(R.id.btnok));
        assertEquals(2, pdfPages(new File(root("Pdf"), "Card.pdf")));
    }

    @Test
    public void theSystemCamerasPhotoGoesToTheCropScreen() throws Exception {
        // scamera 1 selects the system camera app; the ResolveInfo below gives the capture intent
        // an app to resolve to.
        RuntimeEnvironment.getApplication().getSharedPreferences("CamScanner", 0).edit().putInt("scamera", 1).commit();
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.app";
        cameraApp.activityInfo.name = "camera.app.Shoot";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        HARRY_InsideFile inside = open(document("Document", "Letters", 1), false);
        click(inside.add);
        click(inside.camera);
        ShadowActivity.IntentForResult shot = shadowOf(inside).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());

        // Stands in for the camera app by writing the photo to the file the screen handed it.
        writeJpeg(inside.photo, page());
        // The result carries no data; the screen reads the photo from that file.
        shadowOf(inside).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(400, HARRY_Constant.clicked.getWidth());
        assertEquals(HARRY_CropActivity.class.getName(), shadowOf(inside).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledPdfShareSharesNothingWhenAPdfIsMadeLater() throws Exception {
        HARRY_InsideFile inside = open(document("Document", "Letters", 1), false);
        click(inside.ivshare);
        click(lastDialog().findViewById(R.id.lpdf));
        click(lastDialog().findViewById(R.id.btnok));
        // Cancel is pressed at the PDF name step of the share.
        click(lastDialog().findViewById(R.id.btncancel));

        click(inside.ivpdf);
        ((EditText) lastDialog().findViewById(R.id.etdialog)).setText("Later");
        click(lastDialog().findViewById(R.id.btnok));
        assertEquals(1, pdfPages(new File(root("Pdf"), "Later.pdf")));
        // The later PDF is written, but the cancelled share does not fire with it.
        assertNull(shadowOf(inside).getNextStartedActivity());
    }

    @Test
    public void entriesWithoutADotShowWholeAndOfferTheirNameInGridAndList() throws Exception {
        File folder = document("Document", "Letters", 1);
        // A subfolder with no extension sits beside the page.
        new File(folder, "Notes").mkdirs();
        HARRY_InsideFile inside = open(folder, false);
        // The first pass checks the grid and the second the list; ivoption switches layout at the
        // end of each pass.
        for (int layout = 0; layout < 2; layout++) {
            assertEquals(Arrays.asList("Notes", "Page1"), sorted(names(inside.rcv)));
            Dialog rename = action(inside.rcv, names(inside.rcv).indexOf("Notes"), R.id.ivrename);
            // With no dot to cut at, the whole name is shown and offered as the rename hint.
            assertEquals("Notes", ((EditText) rename.findViewById(R.id.etdialog)).getHint().toString());
            rename.dismiss();
            click(inside.ivoption);
        }
    }

    @Test
    public void pageActionsInTheGridRenameDeleteAndShare() throws Exception {
        HARRY_InsideFile inside = open(document("Document", "Letters", 2), false);
        RecyclerView pages = inside.rcv;
        assertEquals(Arrays.asList("Page1", "Page2"), sorted(names(pages)));
        int first = names(pages).indexOf("Page1");

        // A single page's share sends just that file's uri.
        Intent share = shareJpeg(pages, first);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(HARRY_InsideFile.mainFile, "Page1.jpg"))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // An empty page name gets the file form of the empty-name toast.
        rename(pages, first, "");
        assertEquals("File Name Should not be empty", ShadowToast.getTextOfLatestToast());
        rename(pages, first, "Cover");
        // The rename keeps the .jpg extension on disk.
        assertTrue(new File(HARRY_InsideFile.mainFile, "Cover.jpg").exists());
        assertEquals(Arrays.asList("Cover", "Page2"), sorted(names(pages)));

        click(action(pages, names(pages).indexOf("Page2"), R.id.ivdelete).findViewById(R.id.btnok));
        // Deleting Page2 leaves only Cover.jpg in the folder.
        assertEquals(Arrays.asList("Cover.jpg"), Arrays.asList(HARRY_InsideFile.mainFile.list()));
        assertEquals(Arrays.asList("Cover"), names(pages));
    }

    @Test
    public void pageActionsInTheListRenameDeleteAndShareAsPdf() throws Exception {
        // Written before the screen opens, so it starts in the list layout.
        RuntimeEnvironment.getApplication().getSharedPreferences("CamScanner", 0).edit().putInt("ifmenu", 1).commit();
        HARRY_InsideFile inside = open(document("Document", "Letters", 2), false);
        RecyclerView pages = inside.rcv;
        assertTrue(pages.getAdapter() instanceof HARRY_IfAdapterList);
        int first = names(pages).indexOf("Page1");

        Dialog share = action(pages, first, R.id.ivshare);
        click(share.findViewById(R.id.lpdf));
        click(share.findViewById(R.id.btnok));
        ((EditText) lastDialog().findViewById(R.id.etdialog)).setText("One");
        click(lastDialog().findViewById(R.id.btnok));
        // Sharing one page as PDF writes a single-page file under the typed name.
        assertEquals(1, pdfPages(new File(root("Pdf"), "One.pdf")));
        // The list layout's share starts from the application, so the intent is read there.
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());

        rename(pages, first, "Cover");
        assertTrue(new File(HARRY_InsideFile.mainFile, "Cover.jpg").exists());
        click(action(pages, names(pages).indexOf("Page2"), R.id.ivdelete).findViewById(R.id.btnok));
        assertEquals(Arrays.asList("Cover"), names(pages));
    }

    @Test
    public void pdfOptionsButtonWritesTheFoldersPdf() throws Exception {
        HARRY_InsideFile inside = open(document("Document", "Letters", 3), false);
        // showPdfOp writes under the static pdfname, so it is set first.
        HARRY_InsideFile.pdfname = "Options";
        HARRY_InsideFile.showPdfOp(inside);
        // ivauto writes every page of the folder, here all three.
        click(lastDialog().findViewById(R.id.ivauto));
        assertEquals(3, pdfPages(new File(root("Pdf"), "Options.pdf")));
    }

    private static List<String> sorted(List<String> names) {
        // Sorting a copy leaves the layout-ordered list untouched for later indexOf lookups.
        List<String> copy = new ArrayList<>(names);
        java.util.Collections.sort(copy);
        return copy;
    }
}
