/*
 * Retries from the timeout message by restarting the fragment's loader 0 with the
 * refresh-from-server flag false; results return to the fragment.
 */
package zentetec;

import android.view.View;

public class TimeoutRetryListener implements View.OnClickListener
{
    public final ZenteTecFragment fragment;

    public TimeoutRetryListener(ZenteTecFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getLoaderManager().restartLoader(0, fragment.createLoaderArgs(false), fragment);
    }
}
