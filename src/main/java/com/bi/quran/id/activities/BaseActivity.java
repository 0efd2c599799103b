/*
 * Base activity that applies stored user settings and manages tagged fragments in R.id.container.
 * Before super.onCreate it applies the saved locale and orientation, then applies keep-screen-on,
 * the light or dark theme and a resume animation from shared preferences. bindFragment adds a
 * fragment only once per tag and records the fragment visible before it as its back tag. It then
 * calls showFragment, which shows the fragment with the requested tag, hides every other tagged
 * fragment in the same transaction and commits it. Callers therefore pass a transaction they have
 * not committed yet.
 */
package com.bi.quran.id.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.bi.quran.id.R;
import com.bi.quran.id.common.Finals;
import com.bi.quran.id.fragments.ActionBarFragment;
import com.bi.quran.id.utils.AnimateOnResume;
import com.bi.quran.id.utils.AppUtils;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locale and requested orientation are set before super.onCreate, so the framework sets up
        // the activity with them already in place.
        languageChange();
        orientationChange();
        super.onCreate(savedInstanceState);

        if (AppUtils.getSharedPrefBool("screen_on", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (AppUtils.getThemeState() == Finals.THEME_LIGHT) {
            setTheme(R.style.LightTheme);
            getWindow().getDecorView().getRootView().setBackgroundColor(AppUtils.getColorRes(R.color.white));
        } else {
            setTheme(R.style.DarkTheme);
            getWindow().getDecorView().getRootView().setBackgroundColor(AppUtils.getColorRes(R.color.bg_dark2));
        }

        new AnimateOnResume.Builder(this).start();
    }

    @Override
    protected void onResume() {
        // Re-applies the stored locale on every resume, so a language chosen while this activity
        // was paused is in the resources when it returns.
        languageChange();
        super.onResume();
    }

    /**
     * Reads "orientation_state" (default 2, which falls into the unspecified branch) and turns it
     * into a requested orientation.
     */
    public void orientationChange() {
        //Keep Orientation
        int state = AppUtils.getSharedPrefInteger("orientation_state", 2);
        //0: portrait, 1: landscape, other: unspecified
        if(state == 0) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (state == 1) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Replaces the locale in the shared resource configuration with the one from AppUtils; passing
     * null display metrics leaves the current metrics unchanged.
     */
    public void languageChange(){
        Configuration conf = getResources().getConfiguration();
        conf.locale = AppUtils.getLanguageCode();
        getResources().updateConfiguration(conf, null);
    }

    /**
     * Returns the first fragment in the manager's list that is visible and has a tag, or null when
     * there is none; untagged fragments are never returned.
     */
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isVisible() && fragment.getTag() != null)
                    return fragment;
            }
        }
        return null;
    }

    /**
     * Example: if "index" is visible and "setting" is opened for the first time, the new fragment
     * gets back tag "index", is added under R.id.container and pushed to the back stack as
     * "setting", then "index" is hidden. If a fragment already exists under fragTag, the passed
     * instance is not used; the existing one only gets a new back tag, unless it is the current
     * one, so it never points back to itself.
     */
    public void bindFragment(String fragTag, ActionBarFragment fragment, FragmentTransaction ft) {
        FragmentManager fm = getSupportFragmentManager();

        Fragment currFrag = getVisibleFragment();
        String currTag;
        if (currFrag != null) {
            currTag = currFrag.getTag();
        } else {
            // With nothing visible the back tag is the empty string rather than null, so the
            // equals check below and setBackFragmentTag get a non-null value.
            currTag = "";
        }

        Fragment findFrag = fm.findFragmentByTag(fragTag);
        if (findFrag != null) {
            Log.d("frag", "exist");
            if(!currTag.equals(fragTag)) {
                ((ActionBarFragment) findFrag).setBackFragmentTag(currTag);
            }
        } else {
            fragment.setBackFragmentTag(currTag);
            //Bind To View And Back Stack
            ft.add(R.id.container, fragment, fragTag);
            ft.addToBackStack(fragTag);
        }

        showFragment(fragTag, ft);
    }

    /**
     * Only fragments already known to the manager are shown or hidden here; a fragment added in
     * this same uncommitted transaction is not in the list yet, and an added fragment is visible
     * by default.
     */
    public void showFragment(String fragTag, FragmentTransaction ft){
        //Log Enter Fragment
        AppUtils.Log("Show Fragment", fragTag + " : ");

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.getTag() != null) {
                    if (fragment.getTag().equals(fragTag))
                        ft.show(fragment);
                    else
                        ft.hide(fragment);
                }
            }
        }
        // Commits the caller's transaction; commit is asynchronous, so the visible fragment
        // changes only when the manager runs it.
        ft.commit();
    }

}
