/*
 * Adds timed fades to an ExpandableListView through a set of fading group positions that the view
 * and its adapter share. Expanding marks the group, so each child view the adapter builds for that
 * group starts a fade-in, and a delayed task clears the mark once the animation time has passed.
 * Collapsing fades out the child rows now on screen and collapses the group only after that same
 * time. setAdapter must receive a subclass of the nested adapter, which supplies the real children
 * through its two abstract methods.
 */
package com.bi.quran.id.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups fade their children in when expanded and out when collapsed.
 * It must be given an AnimatedExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Length in milliseconds of every fade, and of each delay before a mark is cleared or a group
     * collapses.
     */
    private static final int ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(android.widget.ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException for any other adapter type; the expand and collapse
        // methods reach the fading marks through this field.
        this.adapter = (AnimatedExpandableListAdapter) adapter;
    }

    /**
     * Expands the group; its children fade in as they are laid out.
     */
    public boolean expandGroupWithAnimation(final int groupPos) {
        // The mark is set before expandGroup, so it is already in place when the following layout
        // builds the group's child views.
        adapter.fading.put(groupPos, true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.fading.delete(groupPos);
            }
        }, ANIMATION_DURATION);
        return expandGroup(groupPos);
    }

    /**
     * Fades the group's shown children out, then collapses the group.
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        // getChildAt counts only the rows on screen, so adding getFirstVisiblePosition turns index
        // i into a flat list position before its group and type are unpacked; off-screen children
        // get no fade.
        for (int i = 0; i < getChildCount(); i++) {
            long position = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(position) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(position) == groupPos) {
                getChildAt(i).startAnimation(fade(1f, 0f));
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        // Returns true at once, although the group collapses only after the delay.
        return true;
    }

    private static AlphaAnimation fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    /**
     * Subclasses give the real children; this adapter adds the fade to them.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Group positions whose newly built child views fade in; the list view writes them and
         * getChildView reads them.
         */
        private final SparseBooleanArray fading = new SparseBooleanArray();

        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (fading.get(groupPosition)) {
                view.startAnimation(fade(0f, 1f));
            }
            return view;
        }
    }
}
