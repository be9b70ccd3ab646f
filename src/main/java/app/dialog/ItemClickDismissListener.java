/*
 * Wraps an item listener so a list tap is forwarded first and the dialog dismissed afterwards.
 * Used as a plain view click listener, it only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

public class ItemClickDismissListener
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    public Dialog dialog;
    public AdapterView.OnItemClickListener itemListener;

    public ItemClickDismissListener(
            Dialog dialog,
            AdapterView.OnItemClickListener itemListener) {
        this.dialog = dialog;
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The wrapped listener runs while the dialog is still showing. A null itemListener throws
        // here before the dismiss.
        itemListener.onItemClick(parent, view, position, id);
        dialog.dismiss();
    }
}
