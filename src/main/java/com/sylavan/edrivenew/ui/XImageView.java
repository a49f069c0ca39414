/*
 * Shows one bitmap that the user can drag, pinch-zoom, double-tap between fit-to-view and natural
 * size, and fling with decaying momentum. All geometry lives in shared fields (scale, the scaled
 * picture size and the top-left offset), which updateScale, doScale and doMove keep consistent and
 * onDraw applies. Every touch goes first to both gesture detectors, then decides whether this view
 * or the enclosing ViewPager handles further moves. Either the ViewPager constructor or init after
 * the attribute constructor must run before touches arrive, since only they create the detectors
 * and the paint.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * ZoomImageView
 */
public class XImageView extends View {

    private Bitmap bitmap;

    private float scale = 1; // current scale

    private static final float MAX_SCALE = 8.5f; //maximum scale

    private static final float MIN_SCALE = 0.2f; //minimal scale

    private boolean isFitScreen = true; //is already fit to full screen

    private int viewWidth; //view width/viewpager item width

    private int viewHeight; //view height/viewpager item height

    private float picW;//picture original w

    private float picH;//picture original h

    private float screenScaledRatioX; // view width / pic width

    private float screenScaledRatioY; // view height / pic height

    private int currentPicW; // current pic width

    private int currentPicH; // current pic height

    private float offsetX; //offset x to the view

    private float offsetY; //offset y to the view

    private ScaleGestureDetector scaleGestureDetector; //scalegesturedetector

    private GestureDetector gestureDetector; //gesturedetecot

    private Paint paint;

    private boolean iMove; // view move or viewpager

    private ViewPager viewPager; //viewpager

    private OnSingleTapConfirmedListener listener; //single tap listener

