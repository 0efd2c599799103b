/*
 * Runs a four-step TourGuide walkthrough that highlights views[0] through views[3] in turn, each
 * with a tooltip built from string resources on the primary color. The steps are chained in a
 * Sequence that advances through its overlay listener. Every overlay sends its clicks to this
 * class's onClick, which counts steps and either moves to the next one or ends the tour.
 * startMainTutorial must run before any overlay click, since it is what sets tourHandler.
 */
package com.bi.quran.id.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bi.quran.id.R;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.Sequence;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class TutorialHelper implements View.OnClickListener{

    private TourGuide tourHandler;
    private  View[] views;
    private Activity activity;
    /**
     * Number of the step currently shown. It starts at 1 because the first step is visible as soon
     * as the sequence plays.
     */
    private int count = 1;
    private Animation mEnterAnimation;
    private Animation mExitAnimation;

    public TutorialHelper(Activity activity, View[] views){

        this.activity = activity;
        this.views = views;

        // A fade-in and fade-out shared by every overlay. setFillAfter keeps each overlay at its
        // final alpha once the 600 ms run ends.
        mEnterAnimation = new AlphaAnimation(0f, 1f);
        mEnterAnimation.setDuration(600);
        mEnterAnimation.setFillAfter(true);

        mExitAnimation = new AlphaAnimation(1f, 0f);
        mExitAnimation.setDuration(600);
        mExitAnimation.setFillAfter(true);
    }

    /**
     * views must hold at least four entries, or indexing views[3] throws
     * ArrayIndexOutOfBoundsException. tg1 sets no overlay or pointer of its own, leaving those to
     * the sequence defaults; only tg2 and tg4 add a Pointer.
     */
    public void startMainTutorial() {

        TourGuide tg1 = TourGuide.init(activity)
                .setToolTip(new ToolTip()
                        .setTitle(activity.getString(R.string.info))
                        .setDescription(activity.getString(R.string.tutorial_bottom_menu))
                        .setGravity(Gravity.TOP | Gravity.END)
                        .setBackgroundColor(AppUtils.getColorRes(R.color.primary))
                )
                .playLater(views[0]);
        TourGuide tg2 = TourGuide.init(activity)
                .setToolTip(new ToolTip()
                        .setTitle(activity.getString(R.string.info))
                        .setDescription(activity.getString(R.string.tutorial_dropdown_mode))
                        .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                        .setBackgroundColor(AppUtils.getColorRes(R.color.primary))
                )
                .setOverlay(new Overlay()
                        .setStyle(Overlay.Style.Rectangle)
                        .setBackgroundColor(Color.parseColor("#950a5192"))
                        .setEnterAnimation(mEnterAnimation)
                        .setExitAnimation(mExitAnimation)
                        .setOnClickListener(this)
                )
                .setPointer(new Pointer())
                .playLater(views[1]);
        TourGuide tg3 = TourGuide.init(activity)
                .setToolTip(new ToolTip()
                        .setTitle(activity.getString(R.string.info))
                        .setDescription(activity.getString(R.string.tutorial_dropdown_main))
                        .setGravity(Gravity.CENTER)
                        .setBackgroundColor(AppUtils.getColorRes(R.color.primary))
                )

                .setOverlay(new Overlay()
                        .setStyle(Overlay.Style.Rectangle)
                        .setBackgroundColor(Color.parseColor("#950a5192"))
                        .setEnterAnimation(mEnterAnimation)
                        .setExitAnimation(mExitAnimation)
                        .setOnClickListener(this)
                )
                .playLater(views[2]);
        TourGuide tg4 = TourGuide.init(activity)
                .setToolTip(new ToolTip()
                        .setTitle(activity.getString(R.string.info))
                        .setDescription(activity.getString(R.string.tutorial_bookmark))
                        .setGravity(Gravity.TOP)
                        .setBackgroundColor(AppUtils.getColorRes(R.color.primary))
                )
                .setOverlay(new Overlay()
                        .setStyle(Overlay.Style.Rectangle)
                        .setBackgroundColor(Color.parseColor("#950a5192"))
                        .setEnterAnimation(mEnterAnimation)
                        .setExitAnimation(mExitAnimation)
                        .setOnClickListener(this)
                )
                .setPointer(new Pointer().setColor(AppUtils.getColorRes(R.color.dark_gray)))
                .playLater(views[3]);

        // With OverlayListener as the continue method, advancing is driven by overlay clicks,
        // which reach onClick through setOnClickListener(this). The default pointer is null.
        Sequence sequence = new Sequence.SequenceBuilder()
                .add(tg1, tg2, tg3, tg4)
                .setDefaultOverlay(new Overlay()
                        .setBackgroundColor(Color.parseColor("#980a5192"))
                        .setEnterAnimation(mEnterAnimation)
                        .setExitAnimation(mExitAnimation)
                        .setOnClickListener(this)
                )
                .setDefaultPointer(null)
                .setContinueMethod(Sequence.ContinueMethod.OverlayListener)
                .build();

        // Kept so onClick can call next and cleanUp on the running sequence.
        tourHandler = TourGuide.init(activity).playInSequence(sequence);



    }

    /**
     * With four views: clicks on steps 1 to 3 raise count to 2, 3 and 4 and call next each time.
     * The click on step 4 finds count equal to views.length and calls cleanUp, which ends the
     * tour.
     */
    @Override
    public void onClick(View view) {
        if(views.length == count){
            tourHandler.cleanUp();
            Log.d("tourlog","clean : "+ count);
        } else {
            count++;
            tourHandler.next();
            Log.d("tourlog","next : "+ count);
        }
    }
}
