/*
 * Stand-in for the Groupie library's view-binding row: binds the row's view through its binding.
 */
package com.xwray.groupie.viewbinding

import android.view.View
import com.xwray.groupie.Item

abstract class BindableItem<T : Any> : Item() {
    abstract fun initializeViewBinding(view: View): T

    abstract fun bind(binding: T, position: Int)

    override fun bindView(view: View, position: Int) {
        bind(initializeViewBinding(view), position)
    }
}
