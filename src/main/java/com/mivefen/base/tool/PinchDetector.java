/*
 * Classifies a two-finger pinch as enlarging, shrinking or neither. It compares the finger
 * distance when the second finger lands with the distance when one of the two lifts. The caller
 * keeps a PinchState across events and passes it with every event.
 */
package com.mivefen.base.tool;

import android.view.MotionEvent;

public class PinchDetector {

    /**
     * 检测缩放手势
     * @param state PinchState，保存缩放过程中的起始和结束距离
     * @param event MotionEvent
     * @param listener PinchListener
     */
    public static void detectPinch(PinchState state, MotionEvent event, PinchListener listener) {
        if(listener == null) return;
        final int pointCount = event.getPointerCount();
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // On pointer down the new pointer is already counted, so a count of 2 means the second
        // finger just landed. On pointer up the lifting finger is still counted, so 2 means one of
        // two fingers is leaving. Coordinates are truncated to int before subtracting: (0.9,0) and
        // (3.9,4) give differences of 3 and 4, so the distance is 5.
        if(action == MotionEvent.ACTION_POINTER_DOWN && pointCount==2) {
            int curSpacingX = Math.abs(((int)event.getX(0)) - ((int)event.getX(1)));
            int curSpacingY = Math.abs(((int)event.getY(0)) - ((int)event.getY(1)));
            state.startDistance = Math.sqrt((double) curSpacingX * curSpacingX + (double) curSpacingY * curSpacingY);
        }

        if(action == MotionEvent.ACTION_POINTER_UP && pointCount==2) {
            int curSpacingX = Math.abs(((int)event.getX(0)) - ((int)event.getX(1)));
            int curSpacingY = Math.abs(((int)event.getY(0)) - ((int)event.getY(1)));
            state.endDistance = Math.sqrt((double) curSpacingX * curSpacingX + (double) curSpacingY * curSpacingY);

            FsLog.logLong(state.startDistance+"*******************"+state.endDistance);
            // If no start distance was recorded, startDistance holds whatever the state already
            // had. For a new PinchState that is 0, so any spread reports SCALE_UP.
            if(state.endDistance > state.startDistance){
                listener.onPinchResult(PinchListener.SCALE_UP);
            } else if(state.endDistance < state.startDistance) {
                listener.onPinchResult(PinchListener.SCALE_DOWN);
            } else {
                listener.onPinchResult(PinchListener.SCALE_NONE);
            }
        }
    }

    /**
     * 保存手势起始和结束距离
     */
    public static class PinchState {
        public double startDistance;
        public double endDistance;
    }

    public interface PinchListener {
       public static final int SCALE_NONE = 0;
       public static final int SCALE_UP = 1;
       public static final int SCALE_DOWN = 2;
        /**
         * 回调手势识别结果方法
         */
        void onPinchResult(int result);
    }
}
