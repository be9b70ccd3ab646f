/*
 * Turns a school's conference id into a string, so 42 becomes "42".
 */
package app.observers;

import app.model.School2;

public final class ConferenceIdFormatter {
    public static String toConferenceIdString(School2 school2) {
        return String.valueOf(school2.getConferenceId());
    }
}
