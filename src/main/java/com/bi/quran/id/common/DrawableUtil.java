/*
 * Builds state-dependent backgrounds, text colors and tinted icons, so a view shows a second color
 * while it is pressed, focused or selected. Each builder creates a StateListDrawable or
 * ColorStateList whose entries are matched in the order they were added, so the empty state set,
 * which matches any state, is always added last. createDrawableSelector loads its resource through
 * the static context, so setInstance must be called before any icon selector is built.
 */
package com.bi.quran.id.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.drawable.DrawableWrapper;
import android.view.View;
import android.widget.TextView;

public class DrawableUtil {

    /**
     * Set only through setInstance; until then ContextCompat.getDrawable in createDrawableSelector
     * receives null.
     */
    static Context context;

    public static void setInstance(Context ctx) {
        context = ctx;
    }

    /**
     * Only a ColorDrawable or PaintDrawable background is changed; for any other background,
     * including none, the view is left as it is.
     */
    @SuppressLint("NewApi")
	public static void createBgSelector(View vi, int color) {
        Drawable def = vi.getBackground();
        // Setting a background can apply the new drawable's padding to the view, so the current
        // padding is saved here and restored after the swap.
        int paddingLeft = vi.getPaddingLeft();
        int paddingRight = vi.getPaddingRight();
        int paddingTop = vi.getPaddingTop();
        int paddingBottom = vi.getPaddingBottom();

        // An existing PaintDrawable gets its radius set in place, while a ColorDrawable is copied
        // into a new PaintDrawable of the same color, because a plain ColorDrawable has no corner
        // radius.
        if (def instanceof PaintDrawable)
            ((PaintDrawable) def).setCornerRadius(10f);
        else if (def instanceof ColorDrawable) {
            PaintDrawable temp = new PaintDrawable(((ColorDrawable) def).getColor());
            temp.setCornerRadius(10f);
            def = temp;
        }

        // The highlight uses an 8px radius, slightly tighter than the 10px normal background.
        PaintDrawable focus = new PaintDrawable(color);
        focus.setCornerRadius(8f);

        if (def instanceof PaintDrawable) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focus);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, focus);
            stateListDrawable.addState(new int[]{}, def);
            vi.setBackground(stateListDrawable);
            vi.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Colors are picked from the first matching state row, so tint2 covers pressed, focused and
     * selected, and tint1 covers everything else.
     */
    private static void setTextColorSelector(TextView v, int tint1, int tint2) {
        final int[][] state = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        v.setTextColor(new ColorStateList(state,
                new int[]{tint2, tint2, tint2, tint1}));
    }

    public static void setTextColorSelector(TextView tv, int color2) {
        // The current default text color becomes the normal color, so only the highlighted color
        // changes.
        int color = tv.getTextColors().getDefaultColor();

        setTextColorSelector(tv, color, color2);
    }

    /**
     * Returns an icon drawn in color1 when enabled, color2 when pressed, focused or selected, and
     * gray at color1's alpha when disabled.
     */
    private static Drawable createDrawableSelector(int drawableRes, int color1, int color2) {
        final Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // The two wrappers and the original are three distinct objects around one image, so
        // getCurrent can tell by identity which state entry was chosen.
        final Drawable drawable2 = new DrawableWrapper(drawable);
        final Drawable drawable3 = new DrawableWrapper(drawable);

        // A LightingColorFilter with multiplier 0 drops the icon's own RGB and paints every pixel
        // in the added color's RGB, giving a flat silhouette in that color.
        final ColorFilter tint1 = new LightingColorFilter(0, color1);
        final ColorFilter tint2 = new LightingColorFilter(0, color2);
        final ColorFilter tint3 = new LightingColorFilter(0, Color.GRAY);

        // Color.alpha extracts the top byte, so 0x77FFFFFF gives 119 and Color.WHITE gives 255.
        final int alpha1 = Color.alpha(color1);
        final int alpha2 = Color.alpha(color2);

        StateListDrawable stateListDrawable = new StateListDrawable() {
            @Override
            public void draw(Canvas canvas) {
                // The filter and alpha are set on the whole list just before drawing, because a
                // single list filter cannot differ per state entry.
                if (getCurrent() == drawable) {
                    setColorFilter(tint1);
                    setAlpha(alpha1);
                } else if (getCurrent() == drawable2) {
                    setColorFilter(tint2);
                    setAlpha(alpha2);
                } else {
                    setColorFilter(tint3);
                    setAlpha(alpha1);
                }

                super.draw(canvas);
            }
        };
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable2);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawable2);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable2);
        // state_enabled is listed after the highlight states, so a pressed, enabled view still
        // matches drawable2 first; a disabled view falls through to drawable3.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawable);
        stateListDrawable.addState(new int[]{}, drawable3);

        return stateListDrawable;
    }

    public static Drawable createDrawableSelector(int drawableRes) {
        // White at alpha 119 of 255, used for the active states.
        return createDrawableSelector(drawableRes, Color.WHITE, 0x77FFFFFF);
    }

    /**
     * Normal state in the given color, highlighted state in solid white.
     */
    public static Drawable createDrawableSelector(int drawableRes, int color) {
        return createDrawableSelector(drawableRes, color, Color.WHITE);
    }

    /**
     * The reverse of the previous overload: white normally, and the given color when highlighted.
     */
    public static Drawable createDrawableSelector2(int drawableRes, int color) {
        return createDrawableSelector(drawableRes, Color.WHITE, color);
    }

    /**
     * Flat rectangles without corner radius, suitable where rounding is not wanted.
     */
    public static StateListDrawable createColorSelector(int color, int color2) {
        Drawable def = new ColorDrawable(color);
        Drawable focus = new ColorDrawable(color2);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focus);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, focus);
        stateListDrawable.addState(new int[]{}, def);

        return stateListDrawable;
    }

    public static void createRadiusSelector(View vi, int color) {
        Drawable def = vi.getBackground();
        // Requires the current background to be a ColorDrawable; any other type makes this cast
        // throw ClassCastException, and a null background fails when getColor is called.
        int colorDef = ((ColorDrawable) def).getColor();

        createRadiusSelector(vi, colorDef, color, 10f);
    }

    public static void createRadiusSelector(View vi, int color, int color2) {
        createRadiusSelector(vi, color, color2, 10f);
    }

    /**
     * setCornerRadii takes eight values, an x and y radius for each corner, clockwise from the top
     * left; unlike createBgSelector, padding is not saved and restored here.
     */
    public static void createRadiusSelector(View vi, int color, int color2, float[] radius) {
        PaintDrawable def = new PaintDrawable(color);
        def.setCornerRadii(radius);

        PaintDrawable focus = new PaintDrawable(color2);
        focus.setCornerRadii(radius);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focus);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, focus);
        stateListDrawable.addState(new int[]{}, def);
        vi.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * Same state order as the array overload, but with one radius shared by all four corners.
     */
    private static void createRadiusSelector(View vi, int color, int color2, float radius) {
        PaintDrawable def = new PaintDrawable(color);
        def.setCornerRadius(radius);

        PaintDrawable focus = new PaintDrawable(color2);
        focus.setCornerRadius(radius);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focus);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, focus);
        stateListDrawable.addState(new int[]{}, def);
        vi.setBackgroundDrawable(stateListDrawable);
    }

}
