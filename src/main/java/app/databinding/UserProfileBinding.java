/*
 * Abstract binding for a roster item that shows a student, with a Student view model field. It
 * holds a CircleImageView avatar and TextViews for name, role, email, phone and a status bar. The
 * static inflate inflates the rosters item layout and returns the generated binding. setViewModel
 * is abstract, so assigning mViewModel is left to the concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.custom_widget.CircleImageView;

import app.dao.Student;

public abstract class UserProfileBinding extends ViewDataBinding {
    public static final int NONE;
    public final CircleImageView avatarImage;
    public final TextView emailText;
    public final TextView nameText;
    public final TextView phoneText;
    public final TextView roleText;
    public final TextView statusBar;
    public Student mViewModel;

    static {
        NONE = 0;
    }

    /**
     * Views must be passed in the order avatar, name, role, email, phone, status bar, which
     * differs from the field declaration order.
     */
    public UserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CircleImageView avatarImage, TextView nameText, TextView roleText, TextView emailText,
        TextView phoneText, TextView statusBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.emailText = emailText;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.roleText = roleText;
        this.statusBar = statusBar;
    }

    public static UserProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_rosters_item, root, attachToRoot, null);
    }

    public abstract void setViewModel(Student viewModel);
}
