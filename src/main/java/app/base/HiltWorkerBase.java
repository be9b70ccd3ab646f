package app.base;

/**
 * Joins the entry point interfaces of one Hilt component.
 */
public abstract class HiltWorkerBase implements
        dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
