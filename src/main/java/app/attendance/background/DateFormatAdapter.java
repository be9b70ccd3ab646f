/*
 * Holds a shared date pattern used to read event dates back into date values.
 */
package app.attendance.background;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;

public abstract class DateFormatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy");
}
