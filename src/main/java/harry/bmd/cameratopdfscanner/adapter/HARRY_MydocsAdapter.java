/*
 * Shows each document folder as a scaled grid card with its thumbnail or a folder icon and its
 * name, and routes taps to opening, renaming, sharing or deleting that folder. onBindViewHolder
 * wires the card and the name to click(), which stores the folder in HARRY_Constant.selectedFile
 * and starts HARRY_InsideFile. The edit icon opens a menu dialog whose three buttons each dismiss
 * it and open the rename, share or delete dialog. Rename and delete change folders under
 * HARRY_Constant.rootFile and then call HARRY_MyDoc.swipeRefresh. Every size passes through
 * getWidth or getHeight, which scale values drawn for a 1080 by 1920 layout to the device size
 * read in the constructor.
 */
package harry.bmd.cameratopdfscanner.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import harry.bmd.cameratopdfscanner.HARRY_InsideFile;
import harry.bmd.cameratopdfscanner.R;
import harry.bmd.cameratopdfscanner.fragment.HARRY_MyDoc;
import harry.bmd.cameratopdfscanner.model.HARRY_Doc;
import harry.bmd.cameratopdfscanner.util.HARRY_Constant;
import harry.bmd.cameratopdfscanner.util.HARRY_Helper;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for the document folders. Each entry in docs is assumed to sit at the same index as
 * its folder in HARRY_MyDoc.folderFiles, because clicks, rename, share and delete look the folder
 * up there by adapter position.
 */
public class HARRY_MydocsAdapter extends RecyclerView.Adapter<HARRY_MydocsAdapter.MyViewHolder> {

    /**
     * Holds the list passed to the constructor by reference, so getItemCount and binding see
     * whatever the caller's list holds when the view is next bound.
     */
    ArrayList<HARRY_Doc> docs;
    Context con;
    /**
     * Device width and height in pixels, read once in the constructor; getWidth, getHeight and
     * onBindViewHolder scale every layout value against them.
     */
    int width = 0;
    int height = 0;
    /**
     * Last listing made by read_image; it keeps its old value when read_image is given a path that
     * does not exist.
     */
    File[] files;
    /**
     * Share format picked in the share dialog: 0 for JPEG, 1 for PDF. It is shared across dialogs
     * and is set back to 0 when a dialog opens, on OK (JPEG) and on cancel, so each new dialog
     * starts on JPEG.
     */
    int selected = 0;
    /**
     * Filled together by read_image, so index i in alpath is the absolute path of the file whose
     * name and bitmap sit at index i in adoc.
     */
    ArrayList<String> alpath = new ArrayList<>();
    ArrayList<HARRY_Doc> adoc = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * Passed unchanged to HARRY_InsideFile as the boolean extra "id" each time a folder is opened.
     */
    boolean isID = false;

