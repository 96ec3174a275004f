/*
 * Lets the user pick a filter for the cropped page in HARRY_Constant.Cropped, then saves the shown
 * image as a JPEG and, for a new document, turns it into a one-page PDF. onCreate copies the
 * bitmap, builds a list of six filters and starts FilterThumbnails, which renders one preview per
 * filter for the horizontal list; a tap at position n renders filter n onto cropimg. option writes
 * whatever bitmap cropimg shows into a folder chosen from isID, HARRY_Constant.inFile and counters
 * kept through HARRY_Sp. When inFile is 0 it asks for a PDF name in Singlecreatepdf, and
 * SingleCreatingPdf writes the PDF on a background thread; otherwise it returns to the home
 * screen. getWidth and getHeight scale sizes from a 1080 by 1920 design to the screen, using the
 * static width and height set in onCreate.
 */
package harry.bmd.cameratopdfscanner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import harry.bmd.cameratopdfscanner.adapter.HARRY_FilterAdapter;
import harry.bmd.cameratopdfscanner.appopenad.AppOpenManager;
import harry.bmd.cameratopdfscanner.filter.HARRY_GPUImageAutoFilter;
import harry.bmd.cameratopdfscanner.filter.HARRY_GPUImageBlackWhiteFilter;
import harry.bmd.cameratopdfscanner.filter.HARRY_GPUImageDetectFilter;
import harry.bmd.cameratopdfscanner.filter.HARRY_GPUImageEnhanceFilter;
import harry.bmd.cameratopdfscanner.filter.HARRY_GPUImageLightenFilter;
import harry.bmd.cameratopdfscanner.util.HARRY_Constant;
import harry.bmd.cameratopdfscanner.util.HARRY_Helper;
import harry.bmd.cameratopdfscanner.util.HARRY_MyHelper;
import harry.bmd.cameratopdfscanner.util.HARRY_RecyclerTouchListener;
import harry.bmd.cameratopdfscanner.util.HARRY_Sp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

