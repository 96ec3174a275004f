/*
 * Keeps the four crop corners in a map keyed 0 to 3 and draws them over the bitmap, offset by
 * padding. getOrderedPoints turns loose corners into that keying, and isValidShape checks the
 * result. setPoints copies the map but not its PointF objects, so a drag moves the caller's points
 * in place. A touch starts at ACTION_DOWN, which picks the nearest handle within touchRadius. Each
 * ACTION_MOVE clamps that corner into the bitmap, redraws and refreshes the zoom view, and
 * ACTION_UP or ACTION_CANCEL ends the drag and hides the zoom. setBitmap must come before any
 * drag, because a move reads the bitmap's size.
 */
package harry.bmd.cameratopdfscanner.ScanDetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import harry.bmd.cameratopdfscanner.HARRY_CropActivity;
import harry.bmd.cameratopdfscanner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The crop quadrilateral over the displayed bitmap: four corner handles joined by lines, keyed 0
 * top-left, 1 top-right, 2 bottom-left, 3 bottom-right. Points are in the bitmap's coordinates; the
 * view is larger by scanPadding on each side. Dragging a handle moves its corner and shows the
 * part of the bitmap under the finger, magnified, in HARRY_CropActivity.ivzoom.
 */
public class HARRY_PolygonView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gap between the view's edge and the bitmap; every drawn and touched coordinate is shifted by
     * it.
     */
    private final float padding;
    /**
     * A press farther than twice the padding from every handle grabs nothing.
     */
    private final float touchRadius;
    private Map<Integer, PointF> points = new HashMap<>();
    private Bitmap bitmap;
    private Matrix iMatrix;
    private Drawable cDrawable;
    /**
     * Key of the corner being dragged; -1 means none.
     */
    private int dragged = -1;

    public HARRY_PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = getResources().getDimension(R.dimen.scanPadding);
        touchRadius = padding * 2;
        linePaint.setColor(getResources().getColor(R.color.colorAccent));
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        handlePaint.setColor(getResources().getColor(R.color.colorAccent));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setiMatrix(Matrix matrix) {
        iMatrix = matrix;
    }

    public void setcDrawable(Drawable drawable) {
        cDrawable = drawable;
    }

    public void setPoints(Map<Integer, PointF> points) {
        // Only the map is new; the PointF objects are the caller's and are moved in place by
        // drags.
        this.points = new HashMap<>(points);
        invalidate();
    }

    public Map<Integer, PointF> getPoints() {
        // The live map, so a caller reads the dragged positions without copying.
        return points;
    }

    /**
     * Keys the points by corner: the smallest x + y is top-left and the largest bottom-right; of
     * the other two, the one further right for its height is top-right.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> pointFList) {
        // Works on a copy so the removals below leave the caller's list alone; an empty list
        // throws at get(0).
        List<PointF> rest = new ArrayList<>(pointFList);
        PointF topLeft = rest.get(0), bottomRight = rest.get(0);
        for (PointF p : rest) {
            // With (10,10), (100,12), (8,120) and (110,130) the sums are 20, 112, 128 and 240, so
            // (10,10) is top-left and (110,130) bottom-right; on a tie, the earlier point keeps
            // its place.
            if (p.x + p.y < topLeft.x + topLeft.y) topLeft = p;
            if (p.x + p.y > bottomRight.x + bottomRight.y) bottomRight = p;
        }
        rest.remove(topLeft);
        rest.remove(bottomRight);
        Map<Integer, PointF> ordered = new HashMap<>();
        ordered.put(0, topLeft);
        ordered.put(3, bottomRight);
        // Keys 1 and 2 are set only when exactly two points remain; otherwise the map has fewer
        // than four entries, and isValidShape and onDraw reject it.
        if (rest.size() == 2) {
            // Larger x - y means further right and higher: (100,12) gives 88 and (8,120) gives
            // -112, so (100,12) becomes top-right and (8,120) bottom-left.
            boolean firstIsRight = rest.get(0).x - rest.get(0).y > rest.get(1).x - rest.get(1).y;
            ordered.put(1, rest.get(firstIsRight ? 0 : 1));
            ordered.put(2, rest.get(firstIsRight ? 1 : 0));
        }
        return ordered;
    }

    /**
     * Four corners, each left of its right neighbour and above its lower one.
     */
    public boolean isValidShape(Map<Integer, PointF> pointFMap) {
        // Checked first so the gets below never return null for a missing corner.
        if (pointFMap.size() != 4) {
            return false;
        }
        PointF tl = pointFMap.get(0), tr = pointFMap.get(1), bl = pointFMap.get(2), br = pointFMap.get(3);
        // Each comparison is strict, so two corners on the same vertical or horizontal line fail;
        // crossing diagonals are not checked.
        return tl.x < tr.x && bl.x < br.x && tl.y < bl.y && tr.y < br.y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No corners, or a partial set, draws nothing.
        if (points.size() != 4) {
            return;
        }
        // Goes round the perimeter top-left, top-right, bottom-right, bottom-left, so the lines
        // form the outline and not a cross.
        int[][] edges = {{0, 1}, {1, 3}, {3, 2}, {2, 0}};
        for (int[] edge : edges) {
            PointF a = points.get(edge[0]), b = points.get(edge[1]);
            canvas.drawLine(a.x + padding, a.y + padding, b.x + padding, b.y + padding, linePaint);
        }
        for (PointF p : points.values()) {
            // Handle radius is three quarters of the padding, so a handle at a bitmap edge fits
            // inside the padded view.
            canvas.drawCircle(p.x + padding, p.y + padding, padding * 0.75f, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifted into bitmap coordinates, the same space as the stored points.
        float x = event.getX() - padding, y = event.getY() - padding;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                // Starting at touchRadius admits only handles within it; with <=, a later handle
                // at an equal distance wins.
                float nearest = touchRadius;
                for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
                    float distance = (float) Math.hypot(entry.getValue().x - x, entry.getValue().y - y);
                    if (distance <= nearest) {
                        nearest = distance;
                        dragged = entry.getKey();
                    }
                }
                // Returning false on a miss means the view receives no later events of that
                // gesture.
                return dragged != -1;
            case MotionEvent.ACTION_MOVE:
                if (dragged == -1) {
                    return false;
                }
                PointF p = points.get(dragged);
                // Clamped to 0..width and 0..height: a finger at x = -15 puts the corner at 0.
                p.set(Math.max(0, Math.min(bitmap.getWidth(), x)), Math.max(0, Math.min(bitmap.getHeight(), y)));
                showZoom(p);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so a later move without a fresh ACTION_DOWN drags nothing.
                dragged = -1;
                if (HARRY_CropActivity.ivzoom != null) {
                    HARRY_CropActivity.ivzoom.setVisibility(View.GONE);
                }
                return true;
        }
        return false;
    }

    /**
     * Shows the square of the bitmap around p, a quarter of the zoom view's size, filling it.
     */
    private void showZoom(PointF p) {
        if (HARRY_CropActivity.ivzoom == null || bitmap == null) {
            return;
        }
        // Window side is a quarter of the zoom view's layout width, capped by the bitmap's shorter
        // side and at least 1: width 400 gives 100, but an 80 x 200 bitmap gives 80.
        int size = Math.max(1, Math.min(Math.min(bitmap.getWidth(), bitmap.getHeight()), HARRY_CropActivity.ivzoom.getLayoutParams().width / 4));
        // Centres the window on the point and then pushes it back inside: p.x 30 with size 100
        // gives -20, so left becomes 0.
        int left = Math.max(0, Math.min(bitmap.getWidth() - size, (int) p.x - size / 2));
        int top = Math.max(0, Math.min(bitmap.getHeight() - size, (int) p.y - size / 2));
        HARRY_CropActivity.ivzoom.setImageBitmap(Bitmap.createBitmap(bitmap, left, top, size, size));
        HARRY_CropActivity.ivzoom.setVisibility(View.VISIBLE);
    }
}
