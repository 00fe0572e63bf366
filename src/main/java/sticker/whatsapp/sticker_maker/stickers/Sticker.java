package sticker.whatsapp.sticker_maker.stickers;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One added sticker: its bitmap and the matrix that places it in the StickerLayout (bitmap pixels
 * to layout coordinates). Moving, zooming and rotating are post-operations on that matrix.
 */
public class Sticker {

    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();

    public Sticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The live matrix (not a copy). */
    public Matrix getMatrix() {
        return matrix;
    }

    /** Corners in layout coordinates: top-left, top-right, bottom-right, bottom-left (x, y each). */
    public float[] getCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(p);
        return p;
    }

    /** The bitmap's centre in layout coordinates (x, y). */
    public float[] getCenter() {
        float[] p = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(p);
        return p;
    }

    /** Whether the layout point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    public float getScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }
}
