package sticker.whatsapp.sticker_maker.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * The layer that holds the editor's stickers, one StickerView each (every child is a StickerView,
 * filling the layout). At most one sticker is selected, showing its border and handles.
 */
public class StickerLayout extends FrameLayout {

    Drawable removeIcon, zoomIcon, rotateIcon;

    public StickerLayout(Context context) {
        super(context);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Icon of the remove handle (top-left corner). */
    public void setRemoveRes(int resId) {
        removeIcon = icon(resId);
    }

    /** Icon of the zoom handle (bottom-right corner). */
    public void setZoomRes(int resId) {
        zoomIcon = icon(resId);
    }

    /** Icon of the rotate handle (top-right corner). */
    public void setRotateRes(int resId) {
        rotateIcon = icon(resId);
    }

    private Drawable icon(int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * Adds bitmap on top as a new sticker, centred (shrunk to half the layout if larger) and
     * selected. locked = true adds it fixed instead: drawn, but never selected, moved or removed.
     * A null bitmap (a failed download) adds nothing. Returns the new view, or null.
     */
    public StickerView addSticker(Bitmap bitmap, Context context, boolean locked) {
        if (bitmap == null) return null;
        StickerView view = new StickerView(context, this, new Sticker(bitmap), locked);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.place(getWidth(), getHeight());   // if the layout has no size yet: on its first layout
        if (!locked) select(view);
        return view;
    }

    /**
     * Shows the plain picture: every sticker's border and handles are hidden, so a capture of the
     * layout holds only the stickers themselves. Touching a sticker selects it again.
     */
    public void getPreview() {
        select(null);
    }

    /** Selects the given sticker (null: none) and deselects all others. */
    void select(StickerView chosen) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == chosen);
        }
    }
}
