/*
 * Click handler that ZenteTecAdapter attaches to an event row's ticket, video and audio icons with
 * codes 0, 1 and 2. On click it reads the matching URL field from the event and hands it to the
 * adapter's openUrl, which starts a view intent or shows a toast when no app can open it.
 */
package app.zentetec;

import android.view.View;

import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.util.Objects;

public final class ZenteTecLinkListener implements View.OnClickListener {
    public final int linkType;
    public final ZenteTecAdapter adapter;

    public final MobCalendarObj event;

    public ZenteTecLinkListener(ZenteTecAdapter zenteTecAdapter, MobCalendarObj mobCalendarObj, int i) {
        this.linkType = i;
        this.adapter = zenteTecAdapter;
        this.event = mobCalendarObj;
    }

    @Override
    public final void onClick(View view) {
        MobCalendarObj mobCalendarObj;
        int i = this.linkType;
        ZenteTecAdapter zenteTecAdapter;
        // Code 0 opens the ticket link and 1 the video link; every other code, not only 2, opens
        // the audio link.
        switch (i) {
            case 0:
                zenteTecAdapter = this.adapter;
                mobCalendarObj = this.event;
                // Throws NullPointerException at click time when the listener was built without an
                // adapter; the event is not checked here.
                Objects.requireNonNull(zenteTecAdapter);
                zenteTecAdapter.openUrl(mobCalendarObj.ticketUrl);
                return;
            case 1:
                zenteTecAdapter = this.adapter;
                mobCalendarObj = this.event;
                Objects.requireNonNull(zenteTecAdapter);
                zenteTecAdapter.openUrl(mobCalendarObj.liveVideo);
                return;
            default:
                zenteTecAdapter = this.adapter;
                mobCalendarObj = this.event;
                Objects.requireNonNull(zenteTecAdapter);
                zenteTecAdapter.openUrl(mobCalendarObj.liveAudio);
                return;
        }
    }
}
