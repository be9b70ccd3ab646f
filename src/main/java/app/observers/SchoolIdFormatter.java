/*
 * Turns a school's id into a string, so 7 becomes "7".
 */
package app.observers;

import app.model.School2;

public final class SchoolIdFormatter {
    public static String toSchoolIdString(School2 school2) {
        return String.valueOf(school2.getSchoolId());
    }
}
