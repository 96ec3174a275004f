/*
 * Shows documents or folders as RecyclerView rows. Each row has a thumbnail (a folder icon when
 * there is no bitmap), the name without its extension, and an edit button. The edit button opens a
 * menu dialog with rename, delete and share entries; each entry closes the menu and opens its own
 * dialog. Those dialogs act on files through HARRY_InsideFile: pageFiles[position] and mainFile
 * locate the file, swipeRefresh runs after a delete or rename, and a PDF share polls pdfCreated.
 * Every size is scaled from a 1080 by 1920 reference layout by getWidth and getHeight, using the
 * screen size read once in the constructor.
 */
package harry.bmd.cameratopdfscanner.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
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
import harry.bmd.cameratopdfscanner.model.HARRY_Doc;
import harry.bmd.cameratopdfscanner.util.HARRY_Helper;

import java.io.File;
import java.util.ArrayList;

/**
 * The row name and thumbnail come from docs, but rename and share read only
 * HARRY_InsideFile.pageFiles at the same position. A row therefore acts on the right file only
 * while both lists hold the same entries in the same order.
 */
public class HARRY_IfAdapterList extends RecyclerView.Adapter<HARRY_IfAdapterList.MyViewHolder> {

    /**
     * Used to inflate every layout, build the dialogs, show messages and start the share
     * activities.
     */
    Context context;
    /**
     * Holds the caller's list itself, not a copy, and backs both getItemCount and the row text and
     * thumbnail.
     */
    ArrayList<HARRY_Doc> docs;

    /**
     * Screen size in pixels, taken once in the constructor. A later size change is not seen by
     * this adapter.
     */
    int width, height;
    boolean isID = false;

    /**
     * This is the share format chosen in the share dialog: 0 is JPEG and 1 is PDF. It lives on the
     * adapter, so it is shared by every row's dialog. Each share dialog sets it back to 0 when it
     * opens, so it starts on JPEG.
     */
    int selected = 0;

