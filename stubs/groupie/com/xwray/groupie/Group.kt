/*
 * Stand-in for the Groupie library (not served by any registry here): a group of list rows.
 * Only what the app's person filter calls, written from its callers.
 */
package com.xwray.groupie

interface Group {
    val itemCount: Int
    fun getItem(position: Int): Item
}
