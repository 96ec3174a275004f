/*
 * Shows the images of one selected folder as pages in a grid or list, lets the user add pages from
 * the camera or gallery, and turns the pages into a PDF to save or share. Most state lives in
 * static fields so that the static dialogs and background tasks can reach it. init starts
 * LoadTask, whose read_image fills pageFiles, pageDocs and alpath from mainFile, and onPostExecute
 * then builds the adapter. A PDF is made by asking for a name in createpdf or Singlecreatepdf and
 * then writing it in CreatingPdf or SingleCreatingPdf, which set path and pdfCreated; share waits
 * on pdfCreated before sending the file.
 */
package harry.bmd.cameratopdfscanner;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import harry.bmd.cameratopdfscanner.adapter.HARRY_IfAdapter;
import harry.bmd.cameratopdfscanner.adapter.HARRY_IfAdapterList;
import harry.bmd.cameratopdfscanner.model.HARRY_Doc;
import harry.bmd.cameratopdfscanner.util.HARRY_Constant;
import harry.bmd.cameratopdfscanner.util.HARRY_GridSpacingItemDecoration;
import harry.bmd.cameratopdfscanner.util.HARRY_Helper;
import harry.bmd.cameratopdfscanner.util.HARRY_MyHelper;
import harry.bmd.cameratopdfscanner.util.HARRY_RelativePopupWindow;
import harry.bmd.cameratopdfscanner.util.HARRY_Sp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The static fields are shared by every instance and by the nested tasks. context, rcv, swipe and
 * the icon views point at the activity that last ran onCreate, so the static methods that touch
 * them need an instance to have been created first.
 */
