package app.logging

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import core.result.Resource
import core.result.ResourceStatus

/**
 * Extensions for LiveData, to help deal with Resource objects.
 */

// This observe extension removes itself as an observer on an observe call with a Resource object
// when the data is either successfully loaded or an error occurs while loading the data
fun <T> LiveData<Resource<T>>.observeUntilFinished(lifecycleOwner: LifecycleOwner,
                                                   observer: Observer<Resource<T>>) {
    observe(lifecycleOwner, object : Observer<Resource<T>> {
        // The result is passed on first and only afterwards removed, so SUCCESS and ERROR are
        // still delivered once each.
        override fun onChanged(t: Resource<T>?) {
            observer.onChanged(t)
            // LOADING values keep the observer attached. A null value is forwarded and does not
            // remove it.
            if (t?.status == ResourceStatus.SUCCESS || t?.status == ResourceStatus.ERROR) {
                removeObserver(this)
            }
        }
    })
}
