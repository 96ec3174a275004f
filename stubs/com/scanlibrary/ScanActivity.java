// Replacement for the scan library's page detection and crop (its native code can't be had here),
// doing the real work in Java: getPoints finds the page as the largest bright region against a
// darker background and returns its four extreme corners; getScannedBitmap warps a quadrilateral
// into an upright rectangle. A plain class, made with new.
package com.scanlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayDeque;

public class ScanActivity {
    /** Samples on the longer side of the grid the page is looked for on. */
    private static final int GRID = 200;
    /** Below this difference of mean brightness between page and background there is no page. */
    private static final int MIN_CONTRAST = 40;

    /**
     * The page's corners as x1..x4 then y1..y4 (top-left, top-right, bottom-left, bottom-right),
     * or the picture's own corners when no bright region stands out.
     */
    public float[] getPoints(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float step = Math.max(1f, Math.max(w, h) / (float) GRID);
        int gw = (int) (w / step), gh = (int) (h / step);
        int[] lum = new int[gw * gh];
        int[] histogram = new int[256];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                int c = bitmap.getPixel((int) (gx * step), (int) (gy * step));
                int l = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                lum[gy * gw + gx] = l;
                histogram[l]++;
            }
        }
        int threshold = otsu(histogram, lum.length);
        boolean[] seen = new boolean[lum.length];
        int[] best = null;
        for (int start = 0; start < lum.length; start++) {
            if (seen[start] || lum[start] <= threshold) {
                continue;
            }
            int[] region = region(lum, seen, start, gw, gh, threshold);
            if (best == null || region[0] > best[0]) {
                best = region;
            }
        }
        float[] fallback = {0, w, 0, w, 0, 0, h, h};
        if (best == null || contrast(histogram, threshold) < MIN_CONTRAST) {
            return fallback;
        }
        // best holds the samples of the extreme corners: min x+y, max x-y, min x-y, max x+y
        float[] points = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            int index = best[1 + corner];
            points[corner] = Math.min(w, (index % gw) * step);
            points[4 + corner] = Math.min(h, (index / gw) * step);
        }
        return points;
    }

    /** Flood-fills the bright region from start; returns its size and its four corner samples. */
    private int[] region(int[] lum, boolean[] seen, int start, int gw, int gh, int threshold) {
        int[] result = {0, start, start, start, start};
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(start);
        seen[start] = true;
        while (!queue.isEmpty()) {
            int i = queue.poll();
            int x = i % gw, y = i / gw;
            result[0]++;
            if (x + y < sum(result[1], gw)) result[1] = i;
            if (x - y > diff(result[2], gw)) result[2] = i;
            if (x - y < diff(result[3], gw)) result[3] = i;
            if (x + y > sum(result[4], gw)) result[4] = i;
            int[] next = {x > 0 ? i - 1 : -1, x < gw - 1 ? i + 1 : -1, y > 0 ? i - gw : -1, y < gh - 1 ? i + gw : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && lum[n] > threshold) {
                    seen[n] = true;
                    queue.add(n);
                }
            }
        }
        return result;
    }

    private static int sum(int i, int gw) {
        return i % gw + i / gw;
    }

    private static int diff(int i, int gw) {
        return i % gw - i / gw;
    }

    /** Otsu's threshold: the brightness that best splits the histogram into two classes. */
    private static int otsu(int[] histogram, int total) {
        long sumAll = 0;
        for (int i = 0; i < 256; i++) sumAll += (long) i * histogram[i];
        long sumDark = 0;
        int dark = 0, threshold = 0;
        double bestVariance = -1;
        for (int t = 0; t < 256; t++) {
            dark += histogram[t];
            sumDark += (long) t * histogram[t];
            int bright = total - dark;
            if (dark == 0 || bright == 0) continue;
            double meanDark = sumDark / (double) dark, meanBright = (sumAll - sumDark) / (double) bright;
            double variance = (double) dark * bright * (meanDark - meanBright) * (meanDark - meanBright);
            if (variance > bestVariance) {
                bestVariance = variance;
                threshold = t;
            }
        }
        return threshold;
    }

    private static double contrast(int[] histogram, int threshold) {
        double[] sum = new double[2];
        int[] count = new int[2];
        for (int i = 0; i < 256; i++) {
            int side = i > threshold ? 1 : 0;
            sum[side] += (double) i * histogram[i];
            count[side] += histogram[i];
        }
        if (count[0] == 0 || count[1] == 0) return 0;
        return sum[1] / count[1] - sum[0] / count[0];
    }

    /**
     * The quadrilateral (top-left, top-right, bottom-left, bottom-right) warped into an upright
     * rectangle as wide as its longer top or bottom edge and as high as its longer side edge.
     */
    public Bitmap getScannedBitmap(Bitmap bitmap, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        int width = Math.max(1, Math.round(Math.max(distance(x1, y1, x2, y2), distance(x3, y3, x4, y4))));
        int height = Math.max(1, Math.round(Math.max(distance(x1, y1, x3, y3), distance(x2, y2, x4, y4))));
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{x1, y1, x2, y2, x4, y4, x3, y3}, 0,
                new float[]{0, 0, width, 0, width, height, 0, height}, 0, 4);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
