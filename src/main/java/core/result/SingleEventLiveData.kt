/*
 * Delivers each value set through setValue at most once to each registered observer. Every
 * observer is wrapped before it reaches MutableLiveData, and the wrappers are kept in a set.
 * setValue arms all wrappers, and each wrapper forwards one onChanged and then disarms, so repeat
 * deliveries of the same value are dropped. removeObserver accepts either a wrapper or the
 * original observer.
 */
package core.result

import android.util.ArraySet
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData that can only be shown once.
 * @thread Main
 */
class SingleEventLiveData<T : Any> : MutableLiveData<T>() {

    private val observers = ArraySet<ObserverWrapper<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A new wrapper starts disarmed, so an observer added after a value was set does not
        // receive that earlier value.
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        if (observers.remove(observer)) {
            super.removeObserver(observer)
            return
        }
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            // The match is made on the wrapped observer because callers pass the original, while
            // the base class holds only the wrapper.
            if (wrapper.getObserver() == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    @MainThread
    public override fun setValue(value: T) {
        observers.forEach { it.allowDispatch() }
        super.setValue(value)
    }

    /**
     * Simple Observer that only wraps calls when pending has been set to true.
     *
     * @param <T> Result Type.
     */
    private class ObserverWrapper<T>(private val observer: Observer<in T>) :
        Observer<T> {

        private var pending = false

        fun getObserver() = observer

        /**
         * Enables this wrapper for the event.
         */
        fun allowDispatch() {
            pending = true
        }


        override fun onChanged(t: T) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }
    }

}
