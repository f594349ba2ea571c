/*
 * Draws a timeline for an audio clip of duration ms and lets the user pick a start–end range by
 * dragging two round handles. xAt and timeAt map times linearly onto x between handleRadius and
 * width minus handleRadius, and startX/endX are kept in step with startTime/endTime. setDuration
 * selects the whole clip and reports it through onScroll, and each handle drag reports through
 * onScroll as well. A gesture begun off the handles reports a seek through onSeek, clamped into
 * the range.
 */
package com.velvotor.videoparsemusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cut screen's timeline: the whole length of the audio with a start and an end handle that
 * the user drags, and the play position. A tap between the handles seeks there.
 */
public class AudioEditView extends View {
    private static final int NONE = 0;
    private static final int START = 1;
    private static final int END = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in px. It is the handles' radius, the track's inset at both ends, and half the reach
     * of a handle grab.
     */
    private final float handleRadius;
    private int duration;
    private int startTime;
    private int endTime;
    private int progress;
    private float startX;
    private float endX;
    private int dragging = NONE;
    private OnScrollListener listener;

    public AudioEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** Length of the audio in ms; selects all of it and reports that selection. */
    public void setDuration(int duration) {
        this.duration = duration;
        startTime = 0;
        endTime = duration;
        placeHandles();
        if (listener != null) {
            listener.onScroll(new ScrollInfo(startTime, endTime, startX, endX, -1, 0));
        }
        invalidate();
    }

    /** Play position in ms. */
    public void updateProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeHandles();
    }

    /**
     * Needed after a size or duration change, because pixel positions depend on both; the times
     * themselves stay.
     */
    private void placeHandles() {
        startX = xAt(startTime);
        endX = xAt(endTime);
    }

    private float usableWidth() {
        // At least 1, so timeAt never divides by zero before layout.
        return Math.max(1, getWidth() - 2 * handleRadius);
    }

    private float xAt(int time) {
        // Without a duration every time sits at the track's left end. Example: width 424 and
        // radius 12 leave 400 px; with 60000 ms, 15000 ms lands at 12 + 400 * 15000 / 60000 = 112
        // px.
        return duration <= 0 ? handleRadius : handleRadius + usableWidth() * time / duration;
    }

    private int timeAt(float x) {
        // Inverse of xAt, rounded to whole ms: 112 px with the numbers above gives 15000. It is
        // not clamped, so callers clamp x or the result.
        return Math.round((x - handleRadius) / usableWidth() * duration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (duration <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch within two radii of a handle grabs it, and when both are in reach the
                // nearer wins, ties going to start. Example: start at 100, end at 120, touch at
                // 115: start is 15 away and end 5, so end is dragged.
                if (Math.abs(x - startX) <= 2 * handleRadius && Math.abs(x - startX) <= Math.abs(x - endX)) {
                    dragging = START;
                } else if (Math.abs(x - endX) <= 2 * handleRadius) {
                    dragging = END;
                } else {
                    dragging = NONE;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == START) {
                    // While dragging, start is kept between the track's left end and the end
                    // handle, and end between the start handle and the right end, so the handles
                    // can meet but not cross.
                    startX = Math.max(handleRadius, Math.min(x, endX));
                    startTime = timeAt(startX);
                } else if (dragging == END) {
                    endX = Math.min(handleRadius + usableWidth(), Math.max(x, startX));
                    endTime = timeAt(endX);
                } else {
                    return true;
                }
                if (listener != null) {
                    listener.onScroll(new ScrollInfo(startTime, endTime, startX, endX, x, 0));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging == NONE && listener != null) {
                    // Any gesture begun off the handles, tap or swipe, ends here. The seek is
                    // clamped into the selected range, so a tap outside it plays from the nearer
                    // edge.
                    int seekTime = Math.max(startTime, Math.min(endTime, timeAt(x)));
                    progress = seekTime;
                    listener.onSeek(new ScrollInfo(startTime, endTime, startX, endX, x, seekTime));
                    invalidate();
                }
                dragging = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawRect(handleRadius, middle - handleRadius / 2, handleRadius + usableWidth(), middle + handleRadius / 2, paint);
        paint.setColor(Color.parseColor("#2E9E5B"));
        canvas.drawRect(startX, middle - handleRadius / 2, endX, middle + handleRadius / 2, paint);
        canvas.drawCircle(startX, middle, handleRadius, paint);
        canvas.drawCircle(endX, middle, handleRadius, paint);
        paint.setColor(Color.parseColor("#2B2C68"));
        float progressX = xAt(progress);
        // A 4 px play line spanning the full height, drawn last so it lies over the handles.
        canvas.drawRect(progressX - 2, 0, progressX + 2, getHeight(), paint);
    }

    public interface OnScrollListener {
        /** A handle moved (or the selection was set). */
        void onScroll(ScrollInfo info);

        /** The user tapped to play from info.getSeekTime(). */
        void onSeek(ScrollInfo info);
    }

    /** Times in ms, positions in px of this view. */
    public static class ScrollInfo {
        private final int startTime;
        private final int endTime;
        private final float startX;
        private final float endX;
        private final float touchX;
        private final int seekTime;

        public ScrollInfo(int startTime, int endTime, float startX, float endX, float touchX, int seekTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.startX = startX;
            this.endX = endX;
            this.touchX = touchX;
            this.seekTime = seekTime;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public float getStartX() {
            return startX;
        }

        public float getEndX() {
            return endX;
        }

        public float getTouchX() {
            return touchX;
        }

        public int getSeekTime() {
            return seekTime;
        }

        @Override
        public String toString() {
            return "ScrollInfo{start=" + startTime + ", end=" + endTime + ", startX=" + startX + ", endX=" + endX
                    + ", touchX=" + touchX + ", seek=" + seekTime + "}";
        }
    }
}
