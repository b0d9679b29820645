/*
 * Adds pinch zoom and panning to ImageDrawView by drawing through a Matrix. Touch events go to a
 * ScaleGestureDetector, and to a GestureDetector when no pinch is in progress. onScale scales the
 * matrix, and onScroll pans it only when zoomed in, after which checkBorder moves it back so no
 * gap opens at an edge. Setting a new image, or ending a pinch below scale 1, resets the matrix to
 * identity.
 */
package top.dalvirix.framework.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class ZoomImageDrawView extends ImageDrawView implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {

    private Matrix matrix;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    //记录当前缩放比例
    private float currentScale = 1f;
    // 图片资源位置
    private Uri imagUri;
    private int imageW, imageH;
    private Bitmap bitmap;

    public ZoomImageDrawView(Context context) {
        super(context);
        init();
    }

    public ZoomImageDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomImageDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ZoomImageDrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public ZoomImageDrawView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }


    private void init() {
        matrix = new Matrix();
        scaleGestureDetector = new ScaleGestureDetector(getContext(), this);
        gestureDetector = new GestureDetector(getContext(), this);
    }

    @Override
    public void setImageURI(Uri uri) {
        this.imagUri = uri;
        // Clears any zoom before the new image loads, so the image starts unscaled.
        reset();
        super.setImageURI(uri);
    }

    @Override
    public void setImageURI(@Nullable String uriString) {
        this.imagUri = uriString == null ? null : Uri.parse(uriString);
        reset();
        super.setImageURI(uriString);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix is applied to the whole canvas around Fresco's own drawing, and restoring the
        // save count keeps it out of any later drawing.
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * 边界校验
     */
    private void checkBorder() {
        // 校验边界
        if (bitmap != null) {
            imageH = bitmap.getHeight();
            imageW = bitmap.getWidth();
        }

        // Example: a 1000px-wide view zoomed 2x about its center maps to left -500 and right 1500.
        // Dragging it 600px right moves left to 100, so transX becomes -100 and the left edge
        // returns to 0. A right or bottom correction replaces a left or top one.
        float transX = 0, transY = 0;
        boolean reset = false;
        // View bounds, in the view's own coordinates, mapped through the current matrix.
        RectF rectF = getDisplayRect(matrix);
        // 左边界
        if (rectF.left > 0) {
            transX = -rectF.left;
            reset = true;
        }
        // 上边界
        if (rectF.top > 0) {
            transY = -rectF.top;
            reset = true;
        }
        // 右边界
        if (rectF.right < getWidth()) {
            transX = getWidth() - rectF.right;
            reset = true;
        }
        // 下边界
        if (rectF.bottom < getHeight()) {
            transY = getHeight() - rectF.bottom;
            reset = true;
        }

        if (reset) {
            matrix.postTranslate(transX, transY);
        }

        invalidate();
    }

    private RectF getDisplayRect(Matrix matrix) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rectF);
        return rectF;
    }

    public void reset() {
        matrix.reset();
        currentScale = 1f;
        invalidate();
    }

    /**
     * @return true:拦截手势时间,进行传递
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // Scroll events are ignored while a pinch is active, so a pinch does not also move the
        // image.
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true for every event, ACTION_DOWN included, keeps the whole touch stream
        // coming to this view, so both detectors see complete gestures.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY are the previous position minus the current one, so negating
        // them moves the image with the finger.
        if (currentScale > 1f) {
            matrix.postTranslate(-distanceX, -distanceY);
            checkBorder();
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 多点缩放
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // Scale factors multiply, so steps of 1.5 and then 0.8 leave currentScale at 1.2. Scaling
        // about the pinch focus keeps that point under the fingers.
        currentScale *= scaleFactor;
        matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // A pinch that ends below scale 1 snaps back to the identity matrix rather than leaving
        // the image shrunk.
        if (currentScale < 1f) {
            reset();
        }
    }
}
