package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;
import com.google.firebase.events.EventHandler;

/**
 * One Runnable type carries three different deferred calls. Each constructor fixes b together with
 * the types stored in g and h, and run() casts them back by that same b.
 */
public final class d_2 implements Runnable {
    public final Object g;
    public final int b;
    public final Object h;

    public d_2(OptionalProvider optionalProvider, Provider provider) {
        this.b = 0;
        this.g = optionalProvider;
        this.h = provider;
    }

    public d_2(LazySet lazySet, Provider provider) {
        this.b = 1;
        this.g = lazySet;
        this.h = provider;
    }

    public d_2(Map.Entry entry, Event event) {
        this.b = 2;
        this.g = entry;
        this.h = event;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                ((OptionalProvider) this.g).set((Provider) this.h);
                return;
            case 1:
                ((LazySet) this.g).add((Provider) this.h);
                return;
            // Reached for any b other than 0 or 1. Only the third constructor sets such a value,
            // which is 2.
            default:
                ((EventHandler) ((Map.Entry) this.g).getKey()).handle((Event) this.h);
                return;
        }
    }
}
