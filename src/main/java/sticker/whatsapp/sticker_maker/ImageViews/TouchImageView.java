package sticker.whatsapp.sticker_maker.ImageViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The editor's picture. It draws like a plain ImageView (fit to the view by default); moving,
 * zooming and rotating come from the MultiTouchListener the editor sets on it, which works on the
 * view's translation, scale and rotation.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
