// Stand-in for FirebaseUI Auth's ViewModelBase (not the library): an AndroidViewModel base class
// for view models of a FirebaseUI value type.
package com.firebase.ui.auth.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public abstract class ViewModelBase<T> extends AndroidViewModel {

    protected ViewModelBase(Application application) {
        super(application);
    }
}
