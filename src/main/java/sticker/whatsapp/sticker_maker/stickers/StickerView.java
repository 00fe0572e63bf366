package sticker.whatsapp.sticker_maker.stickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view of one added sticker. It fills its StickerLayout and draws the sticker's bitmap through
 * the sticker's matrix. While selected it also draws a border and three handles at the corners:
 * remove (top-left), rotate (top-right) and zoom (bottom-right).
 * Touches: on the sticker it drags (TRANS); on the zoom handle it scales about the centre
 * (ZOOM_SINGLE); on the rotate handle it turns about the centre (ROTATE); a second finger zooms and
 * rotates with both (ZOOM_MULTI); a tap on the remove handle takes the sticker away. A touch that
 * starts off the sticker is not taken, so it reaches what lies beneath.
 */
@SuppressLint("ViewConstructor")
public class StickerView extends View {

    private final StickerLayout owner;
    private final Sticker sticker;
    private final boolean locked;
    private final float handleSize;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean placed, removePressed;
    private int mode = ActionMode.NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    /** locked: the sticker is only drawn, never selected nor moved. */
    public StickerView(Context context, StickerLayout owner, Sticker sticker, boolean locked) {
        super(context);
        this.owner = owner;
        this.sticker = sticker;
        this.locked = locked;
        float density = getResources().getDisplayMetrics().density;
        handleSize = 28 * density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(1.5f * density);
    }

    public Sticker getSticker() {
        return sticker;
    }

    /** Centres the sticker in a w x h area, shrunk if needed to half of it. Done once. */
    void place(int w, int h) {
        if (placed || w <= 0 || h <= 0) return;
        Bitmap b = sticker.getBitmap();
        float s = Math.min(1f, Math.min(w / 2f / b.getWidth(), h / 2f / b.getHeight()));
        Matrix m = sticker.getMatrix();
        m.setScale(s, s);
        m.postTranslate((w - b.getWidth() * s) / 2f, (h - b.getHeight() * s) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        place(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(sticker.getBitmap(), sticker.getMatrix(), bitmapPaint);
        if (!isSelected() || locked) return;
        float[] c = sticker.getCorners();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], linePaint);
        }
        drawHandle(canvas, owner.removeIcon, c[0], c[1]);
        drawHandle(canvas, owner.rotateIcon, c[2], c[3]);
        drawHandle(canvas, owner.zoomIcon, c[4], c[5]);
    }

    private void drawHandle(Canvas canvas, Drawable icon, float x, float y) {
        int r = (int) (handleSize / 2);
        if (icon == null) {
            canvas.drawCircle(x, y, r, linePaint);
        } else {
            icon.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            icon.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (locked) return false;
        float x = e.getX(), y = e.getY();
        float[] c = sticker.getCorners();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean handles = isSelected();
                removePressed = handles && near(x, y, c[0], c[1]);
                if (removePressed) mode = ActionMode.NONE;
                else if (handles && near(x, y, c[4], c[5])) mode = ActionMode.ZOOM_SINGLE;
                else if (handles && near(x, y, c[2], c[3])) mode = ActionMode.ROTATE;
                else if (sticker.contains(x, y)) mode = ActionMode.TRANS;
                else return false;
                owner.select(this);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode != ActionMode.NONE && e.getPointerCount() == 2) {
                    mode = ActionMode.ZOOM_MULTI;
                    lastDistance = distance(e);
                    lastAngle = angle(e);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                move(e, x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ActionMode.ZOOM_MULTI && e.getPointerCount() == 2) {
                    int stays = e.getActionIndex() == 0 ? 1 : 0;   // that finger drags on
                    x = e.getX(stays);
                    y = e.getY(stays);
                    mode = ActionMode.TRANS;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (removePressed && near(x, y, c[0], c[1])) owner.removeView(this);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mode = ActionMode.NONE;
                removePressed = false;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void move(MotionEvent e, float x, float y) {
        Matrix m = sticker.getMatrix();
        float[] o = sticker.getCenter();
        switch (mode) {
            case ActionMode.TRANS:
                m.postTranslate(x - lastX, y - lastY);
                break;
            case ActionMode.ZOOM_SINGLE:
                float before = (float) Math.hypot(lastX - o[0], lastY - o[1]);
                if (before > 0) zoom(m, (float) Math.hypot(x - o[0], y - o[1]) / before, o[0], o[1]);
                break;
            case ActionMode.ROTATE:
                m.postRotate(degrees(o[0], o[1], x, y) - degrees(o[0], o[1], lastX, lastY), o[0], o[1]);
                break;
            case ActionMode.ZOOM_MULTI:
                if (e.getPointerCount() < 2) break;
                float d = distance(e), a = angle(e);
                float mx = (e.getX(0) + e.getX(1)) / 2, my = (e.getY(0) + e.getY(1)) / 2;
                if (lastDistance > 0) zoom(m, d / lastDistance, mx, my);
                m.postRotate(a - lastAngle, mx, my);
                lastDistance = d;
                lastAngle = a;
                break;
        }
    }

    /** Scales about (px, py) unless that would leave the sticker smaller than a handle. */
    private void zoom(Matrix m, float factor, float px, float py) {
        Bitmap b = sticker.getBitmap();
        if (sticker.getScale() * factor * Math.max(b.getWidth(), b.getHeight()) >= handleSize) {
            m.postScale(factor, factor, px, py);
        }
    }

    private boolean near(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= handleSize * 0.75f;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return degrees(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
    }

    private static float degrees(float fromX, float fromY, float toX, float toY) {
        return (float) Math.toDegrees(Math.atan2(toY - fromY, toX - fromX));
    }
}