    /**
     * init fields
     */
    public XImageView(Context context,ViewPager viewPager,OnSingleTapConfirmedListener listener) {
        super(context);

        this.viewPager = viewPager;
        this.listener = listener;
        setBackgroundColor(Color.DKGRAY);
        paint = new Paint();
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
    }
    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context,ViewPager viewPager,OnSingleTapConfirmedListener listener){

        this.viewPager = viewPager;
        this.listener = listener;
        setBackgroundColor(Color.DKGRAY);
        paint = new Paint();
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * set up the bitmap which will be drawed in canvas
     */
    public synchronized void setImageBitmap(Bitmap bm) {
        Log.d("vkrun", "setImageBitmap:" + bm);

        if (bm != null) {
            // A different bitmap replaces and recycles the old one, so a caller must not reuse a
            // bitmap after handing over another; passing the same bitmap again keeps it, and null
            // changes nothing. Geometry is not recomputed here, so the scale and offsets stay
            // until toFitScreen or a size change runs.
            if (bitmap != null && bitmap != bm && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmap = bm;
            picW = bm.getWidth();
            picH = bm.getHeight();
        }
    }

    /**
     * make the pic fit the screen
     */
    public void toFitScreen() {


        // The smaller ratio makes the whole picture fit: a 1000x500 picture in a 500x500 view
        // gives ratios 0.5 and 1, so scale 0.5, a 500x250 picture, offsetX 0 and offsetY 125. The
        // centering uses integer division, so an odd gap rounds toward zero.
        screenScaledRatioX = (float) viewWidth / picW;
        screenScaledRatioY = (float) viewHeight / picH;

        updateScale(screenScaledRatioX < screenScaledRatioY ? screenScaledRatioX : screenScaledRatioY);


        // change current offset to fit different layout
        offsetX = (viewWidth -currentPicW)/2;

        offsetY = (viewHeight - currentPicH)/2;
    }

    /**
     * to its real size
     */
    public void toRealSize() {
        updateScale(1);
        offsetX = (viewWidth -currentPicW)/2;
        offsetY = (viewHeight - currentPicH)/2;
    }


    /**
     * when layout changed,fire this method
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each size change refits the picture, dropping any zoom and pan, but leaves isFitScreen
        // as it was.
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        toFitScreen();
    }

    /**
     * update current picture size and scale
     */
    private void updateScale(float scale) {

        // The scale is clamped to 0.2..8.5 before sizes are derived, so a request of 10 gives 8.5,
        // and a 400 px wide picture becomes 3400 px; the int cast truncates fractions.
        this.scale = scale;
        if (this.scale > MAX_SCALE) {
            this.scale = MAX_SCALE;
        }else if (this.scale < MIN_SCALE) {
            this.scale = MIN_SCALE;
        }
        currentPicW = (int) (picW * this.scale);
        currentPicH = (int) (picH * this.scale);
    }

    /**
     * draw scale
     * @param scale
     */
    private void doScale(float scale) {

        // Keeps the picture's center fixed while zooming: growing from 400 to 600 px wide moves
        // offsetX left by 100. doMove(0, 0) then re-applies the centering and edge limits for the
        // new size.
        float oldCurrentPicW = currentPicW;
        float oldCurrentPicH = currentPicH;

        updateScale(scale);

        offsetX -= (currentPicW - oldCurrentPicW)/2;

        offsetY -= (currentPicH - oldCurrentPicH)/2;

        doMove(0, 0);
    }
    /**
     * do the ralative move distance
     * @param distanceX x
     * @param distanceY y
     */
    private void doMove(float distanceX, float distanceY) {

        // On each axis a picture smaller than the view is centered and the drag ignored; otherwise
        // the offset is kept between viewWidth - currentPicW and 0 so no gap shows. With a 500 px
        // view and an 800 px picture, offset -250 dragged by -100 is clamped to -300.
        if (currentPicW < viewWidth) {
            offsetX = (viewWidth -currentPicW)/2;
        }else {
            offsetX += distanceX;

            if (offsetX < viewWidth - currentPicW) {
                offsetX = viewWidth - currentPicW;
            }else if (offsetX > 0) {
                offsetX = 0;
            }
        }
        if (currentPicH < viewHeight) {
            offsetY = (viewHeight - currentPicH)/2;
        }else {
            offsetY += distanceY;

            if (offsetY < viewHeight - currentPicH) {
                offsetY = viewHeight - currentPicH;
            }else if (offsetY > 0) {
                offsetY = 0;
            }
        }
        // postInvalidate is used because the fling thread also calls doMove off the UI thread.
        postInvalidate();
    }

    /**
     * whether viewpager or viewto do the move action
     * @return
     */
    private boolean isIMove(){
        Log.d("Vkrun", "isIMove:" + currentPicW + ", w:" + viewWidth +", offsetX:" + offsetX );
        // True only when the picture is wider than the view and not pinned at either horizontal
        // edge; at an edge the ViewPager may take the swipe to turn the page. Exact float equality
        // works because doMove assigns exactly these edge values when it clamps.
        return currentPicW > viewWidth
                && offsetX != viewWidth - currentPicW
                && offsetX != 0;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        if (bitmap != null) {

            canvas.save();
            // Translating before scaling keeps the offset in view pixels while the bitmap is drawn
            // at its own size and then scaled. onDraw shares the lock with setImageBitmap and
            // clean, so the bitmap cannot be recycled in the middle of a draw.
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            try {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }catch (Exception e){
                // drawing failures are ignored
            }
            super.onDraw(canvas);
            canvas.restore();
        }
    }

    /**
     * Recycles and drops the bitmap; afterwards onDraw shows only the background.
     */
    public synchronized void clean() {
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true at the end consumes every touch, so the detectors see the whole gesture.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);


        switch (event.getAction()) {
            // The choice is made on down and re-checked on move only while false, so once this
            // view claims a drag it keeps it until up or cancel.
            case MotionEvent.ACTION_DOWN :
                iMove = isIMove();
                break;
            case MotionEvent.ACTION_MOVE :
                if (!iMove) {
                    iMove = isIMove();
                }
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                iMove = false;
                break;
        }

        if (viewPager != null) {
            // Passing true stops the ViewPager from intercepting the moves of this gesture.
            viewPager.requestDisallowInterceptTouchEvent(iMove);
        }

        return true;
    }

    /**
     * gesture listener
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Fling speed is multiplied by step each frame and stops once both axes fall below stop
         * px/ms; an initial 2 px/ms takes about 113 frames, roughly 2.3 seconds at the 20 ms
         * sleep.
         */
        private float step = 0.96f;

        private float stop = 0.02f;

        private volatile Thread autoMoveThread;

        @Override
        public boolean onDown(MotionEvent e) {

            // A new touch freezes any fling and waits for its thread to end before the gesture
            // goes on.
            stopAutoMoveThread();
            return true;
        }

        /**
         * single click event
         * @param e MotionEvent
         * @return whether the single tap listener was executed
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean isExecuted = false;

            if (listener != null) {
                listener.onSingleTapConfimed(XImageView.this);
                isExecuted = true;
            }
            return isExecuted;
        }

        /**
         * double click event, toggles between fit screen and real size
         * @param e MotionEvent
         * @return always true
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A pinch clears isFitScreen, so the next double tap after a pinch returns to the
            // fitted view.
            if (isFitScreen) {
                isFitScreen = false;
                toRealSize();
            } else {
                isFitScreen = true;
                toFitScreen();
            }
            invalidate();
            return true;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // GestureDetector reports previous minus current position, so the sign is flipped to
            // make the picture follow the finger.
            doMove(-distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Velocity in px/s divided by 1000 gives px/ms, which the fling loop multiplies by the
            // elapsed milliseconds.
            startAutoMove(velocityX / 1000, velocityY /1000);
            return true;
        }

        private synchronized void startAutoMove(final float vX, final float vY) {
            // A fling only starts when the picture is larger than the view on some axis; any
            // earlier fling is stopped and joined first.
            if (currentPicW > viewWidth || currentPicH > viewHeight) {

                stopAutoMoveThread();

                autoMoveThread = new Thread() {
                    @Override
                    public void run() {

                        long lastTime = System.currentTimeMillis();
                        long aimDraw = 20;
                        long currentTime;
                        long timeSpan;

                        float _vX = vX;
                        float _vY = vY;
                        float dx;
                        float dy;
                        // The volatile field is the stop signal: the loop ends when
                        // stopAutoMoveThread clears it or when the speed has decayed. Using the
                        // measured time span keeps the distance right even if the sleep runs long.
                        while (autoMoveThread != null) {
                            currentTime = System.currentTimeMillis();
                            timeSpan = currentTime -lastTime;
                            lastTime = currentTime;
                            dx = _vX * timeSpan;
                            dy = _vY * timeSpan;
                            doMove(dx, dy);
                            _vX *= step;
                            _vY *= step;

                            if (Math.abs(_vX) < stop && Math.abs(_vY) < stop) {

                                break;
                            }

                            try {
                                Thread.sleep(aimDraw);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                        autoMoveThread = null;
                    }
                };

                autoMoveThread.start();
            }
        }

        private synchronized void stopAutoMoveThread() {
            if (autoMoveThread != null) {

                // Clearing the field before joining lets the loop see null and exit; the join can
                // block for about one 20 ms sleep.
                Thread stopedThread = autoMoveThread;
                autoMoveThread = null;

                try {
                    stopedThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * scale gesture listener
     */
    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isFitScreen = false;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // The factor is applied to the current scale, so zoom accumulates over the pinch, and
            // updateScale clamps it.
            doScale(scale * detector.getScaleFactor());
            return true;
        }
    }

    /**
     * single click listener
     */
    public static interface OnSingleTapConfirmedListener {

        public void onSingleTapConfimed(XImageView view);
    }
}
