// Stand-in for EasyCountDownTimer's EasyCountDownTextview (not served here): a TextView counting down
// 60 seconds as "mm:ss", starting by itself when it is shown; startTimer() starts it again from the
// top. It reports each second and the end to the CountDownInterface given to setOnTick. The length
// is fixed at the 60 s the phone check waits for a code, since layouts set no attributes here.
package ir.samanjafari.easycountdowntimer;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class EasyCountDownTextview extends TextView {

    private static final long LENGTH_MILLIS = 60_000;

    private CountDownInterface countDownInterface;

    private CountDownTimer timer;

    public EasyCountDownTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTick(CountDownInterface listener) {
        countDownInterface = listener;
    }

    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        show(LENGTH_MILLIS);
        timer = new CountDownTimer(LENGTH_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
                if (countDownInterface != null) {
                    countDownInterface.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                show(0);
                if (countDownInterface != null) {
                    countDownInterface.onFinish();
                }
            }
        }.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private void show(long millis) {
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
