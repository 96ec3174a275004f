/*
 * Shows the saved scan folders as a grid or list of tiles, each with a thumbnail, name and
 * modification time. onCreateView stores the context and views in static fields, picks the layout
 * from a stored preference, then starts a LoadTask; a pull to refresh or a call to swipeRefresh
 * starts another. Each LoadTask shows a blocking progress dialog, runs read_image off the main
 * thread to rebuild folderDocs and folderFiles from the documents or ID folder, then sets a new
 * adapter over the result. Because every step reads these static fields, onCreateView must run
 * before any load or refresh.
 */
package harry.bmd.cameratopdfscanner.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import harry.bmd.cameratopdfscanner.R;
import harry.bmd.cameratopdfscanner.adapter.HARRY_MydocsAdapter;
import harry.bmd.cameratopdfscanner.model.HARRY_Doc;
import harry.bmd.cameratopdfscanner.util.HARRY_Constant;
import harry.bmd.cameratopdfscanner.util.HARRY_GridSpacingItemDecoration;
import harry.bmd.cameratopdfscanner.util.HARRY_Helper;
import harry.bmd.cameratopdfscanner.util.HARRY_MyHelper;
import harry.bmd.cameratopdfscanner.util.HARRY_Sp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HARRY_MyDoc extends Fragment {

    public static Context context;
    public static RecyclerView rcv;
    public static ArrayList<HARRY_Doc> folderDocs = new ArrayList<>();
    public static LoadTask task;
    public static SwipeRefreshLayout swipe;
    static ImageView empty;
    /**
     * Set to 1 while a pull or swipeRefresh load runs, so that onPostExecute knows to stop the
     * spinner.
     */
    public static int refresh = 0;
    public static ArrayList<File> folderFiles = new ArrayList<>();
    /**
     * Preference file holding the "menu" layout setting.
     */
    public static String prefname = "CamScanner";

    /**
     * Raw listing from the last scan; null when the folder could not be listed.
     */
    public static File[] rootEntries;
    public static boolean isId = false;

    public HARRY_MyDoc() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.harry_mydocs, container, false);

        // Stored before the task starts, since the dialog and adapter in LoadTask are built from
        // this context.
        context = getActivity();

        Bundle bundle = this.getArguments();
        if (bundle != null) {

            // The "id" argument switches read_image to the ID folder and is passed on to the
            // adapter.
            isId = bundle.getBoolean("id", false);

        }
        empty = v.findViewById(R.id.empty);
        rcv = v.findViewById(R.id.recyclerview2);
        swipe = v.findViewById(R.id.swipeRefreshLayout);
        HARRY_MyHelper.setSize(empty, 685, 791, true);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // A stored "menu" value of 0 gives a two-column grid; any other value gives a single
        // column, both with 10dp spacing.
        if (HARRY_Sp.getInt(context, prefname, "menu") == 0) {
            rcv.setLayoutManager(new GridLayoutManager(context, 2));
            rcv.addItemDecoration(new HARRY_GridSpacingItemDecoration(2, HARRY_Helper.dpToPx(context, 10), true));
        } else {
            rcv.setLayoutManager(manager);
            rcv.addItemDecoration(new HARRY_GridSpacingItemDecoration(1, HARRY_Helper.dpToPx(context, 10), true));
        }

        rcv.setItemAnimator(new DefaultItemAnimator());

        // Stays hidden until onPostExecute has set the adapter.
        rcv.setVisibility(View.GONE);
        task = new LoadTask();
        task.execute();
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = 1;
                new LoadTask().execute();
            }
        });

        return v;
    }


    /**
     * Each run empties folderDocs in onPreExecute and rebuilds it in the background; the list the
     * shown adapter holds is left as it is.
     */
    public static class LoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Not cancelable, so it blocks the screen until onPostExecute dismisses it.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Loading Documents");
            pd.setCancelable(false);
            pd.show();
            folderDocs = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            read_image();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            if (folderDocs.isEmpty()) {
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
            }

            // The adapter is set and the list shown in grid (menu 0) and list mode alike.
            HARRY_MydocsAdapter adapter = new HARRY_MydocsAdapter(context, folderDocs, isId);
            rcv.setAdapter(adapter);
            rcv.setVisibility(View.VISIBLE);
            // Resetting to 0 keeps a later plain load from touching the spinner; the progress
            // dialog still shows on a refresh.
            if (refresh == 1) {
                refresh = 0;
                onRefreshDone();
            }

            pd.dismiss();
        }
    }

    public static void onRefreshDone() {
        swipe.setRefreshing(false);
    }

    /**
     * Shows the spinner from code, then loads as a pull would; swipe must already be set by
     * onCreateView.
     */
    public static void swipeRefresh() {
        swipe.setRefreshing(true);
        refresh = 1;
        new LoadTask().execute();
    }


    /**
     * Runs off the main thread; any exception ends the scan quietly and keeps what was added so
     * far. The new lists are set in folderDocs and folderFiles only once read, so the lists an
     * adapter holds never change under it.
     */
    public static void read_image() {
        ArrayList<HARRY_Doc> docs = new ArrayList<>();
        ArrayList<File> folders = new ArrayList<>();
        try {
            // mkdirs returns false when the folder already exists, which is ignored here.
            File appDirectory = new File(Environment.getExternalStorageDirectory() + "/Camera To PDF Scanner");
            appDirectory.mkdirs();


            String folderName = HARRY_Constant.DocF_prefix;
            if (isId) {
                folderName = HARRY_Constant.IdF_prefix;
            }


            File rootDirectory = new File(appDirectory, folderName);
            rootDirectory.mkdirs();
            // Published for other classes through static fields before the folder is read.
            HARRY_Constant.rootFile = rootDirectory;
            if (rootDirectory.exists()) {
                HARRY_Constant.mainPath = rootDirectory.getAbsolutePath();

                File[] files = rootDirectory.listFiles();
                rootEntries = files;
                // The return still runs finally, so folderDocs becomes empty and the empty image
                // is shown.
                if (files == null) {
                    return;
                }

                // Every entry is treated as a document folder; a plain file lists as null, so its
                // bitmap is never set, though its name and date still are.
                for (File file : rootEntries) {
                    File[] files2 = file.listFiles();
                    folders.add(file);
                    HARRY_Doc document = new HARRY_Doc();
                    if (files2 != null) {
                        // An empty folder gets an explicit null thumbnail.
                        if (files2.length == 0) {
                            document.setBitmap(null);
                        } else {
                            // The first file listed is the thumbnail; its order depends on the
                            // file system. It is decoded at about half the screen's width, the
                            // size of a tile.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(files2[0].getAbsolutePath(), options);
                            // With a 3000-pixel-wide image on a 1080-pixel screen, 3000 / 540
                            // gives 5, and the decoder uses the nearest power of two below, 4. If
                            // the bounds pass fails, outWidth is -1, the division gives 0, and max
                            // makes it 1.
                            options.inSampleSize = Math.max(1, options.outWidth / (HARRY_Helper.getWidth(context) / 2));
                            options.inJustDecodeBounds = false;
                            Bitmap b = BitmapFactory.decodeFile(files2[0].getAbsolutePath(), options);
                            document.setBitmap(b);
                        }
                    }
                    document.setName(file.getName());
                    document.setDate(getDate(file));
                    docs.add(document);
                }
            }
        } catch (Exception e) {
        } finally {
            folderDocs = docs;
            folderFiles = folders;
        }
    }


    /**
     * Formats the last-modified time as day, short month name, year and 12-hour time with AM/PM;
     * Locale.US keeps the month and AM/PM in English whatever the device language.
     */
    public static String getDate(File file) {
        Date lastModDate = new Date(file.lastModified());
        return new SimpleDateFormat("dd-MMM-yyyy hh:mm aaa", Locale.US).format(lastModDate);
    }
}
