/*
 * A plain View with only the context constructor, adding no drawing or behavior.
 */
package tabanimation;

import android.content.Context;
import android.view.View;

public class PlaceholderView extends View {

    public PlaceholderView(Context context) {
        super(context);
    }
}
