/*
 * Receives a click already split into section index and item index.
 */
package app.stickyheader;

import android.view.View;
import android.widget.AdapterView;

public interface SectionItemClickListener {

    void onSectionItemClick(AdapterView<?> parent, View view, int section, int item, long id);

}
