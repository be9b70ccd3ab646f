/*
 * Fixes a shared mode value once, when the class loads: 2 on Lollipop or newer, otherwise 1.
 */
package app.animation2;

import android.os.Build;

public class AnimationMode {
    public static int mode;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mode = 2;
        } else {
            mode = 1;
        }
    }
}
