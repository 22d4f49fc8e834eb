// Stand-in for EasyCountDownTimer's CountDownInterface (not served here).
package ir.samanjafari.easycountdowntimer;

public interface CountDownInterface {
    void onTick(long time);

    void onFinish();
}
