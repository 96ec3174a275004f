/*
 * Full-screen camera screen that takes one photo, saves it as a JPEG in a "Saved Scan" folder on
 * external storage and hands it to HARRY_CropActivity. A tap on capture shows the progress overlay
 * and asks CameraView for a picture. The Listener that onResume attaches forwards the result to
 * pictureTakenNormal, which writes the file. Once the file is ready, it puts the decoded bitmap
 * and its file Uri into static fields of HARRY_Constant for the crop screen to read. The "id"
 * extra received at start is passed on unchanged, and camera errors hide the overlay and show a
 * message.
 */
package harry.bmd.cameratopdfscanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import harry.bmd.cameratopdfscanner.util.HARRY_Constant;
import harry.bmd.cameratopdfscanner.util.HARRY_Helper;
import harry.bmd.cameratopdfscanner.util.HARRY_MyHelper;

import java.io.File;
import java.util.Random;

public class HARRY_CameraActivity extends AppCompatActivity {
    CameraView cv;
    Context context;
    ImageView flash, flip, ivcapture;
    /**
     * Kept here rather than read back from the camera, so onResume can apply the chosen mode again
     * to a camera reopened after a pause.
     */
    Flash flashMode = Flash.AUTO;
    /**
     * Copied from the "id" extra in init and forwarded to the crop screen as the same extra.
     */
    boolean isID = false;
    RelativeLayout relpbar, relbottom;

    int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.harry_activity_camera);
        context = HARRY_CameraActivity.this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        cv = findViewById(R.id.camera);
        flash = findViewById(R.id.ivflash);
        flip = findViewById(R.id.ivFlip);
        relbottom = findViewById(R.id.relbottom);
        ivcapture = findViewById(R.id.ivclick);
        relpbar = findViewById(R.id.relpbar);

        forUI();
        init();
    }

    private void forUI() {
        HARRY_MyHelper.setSize(relbottom, 1080, 180, true);
        HARRY_MyHelper.setSize(flash, 125, 125, true);
        HARRY_MyHelper.setSize(flip, 125, 125, true);
        HARRY_MyHelper.setSize(ivcapture, 144, 144, true);

        HARRY_MyHelper.setMargin(flash, 50, 0, 0, 0);
        HARRY_MyHelper.setMargin(flip, 0, 0, 50, 0);


    }

    private void init() {
        isID = getIntent().getBooleanExtra("id", false);
    }

    public void capture(View view) {
        // The overlay stays up until onFileReady or onCameraError hides it again.
        relpbar.setVisibility(View.VISIBLE);
        cv.takePicture();
    }

    public void flash(View view) {
        // Each tap moves to the next mode, AUTO to OFF to ON and back to AUTO, and the icon
        // changes with it; other Flash values leave flashMode as it is.
        switch (flashMode) {
            case AUTO:
                flashMode = Flash.OFF;
                flash.setImageResource(R.drawable.offflash_click);
                break;
            case ON:
                flashMode = Flash.AUTO;
                flash.setImageResource(R.drawable.autoflash_click);
                break;
            case OFF:
                flashMode = Flash.ON;
                flash.setImageResource(R.drawable.onflash_click);
                break;
        }
        cv.setFlash(flashMode);
    }

    /**
     * The Listener is set anew on every resume, replacing the one before, so only one listener
     * receives each picture.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cv != null) {
            // Binding to the activity's lifecycle lets CameraView open and close the camera as the
            // activity resumes and pauses.
            cv.setLifecycleOwner(this);
            cv.clearCameraListeners();
            cv.addCameraListener(new Listener());
            cv.setFlash(flashMode);
        }
    }

    public class Listener extends CameraListener {
        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
            super.onCameraOpened(options);

        }

        @Override
        public void onCameraClosed() {
            super.onCameraClosed();

        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            HARRY_Helper.showLog("EEE", "onCameraError : " + exception.toString());
            // The activity stays open after an error, so the user can press capture again.
            relpbar.setVisibility(View.GONE);
            HARRY_Helper.show(context, "Error while taking picture");
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);
            pictureTakenNormal(result);
        }
    }

    private void pictureTakenNormal(PictureResult result) {
        String path = Environment.getExternalStorageDirectory().toString();
        File file0 = new File(path + "/Saved Scan");
        // The result is ignored; the call creates any missing folders and does nothing if the
        // folder already exists.
        file0.mkdirs();

        // The name is drawn from 0 to 9999 at random; a name an earlier capture already took is
        // drawn again, so no earlier file is replaced.
        String nameoffile = "Image-" + new Random().nextInt(10000) + ".jpg";
        File file = new File(file0, nameoffile);

        while (file.exists()) {
            file = new File(file0, "Image-" + new Random().nextInt(10000) + ".jpg");
        }
        result.toFile(file, new FileCallback() {
            @Override
            public void onFileReady(@Nullable File file1) {
                relpbar.setVisibility(View.GONE);
                // A null file means the picture could not be written; the overlay is hidden and
                // the user stays on the camera screen.
                if (file1 != null) {
                    // These statics must be set before HARRY_CropActivity starts, because its init
                    // reads them; a failed decode leaves clicked null and the crop screen then
                    // shows its error dialog.
                    HARRY_Constant.clicked = BitmapFactory.decodeFile(file1.getAbsolutePath());
                    HARRY_Constant.uri = Uri.fromFile(file1);
                    Intent crop = new Intent(getApplicationContext(), HARRY_CropActivity.class);
                    crop.putExtra("id", isID);
                    startActivity(crop);
                    // Closing the camera and finishing means back from the crop screen does not
                    // return to this camera.
                    cv.close();
                    finish();
                }
            }
        });
    }

    public int getWidth(int v) {
        return width * v / 1080;
    }

    public int getHeight(int v) {
        return height * v / 1920;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void flip(View view) {
        // Any facing other than FRONT becomes FRONT, so taps alternate between the two cameras.
        if (cv.getFacing() == Facing.FRONT) {
            cv.setFacing(Facing.BACK);
        } else {
            cv.setFacing(Facing.FRONT);
        }
    }

    public void nothing(View view) {
    }
}
