package app.dialog

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * SingleLiveEvent
 *
 * Represents as LiveData which will fire once and only one time for any changes to the value
 * subscribed to. It will not fire on screen rotations.
 *
 * It's possible for multiple consecutive updates to be collapsed into a single update.
 * I.e. a sequence of {A, B, C} can result in an observer only receiving {A, C}
 */
class SingleLiveEvent<T> : MutableLiveData<T?>() {
    /**
     * pending - Flag to indicate that value is ready and should be fired
     */
    val pending = AtomicBoolean(false)

    /**
     * Subscribes to a livedata object. The observer is replaced with a wrapped version
     * which will update on changes to the value as long as pending flag has been set.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // The caller's observer is never registered directly; only the DispatchingObserver
        // wrapping it is.
        super.observe(owner, DispatchingObserver(this, observer))
    }

    override fun setValue(t: T?) {
        // Raised before super.setValue runs, so the flag is already set for anything it triggers.
        pending.set(true)
        super.setValue(t)
    }
}
