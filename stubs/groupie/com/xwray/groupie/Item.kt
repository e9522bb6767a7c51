/*
 * Stand-in for the Groupie library: one list row, drawn from its layout.
 */
package com.xwray.groupie

import android.view.View

abstract class Item : Group {
    abstract fun getLayout(): Int

    abstract fun bindView(view: View, position: Int)

    override val itemCount: Int get() = 1

    override fun getItem(position: Int): Item = this
}
