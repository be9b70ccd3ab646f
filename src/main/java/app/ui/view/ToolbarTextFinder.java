package app.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ToolbarTextFinder {

    /**
     * Orders views by top edge, so views higher on screen come first.
     */
    public static final Comparator<View> topComparator = new Comparator<View>() {
        @Override
        public int compare(View view1, View view2) {
            return view1.getTop() - view2.getTop();
        }
    };

    /**
     * Finds all {@link TextView}s in the {@link Toolbar} with the given {@link CharSequence}
     *
     * @param toolbar  the Toolbar to search in
     * @param text     the text value to search
     * @return a {@link List} of {@link TextView}s matching {@code text} in the {@link Toolbar}
     */
    public static List<TextView> findTextViewsByText(final Toolbar toolbar, final CharSequence text) {
        // Only direct children of the toolbar are checked, so a TextView nested inside another
        // child group is never found. Results keep child order.
        final ArrayList<TextView> outViews = new ArrayList<>();

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View child = toolbar.getChildAt(i);

            if (child instanceof TextView) {
                final TextView tv = (TextView) child;
                // TextUtils.equals compares characters, so a Spanned and a String with the same
                // text match, and two nulls also match.
                if (TextUtils.equals(tv.getText(), text)) {
                    outViews.add(tv);
                }
            }
        }

        return outViews;
    }
}