    /**
     * The screen size is read here once, so getWidth and getHeight need no lookup on each bind.
     */
    public HARRY_IfAdapterList(Context context, ArrayList<HARRY_Doc> docs, boolean isid) {
        this.context = context;
        this.docs = docs;
        this.isID = isid;
        this.width = HARRY_Helper.getWidth(context);
        this.height = HARRY_Helper.getHeight(context);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The row is 987 by 155 reference units. On a 720 by 1280 screen that is 658 by 103
        // pixels.
        final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(getWidth(987), getHeight(155));
        holder.linearItem.setLayoutParams(rowParams);

        final LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(getWidth(125), getHeight(125));
        // The 20 is a raw pixel margin and is not scaled with the screen.
        borderParams.setMargins(20, 0, 0, 0);
        holder.docborder.setLayoutParams(borderParams);
        holder.docborder.setPadding(getWidth(2), getHeight(2), getWidth(2), getHeight(2));
        // Both sides use getHeight, so the thumbnail stays square on any aspect ratio. The border
        // around it is scaled by width and height separately.
        final LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(getHeight(125), getHeight(125));
        holder.ivdoc.setLayoutParams(thumbnailParams);


        final LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(getWidth(55), getHeight(55));
        // The 20 px right margin is unscaled, like the border's left margin.
        editParams.setMargins(0, 0, 20, 0);
        editParams.gravity = Gravity.CENTER_VERTICAL;
        holder.edit.setLayoutParams(editParams);

        // Because lastIndexOf finds the last dot, "report.jpg" shows as "report" and "a.b.jpg" as
        // "a.b". A name that is only ".jpg" shows as an empty string.
        String fullName = docs.get(position).getName();
        // A name with no ".", such as a folder's, is shown whole.
        int pos = fullName.lastIndexOf(".");
        if (pos < 0) pos = fullName.length();
        String withoutExt = fullName.substring(0, pos);

        String displayName = withoutExt.substring(0,pos);

        holder.name.setText(displayName);
        // A document without a bitmap gets the folder drawable instead of a thumbnail.
        if (docs.get(position).getBitmap() == null)
            holder.ivdoc.setImageResource(R.drawable.folder);
        else
            holder.ivdoc.setImageBitmap(docs.get(position).getBitmap());
        // Every listener below captures the position this row was bound with and uses that value
        // when it runs, after the user has tapped through the dialogs.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView = li.inflate(R.layout.harry_dialog_edit, null);

                // Cancelable, so the back key closes the menu without taking any action.
                final Dialog mainDialog = new Dialog(context, R.style.Theme_Transparent);
                mainDialog.setContentView(dialogView);
                mainDialog.setCancelable(true);
                LinearLayout lineardedit = dialogView.findViewById(R.id.lineardedit);
                ImageView ivrename = dialogView.findViewById(R.id.ivrename);
                ImageView ivdelete = dialogView.findViewById(R.id.ivdelete);
                ImageView ivshare = dialogView.findViewById(R.id.ivshare);
                LinearLayout lineardtop = dialogView.findViewById(R.id.lineardtop);

                lineardedit.getLayoutParams().width = getWidth(957);
                lineardedit.getLayoutParams().height = getHeight(585);
                lineardtop.getLayoutParams().height = getHeight(90);

                // The three entries share one LayoutParams object, so all get the same 657 by 95
                // size; changing it later would resize all three.
                final LinearLayout.LayoutParams ldialog = new LinearLayout.LayoutParams(getWidth(657), getHeight(95));
                ivrename.setLayoutParams(ldialog);
                ivdelete.setLayoutParams(ldialog);
                ivshare.setLayoutParams(ldialog);

                // Delete asks for confirmation in a second dialog before touching any file.
                ivdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View dialogView = li.inflate(R.layout.harry_dialog_delete, null);
                        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
                        dialog.setContentView(dialogView);
                        ImageView btnok = dialogView.findViewById(R.id.btnok);
                        ImageView btncancel = dialogView.findViewById(R.id.btncancel);
                        TextView tvdelete = dialogView.findViewById(R.id.tvdelete);
                        TextView tvdialog = dialogView.findViewById(R.id.tvdialog);
                        LinearLayout linearddelete = dialogView.findViewById(R.id.linearddelete);
                        LinearLayout lineardtop = dialogView.findViewById(R.id.lineardtop);
                        LinearLayout lineardbtm = dialogView.findViewById(R.id.lineardbtm);
                        View vcline = dialogView.findViewById(R.id.vcline);
                        ImageView delete = dialogView.findViewById(R.id.delete);


                        linearddelete.getLayoutParams().width = getWidth(957);
                        linearddelete.getLayoutParams().height = getHeight(495);
                        delete.getLayoutParams().width = getWidth(41);
                        delete.getLayoutParams().height = getHeight(51);
                        lineardtop.getLayoutParams().height = getHeight(90);
                        tvdelete.setPadding(getWidth(80), 0, getWidth(80), 0);
                        vcline.getLayoutParams().height = getHeight(60);
                        lineardbtm.getLayoutParams().height = getHeight(120);

                        // OK and Cancel share one LayoutParams object, so they are always the same
                        // size.
                        LinearLayout.LayoutParams ldialog = new LinearLayout.LayoutParams(getWidth(150), getHeight(60));
                        btnok.setLayoutParams(ldialog);
                        btncancel.setLayoutParams(ldialog);

                        tvdialog.setText("Delete");
                        tvdelete.setText("Are you sure you want to delete this Document?");

                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // For a directory, each direct child is deleted first, because
                                // File.delete does not remove a non-empty directory. Only one
                                // level is emptied.
                                if (HARRY_InsideFile.pageFiles[position].isDirectory()) {
                                    String[] children = HARRY_InsideFile.pageFiles[position].list();
                                    for (int i = 0; i < children.length; i++) {
                                        new File(HARRY_InsideFile.pageFiles[position], children[i]).delete();
                                    }
                                }
                                // The target is built from docs.get(position) while the checks
                                // above use pageFiles[position]. Both are indexed by the same
                                // position, so the two lists must stay in the same order.
                                new File(HARRY_InsideFile.mainFile, docs.get(position).getName()).delete();
                                // The dialog closes and swipeRefresh runs whatever the delete
                                // calls returned, since their results are not checked.
                                dialog.dismiss();
                                HARRY_InsideFile.swipeRefresh();
                            }
                        });

                        btncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // The menu is dismissed before the confirmation shows, so only one dialog
                        // is on screen at a time.
                        mainDialog.dismiss();
                        dialog.show();
                    }
                });


                // Rename shows a text dialog and moves the file inside mainFile to the typed name.
                ivrename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The hint shows the current name without its extension, or the whole
                        // name when it has no ".", as in onBindViewHolder.
                        String s = HARRY_InsideFile.pageFiles[position].getName();
                        int pos = s.lastIndexOf(".");
                        if (pos < 0) pos = s.length();
                        String baseName = s.substring(0, pos);
                        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View dialogView = li.inflate(R.layout.harry_dialog_edittext, null);
                        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
                        dialog.setContentView(dialogView);

                        final ImageView btnok = dialogView.findViewById(R.id.btnok);
                        ImageView btncancel = dialogView.findViewById(R.id.btncancel);
                        final EditText et = dialogView.findViewById(R.id.etdialog);
                        TextView tvdialog = dialogView.findViewById(R.id.tvdialog);
                        LinearLayout lineardedit = dialogView.findViewById(R.id.lineardedit);
                        LinearLayout lineardtop = dialogView.findViewById(R.id.lineardtop);
                        LinearLayout lineardbtm = dialogView.findViewById(R.id.lineardbtm);
                        View vetline = dialogView.findViewById(R.id.vetline);
                        View vcline = dialogView.findViewById(R.id.vcline);
                        ImageView edit = dialogView.findViewById(R.id.edit);

                        // Same 957 by 585 frame as the menu dialog, with the text field 880 units
                        // wide.
                        lineardedit.getLayoutParams().width = getWidth(957);
                        lineardedit.getLayoutParams().height = getHeight(585);
                        edit.getLayoutParams().width = getWidth(53);
                        edit.getLayoutParams().height = getHeight(53);
                        lineardtop.getLayoutParams().height = getHeight(90);
                        et.getLayoutParams().width = getWidth(880);
                        et.getLayoutParams().height = getHeight(100);
                        lineardbtm.getLayoutParams().height = getHeight(120);

                        LinearLayout.LayoutParams ldialog = new LinearLayout.LayoutParams(getWidth(225), getHeight(60));
                        btnok.setLayoutParams(ldialog);
                        btncancel.setLayoutParams(ldialog);

                        tvdialog.setText(R.string.rename);
                        // This sets only a hint, so the field starts empty. Pressing OK without
                        // typing takes the empty-name branch below.
                        et.setHint("" + baseName);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The check trims the text, but the untrimmed text builds the new
                                // name, and ".jpg" is always appended. "scan" becomes "scan.jpg",
                                // and " a " becomes " a .jpg".
                                String name = et.getText().toString();
                                if (name != null && !name.toString().trim().equals("")) {
                                    // The source is rebuilt under mainFile from the page file's
                                    // name alone. It is the same file only when that page file
                                    // lies directly in mainFile.
                                    File from = new File(HARRY_InsideFile.mainFile, HARRY_InsideFile.pageFiles[position].getName());
                                    File to = new File(HARRY_InsideFile.mainFile, name.toString() + ".jpg");
                                    // Any failed renameTo shows this one message. Either way the
                                    // dialog closes and swipeRefresh runs.
                                    if (!from.renameTo(to))
                                        HARRY_Helper.show(context, "File name already exist ! ");
                                    dialog.dismiss();
                                    HARRY_InsideFile.swipeRefresh();
                                } else {
                                    // Blank input closes the dialog without renaming and without a
                                    // refresh.
                                    HARRY_Helper.show(context, "File Name Should not be empty");
                                    dialog.dismiss();
                                }
                            }
                        });
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        mainDialog.dismiss();
                        dialog.show();
                    }
                });

                // Share offers JPEG or PDF tiles; the choice is kept in selected and acted on only
                // when OK is pressed.
                ivshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View dialogView = li.inflate(R.layout.harry_dialog_share, null);
                        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
                        dialog.setContentView(dialogView);
                        final ImageView btnok = dialogView.findViewById(R.id.btnok);
                        ImageView btncancel = dialogView.findViewById(R.id.btncancel);
                        TextView tvdialog = dialogView.findViewById(R.id.tvdialog);
                        TextView tvjpeg = dialogView.findViewById(R.id.tvjpeg);
                        TextView tvpdf = dialogView.findViewById(R.id.tvpdf);
                        LinearLayout lineardshare = dialogView.findViewById(R.id.lineardshare);
                        LinearLayout lineardtop = dialogView.findViewById(R.id.lineardtop);
                        LinearLayout lineardbtm = dialogView.findViewById(R.id.lineardbtm);
                        LinearLayout ljpeg = dialogView.findViewById(R.id.ljpeg);
                        LinearLayout lpdf = dialogView.findViewById(R.id.lpdf);
                        View vcline = dialogView.findViewById(R.id.vcline);
                        View devider = dialogView.findViewById(R.id.devider);
                        ImageView share = dialogView.findViewById(R.id.share);

                        share.getLayoutParams().width = getWidth(49);
                        share.getLayoutParams().height = getHeight(56);

                        // Same 957 by 585 frame as the other dialogs; the divider between the
                        // tiles is 8 by 154 units.
                        lineardshare.getLayoutParams().width = getWidth(957);
                        lineardshare.getLayoutParams().height = getHeight(585);
                        devider.getLayoutParams().width = getWidth(8);
                        devider.getLayoutParams().height = getHeight(154);
                        lineardtop.getLayoutParams().height = getHeight(90);
                        vcline.getLayoutParams().height = getHeight(60);
                        lineardbtm.getLayoutParams().height = getHeight(120);

                        LinearLayout.LayoutParams ldialog = new LinearLayout.LayoutParams(getWidth(225), getHeight(60));
                        btnok.setLayoutParams(ldialog);
                        btncancel.setLayoutParams(ldialog);

                        // Both format tiles share one 280 by 240 LayoutParams object.
                        LinearLayout.LayoutParams lshare = new LinearLayout.LayoutParams(getWidth(280), getHeight(240));
                        ljpeg.setLayoutParams(lshare);
                        lpdf.setLayoutParams(lshare);

                        tvdialog.setText(R.string.share);
                        selected = 0;

                        // Tapping a tile only records the choice; nothing is sent until OK.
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

                                // Only 0 and 1 are ever assigned to selected, so one of these two
                                // cases always runs.
                                switch (selected) {
                                    case 0:
                                        // The JPEG path sends the page file unchanged, with
                                        // ACTION_SEND_MULTIPLE and a one-item stream list, and
                                        // uses the file name as subject. Unlike the PDF path, it
                                        // starts the intent directly without a chooser.
                                        Intent i = new Intent();
                                        i.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        i.putExtra(Intent.EXTRA_SUBJECT, HARRY_InsideFile.pageFiles[position].getName());
                                        i.setType("image/jpeg");
                                        ArrayList<Uri> files = new ArrayList<Uri>();
                                        files.add(Uri.fromFile(HARRY_InsideFile.pageFiles[position]));
                                        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                                        selected = 0;
                                        dialog.dismiss();
                                        // The dialog is dismissed before the activity starts, so
                                        // it is not left showing behind the target app.
                                        context.startActivity(i);
                                        break;
                                    case 1:
                                        selected = 0;
                                        dialog.dismiss();
                                        HARRY_InsideFile.pdfCreated = 0;
                                        HARRY_InsideFile.Singlecreatepdf(context, HARRY_InsideFile.pageFiles[position]);
                                        // The PDF is written by Singlecreatepdf and signals
                                        // completion by setting pdfCreated to 1. pdfCreated is
                                        // cleared just above so a finished earlier run cannot
                                        // trigger the share. The first check runs after 500 ms,
                                        // then every 100 ms for as long as the flag is 0; 2 means
                                        // no PDF is coming.
                                        final Handler handler = new Handler();
                                        // poll until the PDF has been written, then share it
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On success the file comes from
                                                // HARRY_InsideFile.path and the subject from
                                                // pdfname, so both must be set before pdfCreated
                                                // becomes 1. For example, a PDF finished at 730 ms
                                                // is found by the check at 800 ms, after checks at
                                                // 500, 600 and 700.
                                                if (HARRY_InsideFile.pdfCreated == 1) {
                                                    Uri i = Uri.fromFile(new File(HARRY_InsideFile.path));
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_SEND);
                                                    intent.putExtra(Intent.EXTRA_SUBJECT, HARRY_InsideFile.pdfname);
                                                    intent.putExtra(Intent.EXTRA_STREAM, i);
                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                                                    intent.setType("application/pdf");
                                                    // A chooser titled "Sharing" lets the user pick the
                                                    // receiving app each time.
                                                    context.startActivity(Intent.createChooser(intent, "Sharing"));
                                                } else if (HARRY_InsideFile.pdfCreated == 0)
                                                    handler.postDelayed(this, 100);
                                            }
                                        }, 500);
                                        break;
                                }
                            }
                        });
                        // Cancel clears selected too, so the next dialog cannot inherit a PDF
                        // choice.
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selected = 0;
                                dialog.dismiss();
                            }
                        });
                        // As with delete and rename, the menu closes before the share dialog
                        // opens.
                        mainDialog.dismiss();
                        dialog.show();
                    }
                });

                // The menu dialog is built anew on every edit tap; no dialog is reused between
                // rows.
                mainDialog.show();
            }
        });

        // Tapping the name or the row background both route to click with the bound position.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(position);
            }
        });
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(position);
            }
        });
    }

    /**
     * The body is empty, so row and name taps do nothing unless a subclass overrides this method.
     */
    public void click(int i) {

    }

    /**
     * Inflating with the parent but without attaching lets the row take the parent's layout
     * params, while RecyclerView does the attaching itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.harry_mydocs_item_list, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * The count comes from docs only; pageFiles is not checked against it here.
     */
    @Override
    public int getItemCount() {
        return docs.size();
    }

    /**
     * Looks up the row's views once per inflated row, so each bind can reuse them without
     * searching the view tree.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView ivdoc, edit;
        LinearLayout linearItem;
        LinearLayout docborder;

        public MyViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tvname);
            ivdoc = v.findViewById(R.id.ivdocument);
            edit = v.findViewById(R.id.ivedit);
            linearItem = v.findViewById(R.id.linearitem);
            docborder = v.findViewById(R.id.docborder);
        }
    }

    /**
     * The multiply runs before the divide, so integer truncation happens only once. With a 720 px
     * wide screen, getWidth(987) is 720 * 987 / 1080 = 658.
     */
    public int getWidth(int number) {
        return (width * number) / 1080;
    }

    /**
     * The result is truncated toward zero. With a 1280 px tall screen, getHeight(155) is 198400 /
     * 1920 = 103.33, returned as 103.
     */
    public int getHeight(int number) {
        return (height * number) / 1920;
    }
}
