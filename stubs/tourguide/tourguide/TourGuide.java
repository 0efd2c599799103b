// Replacement for the TourGuide library, which no registry serves: written from this app's own
// calls (utils.TutorialHelper). One step of a guide, and the player of a Sequence of steps: a
// step shows, over the activity's window, its overlay with the target left visible, its tooltip
// by the target and its pointer on it.
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {

    private final Activity activity;
    private ToolTip toolTip;
    private Overlay overlay;
    private Pointer pointer;
    private View target;

    private Sequence sequence;
    private int step;
    private View shown;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    /**
     * Makes this a step on the given view, to be shown by a sequence.
     */
    public TourGuide playLater(View target) {
        this.target = target;
        return this;
    }

    /**
     * Shows the first step of the sequence.
     */
    public TourGuide playInSequence(Sequence sequence) {
        this.sequence = sequence;
        step = 0;
        show();
        return this;
    }

    /**
     * Hides the step shown and shows the next one, if any.
     */
    public void next() {
        hide();
        step++;
        if (step < sequence.steps.size()) {
            show();
        }
    }

    public void cleanUp() {
        hide();
    }

    private void show() {
        TourGuide current = sequence.steps.get(step);
        Overlay stepOverlay = current.overlay != null ? current.overlay : sequence.defaultOverlay;
        Pointer stepPointer = current.pointer != null ? current.pointer : sequence.defaultPointer;
        shown = new StepView(activity, current.target, current.toolTip, stepOverlay, stepPointer);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(shown,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (stepOverlay != null && stepOverlay.enterAnimation != null) {
            shown.startAnimation(stepOverlay.enterAnimation);
        }
    }

    private void hide() {
        if (shown == null) {
            return;
        }
        final View view = shown;
        shown = null;
        view.setOnClickListener(null);
        view.setClickable(false);
        Overlay stepOverlay = ((StepView) view).overlay;
        long delay = 0;
        if (stepOverlay != null && stepOverlay.exitAnimation != null) {
            view.startAnimation(stepOverlay.exitAnimation);
            delay = stepOverlay.exitAnimation.getDuration();
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }, delay);
    }

    private static class StepView extends FrameLayout {
        private final View target;
        private final ToolTip toolTip;
        private final Overlay overlay;
        private final View tip;
        private final View dot;
        private final Paint paint = new Paint();
        private final Rect hole = new Rect();

        StepView(Context context, View target, ToolTip toolTip, Overlay overlay, Pointer pointer) {
            super(context);
            this.target = target;
            this.toolTip = toolTip;
            this.overlay = overlay;
            setWillNotDraw(false);
            if (overlay != null) {
                paint.setColor(overlay.backgroundColor);
                setOnClickListener(overlay.onClickListener);
            }

            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(24, 16, 24, 16);
            box.setBackgroundColor(toolTip.backgroundColor);
            box.addView(text(context, toolTip.title, 18));
            box.addView(text(context, toolTip.description, 14));
            tip = box;
            addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // The pointer here is a still 40-pixel dot on the target's centre, unlike TourGuide,
            // whose pointer is animated.
            if (pointer != null) {
                ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                circle.getPaint().setColor(pointer.color);
                dot = new View(context);
                dot.setBackground(circle);
                addView(dot, new LayoutParams(40, 40));
            } else {
                dot = null;
            }
        }

        private static TextView text(Context context, String value, int size) {
            TextView textView = new TextView(context);
            textView.setText(value);
            textView.setTextSize(size);
            textView.setTextColor(Color.WHITE);
            return textView;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] at = new int[2];
            int[] self = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(self);
            hole.set(at[0] - self[0], at[1] - self[1], at[0] - self[0] + target.getWidth(),
                    at[1] - self[1] + target.getHeight());

            int width = tip.getMeasuredWidth(), height = tip.getMeasuredHeight();
            int horizontal = Gravity.getAbsoluteGravity(toolTip.gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int x = horizontal == Gravity.RIGHT ? hole.right - width
                    : horizontal == Gravity.CENTER_HORIZONTAL ? hole.centerX() - width / 2 : hole.left;
            int y = vertical == Gravity.TOP ? hole.top - height
                    : vertical == Gravity.BOTTOM ? hole.bottom : hole.centerY() - height / 2;
            // A tooltip that would leave the screen above its target goes below it instead.
            if (y < 0) {
                y = hole.bottom;
            }
            x = Math.max(0, Math.min(x, right - left - width));
            y = Math.max(0, Math.min(y, bottom - top - height));
            tip.layout(x, y, x + width, y + height);
            if (dot != null) {
                dot.layout(hole.centerX() - 20, hole.centerY() - 20, hole.centerX() + 20, hole.centerY() + 20);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (overlay == null) {
                return;
            }
            // Four bands around the target, so the target itself stays uncovered.
            canvas.drawRect(0, 0, getWidth(), hole.top, paint);
            canvas.drawRect(0, hole.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, hole.top, hole.left, hole.bottom, paint);
            canvas.drawRect(hole.right, hole.top, getWidth(), hole.bottom, paint);
        }
    }
}
