package com.brivero.proplayer;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for NFProPlayerApp that wires up Hilt. The singleton component is built on first use, and
 * member injection happens once, before the subclass onCreate body runs.
 */
public abstract class Hilt_NFProPlayerApp extends Application implements GeneratedComponentManagerHolder {
    private boolean injected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerNFProPlayerApp_HiltComponents_SingletonC.builder()
                    .applicationContextModule(new ApplicationContextModule(Hilt_NFProPlayerApp.this))
                    .build();
        }
    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onCreate() {
        hiltInternalInject();
        super.onCreate();
    }

    protected void hiltInternalInject() {
        // The flag limits injection to a single run.
        if (!this.injected) {
            this.injected = true;
            ((NFProPlayerApp_GeneratedInjector) generatedComponent()).injectNFProPlayerApp((NFProPlayerApp) UnsafeCasts.unsafeCast(this));
        }
    }
}
