/*
 * Turns a stream of MotionEvents into scale, rotate and translate callbacks on a GestureListener.
 * Each event is reduced to three values: a focus point (the mean of the pointers), a span (the
 * diagonal of twice the mean deviation from the focus) and an angle (the line through the first
 * pair of pointers), with a lifting pointer left out. A pointer going down or up ends any running
 * gesture and resets the start and previous values. A new gesture starts once span or focus drifts
 * past the touch slop. Each move fires callbacks for the change since the previous move, then
 * copies the current values into the previous ones.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MultiTouchGestureDetector {
    public static final float DEFAULT_SCALE = 1.0f;
    public static final float ZERO_OFFSET = 0.0f;
    public static final float ZERO_ANGLE = 0.0f;
    public static final int FULL_CIRCLE_DEGREES = 360;


    /**
     * Callbacks come in order: start, then any mix of scale, rotate and translate on each move,
     * then end. Move callbacks are delivered only while the last start call returned true.
     */
    public interface GestureListener {
        /**
         * 手势开始时调用。
         *
         * @param detector 触发手势的 {@link MultiTouchGestureDetector}。
         * @return 是否允许此次手势继续进行。
         */
        boolean onGestureStart(MultiTouchGestureDetector detector);
        /**
         * 手势缩放时持续调用。
         *
         * @param detector 触发手势的 {@link MultiTouchGestureDetector}。
         */
        void onScale(MultiTouchGestureDetector detector);
        /**
         * 手势平移时持续调用。
         *
         * @param detector 触发手势的 {@link MultiTouchGestureDetector}。
         */
        void onTranslate(MultiTouchGestureDetector detector);
        /**
         * 手势旋转时持续调用。
         *
         * @param detector 触发手势的 {@link MultiTouchGestureDetector}。
         */
        void onRotate(MultiTouchGestureDetector detector);


        void onGestureEnd(MultiTouchGestureDetector detector);
    }

    /**
     * Accepts every gesture and ignores all updates, so a subclass overrides only the callbacks it
     * needs.
     */
    public static class SimpleGestureListener implements GestureListener {

        @Override
        public boolean onGestureStart(MultiTouchGestureDetector detector) {
            return true;
        }

        @Override
        public void onGestureEnd(MultiTouchGestureDetector detector){
        }

        @Override
        public void onScale(MultiTouchGestureDetector detector) {
        }

        @Override
        public void onTranslate(MultiTouchGestureDetector detector) {
        }

        @Override
        public void onRotate(MultiTouchGestureDetector detector) {
        }

    }

    public static final String TAG = "MultiTouchGestureDetector";
    private final GestureListener listener;
    private final Context context;

    /**
     * spanSlop is twice the system touch slop in pixels. slopSquared lets the focus test compare
     * squared distances without taking a square root.
     */
    private int spanSlop;
    private int slopSquared;

    private boolean inProgress;
    private long eventTime;
    private long startTime;
    private float scaleFactor;
    private float focusX, focusY;
    private float prevFocusX, prevFocusY;
    private float span;
    private float prevSpan;
    private float rotation;
    private float prevRotation;
    private float startFocusX, startFocusY;
    private float startSpan;

    public MultiTouchGestureDetector(Context context, GestureListener listener) {
        this.context = context;
        this.listener = listener;

        ViewConfiguration configuration = ViewConfiguration.get(context);

        int touchSlop = configuration.getScaledTouchSlop();
        slopSquared = touchSlop * touchSlop;

        spanSlop = configuration.getScaledTouchSlop() * 2;
    }

    public long getEventTime() {
        return eventTime;
    }

    /**
     * 获取手势焦点X坐标（即所有按压点的平均X坐标）。
     */
    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * This is the change since the previous move event, because the prev fields are refreshed at
     * the end of each move.
     */
    public float getFocusDeltaX() {
        return focusX - prevFocusX;
    }

    public float getFocusDeltaY() {
        return focusY - prevFocusY;
    }

    /**
     * Both angles lie in [0,360), so turning across 0 gives a large jump; for example, 359 to 1
     * yields -358.
     */
    public float getRotationDelta() {
        return rotation - prevRotation;
    }

    /**
     * 获取缩放因子，即当前跨度与上一事件跨度的比值。
     */
    public float getScaleFactor() {
        // Example: a span of 12 after a prevSpan of 10 gives 1.2. While prevSpan is 0 the factor
        // is 1.
        return prevSpan > 0 ? span / prevSpan : DEFAULT_SCALE;
    }

    /**
     * 获取手势持续时间，即当前事件时间与开始时间的差值。
     */
    public long getTimeDelta() {
        // Each move resets startTime after its callbacks run. Inside a move callback this
        // therefore returns the time since the previous move, or since the gesture started for the
        // first move.
        return eventTime - startTime;
    }

    /**
     * 判断手势是否正在进行。
     */
    public boolean isInProgress() {
        return inProgress;
    }


    public boolean onTouchEvent(MotionEvent event) {
        eventTime = event.getEventTime();
        final int action = event.getActionMasked();
        final int count = event.getPointerCount();
        final boolean isUp = action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL;
        final boolean isDown = action == MotionEvent.ACTION_DOWN;


        // Up or cancel ends the gesture and returns without measuring anything. A first down also
        // ends any leftover gesture, but then falls through so the start values are reset.
        if (isDown || isUp) {
            if (inProgress) {
                listener.onGestureEnd(this);
                inProgress = false;
            }
            if (isUp) return true;
        }


        boolean isPointerUp = action == MotionEvent.ACTION_POINTER_UP;
        boolean isTransformStart = (action == MotionEvent.ACTION_DOWN)
                || (action == MotionEvent.ACTION_POINTER_UP)
                || (action == MotionEvent.ACTION_POINTER_DOWN);

        // Determine focal point
        //确定焦点，当手指全部放在屏幕上时，各焦点平均值就是手指焦点。
        float sumX = 0, sumY = 0;
        int div;
        // On pointer up the lifting pointer is still part of the event. It is skipped and the
        // divisor drops by one, which keeps the focus on the fingers that remain.
        final int skipIndex = isPointerUp ? event.getActionIndex() : -1;
        if (isPointerUp) {
            div = count - 1;
        } else {
            div = count;
        }

        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        //求手指平均距离差，根据手指距离差求对角线距离差
        sumX = sumY = 0;
        // Example: pointers at (0,0) and (6,8) give a focus of (3,4) and mean deviations of 3 and
        // 4. Doubled, those are 6 and 8, giving a span of 10, which is the distance between the
        // two fingers.
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += Math.abs(event.getX(i) - focusX);
            sumY += Math.abs(event.getY(i) - focusY);
        }
        float devX = sumX / div;
        float devY = sumY / div;
        float spanX = 0, finalSpan;
        spanX = 2 * devX;
        devY = 2 * devY;
        finalSpan = (float) Math.hypot(spanX, devY);

        // 取第一对有效手指的连线角度
        float degrees = ZERO_ANGLE;
        // Only the first pair not involving the lifting pointer counts; with a single pointer
        // there is no pair and the angle stays 0. Example: (0,0) and (6,8) give atan2(-8,-6) ≈
        // -126.87°, which is shifted to 233.13°.
        out:
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            for (int j = i + 1; j < count; j++) {
                if (skipIndex == j) continue;
                float deltaX = event.getX(i) - event.getX(j);
                float deltaY = event.getY(i) - event.getY(j);

                degrees += (Math.toDegrees(Math.atan2(deltaY, deltaX)) + FULL_CIRCLE_DEGREES)
                        % FULL_CIRCLE_DEGREES;
                break out;
            }
        }

        //判断是否存在活动
        boolean hadActivity = inProgress;
        if (inProgress&&isTransformStart) {
            listener.onGestureEnd(this);
            inProgress = false;
        }
        //手指按下或抬起时重置起始值
        if (isTransformStart) {
            this.span = this.prevSpan = this.startSpan = finalSpan;
            this.focusX = this.prevFocusX = this.startFocusX = focusX;
            this.focusY = this.prevFocusY = this.startFocusY = focusY;
            this.rotation = prevRotation = degrees;
        }
        // 判断手势是否开始
        if (!inProgress &&
                (hadActivity || Math.abs(finalSpan - startSpan) > spanSlop
                || Math.pow(this.focusX - startFocusX, 2) + Math.pow(this.focusY - startFocusY, 2) > slopSquared
        )) {
            //继续
            this.span = this.prevSpan = finalSpan;
            this.startTime = eventTime;
            this.focusX = this.prevFocusX = focusX;
            this.focusY = this.prevFocusY = focusY;
            this.rotation = prevRotation = degrees;
            inProgress = listener.onGestureStart(this);
        }


        // Current values are written first so the getters return them during the callbacks.
        // Copying them into the prev fields afterwards makes every delta cover a single event.
        if (action == MotionEvent.ACTION_MOVE) {
            span = finalSpan;
            this.focusX = focusX;
            this.focusY = focusY;
            rotation = degrees;

            if (inProgress) {
                // These are exact float comparisons, so any change at all fires the matching
                // callback.
                if (getScaleFactor() != DEFAULT_SCALE) {
                    listener.onScale(this);
                }
                if (getRotationDelta() != 0) {
                    listener.onRotate(this);
                }
                if (getFocusDeltaX() != 0 || getFocusDeltaY() != 0) {
                    listener.onTranslate(this);
                }
            }

            prevSpan = span;
            prevFocusX = this.focusX;
            prevFocusY = this.focusY;
            prevRotation = rotation;
            startTime = eventTime;
        }

        return true;
    }

}
