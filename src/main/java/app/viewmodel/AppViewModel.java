/*
 * Base view model that only passes the Application on to AndroidViewModel.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class AppViewModel extends AndroidViewModel {

  public AppViewModel(Application application) {
    super(application);
  }

}
