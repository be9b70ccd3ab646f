package app.attendance;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    public InjectableActivity() {
        injected = false;
        // Registered in the constructor, so injection runs as soon as a context becomes available.
        addOnContextAvailableListener(new InjectionContextListener(this));
    }

    // Fournisseur du composant Hilt avec double vérification
    @Override
    public final Object generatedComponent() {

        // Vérifie qu'il n'y a pas déjà un composant créé
        if (componentManager == null) {
            // The field is volatile and checked again inside the lock, so only one manager is ever
            // created.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }

        // Retourne le composant généré
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed to DefaultViewModelFactories together with this activity.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected;
}
