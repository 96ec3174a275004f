/*
 * Tests, under Robolectric, the launcher's two buttons and its back key, the exit screen, the
 * app-open ad manager's load attempts, and how stored settings shape the PDFs made by the edit
 * screen and by the document screen. Each PDF test writes its settings into two preference files.
 * It then builds a screen, runs that screen's PDF task inline and reads the file back with iText's
 * PdfReader. The page size is checked in points, and a PDF's encryption and permission bits are
 * checked the same way.
 */
package harry.bmd.cameratopdfscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import harry.bmd.cameratopdfscanner.appopenad.AppOpenManager;
import harry.bmd.cameratopdfscanner.util.HARRY_Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The launcher and exit screens, the app-open ad, and the PDF settings both PDF writers read.
 */
public class HARRY_ExitAdAndPdfSettingsTest extends HARRY_JobTest {

    @Test
    public void mainOpensDocumentsOrIdCardsAndItsBackKeyLeadsToExit() {
        HARRY_MainActivity main = Robolectric.buildActivity(HARRY_MainActivity.class).setup().get();
        click(main.findViewById(R.id.idcards));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HARRY_HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("id", false));
        click(main.findViewById(R.id.documents));
        // A default of true means a missing extra would also fail this check, so the documents
        // button must set the extra to false.
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("id", true));

        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(HARRY_Exit.class.getName(), exit.getComponent().getClassName());
        // The exit screen is built from the very intent the back key started, so any extras it
        // carried reach the screen.
        HARRY_Exit screen = Robolectric.buildActivity(HARRY_Exit.class, exit).setup().get();
        idle();
        // After a second of looper time the native ad frame is expected to be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.flNativeAds).getVisibility());
        click(screen.findViewById(R.id.ivok));
        assertTrue(screen.isFinishing());
    }

    /**
     * ShadowLog keeps every Log call, so this counts the load attempts the ad manager logged under
     * its tag.
     */
    private static long adLoads() {
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(log -> log.msg.startsWith("loading")).count();
    }

    @Test
    public void appOpenAdIsAskedForOnEachStartOnlyWhileShowAreaIsOn() {
        // Robolectric does not run content providers by itself, so this sets up
        // ProcessLifecycleOwner and lets process start and stop events be dispatched.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ShadowLog.clear();
        ActivityController<HARRY_MainActivity> main = Robolectric.buildActivity(HARRY_MainActivity.class).setup();
        idle();
        assertTrue(adLoads() > 0);
        // The load attempt is expected to end in the logged failure code 3, and the launcher must
        // stay open despite it.
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(log -> log.msg.endsWith("failed to load: 3")));
        assertFalse(main.get().isFinishing());

        // Stopping and restarting the activity ends the process's visible period and starts a new
        // one, which is the point where a new load could be asked for.
        main.pause().stop();
        idle();
        AppOpenManager.isShowArea = false;
        ShadowLog.clear();
        main.start().resume();
        idle();
        assertEquals(0, adLoads());
    }

    /**
     * commit() writes synchronously, so the next screen built in the test already reads these
     * values; "smargin" is always 1 and "password" is always "secret", while "switch" carries the
     * password flag.
     */
    private static void settings(String pref, int pagesize, int orientation, int password) {
        RuntimeEnvironment.getApplication().getSharedPreferences(pref, Context.MODE_PRIVATE).edit()
                .putInt("pagesize", pagesize).putInt("orientation", orientation)
                .putInt("smargin", 1).putInt("switch", password).putString("password", "secret").commit();
    }

    /** The one-page PDF that the edit screen writes after a save. */
    private File editPdf(String name) throws Exception {
        // The edit screen takes its page from this static field when it is set up.
        HARRY_Constant.Cropped = page();
        HARRY_EditImage edit = Robolectric.buildActivity(HARRY_EditImage.class).setup().get();
        File jpeg = writeJpeg(new File(edit.getCacheDir(), "page.jpg"), page());
        // SingleCreatingPdf is an inner class, so it needs an enclosing instance; with the base
        // class's inline executor, execute() does the work at once, and idle() then delivers what
        // was posted to the main thread.
        edit.new SingleCreatingPdf(edit, jpeg, name).execute();
        idle();
        return new File(root("Pdf"), name + ".pdf");
    }

    /** The PDF that the document screen writes of its folder. */
    private File folderPdf(String name) throws Exception {
        // This creates Document/<name>/Page1.jpg, which the document screen lists as its only
        // page.
        HARRY_Constant.selectedFile = document("Document", name, 1);
        HARRY_InsideFile inside = Robolectric.buildActivity(HARRY_InsideFile.class).setup().get();
        idle();
        // The task reads the file name from this static field, so it must be set before execute().
        HARRY_InsideFile.pdfname = name;
        new HARRY_InsideFile.CreatingPdf(inside).execute();
        idle();
        return new File(root("Pdf"), name + ".pdf");
    }

    private static Rectangle size(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        // The size is read with rotation applied, so a landscape page shows its long side as the
        // width.
        Rectangle size = reader.getPageSizeWithRotation(1);
        reader.close();
        return size;
    }

    @Test
    public void pageSizeAndOrientationSettingsShapeBothWritersPages() throws Exception {
        // Without settings the page is A4: 595 by 842 points, within one point.
        Rectangle a4 = size(editPdf("EditDefault"));
        assertEquals(595, a4.getWidth(), 1);
        assertEquals(842, a4.getHeight(), 1);
        assertEquals(595, size(folderPdf("FolderDefault")).getWidth(), 1);

        // Both preference files get the same values, so the checks hold whichever file a writer
        // reads; with pagesize 1, the long side becomes 1191 points.
        settings("Camera To PDF Scanner", 1, 1, 0);
        settings("CamScanner", 1, 1, 0);
        assertEquals(1191, size(editPdf("EditA3")).getHeight(), 1);
        assertEquals(1191, size(folderPdf("FolderA3")).getHeight(), 1);

        // Orientation 2 turns the same page, so the 1191-point side moves from height to width.
        settings("Camera To PDF Scanner", 1, 2, 0);
        settings("CamScanner", 1, 2, 0);
        assertEquals(1191, size(editPdf("EditLandscape")).getWidth(), 1);
        assertEquals(1191, size(folderPdf("FolderLandscape")).getWidth(), 1);
    }

    @Test
    public void passwordSettingEncryptsBothWritersPdfsWithAesToOpenWithItForPrintingOnly() throws Exception {
        settings("Camera To PDF Scanner", 0, 0, 1);
        settings("CamScanner", 0, 0, 1);
        for (File pdf : new File[]{editPdf("EditLocked"), folderPdf("FolderLocked")}) {
            // Opening with "secret" works, yet the reader lacks full permissions, so "secret" is
            // the user password and the owner password is something else.
            PdfReader reader = new PdfReader(pdf.getAbsolutePath(), "secret".getBytes());
            assertTrue(reader.isEncrypted());
            assertEquals(PdfWriter.ENCRYPTION_AES_128, reader.getCryptoMode());
            assertFalse(reader.isOpenedWithFullPermissions());
            // Masking the permission bits shows that printing is granted and copying is not.
            assertEquals(PdfWriter.ALLOW_PRINTING, reader.getPermissions() & PdfWriter.ALLOW_PRINTING);
            assertEquals(0, reader.getPermissions() & PdfWriter.ALLOW_COPY);
            reader.close();
            // The value in HARRY_Constant.user must not open either file.
            assertThrows(BadPasswordException.class, () -> new PdfReader(pdf.getAbsolutePath(), HARRY_Constant.user.getBytes()));
        }
        // Only the first preference file is switched off here, while "CamScanner" still has it on;
        // the edit screen's PDF still comes out unencrypted.
        settings("Camera To PDF Scanner", 0, 0, 0);
        PdfReader plain = new PdfReader(editPdf("EditPlain").getAbsolutePath());
        assertFalse(plain.isEncrypted());
        plain.close();
    }
}
