/*
 * Small ViewPropertyAnimator effects: slide-up entry, overshooting scale pop and a short click
 * lift, with distances given in dp and converted by the screen density.
 */
package com.ixrenix.ms.news.util;

import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimationUtil {

    /**
     * Slides the view up into its place from below.
     */
    public static void animateBottomToUp(View view) {
        // 100 dp converted to pixels; at density 2 the view starts 200 px below its place and
        // rises over 400 ms.
        view.setTranslationY(100 * view.getResources().getDisplayMetrics().density);
        view.animate().translationY(0).setDuration(400).start();
    }

    /**
     * A button's pop: it grows from half size and overshoots a little.
     */
    public static void animateButton(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.animate().scaleX(1).scaleY(1).setDuration(300)
                .setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * A short lift on click: the view rises a little and settles back.
     */
    public static void animateUpOnClick(final View view) {
        // Lifts by 8 dp (16 px at density 2) in 100 ms. The end action then returns the view to 0
        // in another 100 ms, 200 ms in all.
        view.animate().translationY(-8 * view.getResources().getDisplayMetrics().density)
                .setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.animate().translationY(0).setDuration(100).start();
                    }
                }).start();
    }
}
