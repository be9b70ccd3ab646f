/*
 * Callback pair that reports a chosen Date or that the chooser was closed without one.
 */
package app.dialog;

import java.util.Date;

public interface DateCallback {
    void onDatePicked(Date date);
    void onClose();
}
