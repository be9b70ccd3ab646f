package calendarsupport

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Opens one link of a calendar event (kind 0 tickets, 1 live video, 2 live audio, 3 attachment)
 * in the browser.
 */
class CalendarLinkListener(private val fragment: Fragment, private val url: String?, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
