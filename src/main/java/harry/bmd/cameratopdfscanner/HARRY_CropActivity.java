/*
 * Crop screen that shows the photo the camera screen left in HARRY_Constant and lets the user
 * adjust a four-corner polygon over it. On start the static bitmap is turned upright, scaled to
 * fit the frame, and given to HARRY_PolygonView with corner points from scanActivity.getPoints; if
 * those points fail isValidShape, the image's own corners are used instead. Done hands the
 * polygon's points to ScanAsyncTask, which crops the full-size bitmap off the UI thread. After an
 * interstitial ad, if one is loaded, onScanFinish stores a frame-sized copy in
 * HARRY_Constant.Cropped and opens HARRY_EditImage with the same "id" extra. If no bitmap was
 * left, an error dialog closes the screen.
 */
package harry.bmd.cameratopdfscanner;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.scanlibrary.IScanner;
import com.scanlibrary.ScanActivity;

import harry.bmd.cameratopdfscanner.ScanDetect.HARRY_PolygonView;
import harry.bmd.cameratopdfscanner.appopenad.AppOpenManager;
import harry.bmd.cameratopdfscanner.util.HARRY_Constant;
import harry.bmd.cameratopdfscanner.util.HARRY_Helper;
import harry.bmd.cameratopdfscanner.util.HARRY_MyHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HARRY_CropActivity extends Activity implements IScanner {
    HARRY_PolygonView polygon;
    /**
     * bitmap is the upright full-size working image that rotation replaces and cropping reads;
     * bitready holds the latest cropped result for onScanFinish.
     */
    Bitmap bitmap, bitready;
    ImageView ivdone, ivback, ivselected, ivrotate;
    public static ImageView ivzoom;
    RelativeLayout relpbar, layheader;

    ScanActivity scanActivity;
    IScanner scanner;
    boolean isID;
    Context context;
    FrameLayout frame;
    LinearLayout lbottom;

    /**
     * Screen size from HARRY_Helper, used only by getWidth and getHeight below.
     */
    int width, height;
    TextView header;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.harry_activity_crop);
        context = HARRY_CropActivity.this;
        // Loading starts at creation so the ad can finish loading while the user crops;
        // onPostExecute only shows it if isLoaded is true by then.
        loadInterstitial();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
        }

        ivdone = findViewById(R.id.ivoption);
        ivback = findViewById(R.id.ivback);

        ivselected = findViewById(R.id.sourceiv);
        polygon = findViewById(R.id.polygonView);
        frame = findViewById(R.id.sourceFrame);
        header = findViewById(R.id.my_header_text);
        ivzoom = findViewById(R.id.ivzoom);
        relpbar = findViewById(R.id.relpbar);
        lbottom = findViewById(R.id.linearcropbot);
        ivrotate = findViewById(R.id.ivrotate);
        layheader = findViewById(R.id.layheader);

        width = HARRY_Helper.getWidth(context);
        height = HARRY_Helper.getHeight(context);

        forUI();
        init();
    }

    private void forUI() {
        HARRY_MyHelper.setSize(ivdone, 75, 75, true);
        HARRY_MyHelper.setSize(ivback, 75, 75, true);
        HARRY_MyHelper.setSize(ivrotate, 380, 115, true);
    }

    public void init() {
        scanActivity = new ScanActivity();
        scanner = this;
        ivdone.setImageResource(R.drawable.done_click);
        header.setText(R.string.crop_image);
        isID = getIntent().getBooleanExtra("id", false);

        // Null here means the camera screen stored no decoded image, for example when decoding the
        // saved file failed.
        if (HARRY_Constant.clicked == null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.harry_dialog_error, null);
            final Dialog dialog = new Dialog(HARRY_CropActivity.this, R.style.Theme_Transparent);
            dialog.setContentView(view);
            dialog.setCancelable(false);

            TextView ok = view.findViewById(R.id.tvok);
            TextView error = view.findViewById(R.id.tverror);
            TextView title = view.findViewById(R.id.tvtitle);
            title.setText("Error");
            error.setText("Problem while loading image \nplease check the image.");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });

            dialog.show();

        } else {
            // Posting to the frame defers the setup until the frame is attached and laid out, so
            // the frame sizes that setBitmap reads are not zero.
            frame.post(new Runnable() {
                @Override
                public void run() {
                    // The uri is used to find the photo's stored orientation; on IOException the
                    // bitmap is used as it was decoded.
                    try {
                        bitmap = HARRY_Helper.rotateImageIfRequired(context, HARRY_Constant.clicked, HARRY_Constant.uri);
                    } catch (IOException e) {
                        bitmap = HARRY_Constant.clicked;
                    }
                    setBitmap(bitmap);
                }
            });
        }
    }

    public void setBitmap(final Bitmap original) {
        relpbar.setVisibility(View.VISIBLE);
        // The work runs as a later message on the UI thread, after the overlay was set visible.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Bitmap scaledBitmap = scaledBitmap(original, frame.getWidth(), frame.getHeight());
                ivselected.setImageBitmap(scaledBitmap);
                // This is the scaled bitmap just set on the ImageView, so the detected points and
                // the polygon share its pixel coordinates.
                Bitmap tempBitmap = ((BitmapDrawable) ivselected.getDrawable()).getBitmap();
                polygon.setBitmap(tempBitmap);
                polygon.setiMatrix(ivselected.getImageMatrix());
                polygon.setcDrawable(ivselected.getDrawable());
                Map<Integer, PointF> pointFMap = getEdgePoints(tempBitmap);
                polygon.setPoints(pointFMap);
                polygon.setVisibility(View.VISIBLE);
                // The polygon view is the bitmap's size plus scanPadding on each side, hence
                // doubled; e.g. a 1080x810 bitmap with 16px padding gives a 1112x842 view centred
                // in the frame.
                int padding = (int) getResources().getDimension(R.dimen.scanPadding);
                padding *= 2;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(tempBitmap.getWidth() + padding, tempBitmap.getHeight() + padding);
                layoutParams.gravity = Gravity.CENTER;
                polygon.setLayoutParams(layoutParams);
                relpbar.setVisibility(View.GONE);

            }
        });

    }

    /**
     * ScaleToFit.CENTER keeps the aspect ratio and fits the whole image inside width x height;
     * e.g. 4000x3000 into 1080x1500 scales by min(0.27, 0.5) = 0.27, giving 1080x810.
     */
    private Bitmap scaledBitmap(Bitmap bitmap, int width, int height) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private Map<Integer, PointF> getEdgePoints(Bitmap tempBitmap) {
        List<PointF> pointFList = getContourEdgePoints(tempBitmap);
        return orderedValidEdgePoints(tempBitmap, pointFList);
    }

    /**
     * The native result holds four x values followed by four y values, so corner i is (points[i],
     * points[i + 4]); the array needs at least eight entries.
     */
    private List<PointF> getContourEdgePoints(Bitmap tempBitmap) {
        float[] points = scanActivity.getPoints(tempBitmap);
        float x1 = points[0];
        float x2 = points[1];
        float x3 = points[2];
        float x4 = points[3];

        float y1 = points[4];
        float y2 = points[5];
        float y3 = points[6];
        float y4 = points[7];

        List<PointF> pointFList = new ArrayList<>();
        pointFList.add(new PointF(x1, y1));
        pointFList.add(new PointF(x2, y2));
        pointFList.add(new PointF(x3, y3));
        pointFList.add(new PointF(x4, y4));
        return pointFList;
    }

    /**
     * Full-image corners keyed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, used when
     * detection gives no valid shape.
     */
    private Map<Integer, PointF> getOutlinePoints(Bitmap tempBitmap) {
        Map<Integer, PointF> outlinePoints = new HashMap<>();
        outlinePoints.put(0, new PointF(0, 0));
        outlinePoints.put(1, new PointF(tempBitmap.getWidth(), 0));
        outlinePoints.put(2, new PointF(0, tempBitmap.getHeight()));
        outlinePoints.put(3, new PointF(tempBitmap.getWidth(), tempBitmap.getHeight()));
        return outlinePoints;
    }

    /**
     * Detected points are first keyed 0 to 3 by the polygon view; if they don't form a valid
     * shape, the whole bitmap becomes the crop area.
     */
    private Map<Integer, PointF> orderedValidEdgePoints(Bitmap tempBitmap, List<PointF> pointFList) {
        Map<Integer, PointF> orderedPoints = polygon.getOrderedPoints(pointFList);
        if (!polygon.isValidShape(orderedPoints)) {
            orderedPoints = getOutlinePoints(tempBitmap);
        }
        return orderedPoints;
    }

    /**
     * Each tap turns the full-size working bitmap by 90 degrees, so four taps restore it;
     * setBitmap then detects edges again, discarding any manual corner changes.
     */
    public void rotateright(View v) {
        relpbar.setVisibility(View.VISIBLE);
        HARRY_Helper.showLog("Bitmap got");
        bitmap = HARRY_Helper.RotateBitmap(bitmap, 90);
        HARRY_Helper.showLog("Bitmap rotated");
        setBitmap(bitmap);
        HARRY_Helper.showLog("Work done");
    }

    public void option(View v) {
        AppOpenManager.isShowArea = false;
        Map<Integer, PointF> points = polygon.getPoints();
        // Only the number of points is checked here; the crop itself happens in the background
        // task.
        if (isScanPointsValid(points)) {
            new ScanAsyncTask(points).execute();
        } else {
            HARRY_Helper.show(this, "Error On Done");
        }

    }

    public static native float[] getPoints(Bitmap bitmap);

    /**
     * The check is purely on count: any map without exactly four entries is rejected, whatever the
     * point positions.
     */
    public boolean isScanPointsValid(Map<Integer, PointF> points) {
        return points.size() == 4;
    }

    /**
     * Crops on a worker thread behind a non-cancelable progress dialog, then continues on the UI
     * thread through onScanFinish, after the ad if one is shown.
     */
    private class ScanAsyncTask extends AsyncTask<Void, Void, Bitmap> {
        Uri uri;
        private Map<Integer, PointF> points;
        ProgressDialog progressBar;

        public ScanAsyncTask(Map<Integer, PointF> points) {
            this.points = points;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = new ProgressDialog(HARRY_CropActivity.this);
            progressBar.setMessage("Processing");
            progressBar.show();
            progressBar.setCancelable(false);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // The crop reads the full-size bitmap field; getScannedBitmap maps the polygon's
            // display coordinates onto it.
            Bitmap sourceBitmap = Bitmap.createBitmap(getScannedBitmap(bitmap, points));

            // The copy in bitready is written here on the worker thread and read in onScanFinish,
            // which runs only after onPostExecute.
            bitready = Bitmap.createBitmap(sourceBitmap);
            return sourceBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap endBitmap) {
            super.onPostExecute(endBitmap);
            try {
                // With a loaded ad, dismissing the dialog and moving on wait for onAdClosed;
                // otherwise both happen at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the interstitial ad is closed.
                            progressBar.dismiss();
                            scanner.onScanFinish(uri);
                        }
                    });
                    interstitialAd.show();

                } else {
                    progressBar.dismiss();
                    scanner.onScanFinish(uri);
                }
            } catch (Exception e) {
                // Any exception from the ad or from onScanFinish is caught and shown as a message,
                // leaving the user on this screen.
                HARRY_Helper.show(getApplicationContext(), "Error On post" + e.toString());
            }
        }
    }

    /**
     * Points are scaled by the ratio of the full-size bitmap to the ImageView size on each axis;
     * e.g. original width 3000 over view width 1000 gives scaleX 3, so x = 250 becomes 750.
     */
    public Bitmap getScannedBitmap(Bitmap original, Map<Integer, PointF> points) {
        float scaleX = (float) original.getWidth() / (float) ivselected.getWidth();
        float scaleY = (float) original.getHeight() / (float) ivselected.getHeight();

        float x1 = (points.get(0).x) * scaleX;
        float x2 = points.get(1).x * scaleX;
        float x3 = points.get(2).x * scaleX;
        float x4 = points.get(3).x * scaleX;
        float y1 = points.get(0).y * scaleY;
        float y2 = points.get(1).y * scaleY;
        float y3 = points.get(2).y * scaleY;
        float y4 = points.get(3).y * scaleY;
        return scanActivity.getScannedBitmap(original, x1, y1, x2, y2, x3, y3, x4, y4);
    }

    @Override
    public void onBitmapSelect(Uri uri) {
    }


    @Override
    public void onScanFinish(Uri uri) {
        // The frame-sized copy goes to a static field for the edit screen; this activity is not
        // finished, so back from editing returns here.
        HARRY_Helper.freeMemory();
        HARRY_Constant.Cropped = scaledBitmap(
                bitready,
                frame.getWidth(),
                frame.getHeight()
        );

        Intent editimage = new Intent(getApplicationContext(), HARRY_EditImage.class);
        editimage.putExtra("id", isID);
        startActivity(editimage);
    }

    /**
     * Inserts the bitmap into MediaStore with the title "Title" and parses the returned string as
     * a Uri.
     */
    public static Uri getUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Scales a value given for a 1080-pixel-wide design to the screen; e.g. width 720 and v = 75
     * give 720 * 75 / 1080 = 50, with integer division rounding down.
     */
    public int getWidth(int v) {
        return width * v / 1080;
    }

    /**
     * Same rule for height against a 1920-pixel design; e.g. height 1280 and v = 180 give 120.
     */
    public int getHeight(int v) {
        return height * v / 1920;
    }

    @Override
    public void onBackPressed() {
        // The static isFromScreen flag is reset before leaving, so later screens read 0 after a
        // back from cropping.
        HARRY_Helper.isFromScreen = 0;
        super.onBackPressed();
        finish();
    }

    /**
     * The request comes from ConsentSDK.getAdRequest, and loading runs asynchronously.
     */
    private void loadInterstitial() {
        // Create the InterstitialAd and set the adUnitId.
        interstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml

        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_crop_id));


        // Create ad request.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

    }
}
