package sticker.whatsapp.sticker_maker.MultiTouch;

import android.view.MotionEvent;
import android.view.View;

import sticker.whatsapp.sticker_maker.stickers.ActionMode;

/**
 * Set on a view, this moves it with one finger and zooms and rotates it with two, through the
 * view's translation, scale and rotation (about its centre, the default pivot).
 * Touch points are taken into the parent's frame (the view's own matrix applied to the event's
 * local coordinates), so they do not shift while the view itself moves, turns or grows.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.1f, MAX_SCALE = 10f;

    private int mode = ActionMode.NONE;
    private float lastX, lastY;                                  // dragging finger, parent frame
    private float startDistance, startAngle, startScale, startRotation;  // at the second finger's touch

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    float[] p = pointsInParent(view, event);
                    startDistance = distance(p);
                    startAngle = angle(p);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                    mode = ActionMode.ZOOM_MULTI;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ActionMode.ZOOM_MULTI && event.getPointerCount() >= 2) {
                    float[] p = pointsInParent(view, event);
                    if (startDistance > 0) {
                        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * distance(p) / startDistance));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(startRotation + angle(p) - startAngle);
                } else if (mode == ActionMode.TRANS) {
                    float[] p = pointsInParent(view, event);
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                    // The view has moved under the finger: the same touch is now lastX/lastY
                    lastX = p[0];
                    lastY = p[1];
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {   // one finger stays: it drags from here
                    startDrag(view, event, event.getActionIndex() == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = ActionMode.NONE;
                break;
        }
        return true;
    }

    private void startDrag(View view, MotionEvent event, int pointerIndex) {
        float[] p = pointsInParent(view, event);
        lastX = p[2 * pointerIndex];
        lastY = p[2 * pointerIndex + 1];
        mode = ActionMode.TRANS;
    }

    /** x0, y0, x1, y1, ... of every pointer, in the parent's frame (less the view's left/top). */
    private static float[] pointsInParent(View view, MotionEvent event) {
        float[] p = new float[2 * event.getPointerCount()];
        for (int i = 0; i < event.getPointerCount(); i++) {
            p[2 * i] = event.getX(i);
            p[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
