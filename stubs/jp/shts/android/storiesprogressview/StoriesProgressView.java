// Stand-in for StoriesProgressView (not served here): a row of bars, one per story. The current bar
// fills over the story duration; when it is full the next story starts (onNext) or, after the last,
// onComplete is called. skip() and reverse() jump forward and back; pause() and resume() hold the bar.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress comes from a main-looper Handler that reposts tick about every 16 ms and sets a plain
 * horizontal ProgressBar, scaled to 1000, from the time played, where the library animates its own
 * bar views. pause() adds the time played so far to elapsed, so resume() carries on from that
 * point rather than restarting the bar.
 */
public class StoriesProgressView extends LinearLayout {

    private static final int FULL = 1000;

    private static final long FRAME_MILLIS = 16;

    private final List<ProgressBar> bars = new ArrayList<>();

    private long storyDuration = 2000;

    private int current = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = this::tick;

    private boolean running;

    private boolean paused;

    /** Milliseconds of the current story played before the last pause. */
    private long elapsed;

    private long segmentStart;

    private StoriesListener storiesListener;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        stop();
        removeAllViews();
        bars.clear();
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(FULL);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        storiesListener = listener;
    }

    public void startStories() {
        for (ProgressBar bar : bars) {
            bar.setProgress(0);
        }
        play(0);
    }

    public void skip() {
        if (bars.isEmpty()) {
            return;
        }
        stop();
        bars.get(current).setProgress(FULL);
        next();
    }

    public void reverse() {
        if (bars.isEmpty()) {
            return;
        }
        stop();
        bars.get(current).setProgress(0);
        if (current > 0) {
            bars.get(current - 1).setProgress(0);
            play(current - 1);
            if (storiesListener != null) {
                storiesListener.onPrev();
            }
        } else {
            play(0);
        }
    }

    public void pause() {
        if (running) {
            handler.removeCallbacks(tick);
            elapsed += SystemClock.uptimeMillis() - segmentStart;
            running = false;
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            running = true;
            segmentStart = SystemClock.uptimeMillis();
            handler.post(tick);
        }
    }

    public void destroy() {
        stop();
    }

    private void play(int index) {
        stop();
        if (index >= bars.size()) {
            return;
        }
        current = index;
        elapsed = 0;
        segmentStart = SystemClock.uptimeMillis();
        running = true;
        handler.post(tick);
    }

    /** Fills the current bar to the time played; when it is full, moves on. */
    private void tick() {
        long played = elapsed + SystemClock.uptimeMillis() - segmentStart;
        bars.get(current).setProgress((int) Math.min(FULL, played * FULL / Math.max(1, storyDuration)));
        if (played >= storyDuration) {
            running = false;
            next();
        } else {
            handler.postDelayed(tick, FRAME_MILLIS);
        }
    }

    private void next() {
        if (current < bars.size() - 1) {
            play(current + 1);
            if (storiesListener != null) {
                storiesListener.onNext();
            }
        } else if (storiesListener != null) {
            storiesListener.onComplete();
        }
    }

    private void stop() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
    }
}
