/*
 * Keeps a typed reference to the RecyclerView of a list layout and inflates that layout through
 * the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.telmerix.activityscheduler.R;

public abstract class ListBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int VERSION = 0;

    @NonNull
    public final RecyclerView listView;

    /**
     * Passes the component, root and local field count to ViewDataBinding before storing listView,
     * which stays set for the binding's life.
     */
    public ListBindingBase(Object component, @NonNull View listLayout, int localFieldCount, @NonNull RecyclerView listView, @NonNull TextView messageText) {
        super(component, listLayout, localFieldCount);
        this.listView = listView;
    }

    /**
     * Inflates newpv_preset_dialog_fragment. With attachToRoot false, root only supplies layout
     * parameters.
     */
    public static ListBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_preset_dialog_fragment, root, attachToRoot, null);
    }
}
