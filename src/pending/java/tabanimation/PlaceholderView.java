package tabanimation;

import android.view.View;

/**
 * Adds nothing to View; it only provides a separate type.
 */
public class PlaceholderView extends View {
}
