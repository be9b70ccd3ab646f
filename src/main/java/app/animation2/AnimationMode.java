package app.animation2;

import android.os.Build;

public class AnimationMode {
    public static int mode;

    static {
        // SDK 21 and above selects mode 2, older releases mode 1. This is fixed once, when the
        // class loads.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 21) {
            mode = 2;
        } else {
            mode = 1;
        }
    }
}
