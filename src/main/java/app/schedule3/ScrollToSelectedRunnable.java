package app.schedule3;

/**
 * Posted on tablets after a background refresh when the selected event is no longer in the new
 * list: the selection is dropped, the detail pane is emptied and the list goes back to its top.
 */
public class ScrollToSelectedRunnable implements Runnable {
    public final SchedulesFragment fragment;

    public ScrollToSelectedRunnable(SchedulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) return;
        fragment.adapter.selectedPosition = -1;
        fragment.adapter.notifyDataSetChanged();
        fragment.showDetailPane(true);
        fragment.listView.getListView().setSelection(0);
    }
}
