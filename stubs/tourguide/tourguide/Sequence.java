// Replacement for the TourGuide library, which no registry serves: written from this app's own
// calls (utils.TutorialHelper). Steps shown one after another, with the overlay and pointer for steps that give none.
package tourguide.tourguide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Sequence {
    /**
     * OverlayListener: the overlay's own click listener moves the sequence on.
     */
    public enum ContinueMethod {
        OverlayListener
    }

    final List<TourGuide> steps;
    final Overlay defaultOverlay;
    final Pointer defaultPointer;
    final ContinueMethod continueMethod;

    private Sequence(SequenceBuilder builder) {
        steps = builder.steps;
        defaultOverlay = builder.defaultOverlay;
        defaultPointer = builder.defaultPointer;
        continueMethod = builder.continueMethod;
    }

    public static class SequenceBuilder {
        private final List<TourGuide> steps = new ArrayList<>();
        private Overlay defaultOverlay;
        private Pointer defaultPointer;
        private ContinueMethod continueMethod = ContinueMethod.OverlayListener;

        public SequenceBuilder add(TourGuide... tourGuides) {
            steps.addAll(Arrays.asList(tourGuides));
            return this;
        }

        public SequenceBuilder setDefaultOverlay(Overlay overlay) {
            defaultOverlay = overlay;
            return this;
        }

        public SequenceBuilder setDefaultPointer(Pointer pointer) {
            defaultPointer = pointer;
            return this;
        }

        public SequenceBuilder setContinueMethod(ContinueMethod continueMethod) {
            this.continueMethod = continueMethod;
            return this;
        }

        public Sequence build() {
            return new Sequence(this);
        }
    }
}
