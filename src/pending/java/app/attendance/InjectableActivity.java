package app.attendance;

import androidx.lifecycle.ViewModelProvider;

import base.AppCompatHost;

import component.ComponentProvider;

import dagger.hilt.android.internal.managers.a_2;

import viewmodel.HiltViewModelFactories;

public abstract class InjectableActivity extends AppCompatHost implements ComponentProvider {

    public InjectableActivity() {
        injected = false;
        // Registered in the constructor, so injection runs as soon as a context becomes available.
        addOnContextAvailableListener(new InjectionContextListener(this));
    }

    // Fournisseur du composant Hilt avec double vérification
    @Override
    public final Object getComponent() {

        // Vérifie qu'il n'y a pas déjà un composant créé
        if (componentManager == null) {
            // The field is volatile and checked again inside the lock, so only one a_2 is ever
            // created.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new a_2(this);
                }
            }
        }

        // Retourne le composant généré
        return componentManager.c();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed to HiltViewModelFactories together with this activity.
        return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public volatile a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected;
}