public class HARRY_InsideFile extends AppCompatActivity {
    /**
     * Set to this in onCreate; the static dialogs, LoadTask and the PDF tasks use it for
     * preferences, dialogs and file locations.
     */
    public static Context context;
    /**
     * Pages shown by the adapter, one per file in the folder. read_image replaces the whole list
     * instead of editing it, so an adapter holding an older list keeps its contents.
     */
    public static ArrayList<HARRY_Doc> pageDocs = new ArrayList<>();
    public static RecyclerView rcv;
    /**
     * Folder listing from the last read_image call, in the same order as pageDocs; CreatingPdf
     * reads page images from it and the JPEG share sends every file in it.
     */
    public static File[] pageFiles;
    public static File mainFile;
    public static SwipeRefreshLayout swipe;
    /**
     * 1 while a swipe-started reload is running, so LoadTask.onPostExecute knows to stop the
     * refresh spinner and reset it to 0.
     */
    public static int refresh = 0;
    public static ImageView ivpdf, ivshare, ivoption;
    public static LoadTask task;
    int tag;
    /**
     * Layout now in use, 0 for grid and 1 for list, as init last read it from the "ifmenu"
     * preference; option saves the other value.
     */
    int menu = 0;
    /**
     * 0 while a PDF is on its way, 1 once it is written, 2 when none is coming: the name dialog was
     * cancelled or left empty, or writing failed.
     */
    public static int pdfCreated = 0;
    /**
     * Set on the PDF name dialogs: cancelling one (its button, back or a tap outside) means no PDF
     * is coming.
     */
    static final DialogInterface.OnCancelListener noPdfComing = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            pdfCreated = 2;
        }
    };
    HARRY_RelativePopupWindow window;
    /**
     * Preferences file name passed to every HARRY_Sp read and write in this class.
     */
    public static String prefname = "CamScanner";
    ImageView back;
    TextView header;
    /**
     * Absolute path of the PDF written last, set by either create task in the background and read
     * by the share poll.
     */
    public static String path;
    /**
     * PDF name typed in the name dialog, without the ".pdf" that the tasks add.
     */
    public static String pdfname;
    ArrayList<String> altag = new ArrayList<>();
    public static String[] share = {"Images (.jpg)", "PDF (.pdf)"};
    /**
     * Choice in the share dialog: 0 sends the images, 1 builds and sends a PDF.
     */
    int selected = 0;
    /**
     * Screen size read in onCreate; getWidth and getHeight scale from it, so it must be set before
     * any dialog here is sized.
     */
    public static int width;
    public static int height;
    /**
     * Temporary file the system camera writes into, and its FileProvider URI; onActivityResult
     * reads photo when request code 2 returns.
     */
    Uri photoURI;
    File photo;
    ImageView add, close, gallery, camera;
    /**
     * Read from the "id" intent extra; when true, scan and gallery refuse a third page, and the
     * flag is passed on to the camera, the crop screen and the adapters.
     */
    public static boolean isID = false;
    /**
     * iText image reused by both PDF tasks for each page they add.
     */
    public static Image image;
    /**
     * Absolute paths of the pages, filled by read_image in the same order as pageDocs.
     */
    public static ArrayList<String> alpath = new ArrayList<>();
    /**
     * Loaded once in onCreate and shown, if ready, on leaving the screen.
     */
    InterstitialAd interstitialAd;
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.harry_activity_insidefile);

        //Keep this activity in full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Keep the screen on while this screen is open
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must come before init, since init, its LoadTask and the preference reads all go through
        // this static field.
        context = this;

        //For Android 21+ set the status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(context.getResources().getColor(R.color.colorAccent));
        }

        //Initialize Ad
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner view is added to its container before loadBanner sets its adaptive size and
        // requests an ad.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_insidedoc_id));
        adContainerView.addView(adView);
        loadBanner();
        loadInterstitial();

        //To make UI compatible with all size of screen, the screen width and height are used to scale the design layout sizes
        width = HARRY_Helper.getWidth(context);
        // Both values feed getWidth and getHeight, which size the share and PDF-name dialogs.
        height = HARRY_Helper.getHeight(context);

        //To initialize views
        init();

        //To make UI compatible
        forUI();

        //For Button Click
        click();
    }

    /**
     * Wires the floating add button: add shows close, gallery and camera, and close hides them
     * again. Gallery and camera become INVISIBLE rather than GONE, so they keep their place in the
     * layout while hidden.
     */
    private void click() {
       add.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               close.setVisibility(View.VISIBLE);
               gallery.setVisibility(View.VISIBLE);
               camera.setVisibility(View.VISIBLE);
           }
       });

       close.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               add.setVisibility(View.VISIBLE);
               close.setVisibility(View.GONE);
               gallery.setVisibility(View.INVISIBLE);
               camera.setVisibility(View.INVISIBLE);
           }
       });
    }

    /**
     * add and close get the same size and margins, so close sits exactly over add when it appears.
     */
    private void forUI() {
        //To maintain Image sizes in all height WIDTH
        HARRY_MyHelper.setSize(back, 75, 75, true);
        HARRY_MyHelper.setSize(ivpdf, 75, 75, true);
        HARRY_MyHelper.setSize(ivshare, 75, 75, true);
        HARRY_MyHelper.setSize(ivoption, 75, 75, true);
        HARRY_MyHelper.setSize(add, 204, 204, true);
        HARRY_MyHelper.setSize(close, 204, 204, true);
        HARRY_MyHelper.setSize(camera, 138, 138, true);
        HARRY_MyHelper.setSize(gallery, 138, 138, true);

        //To maintain image position with respect to screen height WIDTH
        HARRY_MyHelper.setMargin(back, 50, 80, 0, 0);
        HARRY_MyHelper.setMargin(add, 0, 0, 50, 250);
        HARRY_MyHelper.setMargin(close, 0, 0, 50, 250);
        HARRY_MyHelper.setMargin(camera, 0, 0, 180, 480);
        HARRY_MyHelper.setMargin(gallery, 0, 0, 300, 300);
    }

    /**
     * Runs from onCreate and again from option after the layout preference changes. Every call
     * re-finds the views, rebuilds the layout manager and decoration, and starts a fresh LoadTask
     * that reloads every page.
     */
    public void init() {
        //To initialize views
        rcv = findViewById(R.id.recyclerview2);
        swipe = findViewById(R.id.swipeRefreshLayout);
        header = findViewById(R.id.my_header_text);
        back = findViewById(R.id.ivback);
        ivoption = findViewById(R.id.ivoption);
        ivpdf = findViewById(R.id.ivpdf);
        ivshare = findViewById(R.id.ivshare);
        add = findViewById(R.id.add);
        close = findViewById(R.id.close);
        camera = findViewById(R.id.camera);
        gallery = findViewById(R.id.gallery);

        int res;

        //According to the stored menu style changing button icon
        if (HARRY_Sp.getInt(context, prefname, "ifmenu") == 0) {
            res = R.drawable.in_list_click;
        } else {
            res = R.drawable.in_grid_click;
        }

        // The icon is chosen from the same "ifmenu" value that picks the layout further down, so
        // the two stay in step.
        ivoption.setImageResource(res);

        //To initialize Popup Window
        window = new HARRY_RelativePopupWindow();

        //On Android 7+ disable FileUriExposure for camera and share usage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //To check Id or not
        isID = getIntent().getBooleanExtra("id", false);
        // Same view as found above; the layout manager is set on it next.
        rcv = findViewById(R.id.recyclerview2);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        //To check the menu style
        if (HARRY_Sp.getInt(context, prefname, "ifmenu") == 0) {

            //For Grid
            int spanCount = 2;
            // Two columns with 10 dp spacing, converted to pixels for the decoration.
            int spacing = HARRY_Helper.dpToPx(context, 10);
            boolean includeEdge = true;

            //Removes existing item decorations
            try {
                // Each init call adds one decoration, so the one left by an earlier call is
                // removed first to keep the spacing from stacking when the layout is switched.
                // Exceptions from the removal are ignored.
                int itemDecorationCount = rcv.getItemDecorationCount();
                for (int i = 0; i < itemDecorationCount; i++) {
                    rcv.removeItemDecorationAt(i);
                }
            } catch (Exception e) {

            }

            // Example: "ifmenu" 0 gives a two-column grid and menu 0. Any other value takes the
            // else branch, a vertical list with a one-column decoration and menu 1.
            rcv.setLayoutManager(new GridLayoutManager(context, spanCount));
            rcv.addItemDecoration(new HARRY_GridSpacingItemDecoration(spanCount, spacing, includeEdge));
            menu = 0;
        } else {

            //For List
            int spacing = HARRY_Helper.dpToPx(context, 10);
            boolean includeEdge = true;

            //Removes existing item decorations
            try {
                int itemDecorationCount = rcv.getItemDecorationCount();
                for (int i = 0; i < itemDecorationCount; i++) {
                    rcv.removeItemDecorationAt(i);
                }
            } catch (Exception e) {

            }

            rcv.setLayoutManager(mLayoutManager);
            rcv.addItemDecoration(new HARRY_GridSpacingItemDecoration(1, spacing, includeEdge));
            menu = 1;
        }

        //When normal List View
        if (HARRY_Constant.from != 0) {
            // A nonzero HARRY_Constant.from hides the layout toggle; LoadTask checks the same
            // value before showing the PDF and share buttons.
            ivoption.setVisibility(View.GONE);
        } else {
            ivoption.setVisibility(View.VISIBLE);
        }

        // The list and both action buttons stay hidden until LoadTask.onPostExecute has an adapter
        // ready. mainFile, taken next from HARRY_Constant.selectedFile, must be set before this
        // screen opens, since its name and contents are read right away.
        rcv.setItemAnimator(new DefaultItemAnimator());
        rcv.setVisibility(View.GONE);
        ivpdf.setVisibility(View.GONE);
        ivshare.setVisibility(View.GONE);

        //The selected folder
        mainFile = HARRY_Constant.selectedFile;

        //To set the Name of the file
        header.setText(mainFile.getName());

        //Initialize LoadTask to run in background
        task = new LoadTask();
        // Reads the folder in the background; the progress dialog it shows is not cancelable, so
        // the screen waits for the load.
        task.execute();

        //When Layout is refreshed
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the load as swipe-started so onPostExecute turns the spinner off.
                refresh = 1;
                new LoadTask().execute();
            }
        });
    }

    /**
     * Asks for a name and then builds a PDF from all pages of the open folder.
     */
    public void pdf(View view) {
        //Create Pdf on Button Click
        createpdf(context, mainFile);
    }

    public void option(View view) {

        //When menu button is clicked, if grid is saved in shared preference then change it to List else change it to Grid
        if (menu == 0) {
            // Saves the other layout and reruns init, which applies it and reloads the pages; menu
            // is updated inside init.
            HARRY_Sp.saveInt(context, prefname, "ifmenu", 1);
            init();
        } else {
            HARRY_Sp.saveInt(context, prefname, "ifmenu", 0);
            init();
        }
    }

    public void scan(View view) {
        add.setVisibility(View.VISIBLE);
        close.setVisibility(View.GONE);
        gallery.setVisibility(View.INVISIBLE);
        camera.setVisibility(View.INVISIBLE);
        // ID folders are capped at two pages, counting what the last load put in pageDocs. The same
        // check appears in gallery().
        if (isID && pageDocs.size() >= 2) {
            // Example: with isID true and two pages loaded, the toast shows and no camera opens.
            // With one page, or with isID false, the camera starts.
            HARRY_Helper.show(context, "Only 2 pages allowed in one folder !");
        } else {
            goToCamera();
        }
    }

    public void gallery(View view) {
        add.setVisibility(View.VISIBLE);
        close.setVisibility(View.GONE);
        gallery.setVisibility(View.INVISIBLE);
        camera.setVisibility(View.INVISIBLE);
        // Same two-page limit as scan, checked against the list from the last load.
        if (isID && pageDocs.size() >= 2) {
            HARRY_Helper.show(context, "Only 2 pages allowed in one folder !");
        } else {
            // Set before either image source starts, as goToCamera does too.
            HARRY_Constant.inFile = 2;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image returns to onActivityResult with request code 1.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        }
    }

    public void goToCamera() {
        HARRY_Constant.inFile = 2;
        // A "scamera" value of 0 uses the in-app camera screen. Any other value uses the system
        // camera app, which writes to a temporary file through the FileProvider URI. Its result
        // comes back with request code 2.
        if (HARRY_Sp.getInt(this, prefname, "scamera") == 0) {
            // The in-app camera gets the same "id" flag, so it can apply the ID rules itself.
            Intent intent = new Intent(this, HARRY_CameraActivity.class);
            intent.putExtra("id", isID);
            startActivity(intent);
        } else {
            // Used only when some camera app can handle the intent; otherwise nothing happens.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (intent.resolveActivity(getPackageManager()) != null) {
                // Reset first so that a failed createImageFile leaves null and the error toast
                // below shows.
                photo = null;
                try {
                    photo = createImageFile();
                } catch (Exception e) {
                    HARRY_Helper.showLog("EEE", e.toString());
                }

                if (photo != null) {
                    // FileProvider builds a content URI for the file. The authority is the package
                    // name plus ".fileprovider", and getUriForFile throws if no provider is
                    // registered under it.
                    photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);


                    // Every camera app that could answer the intent gets read and write access to
                    // the URI, since it is not yet known which one the user will pick.
                    for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    // The camera writes its full-size picture into photo through this URI, so the
                    // result intent carries no image data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Request code 2 tells onActivityResult to read the picture from photo.
                    startActivityForResult(intent, 2);
                } else {
                    HARRY_Helper.show(context, "Error while generating file for camera");
                }
            }
        }
    }


    //To go back
    public void back(View view) {
        onBackPressed();
    }


    //To go back, showing the interstitial first if it is loaded
    @Override
    public void onBackPressed() {
        // When the interstitial is ready, the screen finishes only after the ad is closed;
        // otherwise it leaves at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }


    /**
     * Builds the share dialog, sizing each part with getWidth and getHeight from a 1080 by 1920
     * design. Tapping the JPEG or PDF area only sets selected; OK acts on it.
     */
    public void share(View view) {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View root = layoutInflaterAndroid.inflate(R.layout.harry_dialog_share, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        dialog.setContentView(root);
        ImageView btnok = root.findViewById(R.id.btnok);
        ImageView btncancel = root.findViewById(R.id.btncancel);
        TextView tvmyheader = root.findViewById(R.id.tvdialog);
        TextView tvjpeg = root.findViewById(R.id.tvjpeg);
        TextView tvpdf = root.findViewById(R.id.tvpdf);
        LinearLayout lmainbg = root.findViewById(R.id.lineardshare);
        LinearLayout ltop = root.findViewById(R.id.lineardtop);
        LinearLayout lbottom = root.findViewById(R.id.lineardbtm);
        LinearLayout ljpeg = root.findViewById(R.id.ljpeg);
        LinearLayout lpdf = root.findViewById(R.id.lpdf);
        View vc = root.findViewById(R.id.vcline);
        View vdev = root.findViewById(R.id.devider);
        ImageView ivshare = root.findViewById(R.id.share);
        // Example: on a 720-pixel-wide screen, getWidth(49) is 720 × 49 / 1080 = 32 pixels after
        // integer division.
        ivshare.getLayoutParams().width = getWidth(49);
        ivshare.getLayoutParams().height = getHeight(56);

        lmainbg.getLayoutParams().width = getWidth(957);
        lmainbg.getLayoutParams().height = getHeight(585);
        vdev.getLayoutParams().width = getWidth(8);
        vdev.getLayoutParams().height = getHeight(154);
        ltop.getLayoutParams().height = getHeight(90);
        vc.getLayoutParams().height = getHeight(60);
        lbottom.getLayoutParams().height = getHeight(120);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWidth(225), getHeight(60));
        btnok.setLayoutParams(layoutParams);
        btncancel.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(getWidth(280), getHeight(240));
        ljpeg.setLayoutParams(layoutParam);
        lpdf.setLayoutParams(layoutParam);

        tvmyheader.setText(R.string.share);
        // Reset each time so the dialog opens with images chosen, even if PDF was picked last
        // time.
        selected = 0;

        ljpeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = 0;
            }
        });

        lpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = 1;
            }
        });


        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (selected) {
                    case 1:
                        dialog.dismiss();
                        // Reset before the name dialog opens so the poll below waits; the name
                        // dialog or the task then moves it to 1 or 2.
                        pdfCreated = 0;
                        createpdf(context, mainFile);

                        // Polls the main thread every 100 ms after a 500 ms delay while pdfCreated
                        // is 0; it shares at 1 and stops at 2, when no PDF is coming.
                        final Handler mHandler = new Handler();
                        // Poll until the pdf is created, then share it
                        final Runnable runnableCode = new Runnable() {
                            @Override
                            public void run() {
                                if (pdfCreated == 1) {
                                    Uri path = Uri.fromFile(new File(HARRY_InsideFile.path));
                                    Intent myIntent = new Intent();
                                    myIntent.setAction(Intent.ACTION_SEND);
                                    myIntent.putExtra(Intent.EXTRA_SUBJECT, pdfname);
                                    myIntent.putExtra(Intent.EXTRA_STREAM, path);
                                    myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    myIntent.setType("application/pdf");
                                    startActivity(Intent.createChooser(myIntent, "Sharing"));
                                } else if (pdfCreated == 0) {
                                    // Still 0 means the PDF is being written or the name dialog is
                                    // still open, so check again in 100 ms.
                                    mHandler.postDelayed(this, 100);
                                }
                            }
                        };

                        // Example: a PDF that takes 1.2 s to write is not ready at the 500 ms
                        // check. It is then polled every 100 ms, so sharing starts within about
                        // 100 ms of pdfCreated becoming 1.
                        mHandler.postDelayed(runnableCode, 500);

                        break;
                    case 0:
                        // Sends every page file at once as JPEG, with the folder name as the
                        // subject.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putExtra(Intent.EXTRA_SUBJECT, mainFile.getName());
                        intent.setType("image/jpeg");
                        ArrayList<Uri> imageUris = new ArrayList<>();
                        // Shares every file listed in the folder by the last read_image call.
                        // pageFiles is null if the folder did not exist, which makes this loop
                        // throw.
                        for (File file : pageFiles) {
                            imageUris.add(Uri.fromFile(file));
                        }
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        dialog.dismiss();
                        startActivity(intent);
                        break;
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = 0;
                dialog.dismiss();
            }
        });

        dialog.show();
    }




    //To make UI compatible with sizes WIDTH
    public static int getWidth(int size) {
        // Scales a size from the 1080-wide design to this screen. Example: width 720 and size 957
        // give 720 × 957 / 1080 = 638.
        return (width * size) / 1080;
    }

    /**
     * Same scaling against a 1920-high design. Example: height 1280 and size 585 give 1280 × 585 /
     * 1920 = 390.
     */
    public static int getHeight(int size) {
        return (height * size) / 1920;
    }







    //Handles the image picked from the gallery (1) or taken by the system camera into photo (2)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 share one path; any other code, or a result other than RESULT_OK, does
        // nothing.
        switch (requestCode) {
            case 1:
            case 2:
                if (resultCode == RESULT_OK) {
                    // The camera result carries no data because the picture went into photo, so
                    // its URI is built from that file; a gallery pick gives the URI in data.
                    Uri image = requestCode == 2 ? Uri.fromFile(photo) : data.getData();
                    // The image is decoded here and handed to the crop screen through
                    // HARRY_Constant.clicked and HARRY_Constant.uri, along with the "id" flag.
                    HARRY_Constant.clicked = BitmapFactory.decodeFile(HARRY_HomeActivity.getRealPathFromURI(getApplicationContext(), image));
                    HARRY_Constant.uri = image;
                    Intent intent = new Intent(getApplicationContext(), HARRY_CropActivity.class);
                    intent.putExtra("id", isID);
                    startActivity(intent);
                }
        }
    }






    //For create Imagefile for camera file creation
    private File createImageFile() throws IOException {
        // Create an image file name

        String imageFileName = "Temp";
        // createTempFile adds a unique part between "Temp" and ".jpg" and creates the empty file
        // in the app's own external pictures folder, so each capture gets a new file.
        File image = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(
                Environment.DIRECTORY_PICTURES));

        return image;
    }


    //To read images into new lists, set in pageDocs and alpath once read, so the lists an adapter
    //holds never change under it
    public static void read_image(File mainFolder) {
        // Builds into local lists and assigns them in finally, so no reader sees a list while it
        // is being filled. Called from LoadTask.doInBackground, off the main thread.
        ArrayList<HARRY_Doc> docs = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        try {
            if (mainFolder.exists()) {
                // listFiles returns null when mainFolder is not a directory; the exception from
                // the loop is then caught, leaving both lists empty.
                pageFiles = mainFolder.listFiles();
                for (int i = 0; i < pageFiles.length; i++) {
                    HARRY_Doc doc = new HARRY_Doc();
                    // Every page is decoded at full size into memory; decodeFile returns null for
                    // a file it cannot read, and that null is stored in the page.
                    doc.setBitmap(BitmapFactory.decodeFile(pageFiles[i].getAbsolutePath()));
                    doc.setName(pageFiles[i].getName());
                    docs.add(doc);
                    paths.add(pageFiles[i].getAbsolutePath());
                }
            }
        } catch (Exception e) {

        } finally {
            // If the loop throws partway, the pages read so far are still published, while
            // pageFiles keeps the full listing.
            pageDocs = docs;
            alpath = paths;
        }
    }




    //Done if refresh completed
    public static void onRefreshDone() {
        // Called by LoadTask after a swipe-started load; needs swipe to have been set by init.
        swipe.setRefreshing(false);
    }




    //Refresh Layout
    public static void swipeRefresh() {
        // Shows the spinner before loading, as a swipe would; refresh 1 makes onPostExecute hide
        // it again.
        swipe.setRefreshing(true);
        refresh = 1;
        new LoadTask().execute();
    }




    //Load Image in Background
    public static class LoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Not cancelable, so the user waits while pages load; it is dismissed at the end of
         * onPostExecute.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs before many bitmaps are decoded, and again after loading.
            HARRY_Helper.freeMemory();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading Files");
            dialog.setCancelable(false);
            dialog.show();
            // A new empty list stands in during the background read; the one the shown adapter
            // holds is left as it is until onPostExecute replaces the adapter.
            pageDocs = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses the static mainFile, so it reads whichever folder init set last.
            read_image(mainFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The adapter type follows the current "ifmenu" value, the same one init used for the
            // layout manager, and gets the freshly read pageDocs.
            if (HARRY_Sp.getInt(context, prefname, "ifmenu") == 0) {

                HARRY_IfAdapter adapter = new HARRY_IfAdapter(context, pageDocs, isID);
                rcv.setAdapter(adapter);
                rcv.setVisibility(View.VISIBLE);
            } else {
                HARRY_IfAdapterList adapterList = new HARRY_IfAdapterList(context, pageDocs, isID);
                rcv.setAdapter(adapterList);
                rcv.setVisibility(View.VISIBLE);
            }

            // The PDF and share buttons appear only when there is at least one page and
            // HARRY_Constant.from is 0.
            if (pageDocs.size() > 0 && HARRY_Constant.from == 0) {
                ivpdf.setVisibility(View.VISIBLE);
                ivshare.setVisibility(View.VISIBLE);
            }


            // Only a swipe-started load stops the spinner and clears the flag.
            if (refresh == 1) {
                refresh = 0;
                onRefreshDone();
            }

            dialog.dismiss();
            HARRY_Helper.freeMemory();
        }
    }






    //To Create pdf according to selected files or folder
    public static void createpdf(Context con, File file) {
        // Shows the name dialog. OK with a nonblank name stores it in pdfname and starts
        // CreatingPdf on all loaded pages; the task receives the static context rather than con.
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) con.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View root = layoutInflaterAndroid.inflate(R.layout.harry_dialog_edittext, null);
        final Dialog dialog = new Dialog(con, R.style.Theme_Transparent);
        dialog.setContentView(root);
        ImageView btnok = root.findViewById(R.id.btnok);
        ImageView btncancel = root.findViewById(R.id.btncancel);
        EditText et = root.findViewById(R.id.etdialog);
        TextView tvmyheader = root.findViewById(R.id.tvdialog);
        LinearLayout le = root.findViewById(R.id.lineardedit);
        LinearLayout ltop = root.findViewById(R.id.lineardtop);
        LinearLayout lbottom = root.findViewById(R.id.lineardbtm);
        View vf = root.findViewById(R.id.vetline);
        View vc = root.findViewById(R.id.vcline);
        ImageView ivshare = root.findViewById(R.id.edit);
        le.getLayoutParams().width = getWidth(957);
        le.getLayoutParams().height = getHeight(585);
        ivshare.getLayoutParams().width = getWidth(53);
        ivshare.getLayoutParams().height = getHeight(53);
        ltop.getLayoutParams().height = getHeight(90);
        et.getLayoutParams().width = getWidth(880);
        et.getLayoutParams().height = getHeight(100);
        lbottom.getLayoutParams().height = getHeight(120);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWidth(225), getHeight(60));
        btnok.setLayoutParams(layoutParams);
        btncancel.setLayoutParams(layoutParams);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String formattedDate = sdf.format(cal.getTime());
        tvmyheader.setText(R.string.pdf_name);
        // The default name is the folder name, an underscore, then the current day, month, year,
        // hour, minute and second, all joined by underscores.
        et.setText(String.format("%s_%s", file.getName(), formattedDate));
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et.getText().toString();
                // A blank or whitespace-only name stops here with pdfCreated 2, which ends the
                // share poll. Other names are used exactly as typed, spaces included.
                if (name.trim().equals("")) {
                    HARRY_Helper.show(con, "Pdf Name Should not be empty");
                    pdfCreated = 2;
                    dialog.dismiss();
                } else {
                    pdfname = name;
                    dialog.dismiss();
                    // pdfname is set before the task starts, since doInBackground reads it to
                    // build path.
                    new CreatingPdf(context).execute();
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel rather than dismiss, so the cancel listener fires and marks that no PDF
                // is coming.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(noPdfComing);
        dialog.show();
    }




    //To show PDF Options
    public static void showPdfOp(Context context) {
        // A dialog with one button that starts CreatingPdf straight away, using the current
        // pdfname and the pages already loaded, with no name prompt.
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View root = layoutInflaterAndroid.inflate(R.layout.harry_dialog_pdf, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        dialog.setContentView(root);
        Button auto = root.findViewById(R.id.ivauto);
        LinearLayout lpdfop = root.findViewById(R.id.linearpdfop);
        LinearLayout ltop = root.findViewById(R.id.lineardtop);
        TextView tvmyheader = root.findViewById(R.id.tvdialog);

        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CreatingPdf(context).execute();
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    //Create pdf in Background
    public static class CreatingPdf extends AsyncTask<Void, Void, Void> {
        /**
         * Writes every page in pageDocs into one PDF at path. Page size, margins, orientation and
         * optional encryption come from preferences, and failed carries the outcome from the
         * background thread to onPostExecute.
         */
        Context cont;
        MaterialDialog dialog;
        boolean failed = false;

        public CreatingPdf(Context cont) {
            this.cont = cont;
            // The progress dialog is built here and shown in onPreExecute, so the task must be
            // created where a dialog can be built, on the main thread.
            dialog = new MaterialDialog.Builder(this.cont)
                    .title("Please Wait")
                    .content("Creating Pdf..")
                    .cancelable(false)
                    .titleColorRes(R.color.colorAccent)
                    .contentColorRes(R.color.colorAccent)
                    .backgroundColor(Color.parseColor("#f6f6f6"))
                    .progress(true, 0)
                    .build();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Example: with pdfname "Docs_scan", the file is written as "Docs_scan.pdf" in the
            // folder from HARRY_Helper.getPdfFolder; a file of the same name is overwritten.
            path = HARRY_Helper.getPdfFolder(context) + "/" + pdfname + ".pdf";
            System.out.println("PPP : Stage 1 - Store pdf in storage");

            // The "pagesize" preference is an index into HARRY_Constant.pagesize.
            Rectangle rectangle = HARRY_Constant.pagesize[HARRY_Sp.getInt(cont, prefname, "pagesize")];

            int m, left = 0, right = 0, top = 0, bottom = 0;
            // "smargin" 0 gives no margins; any other value gives 38 points on the left, right and
            // bottom and 50 on the top.
            m = left = top = bottom = right = HARRY_Sp.getInt(cont, prefname, "smargin");

            if (m == 0) {
                m = left = top = bottom = right = 0;
            } else {
                m = left = 38;
                bottom = right = 38;
                top = 50;
            }

            Document document = null;

            // "orientation" 0 or 1 keeps the page as defined; any other value rotates it, swapping
            // width and height.
            if (HARRY_Sp.getInt(cont, prefname, "orientation") == 0 || HARRY_Sp.getInt(cont, prefname, "orientation") == 1) {

                document = new Document(rectangle, m, right, top, bottom);
            } else {

                rectangle = rectangle.rotate();
                document = new Document(rectangle, m, right, top, bottom);
            }
            System.out.println("PPP : Stage 2 - Document Created");

            // Read after any rotation, so the scaling and centring below use the final page size.
            Rectangle pageSize = document.getPageSize();

            try (FileOutputStream out = new FileOutputStream(path)) {

                // The writer is bound first because iText accepts encryption settings only before
                // document.open.
                PdfWriter pdfWriter = PdfWriter.getInstance(document, out);

                // When the "switch" preference is nonzero, the PDF is encrypted with 128-bit AES,
                // opens only with the password read from preferences, and only printing is
                // allowed.
                if (HARRY_Sp.getInt(cont, prefname, "switch") != 0) {
                    // The password string is turned into bytes with the platform default charset.
                    // No owner password is passed, and the permissions allow printing only.
                    pdfWriter.setEncryption(HARRY_Sp.getString(cont, prefname, "password").getBytes(), null, PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
                    pdfWriter.createXmpMetadata();
                }

                System.out.println("PPP : Stage 3 - Pdf Writer");

                // Pages can be added only after the document is opened.
                document.open();

                System.out.println("PPP : Stage 4 - Document opened");

                // Pages come from two parallel lists: bitmaps in pageDocs for sizing, and files in
                // pageFiles for the embedded image. Both are filled in the same order by
                // read_image, so index i must refer to the same file in each. A refresh between
                // loading and this loop would break that pairing.
                for (int i = 0; i < pageDocs.size(); i++) {
                    // The bitmap is used only for its pixel size; the image placed in the PDF is
                    // read again from the file.
                    Bitmap bitmap = pageDocs.get(i).getBitmap();

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                    image = Image.getInstance(pageFiles[i].getAbsolutePath());

                    // Example: on a 595 by 842 page, a 1200 by 1600 bitmap is too big and is
                    // stretched to exactly 595 by 842, not keeping its aspect ratio. A 400 by 300
                    // bitmap fits and is drawn at 400 by 300 points.
                    if (bitmap.getWidth() > pageSize.getWidth() || bitmap.getHeight() > pageSize.getHeight()) {
                        image.scaleAbsolute(pageSize.getWidth(), pageSize.getHeight());
                    } else {
                        image.scaleAbsolute(bitmap.getWidth(), bitmap.getHeight());
                    }
                    System.out.println("PPP : Stage 5 - Image Path Adding");

                    // Centres the scaled image. Example: a 400 by 300 image on a 595 by 842 page
                    // lands at x 97.5, y 271.
                    image.setAbsolutePosition((pageSize.getWidth() - image.getScaledWidth()) / 2, (pageSize.getHeight() - image.getScaledHeight()) / 2);

                    System.out.println("PPP : Stage 6 - Image Aignments");

                    // Every page gets a 15-point box border around the image.
                    image.setBorder(Image.BOX);
                    image.setBorderWidth(15);

                    // Each image goes on its own page; newPage after it starts the next one.
                    document.add(image);
                    document.newPage();
                }
                System.out.println("PPP : Stage 7 - Image Adding");
                // Closing writes the finished PDF; try-with-resources closes the stream after
                // this.
                document.close();
                System.out.println("PPP : Stage 8 - Document Closed");
                System.out.println("PPP : PDF Created");
            } catch (Exception e) {
                // The exception is only printed; the user sees a generic error toast from
                // onPostExecute.
                System.out.println("PPP : " + e.toString());
                // A PDF left half written is removed, and the failure is reported.
                new File(path).delete();
                failed = true;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground, so the failed flag set there is
            // visible here.
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // share() polls this flag every 100 ms to start sending the file. It is reset to 0
            // only when a share starts, so other callers leave it at 1 or 2.
            pdfCreated = failed ? 2 : 1;
            HARRY_Helper.show(cont, failed ? "Error while creating Pdf" : "Pdf Created");
        }
    }







    //To Create pdf from a single file
    public static void Singlecreatepdf(Context con, File main) {
        // Same name dialog as createpdf, but for one image file, and the task is started with con.
        // The dialog closes after OK whether or not the name was accepted.
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) con.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View root = layoutInflaterAndroid.inflate(R.layout.harry_dialog_edittext, null);
        final Dialog dialog = new Dialog(con, R.style.Theme_Transparent);
        dialog.setContentView(root);
        ImageView btnok = root.findViewById(R.id.btnok);
        ImageView btncancel = root.findViewById(R.id.btncancel);
        EditText et = root.findViewById(R.id.etdialog);
        TextView tvmyheader = root.findViewById(R.id.tvdialog);
        LinearLayout le = root.findViewById(R.id.lineardedit);
        LinearLayout ltop = root.findViewById(R.id.lineardtop);
        LinearLayout lbottom = root.findViewById(R.id.lineardbtm);
        View vf = root.findViewById(R.id.vetline);
        View vc = root.findViewById(R.id.vcline);
        ImageView ivshare = root.findViewById(R.id.edit);
        le.getLayoutParams().width = getWidth(957);
        le.getLayoutParams().height = getHeight(585);
        ivshare.getLayoutParams().width = getWidth(53);
        ivshare.getLayoutParams().height = getHeight(53);
        ltop.getLayoutParams().height = getHeight(90);
        et.getLayoutParams().width = getWidth(880);
        et.getLayoutParams().height = getHeight(100);
        lbottom.getLayoutParams().height = getHeight(120);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWidth(225), getHeight(60));
        btnok.setLayoutParams(layoutParams);
        btncancel.setLayoutParams(layoutParams);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String formattedDate = sdf.format(cal.getTime());
        tvmyheader.setText(R.string.pdf_name);
        et.setText(String.format("%s_%s", main.getName(), formattedDate));
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et.getText().toString();
                // Blank name: pdfCreated becomes 2 and no task starts; otherwise pdfname is set
                // before the task reads it.
                if (name == null || name.trim().equals("")) {
                    HARRY_Helper.show(con, "Pdf Name Should not be empty");
                    pdfCreated = 2;
                } else {
                    pdfname = name;
                    new SingleCreatingPdf(con, main).execute();
                }

                dialog.dismiss();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // Same cancel listener as createpdf, so cancelling this dialog also marks that no PDF is
        // coming.
        dialog.setOnCancelListener(noPdfComing);
        dialog.show();
    }



    //Create pdf in Background
    public static class SingleCreatingPdf extends AsyncTask<Void, Void, Void> {
        /**
         * Makes a one-page PDF from file, with the same page size, margin, orientation,
         * encryption, scaling and centring rules as CreatingPdf.
         */
        Context cont;
        MaterialDialog dialog;
        File file;
        boolean failed = false;

        public SingleCreatingPdf(Context cont, File file) {
            this.cont = cont;
            this.file = file;
            dialog = new MaterialDialog.Builder(this.cont)
                    .title("Please Wait")
                    .content("Creating Pdf..")
                    .cancelable(false)
                    .titleColorRes(R.color.colorAccent)
                    .contentColorRes(R.color.colorAccent)
                    .backgroundColor(Color.parseColor("#f6f6f6"))
                    .progress(true, 0)
                    .build();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // path is built from pdfname, which the dialog set before this task started.
            path = HARRY_Helper.getPdfFolder(context) + "/" + pdfname + ".pdf";
            System.out.println("PPP : Stage 1 - Store pdf in storage");
            Rectangle rectangle = HARRY_Constant.pagesize[HARRY_Sp.getInt(cont, prefname, "pagesize")];
            int m, left = 0, right = 0, top = 0, bottom = 0;
            m = left = top = bottom = right = HARRY_Sp.getInt(cont, prefname, "smargin");

            if (m == 0) {
                m = left = top = bottom = right = 0;
            } else {
                m = left = 38;
                bottom = right = 38;
                top = 50;
            }

            Document document = null;

            if (HARRY_Sp.getInt(cont, prefname, "orientation") == 0 || HARRY_Sp.getInt(cont, prefname, "orientation") == 1) {
                document = new Document(rectangle, m, right, top, bottom);
            } else {
                rectangle = rectangle.rotate();
                document = new Document(rectangle, m, right, top, bottom);
            }
            System.out.println("PPP : Stage 2 - Document Created");

            Rectangle pageSize = document.getPageSize();
            try (FileOutputStream out = new FileOutputStream(path)) {
                PdfWriter pdfWriter = PdfWriter.getInstance(document, out);
                if (HARRY_Sp.getInt(cont, prefname, "switch") != 0) {
                    pdfWriter.setEncryption(HARRY_Sp.getString(cont, prefname, "password").getBytes(), null, PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
                    pdfWriter.createXmpMetadata();
                }

                System.out.println("PPP : Stage 3 - Pdf Writer");
                document.open();
                System.out.println("PPP : Stage 4 - Document opened");

                // decodeFile returns null for a file it cannot decode; the next call on that null
                // throws, and the catch below deletes the partial PDF and sets failed.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                image = Image.getInstance(file.getAbsolutePath());
                if (bitmap.getWidth() > pageSize.getWidth() || bitmap.getHeight() > pageSize.getHeight()) {
                    image.scaleAbsolute(pageSize.getWidth(), pageSize.getHeight());
                } else {
                    image.scaleAbsolute(bitmap.getWidth(), bitmap.getHeight());
                }

                System.out.println("PPP : Stage 5 - Image Path Adding");

                image.setAbsolutePosition((pageSize.getWidth() - image.getScaledWidth()) / 2, (pageSize.getHeight() - image.getScaledHeight()) / 2);
                System.out.println("PPP : Stage 6 - Image Aignments");
                image.setBorder(Image.BOX);
                image.setBorderWidth(15);
                document.add(image);
                document.newPage();
                System.out.println("PPP : Stage 7 - Image Adding");
                document.close();
                System.out.println("PPP : Stage 8 - Document Closed");
                System.out.println("PPP : PDF Created");
            } catch (Exception e) {
                System.out.println("PPP : " + e.toString());
                // A PDF left half written is removed, and the failure is reported.
                new File(path).delete();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Same outcome rule as CreatingPdf, so the share poll treats both tasks alike.
            dialog.dismiss();
            pdfCreated = failed ? 2 : 1;
            HARRY_Helper.show(cont, failed ? "Error while creating Pdf" : "Pdf Created");
        }
    }





    //Banner Ad
    private void loadBanner() {
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The request comes from ConsentSDK.getAdRequest for this activity.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Converts the screen width from pixels to dp for the adaptive banner. Example: 1080
        // pixels at density 3.0 gives 360.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    //Interstitial Ad
    private void loadInterstitial() {
        // A new interstitial is made and loaded on each onCreate; onBackPressed shows it only when
        // isLoaded is true.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_insidedoc_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

}
