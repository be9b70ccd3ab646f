package app.viewmodel;

import android.app.Application;

import app.base.BaseApplicationModel;

/**
 * Adds nothing to the base model and simply forwards the application.
 */
public class AppViewModel extends BaseApplicationModel {

  public AppViewModel(Application application) {
    super(application);
  }

}
