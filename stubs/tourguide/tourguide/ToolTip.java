// Replacement for the TourGuide library, which no registry serves: written from this app's own
// calls (utils.TutorialHelper). The text box of a step: title, description, colour and where it sits by the target.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;

public class ToolTip {
    String title = "";
    String description = "";
    int gravity = Gravity.CENTER;
    int backgroundColor = Color.DKGRAY;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }
}
