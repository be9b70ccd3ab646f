package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;
import com.google.firebase.events.EventHandler;

/**
 * One Runnable type carries three different deferred calls. Each constructor fixes kind together
 * with the types stored in target and argument, and run() casts them back by that same kind.
 */
public final class d_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public d_2(OptionalProvider optionalProvider, Provider provider) {
        this.kind = 0;
        this.target = optionalProvider;
        this.argument = provider;
    }

    public d_2(LazySet lazySet, Provider provider) {
        this.kind = 1;
        this.target = lazySet;
        this.argument = provider;
    }

    public d_2(Map.Entry entry, Event event) {
        this.kind = 2;
        this.target = entry;
        this.argument = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((OptionalProvider) this.target).set((Provider) this.argument);
                return;
            case 1:
                ((LazySet) this.target).add((Provider) this.argument);
                return;
            // Reached for any kind other than 0 or 1. Only the third constructor sets such a value,
            // which is 2.
            default:
                ((EventHandler) ((Map.Entry) this.target).getKey()).handle((Event) this.argument);
                return;
        }
    }
}
