/*
 * Maps each font name to the path of its TrueType file, relative to the assets folder, which is
 * kept in the public field path.
 */
package com.telmerix.activityscheduler.common;

/*
Fonts present in the assets/fonts directory
 */
public enum FontManager$Font
{
    Abadi("fonts/abadi.ttf"),
    Calibri("fonts/calibri.ttf"),
    CalibriBoldItalic("fonts/calibri_bold_italic.ttf"),
    Segue("fonts/segoe.ttf");


    public final String path;

    FontManager$Font(String ttf) {
        path=ttf;
    }
}
