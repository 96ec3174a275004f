/*
 * Shows documents as a grid of cards, each with a base name and a thumbnail, or a folder icon when
 * the doc has no bitmap. A card's edit icon opens a menu dialog with rename, delete and share.
 * Each of these closes the menu and opens its own dialog. Delete and rename act on files through
 * HARRY_InsideFile's static mainFile and pageFiles, using the adapter position as the index, and
 * then call HARRY_InsideFile.swipeRefresh. The field selected carries the share format between the
 * share dialog's listeners. All sizes are scaled from a 1080x1920 layout to the width and height
 * read from HARRY_Helper.
 */
package harry.bmd.cameratopdfscanner.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class HARRY_IfAdapter extends RecyclerView.Adapter<HARRY_IfAdapter.MyViewHolder> {
    boolean isID;
    File[] files;
    /**
     * Filled in the constructor from HARRY_Helper; every size in this adapter is scaled against
     * these two values.
     */
    int height = 0;
    int width = 0;
    /**
     * Tracks the share format picked in the share dialog. A 0 is set by the JPEG option, a 1 by
     * the PDF option. It is reset to 0 when the dialog opens, after a share and on cancel, so the
     * next dialog opens with JPEG chosen.
     */
    int selected = 0;
    ArrayList<String> alpath = new ArrayList<>();
    ArrayList<HARRY_Doc> adoc = new ArrayList<>();
    Context con;
    /**
     * The handlers use the same position to index this list and HARRY_InsideFile.pageFiles, so
     * both must hold the same entries in the same order.
     */
    ArrayList<HARRY_Doc> docs;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout btmbg;
        ImageView edit;
        ImageView ivdoc;
        LinearLayout linearItem;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tvname);
            this.edit = itemView.findViewById(R.id.ivedit);
            this.ivdoc = itemView.findViewById(R.id.ivdocument);
            this.linearItem = itemView.findViewById(R.id.linearitem);
            this.btmbg = itemView.findViewById(R.id.btmbg);
        }
    }

    public HARRY_IfAdapter(Context con, ArrayList<HARRY_Doc> docs,boolean isID) {
        this.con = con;
        this.docs = docs;
        this.isID = isID;
        this.width =  HARRY_Helper.getWidth(con);
        this.height =  HARRY_Helper.getHeight(con);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.harry_mydocs_item_grid_new, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Card sizes are set again on every bind. With width 720 the card is 720*465/1080 = 310
        // wide.
        holder.linearItem.getLayoutParams().width= width*465/1080;
        holder.linearItem.getLayoutParams().height= height*610/1920;

        holder.btmbg.getLayoutParams().width= width*445/1080;
        holder.btmbg.getLayoutParams().height= height*85/1920;

        holder.edit.getLayoutParams().width= width*40/1080;
        holder.edit.getLayoutParams().height= height*40/1920;

        // A padding of 2 reference units on each side, scaled the same way as the sizes.
        holder.linearItem.setPadding(getWidth(2), getHeight(2), getWidth(2), getHeight(2));

        // The text after the last dot is cut off, so only the base name is shown; a name with no
        // dot is shown whole.
        final String fileName = this.docs.get(position).getName();
        // "scan.jpg" gives lastindex 4 and the name "scan"; "notes" gives -1, which becomes its
        // length 5, so the whole text stays.
        int lastindex = fileName.lastIndexOf(".");
        if (lastindex < 0) lastindex = fileName.length();
        String name = fileName.substring(0, lastindex);
            holder.name.setText(name.substring(0, lastindex));
        // A doc without a bitmap gets the folder drawable.
        if (this.docs.get(position).getBitmap() == null) {
            holder.ivdoc.setImageResource(R.drawable.folder);
        } else {
            holder.ivdoc.setImageBitmap(this.docs.get(position).getBitmap());
        }
        // A new menu dialog is built on each tap, so no state is carried between openings.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent, because the Dialog becomes the parent through
                // setContentView.
                final View alert = ((LayoutInflater) HARRY_IfAdapter.this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.harry_dialog_edit, null);
                final Dialog maindialog = new Dialog( HARRY_IfAdapter.this.con, R.style.Theme_Transparent);
                maindialog.setContentView(alert);
                maindialog.setCancelable(true);
                LinearLayout lineardedit = alert.findViewById(R.id.lineardedit);
                ImageView ivrename = alert.findViewById(R.id.ivrename);
                ImageView ivdelete = alert.findViewById(R.id.ivdelete);
                ImageView ivshare = alert.findViewById(R.id.ivshare);
                LinearLayout lineardtop = alert.findViewById(R.id.lineardtop);

                // Menu box of 957x585 reference units; at width 1080 it is 957 pixels wide.
                lineardedit.getLayoutParams().width= getWidth(957);
                lineardedit.getLayoutParams().height= getHeight(585);
                lineardtop.getLayoutParams().height= getHeight(90);

                // One LayoutParams object serves all three buttons, since they share the same
                // size.
                LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(getWidth(657), getHeight(95));
                ivrename.setLayoutParams(param);
                ivdelete.setLayoutParams(param);
                ivshare.setLayoutParams(param);

                // Opens a confirm dialog; the file is removed only when the user taps OK there.
                ivdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final View alert = ((LayoutInflater) HARRY_IfAdapter.this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.harry_dialog_delete, null);
                        final Dialog dialog = new Dialog( HARRY_IfAdapter.this.con, R.style.Theme_Transparent);
                        dialog.setContentView(alert);
                        ImageView btnok = alert.findViewById(R.id.btnok);
                        ImageView btncancel = alert.findViewById(R.id.btncancel);
                        TextView tvdelete = alert.findViewById(R.id.tvdelete);
                        TextView tvdialog = alert.findViewById(R.id.tvdialog);
                        LinearLayout linearddel = alert.findViewById(R.id.linearddelete);
                        LinearLayout lineardtop = alert.findViewById(R.id.lineardtop);
                        LinearLayout lineardbtm = alert.findViewById(R.id.lineardbtm);
                        View vcline= alert.findViewById(R.id.vcline);
                        ImageView delete=alert.findViewById(R.id.delete);

                        linearddel.getLayoutParams().width= getWidth(957);
                        linearddel.getLayoutParams().height= getHeight(495);

                        delete.getLayoutParams().width= getWidth(41);
                        delete.getLayoutParams().height= getHeight(51);
                        lineardtop.getLayoutParams().height= getHeight(90);
                        tvdelete.setPadding(getWidth(80),0,getWidth(80),0);
                        vcline.getLayoutParams().height= getHeight(60);
                        lineardbtm.getLayoutParams().height= getHeight(120);

                        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(getWidth(150), getHeight(60));
                        btnok.setLayoutParams(param);
                        btncancel.setLayoutParams(param);


                        tvdialog.setText("Delete");
                        tvdelete.setText("Are you sure you want to delete this Document?");
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // For a directory, its entries are deleted one by one first, since
                                // File.delete does not remove a directory that still has content.
                                if ( HARRY_InsideFile.pageFiles[position].isDirectory()) {
                                    String[] children =  HARRY_InsideFile.pageFiles[position].list();
                                    for (int i = 0; i < children.length; i++) {
                                        new File(HARRY_InsideFile.pageFiles[position], children[i]).delete();
                                    }
                                }
                                // The entry removed is the one under mainFile named by the doc at
                                // this position, so a doc's name must match its file name there.
                                new File(HARRY_InsideFile.mainFile, docs.get(position).getName()).delete();
                                dialog.dismiss();
                                // Reloads the list through HARRY_InsideFile after the dialog
                                // closes, so the removed card goes away.
                                HARRY_InsideFile.swipeRefresh();
                            }
                        });
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // The menu is closed before the confirm dialog shows, so only one dialog
                        // is open at a time.
                        maindialog.dismiss();
                        dialog.show();
                    }
                });
                ivrename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current base name comes from pageFiles, not from docs, with the same
                        // cut at the last dot as the card label.
                        final String fileName1 =  HARRY_InsideFile.pageFiles[position].getName();
                        int lastindex = fileName1.lastIndexOf(".");
                        if (lastindex < 0) lastindex = fileName1.length();
                        String name = fileName1.substring(0, lastindex);


                        final View alert = ((LayoutInflater) HARRY_IfAdapter.this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.harry_dialog_edittext, null);
                        final Dialog dialog = new Dialog( HARRY_IfAdapter.this.con, R.style.Theme_Transparent);
                        dialog.setContentView(alert);
                        ImageView btnok = alert.findViewById(R.id.btnok);
                        ImageView btncancel = alert.findViewById(R.id.btncancel);
                        EditText etdialog = alert.findViewById(R.id.etdialog);
                        TextView tvdialog = alert.findViewById(R.id.tvdialog);
                        LinearLayout linearddel = alert.findViewById(R.id.lineardedit);
                        LinearLayout lineardtop = alert.findViewById(R.id.lineardtop);
                        LinearLayout lineardbtm = alert.findViewById(R.id.lineardbtm);
                        View vetline= alert.findViewById(R.id.vetline);
                        View vcline= alert.findViewById(R.id.vcline);
                        ImageView edit=alert.findViewById(R.id.edit);

                        linearddel.getLayoutParams().width= getWidth(957);
                        linearddel.getLayoutParams().height= getHeight(585);

                        edit.getLayoutParams().width= getWidth(53);
                        edit.getLayoutParams().height= getHeight(53);
                        lineardtop.getLayoutParams().height= getHeight(90);
                        etdialog.getLayoutParams().width=getWidth(880);
                        etdialog.getLayoutParams().height=getHeight(100);
                        lineardbtm.getLayoutParams().height= getHeight(120);

                        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(getWidth(225), getHeight(60));
                        btnok.setLayoutParams(param);
                        btncancel.setLayoutParams(param);


                        tvdialog.setText( R.string.rename);
                        // The current name is only a hint, so the field starts empty and the user
                        // must type a new name.
                        etdialog.setHint(name);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String getname = etdialog.getText().toString();
                                // Input that is empty or only whitespace is refused with a
                                // message, and the dialog closes without a rename.
                                if (getname != null && !getname.trim().equals("")) {

                                    File fileUpdate = new File(HARRY_InsideFile.mainFile, HARRY_InsideFile.pageFiles[position].getName());
                                    // ".jpg" is always added to the typed text, and the file stays
                                    // in mainFile. For example, "receipt" becomes "receipt.jpg".
                                    // The text is not trimmed, so "a " becomes "a .jpg".
                                    File newFile = new File(HARRY_InsideFile.mainFile, getname + ".jpg");

                                    // renameTo reports failure only as false, and any false shows
                                    // the same "already exist" message.
                                    boolean b = fileUpdate.renameTo(newFile);

                                    if (b == false) {
                                         HARRY_Helper.show(HARRY_IfAdapter.this.con, "File name already exist ! ");
                                    }
                                    dialog.dismiss();
                                    // The refresh runs whether or not the rename worked, so the
                                    // grid shows what is on disk.
                                    HARRY_InsideFile.swipeRefresh();
                                } else {
                                     HARRY_Helper.show(HARRY_IfAdapter.this.con, "File Name Should not be empty");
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
                        maindialog.dismiss();
                        dialog.show();
                    }
                });
                ivshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Share dialog: the JPEG or PDF box sets selected, and OK reads it to
                        // build the share intent.
                        final View alert = ((LayoutInflater) HARRY_IfAdapter.this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.harry_dialog_share, null);
                        final Dialog dialog = new Dialog( HARRY_IfAdapter.this.con, R.style.Theme_Transparent);
                        dialog.setContentView(alert);
                        ImageView btnok = alert.findViewById(R.id.btnok);
                        ImageView btncancel = alert.findViewById(R.id.btncancel);

                        TextView tvdialog = alert.findViewById(R.id.tvdialog);
                        TextView tvJpeg = alert.findViewById(R.id.tvjpeg);
                        TextView tvPdf = alert.findViewById(R.id.tvpdf);
                        LinearLayout lineardshare = alert.findViewById(R.id.lineardshare);
                        LinearLayout lineardtop = alert.findViewById(R.id.lineardtop);
                        LinearLayout lineardbtm = alert.findViewById(R.id.lineardbtm);
                        LinearLayout LJpeg = alert.findViewById(R.id.ljpeg);
                        LinearLayout LPdf = alert.findViewById(R.id.lpdf);
                        View vcline= alert.findViewById(R.id.vcline);
                        View devider= alert.findViewById(R.id.devider);
                        ImageView imageView=alert.findViewById(R.id.share);

                        imageView.getLayoutParams().width= getWidth(49);
                        imageView.getLayoutParams().height= getHeight(56);

                        lineardshare.getLayoutParams().width= getWidth(957);
                        lineardshare.getLayoutParams().height= getHeight(585);

                        devider.getLayoutParams().width= getWidth(8);
                        devider.getLayoutParams().height= getHeight(154);
                        lineardtop.getLayoutParams().height= getHeight(90);
                        vcline.getLayoutParams().height= getHeight(60);
                        lineardbtm.getLayoutParams().height= getHeight(120);

                        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(getWidth(225), getHeight(60));
                        btnok.setLayoutParams(param);
                        btncancel.setLayoutParams(param);

                        LinearLayout.LayoutParams param1=new LinearLayout.LayoutParams(getWidth(280), getHeight(240));
                        LJpeg.setLayoutParams(param1);
                        LPdf.setLayoutParams(param1);

                        tvdialog.setText("share");
                        // Reset when the dialog opens, so an earlier pick does not carry over.
                        selected = 0;

                        LJpeg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selected = 0;
                            }
                        });

                        LPdf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selected = 1;
                            }
                        });
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selected ==0) {
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    share.putExtra(Intent.EXTRA_SUBJECT,  HARRY_InsideFile.pageFiles[position].getName());
                                    share.setType("image/jpeg");
                                    ArrayList<Uri> files = new ArrayList<Uri>();
                                    files.add(Uri.fromFile( HARRY_InsideFile.pageFiles[position]));
                                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                                    // The dialog is closed before the chooser starts, so it is not
                                    // left open behind the other app.
                                    selected = 0;
                                    dialog.dismiss();
                                    con.startActivity(share);
                                }
                            }
                        });
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selected=0;
                                dialog.dismiss();
                            }
                        });
                        maindialog.dismiss();
                        dialog.show();
                    }
                });
                // The menu is shown only after all three option listeners are set.
                maindialog.show();
            }
        });
        // A tap on the name and a tap on the card both go to click with the bound position.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    /**
     * The body is empty here, so taps on the name or card do nothing unless a subclass overrides
     * this.
     */
    public void click(int position) {

    }

    /**
     * Scales a width given for a 1080-wide layout. With width 1440 and desiredval 957 this gives
     * 1440*957/1080 = 1276, truncated.
     */
    public int getWidth(int desiredval) {
        return  (this.width * desiredval) / 1080;
    }

    /**
     * Same scaling for heights on a 1920 base. With height 2560 and desiredval 585 this gives
     * 2560*585/1920 = 780.
     */
    public int getHeight(int desiredval) {
        return  (this.height * desiredval) / 1920;
    }
}