public class HARRY_EditImage extends AppCompatActivity {
    ImageView ivdone, ivback;
    /**
     * Screen size in pixels, set in onCreate and read by getWidth and getHeight; being static, the
     * most recently created instance sets them for every caller.
     */
    public static int width, height;
    /**
     * Unfiltered source for every render, so each tapped filter starts from the plain page and
     * filters never stack on one another.
     */
    Bitmap cropped;
    ImageView cropimg;
    RecyclerView recyclerview;
    TextView header;
    Context mContext;
    HARRY_FilterAdapter adapter;
    GPUImage gi;
    GPUImageContrastFilter cfilter;
    /**
     * Filters and thumbnails share indexes: albitmap entry i is filter i as rendered by
     * FilterThumbnails, and a tap at position i applies filter i.
     */
    ArrayList<GPUImageFilter> filter = new ArrayList<GPUImageFilter>();
    ArrayList<Bitmap> albitmap = new ArrayList<Bitmap>();
    File file = null;
    /**
     * Set from the intent extra "id"; it picks the "id" counter, the ID folder and the ID prefix
     * instead of the document ones.
     */
    boolean isID = false;
    String fname;
    String prefname = "Camera To PDF Scanner";
    /**
     * Number of the folder a new document goes into; option saves dno + 1 back to the same counter
     * after using it.
     */
    int dno=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_activity_edit);
        mContext = HARRY_EditImage.this;
        AppOpenManager.isShowArea=true;

        isID = getIntent().getBooleanExtra("id", false);

        if (isID) {
            // A stored 0 is taken as 1, so the first folder is numbered 1; a counter left at 5 by
            // earlier saves gives folder 5.
            dno = HARRY_Sp.getInt(HARRY_EditImage.this, prefname, "id");
            System.out.println("AAA : "+HARRY_Constant.inFile+" "+dno);
            if (dno==0)
                dno=1;

        } else {
            dno = HARRY_Sp.getInt(HARRY_EditImage.this, prefname, "doc");
            System.out.println("AAA : "+HARRY_Constant.inFile+" "+dno);

            if (dno==0)
                dno=1;
        }

        // HARRY_Constant.Cropped must be set before this activity starts, since createBitmap is
        // given it directly.
        cropped = Bitmap.createBitmap(HARRY_Constant.Cropped);
        cropimg = findViewById(R.id.cropimg);
        recyclerview = findViewById(R.id.recyclerview);
        header = findViewById(R.id.my_header_text);
        ivdone = findViewById(R.id.ivoption);
        ivback = findViewById(R.id.ivback);

        // Set before any call to getWidth or getHeight, which Singlecreatepdf uses to size its
        // dialog.
        width = HARRY_Helper.getWidth(mContext);
        height = HARRY_Helper.getHeight(mContext);
        forUI();

        ivdone.setImageResource(R.drawable.done_click);
        header.setText(R.string.edittext);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());

        // Instance used for taps; until one happens, cropimg shows the unfiltered bitmap.
        gi = new GPUImage(this);
        gi.setImage(cropped);
        cropimg.setImageBitmap(cropped);

        HARRY_GPUImageAutoFilter aFilter = new HARRY_GPUImageAutoFilter();
        // The black-and-white and detect filters take the page bitmap in their constructors,
        // unlike the others.
        HARRY_GPUImageBlackWhiteFilter bwFilter = new HARRY_GPUImageBlackWhiteFilter(cropped);
        HARRY_GPUImageLightenFilter LightenFilter = new HARRY_GPUImageLightenFilter();
        HARRY_GPUImageEnhanceFilter EnhanceFilter = new HARRY_GPUImageEnhanceFilter();
        GPUImageGrayscaleFilter GreyFilter = new GPUImageGrayscaleFilter();
        HARRY_GPUImageDetectFilter detectFilter = new HARRY_GPUImageDetectFilter(cropped);
        cfilter = new GPUImageContrastFilter();

        // The order here fixes which filter a tapped position applies; it must match the order of
        // the thumbnails built by FilterThumbnails from this same list.
        filter.add(aFilter);
        filter.add(bwFilter);
        filter.add(LightenFilter);
        filter.add(EnhanceFilter);
        filter.add(GreyFilter);
        filter.add(detectFilter);

        // Thumbnails render off the main thread; the list gets no adapter until onPostExecute sets
        // one.
        new FilterThumbnails().execute();

        recyclerview.addOnItemTouchListener(new HARRY_RecyclerTouchListener(getApplicationContext(), recyclerview, new HARRY_RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Resetting the source before each filter makes a tap replace the previous effect
                // instead of adding to it.
                gi.setImage(cropped);
                gi.setFilter(filter.get(position));
                gi.requestRender();
                cropimg.clearColorFilter();
                // cropimg now holds the filtered bitmap, and option saves exactly what cropimg
                // shows.
                cropimg.setImageBitmap(gi.getBitmapWithFilterApplied());


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    private void forUI() {
        HARRY_MyHelper.setSize(ivdone, 75, 75, true);
        HARRY_MyHelper.setSize(ivback, 75, 75, true);
        HARRY_MyHelper.setSize(cropimg, 1080, 1317, true);
    }

    /**
     * Click handler for the done view: saves the shown page, then either asks for a PDF name or
     * goes home.
     */
    public void option(View v) {

        AppOpenManager.isShowArea=false;

        // Pages go under external storage in "Camera To PDF Scanner" and then the ID or document
        // prefix folder, and that path is published as HARRY_Constant.mainPath.
        String root = Environment.getExternalStorageDirectory().toString();
        File mypath = new File(root + "/Camera To PDF Scanner");
        mypath.mkdirs();

        String mainname = "";
        // ID cards go under the ID root, the one HARRY_MyDoc lists for them.
        mainname = isID ? HARRY_Constant.IdF_prefix : HARRY_Constant.DocF_prefix;
        File folder = new File(mypath, mainname);
        folder.mkdirs();
        HARRY_Constant.mainPath = folder.getAbsolutePath();
        // A random number below 10000 names the image; a name already taken in the folder is
        // drawn again below, so no page is replaced.
        int a = new Random().nextInt(10000);
        fname = "Document" + a + ".jpg";
        if (!fname.contains(".jpg")) {
            fname = fname + ".jpg";
        }

        // folderPrefix names the per-document folder: the stored "docname" unless it is "default",
        // when the document prefix is used; ID saves use the ID prefix.
        String folderPrefix = "";
        if (!isID) {

            String docname = HARRY_Sp.getString(HARRY_EditImage.this, prefname, "docname");
            if (docname.equals("default")) {
                folderPrefix = HARRY_Constant.DocF_prefix;
            } else {
                folderPrefix = docname;
            }
        } else {
            folderPrefix = HARRY_Constant.IdF_prefix;
        }


        // inFile 0 starts a new document in a folder named prefix, space, dno; with dno 3 that is
        // "<prefix> 3", and the counter is saved as 4 for the next new document.
        if (HARRY_Constant.inFile == 0) {

            mainname = folderPrefix + " " + dno;
            File docfolder = new File(folder, mainname);
            docfolder.mkdirs();

            file = new File(docfolder, fname);
            if (isID)
                HARRY_Sp.saveInt(HARRY_EditImage.this, prefname, "id", dno + 1);
            else
                HARRY_Sp.saveInt(HARRY_EditImage.this, prefname, "doc", dno + 1);

        } else {
            // inFile 1 or 2 adds the page to the existing folder held in
            // HARRY_Constant.selectedFile.
            if (HARRY_Constant.inFile == 1 ) {
                file = new File(HARRY_Constant.selectedFile, fname);

            } else if (HARRY_Constant.inFile == 2) {
                file = new File(HARRY_Constant.selectedFile, fname);

            }

        }

        while (file.exists()) {
            file = new File(file.getParentFile(), "Document" + new Random().nextInt(10000) + ".jpg");
        }
        // The cast holds because cropimg only ever receives bitmaps through setImageBitmap, which
        // wraps them in a BitmapDrawable.
        Drawable mDrawable = cropimg.getDrawable();
        Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 80; on any failure the method returns after a message, so no PDF is
            // made and the screen does not change.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            HARRY_Helper.show(mContext, "Error while saving image");
            return;
        }

        // Cleared once the page is written, so a later save does not reuse the folder chosen for
        // this one.
        HARRY_Constant.selectedFile = null;

        if (HARRY_Constant.inFile == 0) {//Create single Pdf

            Singlecreatepdf(mContext, file);
        } else {

            Intent intent = new Intent(HARRY_EditImage.this, HARRY_HomeActivity.class);
            intent.putExtra("id", isID);
            startActivity(intent);
            // finishAffinity closes this activity and those below it in the task, so back does not
            // return to the editor.
            finishAffinity();
        }
    }

    /**
     * Renders one preview per filter, in list order, into albitmap, then shows them through
     * HARRY_FilterAdapter.
     */
    public class FilterThumbnails extends AsyncTask<Void, Void, Void> {
        GPUImage gimage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Its own GPUImage, separate from gi, so rendering previews never changes the filter
            // on the tapped image.
            gimage = new GPUImage(mContext);
            gimage.setImage(cropped);
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < filter.size(); i++) {
                gimage.setFilter(filter.get(i));
                gimage.requestRender();
                // Each preview is added at index i, matching filter i in the list.
                Bitmap b = Bitmap.createBitmap(gimage.getBitmapWithFilterApplied());
                albitmap.add(b);


            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The adapter is set only when at least one preview exists; with none the list stays
            // as it was.
            if (albitmap.size() != 0) {
                adapter = new HARRY_FilterAdapter(mContext, albitmap);

                recyclerview.setAdapter(adapter);

                recyclerview.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Asks for the PDF name, prefilled with the image file name, an underscore and the current
     * time as day_month_year_hour_minute_second, such as "Document42.jpg_" followed by that time.
     */
    public void Singlecreatepdf(final Context con, final File main) {
        LayoutInflater layoutInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = layoutInflater.inflate(R.layout.harry_dialog_edittext, null);

        final Dialog dialog = new Dialog(con, R.style.Theme_Transparent);
        dialog.setContentView(dialogview);


        ImageView ok = dialogview.findViewById(R.id.btnok);
        ImageView cancel = dialogview.findViewById(R.id.btncancel);
        final EditText etname = dialogview.findViewById(R.id.etdialog);
        TextView texttitle = dialogview.findViewById(R.id.tvdialog);
        LinearLayout lineardedit = dialogview.findViewById(R.id.lineardedit);
        LinearLayout lineardtop = dialogview.findViewById(R.id.lineardtop);
        LinearLayout linearbtm = dialogview.findViewById(R.id.lineardbtm);
        View vertical = dialogview.findViewById(R.id.vetline);
        View horizontal = dialogview.findViewById(R.id.vcline);
        ImageView edittext = dialogview.findViewById(R.id.edit);

        // Sizes are design pixels on a 1080 by 1920 layout; on a 540-pixel-wide screen
        // getWidth(957) gives 540 * 957 / 1080 = 478.
        lineardedit.getLayoutParams().width = getWidth(957);
        lineardedit.getLayoutParams().height = getHeight(585);
        edittext.getLayoutParams().width = getWidth(53);
        edittext.getLayoutParams().height = getHeight(53);

        lineardtop.getLayoutParams().height = getHeight(90);
        etname.getLayoutParams().width = getWidth(880);
        etname.getLayoutParams().height = getHeight(100);
        linearbtm.getLayoutParams().height = getHeight(120);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getWidth(225), getHeight(60));
        ok.setLayoutParams(params);
        cancel.setLayoutParams(params);


        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String formattedDate = df.format(c.getTime());

        texttitle.setText(R.string.pdf_name);
        edittext.setVisibility(View.GONE);
        etname.setText(String.format("%s_%s", main.getName(), formattedDate));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HARRY_Helper.isFromScreen = 0;
                String mFilename = etname.getText().toString();
                // A blank or spaces-only name shows a message and makes no PDF; the dialog closes
                // either way, leaving this activity open.
                if (mFilename == null || mFilename.trim().equals("")) {
                    HARRY_Helper.show(con, "Pdf Name Should not be empty");
                } else {
                    new SingleCreatingPdf(con, main, mFilename).execute();
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps the saved JPEG but skips the PDF, going to the main screen and
                // closing this task's activities.
                dialog.dismiss();
                Intent i = new Intent(con, HARRY_MainActivity.class);
                startActivity(i);
                finishAffinity();
            }
        });
        dialog.show();
    }

    /**
     * Writes the saved image as a single-page PDF named pdfname plus ".pdf" in
     * HARRY_Helper.getPdfFolder while a non-cancelable progress dialog shows, then reports the
     * outcome and goes to the main screen.
     */
    public class SingleCreatingPdf extends AsyncTask<Void, Void, Void> {
        Context cont;
        File file;
        String pdfname;
        MaterialDialog dialog;
        boolean failed = false;

        public SingleCreatingPdf(Context con, File f, String name) {
            cont = con;
            file = f;
            pdfname = name;
            dialog = new MaterialDialog.Builder(cont)
                    .title("Please Wait")
                    .content("Creating Pdf..")
                    .cancelable(false)
                    .titleColorRes(R.color.colorAccent)
                    .contentColorRes(R.color.colorAccent)
                    .backgroundColor(Color.parseColor("#f6f6f6"))
                    .progress(true, 0).build();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String pdfPath = HARRY_Helper.getPdfFolder(mContext)+ "/" + pdfname + ".pdf";

            System.out.println("PPP : Stage 1 - Store pdf in storage");

            // The stored "pagesize" value indexes HARRY_Constant.pagesize, so it must lie within
            // that array.
            Rectangle pagesize = HARRY_Constant.pagesize[HARRY_Sp.getInt(cont, prefname, "pagesize")];
            int leftm, rightm, bottomm, topm;
            // "smargin" 0 means no margins; any other value gives 38 points left, right and bottom
            // and 50 on top.
            if (HARRY_Sp.getInt(cont, prefname, "smargin") == 0) {
                leftm = 0;
                rightm = 0;
                bottomm = 0;
                topm = 0;
            } else {
                leftm = 38;
                rightm = 38;
                bottomm = 38;
                topm = 50;
            }


            Document document = null;
            // "orientation" 0 or 1 keeps the page as given; any other value rotates it, swapping
            // width and height.
            if (HARRY_Sp.getInt(cont, prefname, "orientation") == 0 || HARRY_Sp.getInt(cont, prefname, "orientation") == 1) {
                document = new Document(pagesize, leftm, rightm, topm, bottomm);
            } else {
                document = new Document(pagesize.rotate(), leftm, rightm, topm, bottomm);
            }

            System.out.println("PPP : Stage 2 - Document Created");
            // Read after the orientation choice, so sizing and centring below use the rotated
            // page.
            Rectangle page = document.getPageSize();
            try (FileOutputStream out = new FileOutputStream(pdfPath)) {
                PdfWriter writer = PdfWriter.getInstance(document, out);


                // When "switch" is non-zero the PDF is encrypted with 128-bit AES, opens only with
                // the stored password and allows only printing.
                if (HARRY_Sp.getInt(cont, prefname, "switch") != 0) {
                    writer.setEncryption(HARRY_Sp.getString(cont, prefname, "password").getBytes(), null, PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
                    writer.createXmpMetadata();
                }
                System.out.println("PPP : Stage 3 - Pdf Writer");
                document.open();
                System.out.println("PPP : Stage 4 - Document opened");

                // The bitmap is decoded from the saved JPEG so its pixel size can be compared with
                // the page.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);

                Image image = Image.getInstance(file.getAbsolutePath());
                // An image larger than the page on either side is stretched to the full page,
                // which can change its shape; a 1080 by 1317 image on a 595 by 842 page becomes
                // 595 by 842. Otherwise one pixel becomes one point.
                if (bitmap.getWidth() > page.getWidth() || bitmap.getHeight() > page.getHeight()) {
                    image.scaleAbsolute(page.getWidth(), page.getHeight());
                } else
                    image.scaleAbsolute(bitmap.getWidth(), bitmap.getHeight());

                System.out.println("PPP : Stage 5 - Image Path Adding");
                // Centres the image; a 400-point-wide image on a 595-point page sits at x = (595 -
                // 400) / 2 = 97.5.
                image.setAbsolutePosition((page.getWidth() - image.getScaledWidth()) / 2, (page.getHeight() - image.getScaledHeight()) / 2);
                System.out.println("PPP : Stage 6 - Image Aignments");
                image.setBorder(Image.BOX);
                image.setBorderWidth(15);
                document.add(image);
                document.newPage();

                System.out.println("PPP : Stage 7 - Image Adding");
                // close finishes the document; the try-with-resources then closes the stream.
                document.close();
                System.out.println("PPP : Stage 8 - Document Closed");

                System.out.println("PPP : PDF Created");

            } catch (Exception e) {
                System.out.println("PPP : "+e.toString());
                // A PDF left half written is removed, and the failure is reported.
                new File(pdfPath).delete();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground, whether or not the PDF was written.
            dialog.dismiss();
            HARRY_Helper.show(cont, failed ? "Error while creating Pdf" : "Pdf Created");

            Intent i = new Intent(mContext, HARRY_MainActivity.class);
            startActivity(i);
            finishAffinity();
        }
    }

    /**
     * Scales a design width from 1080 pixels to the screen with truncating integer math; width 720
     * and size 75 give 720 * 75 / 1080 = 50.
     */
    public static int getWidth(int size) {
        return width * size / 1080;
    }

    /**
     * Same for heights against 1920; height 1280 and size 90 give 1280 * 90 / 1920 = 60.
     */
    public static int getHeight(int size) {
        return height * size / 1920;
    }
}
