package sticker.whatsapp.sticker_maker.activites;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import sticker.whatsapp.R;

/**
 * Background eraser: shows a copy of MainActivity.originalBitmap; a finger clears (to transparent)
 * what it passes over with a round brush; "Done" stores the result in MainActivity.originalBitmap
 * (the editor shows it again in onRestart) and closes. Leaving any other way keeps the original.
 */
public class remove_bg extends AppCompatActivity {

    /** Brush radius on screen, in dp. */
    static final float BRUSH_RADIUS_DP = 16;

    private ImageView image;
    private Bitmap bitmap;   // mutable ARGB_8888 copy being erased
    private Canvas canvas;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;   // previous touch, in bitmap pixels

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remove_bg);
        bitmap = MainActivity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStrokeCap(Paint.Cap.ROUND);   // drawLine ignores the style: always a stroke

        image = findViewById(R.id.erase_image);
        image.setImageBitmap(bitmap);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                erase(event);
                return true;
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.originalBitmap = bitmap;
                finish();
            }
        });
    }

    /** Clears a round spot under the finger, and the stroke from the previous spot while it moves. */
    private void erase(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return;
        // view -> bitmap: undo the padding and the fit-to-view matrix, then drawable -> bitmap size
        Drawable d = image.getDrawable();
        Matrix toBitmap = new Matrix();
        image.getImageMatrix().invert(toBitmap);
        toBitmap.postScale(bitmap.getWidth() / (float) d.getIntrinsicWidth(),
                bitmap.getHeight() / (float) d.getIntrinsicHeight());
        float[] p = {event.getX() - image.getPaddingLeft(), event.getY() - image.getPaddingTop()};
        toBitmap.mapPoints(p);
        float radius = toBitmap.mapRadius(BRUSH_RADIUS_DP * getResources().getDisplayMetrics().density);

        canvas.drawCircle(p[0], p[1], radius, eraser);
        if (action == MotionEvent.ACTION_MOVE) {
            eraser.setStrokeWidth(2 * radius);
            canvas.drawLine(lastX, lastY, p[0], p[1], eraser);
        }
        lastX = p[0];
        lastY = p[1];
        image.invalidate();
    }
}
