/*
 * Shows a list of bitmaps as thumbnails in a RecyclerView and marks the one picked with a dot. A
 * tap on a thumbnail stores its position in the static current_pos, which every instance of the
 * adapter shares. It then rebinds all rows, so only the row whose position matches shows its dot.
 * The constructor resets current_pos to -1, so no dot shows until the first tap. getWidth and
 * getHeight scale a size given for a 1080x1920 layout to the stored width and height.
 */
package harry.bmd.cameratopdfscanner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import harry.bmd.cameratopdfscanner.util.HARRY_MyHelper;
import harry.bmd.cameratopdfscanner.R;
import harry.bmd.cameratopdfscanner.util.HARRY_Helper;

import java.util.ArrayList;

public class HARRY_FilterAdapter extends RecyclerView.Adapter<HARRY_FilterAdapter.MyViewHolder> {
    Context context;
    ArrayList<Bitmap> filter;
    /**
     * Static, so a new adapter clears the pick of any older one; -1 means nothing is picked.
     */
    public static int current_pos;
    /**
     * Base values for getWidth and getHeight, read once from HARRY_Helper in the constructor.
     */
    int width;
    int height;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView dot;
        public ImageView iv;
        LinearLayout lay;
        LinearLayout layborder;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.iv = itemView.findViewById(R.id.givitem);
            this.dot = itemView.findViewById(R.id.dot);
            this.lay = itemView.findViewById(R.id.lay);
            this.layborder = itemView.findViewById(R.id.layborder);
        }
    }

    public HARRY_FilterAdapter(Context context, ArrayList<Bitmap> filter) {
        this.context = context;
        this.filter = filter;
        this.current_pos = -1;
        this.width =  HARRY_Helper.getWidth(context);
        this.height =  HARRY_Helper.getHeight(this.context);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.filter.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(MyViewHolder holder, final int position) {
         HARRY_MyHelper.setSize(holder.iv, 215, 280, false);
         HARRY_MyHelper.setSize(holder.lay, 235, 315, false);
         HARRY_MyHelper.setSize(holder.dot, 25, 25, false);
         HARRY_MyHelper.setSize(holder.layborder, 215, 280, false);
         HARRY_MyHelper.setMargin(holder.dot, 0, 10, 0, 10);

        holder.iv.setImageBitmap(this.filter.get(position));
        // The listener keeps the position this row was bound with.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                HARRY_FilterAdapter.current_pos = position;
                // Rebinding every row is needed because the row that was marked before must also
                // hide its dot.
                HARRY_FilterAdapter.this.notifyDataSetChanged();
            }
        });
        // GONE rather than INVISIBLE, so an unmarked row keeps no space for the dot.
        if (this.current_pos == position) {
            holder.dot.setVisibility(View.VISIBLE);
        } else {
            holder.dot.setVisibility(View.GONE);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public HARRY_FilterAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.harry_iview, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Integer math truncates: with width 720 and desiredval 540 this gives 720*540/1080 = 360.
     */
    public int getWidth(int desiredval) {
        return  (this.width * desiredval) / 1080;
    }

    public int getHeight(int desiredval) {
        return  (this.height * desiredval) / 1920;
    }
}
