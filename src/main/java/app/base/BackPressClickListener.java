/*
 * Dialog button handler that sends a back press to the activity hosting a ForgetPasswordFragment.
 */
package app.base;

import android.content.DialogInterface;

public class BackPressClickListener implements DialogInterface.OnClickListener
{
    public final ForgetPasswordFragment fragment;
    
    public BackPressClickListener(final ForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // getActivity() returns null once the fragment is detached, so a click after that would
        // throw NullPointerException.
        this.fragment.getActivity().onBackPressed();
    }
}
