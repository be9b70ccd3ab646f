package app.broadcast;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Small helpers the screens share: hiding the soft keyboard before a screen changes or a field
 * loses focus, and building the styled texts of the final-clearance rows ("Final clearance: " +
 * a red "No").
 */
public final class ContinuationHelper {
    private ContinuationHelper() {
    }

    /** Hides the soft keyboard of the fragment's window; nothing happens once it is detached. */
    public static void hideKeyboard(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /** Hides the soft keyboard shown for the window the view belongs to. */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void onFocusLost(Fragment fragment) {
        hideKeyboard(fragment);
    }

    public static void onNavigateAway(Fragment fragment) {
        hideKeyboard(fragment);
    }

    public static void beforeLeaving(Fragment fragment) {
        hideKeyboard(fragment);
    }

    public static void checkFragment(Fragment fragment) {
        hideKeyboard(fragment);
    }

    /** Hides the keyboard and goes back to the previous destination. */
    public static void navigateUp(Fragment fragment) {
        hideKeyboard(fragment);
        NavHostFragment.findNavController(fragment).navigateUp();
    }

    /** Puts the cursor after the text already in the field, so typing continues it. */
    public static void watchInput(Object owner, EditText editText) {
        editText.setSelection(editText.length());
    }

    /** The parts one after the other, keeping their spans. */
    public static CharSequence concat(CharSequence... parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (CharSequence part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder;
    }

    public static CharSequence labelValue(CharSequence label, CharSequence value) {
        return concat(label, value);
    }

    /** The text drawn in the given colour. */
    public static CharSequence colorize(int color, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static CharSequence colorText(int color, CharSequence text) {
        return colorize(color, text);
    }
}
