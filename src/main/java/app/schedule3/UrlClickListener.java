/*
 * Dialog button handler that opens the detail fragment's schedule link with an ACTION_VIEW intent.
 */
package app.schedule3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class UrlClickListener implements DialogInterface.OnClickListener{
    public final ScheduleDetailFragment fragment;
    public final Activity activity;

    public UrlClickListener (final ScheduleDetailFragment fragment, Activity activity){
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface newUrl, int which) {
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW);
        openUrlIntent.setData(Uri.parse(fragment.schedule.linkEvent));
        // A fragment that is not attached cannot start activities, so the stored activity is used
        // instead.
        if (fragment.isAdded()) fragment.startActivity(openUrlIntent);
        else activity.startActivity(openUrlIntent);
    }
}