    /**
     * Reads the screen size here, so a later change of screen size is not picked up by this
     * adapter.
     */
    public HARRY_MydocsAdapter(Context context, ArrayList<HARRY_Doc> docs, boolean isID) {
        con = context;
        this.docs = docs;
        this.isID = isID;
        width = HARRY_Helper.getWidth(context);
        height = HARRY_Helper.getHeight(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent for correct layout params but with attachToRoot false, because
        // RecyclerView attaches the item view itself.
        View v = ((LayoutInflater) con.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.harry_mydocs_item_grid_new, parent, false);

        // Installs a new VM policy each time a holder is created; any exception is swallowed so a
        // holder is still returned.
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                builder.detectFileUriExposure();
        } catch (Exception e) {
        }
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Card size is the 1080 by 1920 design value scaled with integer division, e.g. on a 720
        // by 1280 screen the width is 720*465/1080 = 310 and the height is 1280*610/1920 = 406
        // after truncation.
        holder.linearItem.getLayoutParams().width = (width * 465) / 1080;
        holder.linearItem.getLayoutParams().height = (height * 610) / 1920;
        holder.btmbg.getLayoutParams().width = (width * 445) / 1080;
        holder.btmbg.getLayoutParams().height = (height * 85) / 1920;
        holder.edit.getLayoutParams().width = (width * 40) / 1080;
        holder.edit.getLayoutParams().height = (height * 40) / 1920;
        // The 2 pixel design padding shrinks on small screens, e.g. getWidth(2) on a 720 wide
        // screen is 1440/1080 = 1.
        holder.linearItem.setPadding(getWidth(2), getHeight(2),
                getWidth(2), getHeight(2));
        holder.name.setText(docs.get(position).getName());


        // A document without a decoded bitmap falls back to the folder drawable.
        if (docs.get(position).getBitmap() == null)
            holder.ivdoc.setImageResource(R.drawable.folder);
        else
            holder.ivdoc.setImageBitmap(docs.get(position).getBitmap());

        // All listeners here capture the position they were bound with and later look up docs and
        // HARRY_MyDoc.folderFiles by that index, so both lists must keep the same order until the
        // item is bound again.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.harry_dialog_edit, null);
                // Transparent-themed menu dialog that can be dismissed with back or an outside
                // tap.
                final Dialog maindialog = new Dialog(con, R.style.Theme_Transparent);
                maindialog.setContentView(dialogView);
                maindialog.setCancelable(true);
                LinearLayout linearLayoutEdit = dialogView.findViewById(R.id.lineardedit);
                ImageView ivRename = dialogView.findViewById(R.id.ivrename);
                ImageView ivDelete = dialogView.findViewById(R.id.ivdelete);
                ImageView ivShare = dialogView.findViewById(R.id.ivshare);
                LinearLayout linearLayoutTop = dialogView.findViewById(R.id.lineardtop);

                linearLayoutEdit.getLayoutParams().width = getWidth(957);
                linearLayoutEdit.getLayoutParams().height = getHeight(585);
                linearLayoutTop.getLayoutParams().height = getHeight(90);
                // One LayoutParams object is shared by the three option images, so a later change
                // to it would resize all three.
                LinearLayout.LayoutParams rename = new LinearLayout.LayoutParams(getWidth(657), getHeight(95));
                ivRename.setLayoutParams(rename);
                ivDelete.setLayoutParams(rename);
                ivShare.setLayoutParams(rename);

                // Each option gets the menu dialog so the chosen dialog can dismiss the menu
                // before it shows itself.
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelete(maindialog, position);
                    }
                });

                ivRename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRename(maindialog, position);
                    }
                });

                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShare(maindialog, position);
                    }
                });

                maindialog.show();
            }
        });

        // Both the card and the name open the folder through the same click path.
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                click(position);

            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });

    }

    /**
     * Looks up the card's child views once so binding only sets sizes, text, image and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView ivdoc;
        ImageView edit;
        LinearLayout linearItem;
        LinearLayout btmbg;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvname);
            ivdoc = itemView.findViewById(R.id.ivdocument);
            edit = itemView.findViewById(R.id.ivedit);
            linearItem = itemView.findViewById(R.id.linearitem);
            btmbg = itemView.findViewById(R.id.btmbg);

        }
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    /**
     * Sets the shared static selection before starting the activity, because HARRY_InsideFile is
     * given only the id flag in the intent and not the folder.
     */
    public void click(int position) {

        HARRY_Constant.selectedFile = HARRY_MyDoc.folderFiles.get(position);
        HARRY_Constant.from = 0;
        Intent intent = new Intent(con, HARRY_InsideFile.class);
        intent.putExtra("id", isID);
        con.startActivity(intent);

    }

    /**
     * Builds the rename dialog, scales its parts, and on OK renames the folder at pos inside
     * HARRY_Constant.rootFile.
     */
    public void showRename(final Dialog dialog, final int pos) {
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.harry_dialog_edittext, null);
        final Dialog dialog1 = new Dialog(con, R.style.Theme_Transparent);
        dialog1.setContentView(dialogView);
        ImageView btnOk = dialogView.findViewById(R.id.btnok);
        ImageView btnCancel = dialogView.findViewById(R.id.btncancel);
        final EditText et = dialogView.findViewById(R.id.etdialog);
        TextView tv = dialogView.findViewById(R.id.tvdialog);

        LinearLayout linearLayoutEdit = dialogView.findViewById(R.id.lineardedit);
        LinearLayout linearLayoutTop = dialogView.findViewById(R.id.lineardtop);
        LinearLayout linearLayoutBtm = dialogView.findViewById(R.id.lineardbtm);

        View vetLine = dialogView.findViewById(R.id.vetline);
        View vcline = dialogView.findViewById(R.id.vcline);

        ImageView ivedit = dialogView.findViewById(R.id.edit);

        linearLayoutEdit.getLayoutParams().width = getWidth(957);
        linearLayoutEdit.getLayoutParams().height = getHeight(585);
        ivedit.getLayoutParams().width = getWidth(53);
        ivedit.getLayoutParams().height = getHeight(53);
        linearLayoutTop.getLayoutParams().height = getHeight(90);
        et.getLayoutParams().width = getWidth(880);
        et.getLayoutParams().height = getHeight(100);
        linearLayoutBtm.getLayoutParams().height = getHeight(120);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(getWidth(225),
                getHeight(60));
        btnOk.setLayoutParams(buttonParams);
        btnCancel.setLayoutParams(buttonParams);



        tv.setText(R.string.rename);

        // The current name is only a hint, so pressing OK without typing takes the empty-name
        // branch.
        et.setHint(HARRY_MyDoc.folderFiles.get(pos).getName());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = et.getText().toString();

                // The trim is used only for this test; a name such as "  a " passes and the folder
                // is renamed with the spaces kept.
                if (name != null && !name.trim().equals("")) {
                    // Source path is rootFile plus the folder's name, so the folder at pos must
                    // sit directly under rootFile for the rename to find it.
                    File from = new File(HARRY_Constant.rootFile, HARRY_MyDoc.folderFiles.get(pos).getName());
                    File to = new File(HARRY_Constant.rootFile, name);
                    // renameTo reports any failure only as false, so every failed rename shows
                    // this same message; the dialog is closed and the list refreshed either way.
                    if (!from.renameTo(to))
                        HARRY_Helper.show(con, "File name already exist ! " );
                    dialog1.dismiss();

                    HARRY_MyDoc.swipeRefresh();
                } else {

                    HARRY_Helper.show(con, "Folder Name Should not be empty" );
                    dialog1.dismiss();
                }


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        // The menu is closed first so only the rename dialog stays on screen.
        dialog.dismiss();
        dialog1.show();

    }

    /**
     * Builds the share dialog with JPEG and PDF choices; the choice lives in the selected field
     * and is read when OK is pressed.
     */
    public void showShare(final Dialog dialog, final int pos) {
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.harry_dialog_share, null);
        final Dialog dialog1 = new Dialog(con, R.style.Theme_Transparent);
        dialog1.setContentView(dialogView);
        ImageView btnOk = dialogView.findViewById(R.id.btnok);
        ImageView btnCancel = dialogView.findViewById(R.id.btncancel);
        TextView tvdialog = dialogView.findViewById(R.id.tvdialog);
        TextView tvJpeg = dialogView.findViewById(R.id.tvjpeg);
        TextView tvpdf = dialogView.findViewById(R.id.tvpdf);

        LinearLayout linearLayoutEdit = dialogView.findViewById(R.id.lineardshare);
        LinearLayout linearLayoutTop = dialogView.findViewById(R.id.lineardtop);
        LinearLayout linearLayoutBtm = dialogView.findViewById(R.id.lineardbtm);

        LinearLayout linearLayoutJpg = dialogView.findViewById(R.id.ljpeg);
        LinearLayout linearLayoutPdf = dialogView.findViewById(R.id.lpdf);

        View vcline = dialogView.findViewById(R.id.vcline);
        View divider = dialogView.findViewById(R.id.devider);

        ImageView ivShare = dialogView.findViewById(R.id.share);
        ivShare.getLayoutParams().width = getWidth(49);
        ivShare.getLayoutParams().height = getHeight(56);
        linearLayoutEdit.getLayoutParams().width = getWidth(957);
        linearLayoutEdit.getLayoutParams().height = getHeight(585);
        divider.getLayoutParams().width = getWidth(8);
        divider.getLayoutParams().height = getHeight(154);
        linearLayoutTop.getLayoutParams().height = getHeight(90);
        vcline.getLayoutParams().height = getHeight(60);
        linearLayoutBtm.getLayoutParams().height = getHeight(120);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(getWidth(225),
                getHeight(60));
        btnOk.setLayoutParams(buttonParams);
        btnCancel.setLayoutParams(buttonParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getWidth(280),
                getHeight(240));
        linearLayoutJpg.setLayoutParams(params);
        linearLayoutPdf.setLayoutParams(params);


        tvdialog.setText("share");
        // Each new dialog view is inflated fresh, so its text colours start from the layout while
        // selected is forced back to JPEG here.
        selected = 0;

        linearLayoutJpg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    tvpdf.setTextColor(con.getResources().getColor(R.color.white));
                    tvJpeg.setTextColor(con.getResources().getColor(R.color.colorAccent));
                    selected = 0;

            }
        });

        linearLayoutPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvpdf.setTextColor(con.getResources().getColor(R.color.colorAccent));
                tvJpeg.setTextColor(con.getResources().getColor(R.color.white));
                selected = 1;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // only JPEG sharing is handled
                if(selected==0) {
                    // Sends every file in the folder as one multi-item share, with the folder name
                    // as the subject.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, HARRY_MyDoc.folderFiles.get(pos).getName());

                    // The whole batch is typed as JPEG whatever the files' extensions are.
                    shareIntent.setType("image/jpeg");
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    for (File imageFile : HARRY_MyDoc.folderFiles.get(pos).listFiles()) {
                        // Builds file scheme URIs straight from the paths; no content provider is
                        // used.
                        imageUris.add(Uri.fromFile(imageFile));
                    }
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    selected = 0;
                    // The share dialog closes before the chooser starts, so returning from the
                    // share leaves the grid showing.
                    dialog1.dismiss();
                    con.startActivity(shareIntent);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected =0;
                dialog1.dismiss();
            }
        });

        dialog.dismiss();
        dialog1.show();
    }

    /**
     * Builds the delete confirmation dialog; on OK it removes the folder's direct children and
     * then the folder itself.
     */
    public void showDelete(final Dialog dialog, final int pos) {
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.harry_dialog_delete, null);
        final Dialog dialog1 = new Dialog(con, R.style.Theme_Transparent);
        dialog1.setContentView(dialogView);
        ImageView btnOk = dialogView.findViewById(R.id.btnok);
        ImageView btnCancel = dialogView.findViewById(R.id.btncancel);
        TextView tvDelte = dialogView.findViewById(R.id.tvdelete);
        TextView tvdialog = dialogView.findViewById(R.id.tvdialog);

        LinearLayout linearLayoutEdit = dialogView.findViewById(R.id.linearddelete);
        LinearLayout linearLayoutTop = dialogView.findViewById(R.id.lineardtop);
        LinearLayout linearLayoutBtm = dialogView.findViewById(R.id.lineardbtm);
        View vcline = dialogView.findViewById(R.id.vcline);

        ImageView ivDelete = dialogView.findViewById(R.id.delete);
        linearLayoutEdit.getLayoutParams().width = getWidth(957);
        linearLayoutEdit.getLayoutParams().height = getHeight(495);
        ivDelete.getLayoutParams().width = getWidth(41);
        ivDelete.getLayoutParams().height = getHeight(51);
        linearLayoutTop.getLayoutParams().height = getHeight(90);
        tvDelte.setPadding(getWidth(80), 0 ,getWidth(80) ,0);

        vcline.getLayoutParams().height = getHeight(60);
        linearLayoutBtm.getLayoutParams().height = getHeight(120);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(getWidth(150),
                getHeight(60));
        btnOk.setLayoutParams(buttonParams);
        btnCancel.setLayoutParams(buttonParams);


        tvdialog.setText("Delete");
        tvDelte.setText("Are you sure you want to delete this Document?" );

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // a folder must be emptied before it can be deleted
                if(HARRY_MyDoc.folderFiles.get(pos).isDirectory()){
                    String[] children = HARRY_MyDoc.folderFiles.get(pos).list();
                    // Only direct children are removed, and each delete's boolean result is
                    // ignored, so the refresh below runs whatever was actually deleted.
                    for (int i = 0; i < children.length; i++)
                    {
                        new File(HARRY_MyDoc.folderFiles.get(pos), children[i]).delete();
                    }
                }

                // The folder to delete is found by the name in docs, while its children were found
                // through folderFiles. Both have to describe the same folder at pos.
                new File(HARRY_Constant.rootFile, docs.get(pos).getName()).delete();
                // Dismiss and refresh run after the delete calls, so the reloaded list reflects
                // the folder's state on disk.
                dialog1.dismiss();

                HARRY_MyDoc.swipeRefresh();


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog.dismiss();
        dialog1.show();
    }

    /**
     * Scales a 1080-wide design value to the screen, truncating, e.g. getWidth(957) on a 720 wide
     * screen is 720*957/1080 = 638.
     */
    public  int getWidth(int res) {
        return width * res / 1080;

    }

    /**
     * Scales a 1920-high design value to the screen, truncating, e.g. getHeight(585) on a 1280
     * high screen is 1280*585/1920 = 390.
     */
    public  int getHeight(int res){
        return height * res / 1920;
    }

    /**
     * Lists every entry of path into adoc and alpath with a decoded bitmap and its name.
     */
    public void read_image(File path) {

        try {
            // Both lists are cleared before reading, so if path is missing or an exception is
            // swallowed below they stay empty or hold only the entries read so far.
            adoc.clear();
            alpath.clear();

            if (path.exists()) {

                files = path.listFiles();

                for (int i = 0; i < files.length; i++) {

                    HARRY_Doc bm = new HARRY_Doc();
                    // decodeFile gives null for a file it cannot decode, so such an entry keeps a
                    // null bitmap rather than being skipped.
                    bm.setBitmap(BitmapFactory.decodeFile(files[i].getAbsolutePath()));

                    bm.setName(files[i].getName());

                    adoc.add(bm);
                    alpath.add(files[i].getAbsolutePath());
                }

            }


        } catch (Exception e) {
        }
    }

}
