/*
 * Relays start, stop and destroy events to a set of lifecycle targets. The set is backed by a
 * WeakHashMap, so holding a target here does not keep it reachable. Each event walks the list that
 * ThreadUtils.snapshot returns for the set, calling the matching method on every target in it.
 */
package app.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import app.target.LifecycleTarget;
import app.util.ThreadUtils;

public final class LifecycleManager implements LifecycleListener {
    public final Set<LifecycleTarget<?>> targets = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public void onDestroy() {
        Iterator it = ((ArrayList) ThreadUtils.snapshot(this.targets)).iterator();
        while (it.hasNext()) {
            ((LifecycleTarget) it.next()).onDestroy();
        }
    }

    @Override
    public void onStart() {
        Iterator it = ((ArrayList) ThreadUtils.snapshot(this.targets)).iterator();
        while (it.hasNext()) {
            ((LifecycleTarget) it.next()).onStart();
        }
    }

    @Override
    public void onStop() {
        Iterator it = ((ArrayList) ThreadUtils.snapshot(this.targets)).iterator();
        while (it.hasNext()) {
            ((LifecycleTarget) it.next()).onStop();
        }
    }
}
