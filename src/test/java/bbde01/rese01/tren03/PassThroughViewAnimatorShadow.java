package bbde01.rese01.tren03;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own ViewAnimator code run. Robolectric 4.18.1's shadow keeps a current child of its
 * own that ViewSwitcher.getNextView never reads, so every second image of the switcher shows blank.
 */
@Implements(ViewAnimator.class)
public class PassThroughViewAnimatorShadow extends ShadowViewGroup {
}
