/*
 * Retries from the unknown-error message by restarting the fragment's loader 0 with the
 * refresh-from-server flag false, so onLoadFinished handles the new result.
 */
package zentetec;

import android.view.View;

public class UnknownErrorRetryListener implements View.OnClickListener
{
    public final ZenteTecFragment fragment;

    public UnknownErrorRetryListener(ZenteTecFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getLoaderManager().restartLoader(0, fragment.createLoaderArgs(false), fragment);
    }
}
