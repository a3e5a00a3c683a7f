package whty.app.netread.ui.markdetail.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import whty.app.netread.widget.graffiti.GraffitiListener;

/**
 * Shows a paper page (and an optional overlay) scaled to the view's width. While painting is on,
 * finger strokes are drawn over it in red; they are kept in page pixels so that save() can hand
 * the listener the page with the strokes and the strokes alone.
 */
public class GraffitiView extends View {
    private final Bitmap backBitmap;
    private final Bitmap frontBitmap;
    private final GraffitiListener listener;
    private final List<Path> strokes = new ArrayList<>();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean canPaint;
    private float scale = 1;

    public GraffitiView(Context context, Bitmap backBitmap, Bitmap frontBitmap, GraffitiListener listener) {
        super(context);
        this.backBitmap = backBitmap;
        this.frontBitmap = frontBitmap;
        this.listener = listener;
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0) {
            return;
        }
        scale = (float) w / backBitmap.getWidth();
        // About 3dp on screen, whatever the page's resolution.
        strokePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density / scale);
        listener.onReady();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(scale, scale);
        drawPage(canvas);
        canvas.restore();
    }

    private void drawPage(Canvas canvas) {
        canvas.drawBitmap(backBitmap, 0, 0, bitmapPaint);
        if (frontBitmap != null) {
            canvas.drawBitmap(frontBitmap, 0, 0, bitmapPaint);
        }
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, strokePaint);
        }
    }

    /**
     * Off, touches are left to the parent (the paper scrolls).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPaint) {
            return super.onTouchEvent(event);
        }
        float x = event.getX() / scale;
        float y = event.getY() / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (strokes.isEmpty()) {
                    listener.onStartModified();
                }
                Path stroke = new Path();
                stroke.moveTo(x, y);
                stroke.lineTo(x, y);
                strokes.add(stroke);
                break;
            case MotionEvent.ACTION_MOVE:
                strokes.get(strokes.size() - 1).lineTo(x, y);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void setCanPaint(boolean canPaint) {
        this.canPaint = canPaint;
    }

    public boolean isModified() {
        return !strokes.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void deletePaint() {
        strokes.clear();
        invalidate();
    }

    /**
     * Hands the listener the page with the strokes and the strokes alone, at the page's size.
     * The view holds a single page, position 0.
     */
    public void save() {
        Bitmap page = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawPage(new Canvas(page));
        Bitmap strokeLayer = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(strokeLayer));
        listener.onSaved(page, strokeLayer, 0);
    }
}
