/*
 * Runs a one-time entrance animation over a view tree. Builder gathers a root ViewGroup and views
 * to leave alone. start() creates an instance that registers as a global layout listener and
 * forces a layout. On that pass it descends through single-child wrappers and collects leaf views
 * according to group and ignore tags. It then slides each view down from one height above while
 * fading it in, staggered by list index.
 */
package com.bi.quran.id.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimateOnResume implements ViewTreeObserver.OnGlobalLayoutListener {

    private List<View> exceptView = new ArrayList<>();
    private ViewGroup v;

    /**
     * The listener is registered before requestLayout, so the pass that requestLayout triggers
     * reaches it; the ViewTreeObserver then holds the new instance.
     */
    private AnimateOnResume(ViewGroup view, List<View> el) {
        v = view;
        v.getViewTreeObserver().addOnGlobalLayoutListener(this);
        v.requestLayout();
        exceptView.addAll(el);
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so it runs once whichever way this pass ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // An empty root has nothing to stagger, so it is only reset to rest and full opacity.
        if (v.getChildCount() == 0) {
            ViewHelper.setTranslationY(v, 0F);
            ViewHelper.setTranslationX(v, 0F);
            ViewHelper.setAlpha(v, 1F);
            return;
        }

        // Here the container has at least one child, so this loop steps down while it has exactly
        // one, resetting each single child and reassigning the field v. For decor → frame → layout
        // with three children, the frame and layout are reset and the layout's atoms animate.
        while (v.getChildCount() <= 1) {
            View temp = v.getChildAt(0);
            if (temp == null)
                return;
            ViewHelper.setTranslationY(temp, 0F);
            ViewHelper.setTranslationX(temp, 0F);
            ViewHelper.setAlpha(temp, 1F);
            if (!(temp instanceof ViewGroup))
                return;
            v = (ViewGroup) temp;
        }

        animate(v);
    }

    private void animate(ViewGroup v) {
        animate(v, true, null);
    }

    private void animate(ViewGroup v, boolean isOut, Runnable onFinish) {
        animate(getAtomChildren(v), isOut, onFinish);
    }

    private List<View> getAtomChildren(ViewGroup v) {
        ArrayList<View> l = new ArrayList<>();
        getAtomChildren(v, l);
        return l;
    }

    private void getAtomChildren(ViewGroup v, List<View> l) {
        ArrayList<View> temp = new ArrayList<>();
        boolean isAtom = true;
        Object t = v.getTag();
        if (t != null) {
            Log.v("TAG:X:", t + "");
        }
        // The tag is compared as t + "", so a null tag becomes the string null and matches neither
        // case. A group tag skips the child scan and keeps isAtom true, so the container animates
        // as one unit.
        if ("group".equals(t + ""))
            ;// container
        else if ("ignore".equals(t + ""))
            return;
        else
            for (int x = 0; x < v.getChildCount(); x++) {
                View c = v.getChildAt(x);
                t = c.getTag();
                if (t != null) {
                    Log.v("TAG:X:", t + "");
                }
                if ("ignore".equals(t + ""))
                    continue;
                if (c instanceof ViewGroup) {
                    isAtom = false;
                    getAtomChildren((ViewGroup) c, l);
                } else
                    temp.add(c);
            }
        // A container whose children are all leaves, or that has none, is added itself: a layout
        // of two TextViews adds just the layout, while one of a LinearLayout and an ImageView adds
        // the LinearLayout's atoms, then the ImageView.
        if (isAtom)
            l.add(v);
        else
            l.addAll(temp);
    }

    private void animate(List<View> list, boolean isOut, Runnable onFinish) {
        for (int x = 0; x < list.size(); x++) {
            if (!exceptView.contains(list.get(x))) {
                final View child = list.get(x);
                int af = 0, at = 1, yt = 0;
                // With isOut true each view waits x * 5 * 10 ms, so x = 4 starts at 200 ms; false
                // fades views out upward, 10 ms apart.
                int m = 5;
                if (!isOut) {
                    af = 1;
                    at = 0;
                    yt = -child.getHeight();
                    m = 1;
                }
                final int position = x;
                if (isOut && ViewHelper.getTranslationY(child) == 0)
                    ViewHelper.setTranslationY(child, -child.getHeight());
                ViewHelper.setTranslationX(child, 0F);
                ViewHelper.setAlpha(child, af);
                ViewPropertyAnimator.animate(child)
                        .translationY(yt)
                        .alpha(at)
                            .setDuration(500)
                            .setStartDelay(x * m * 10)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    ViewPropertyAnimator.animate(child)
                                            .setDuration(0);
                                    // The last index has the longest delay and the same 500 ms
                                    // duration, so onFinish runs once, at the run's end.
                                    if (onFinish != null && position + 1 == list.size()) {
                                        onFinish.run();
                                    }
                                }
                            });
            } else {
                Log.d("stat", "container");
            }
        }

    }

    public static class Builder {
        ViewGroup vg;
        List<View> views = new ArrayList<>();

        public Builder(Activity ac) {
            vg = (ViewGroup) ac.getWindow().getDecorView().getRootView();
        }

        public Builder(View vg) {
            // A plain View leaves vg null, so start() throws NullPointerException when the
            // constructor calls getViewTreeObserver.
            if (vg instanceof ViewGroup)
                this.vg = (ViewGroup) vg;
        }

        public Builder(ViewGroup vg) {
            this.vg = vg;
        }

        public Builder addExceptView(int except) {
            views.add(vg.findViewById(except));
            return this;
        }

        public Builder addExceptView(View except) {
            views.add(except);
            return this;
        }

        public Builder addAllExceptView(int... except) {
            for (int anExcept : except) {
                views.add(vg.findViewById(anExcept));
            }
            return this;
        }

        public Builder addAllExceptView(View... except) {
            Collections.addAll(views, except);
            return this;
        }

        public void start() {
            new AnimateOnResume(vg, views);
        }
    }
}
