// Replacement for the TourGuide library, which no registry serves: written from this app's own
// calls (utils.TutorialHelper). The shade over the window that leaves the target of a step visible.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

public class Overlay {
    /**
     * The shape of the hole left over the target.
     */
    public enum Style {
        Rectangle
    }

    Style style = Style.Rectangle;
    int backgroundColor = Color.argb(160, 0, 0, 0);
    Animation enterAnimation;
    Animation exitAnimation;
    View.OnClickListener onClickListener;

    public Overlay setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Overlay setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public Overlay setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public Overlay setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
