// Stand-in for SmallBang's SmallBangView (not served here): a FrameLayout around the like icon. The
// app sets its selected state; likeAnimation() pops the view from small back to full size instead
// of the library's burst of dots, and reports to the given listener.
package xyz.hanks.library.bang;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

public class SmallBangView extends FrameLayout {

    public SmallBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void likeAnimation(AnimatorListenerAdapter listener) {
        ObjectAnimator pop = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f, 1f));
        pop.setDuration(500);
        pop.setInterpolator(new OvershootInterpolator(4f));
        pop.addListener(listener);
        pop.start();
    }
}
