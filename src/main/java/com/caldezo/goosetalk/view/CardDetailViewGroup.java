/*
 * Detects a horizontal drag in the allowed directions and hands it to a DragListener.
 * onInterceptTouchEvent watches each gesture. Once the movement is mostly horizontal, passes the
 * touch slop in an allowed direction, and the listener's onDragStart returns true, it sets draging
 * and takes the gesture. onTouchEvent then reports each move's offset through onDrag and calls
 * onDragEnd on up or cancel. Nothing is intercepted unless setCanDrag(true) was called and a
 * listener is set.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.caldezo.goosetalk.util.CLog;

public class CardDetailViewGroup extends FrameLayout {

    private final static String TAG="CardDetailViewGroup";


    private int mTouchSlop;


    /**
     * 可否响应拖动事件
     */
    private boolean mCanDrag;


    private boolean draging=false;

    /**
     * Bit flags that can be ORed together; for example LEFT|RIGHT lets a drag start either way,
     * and each bit is tested with & in onInterceptTouchEvent.
     */
    public static final int INTERCEPTDIRECTION_LEFT=0x0001;
    public static final int INTERCEPTDIRECTION_RIGHT=0x0010;

    //持续拦截的水平方向
    //可以排列组合  以支持多方向 水平事件 拦截
    private int interceptDirection=INTERCEPTDIRECTION_LEFT;


    public CardDetailViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();

    }


    public interface DragListener{
        public boolean onDragStart();
        public void onDrag(int dragX);
        public void onDragEnd();
    }
    private DragListener mDragListener;

    public void setCanDrag(boolean canDrag){
        mCanDrag=canDrag;
    }
    public void setDragListener(DragListener dragListener){
        mDragListener=dragListener;
    }

    public void setInterceptDirection(int direction){
        interceptDirection=direction;
        CLog.d(TAG,"LEFT    %s",(interceptDirection & INTERCEPTDIRECTION_LEFT)>0);
        CLog.d(TAG,"RIGHT    %s",(interceptDirection & INTERCEPTDIRECTION_RIGHT)>0);
    }


    private int downX;
    private int downY;

    /**
     * X position used as the reference for drag offsets; onDrag receives lastX - x, which is
     * positive when the finger moves left.
     */
    private int  lastX;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // When disabled, every event is intercepted, so children get no touches and the events go
        // to onTouchEvent.
        if(!isEnabled()){
            return true;
        }
        if(!mCanDrag){
            return super.onInterceptTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                CLog.d(TAG,"ACTION_DOWN x %s   y %s", x,y);
                downX=x;
                downY=y;
                // Each new gesture starts out not dragging.
                draging=false;

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (draging) {
                    int dx = lastX - x;
                    CLog.e(TAG, "draging %s", dx);

                    break;
                } else {
                    // The movement must be more horizontal than vertical. For example, downX=200,
                    // x=180 and dy=5 gives 20 > 5; with the LEFT bit set and a slop of 16,
                    // 200-180=20 passes the check below.
                    if (interceptDirection > 0 && Math.abs(y - downY) < Math.abs(downX - x)) {
                        CLog.d(TAG,"ACTION_MOVE ex %s   y %s", x,y);
                        if(((interceptDirection & INTERCEPTDIRECTION_LEFT) >0 && downX-x>mTouchSlop) || ((interceptDirection & INTERCEPTDIRECTION_RIGHT) >0 && x-downX>mTouchSlop)) {
                            // Seeded where the threshold is crossed, so the first onDrag measures
                            // from here rather than from downX.
                            lastX=x;
                            if(mDragListener!=null) {
                                // The listener can refuse the drag; if it returns false or is
                                // absent, nothing is intercepted and the test repeats on the next
                                // move.
                                if (mDragListener.onDragStart()) {
                                    draging = true;

                                }
                            }
                        }
                        CLog.e(TAG, "start draging");
                    }
                    break;
                }
            }

            case MotionEvent.ACTION_UP: {
                CLog.e(TAG, "ACTION_UP");
                draging=false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                CLog.e(TAG, "ACTION_CANCEL");
                draging=false;
                break;
            }
        }

        // Returning true takes the gesture from the children; the rest of its events go to
        // onTouchEvent.
        return draging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            // Reached only when no child took the down event, or when this view is disabled.
            case MotionEvent.ACTION_DOWN: {
                CLog.d(TAG,"touch ACTION_DOWN x %s   y %s", x,y);
                downX=x;
                downY=y;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                CLog.d(TAG,"touch ACTION_MOVE ex %s   y %s", x,y);

                // For example, lastX=180 and x=170 gives onDrag(10); lastX is then advanced, so
                // each call gets only the step since the previous move.
                if(draging && mDragListener!=null){
                    mDragListener.onDrag(lastX-x);
                }
                lastX=x;
                break;

            }

            case MotionEvent.ACTION_UP: {
                CLog.e(TAG,"touch ACTION_UP");
                // The flag is cleared before onDragEnd, so a new gesture starts fresh even if the
                // listener triggers more touch handling.
                if(draging && mDragListener!=null){
                    draging=false;
                    mDragListener.onDragEnd();
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                CLog.e(TAG,"touch ACTION_CANCEL");
                if(draging && mDragListener!=null){
                    draging=false;
                    mDragListener.onDragEnd();
                }
                break;
            }
        }
        // Returns false for every action; drag events reach this method through interception
        // rather than through this return value.
        return false;
    }

}
