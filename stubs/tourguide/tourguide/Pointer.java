// Replacement for the TourGuide library, which no registry serves: written from this app's own
// calls (utils.TutorialHelper). A dot shown on the target of a step.
package tourguide.tourguide;

import android.graphics.Color;

public class Pointer {
    int color = Color.WHITE;

    public Pointer setColor(int color) {
        this.color = color;
        return this;
    }
}
