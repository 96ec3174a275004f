/*
 * Runs under Robolectric, which simulates the activity lifecycle and main looper on the JVM.
 * start() drives the launch, then passes the decor view to printTexts for a recursive walk and
 * draws it into a bitmap.
 */
package harry.bmd.cameratopdfscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from the launcher intent, prints the texts its screen shows and
 * writes a picture of the screen to target/start.png. Run with: mvn -q test -Dtest=HARRY_Start
 */
@RunWith(RobolectricTestRunner.class)
public class HARRY_Start {

    @Test
    public void start() throws Exception {
        // The package manager resolves the launcher activity from the manifest, so the activity
        // receives the same intent a real launch would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(HARRY_MainActivity.class, launch).setup().get();
        // setup() runs create, start, resume and visible. Idling the main looper then runs
        // whatever those steps posted before the screen is read.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(screen);
        // Uses the decor view's laid-out size. A zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE cuts off its whole subtree, so texts inside hidden containers
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
