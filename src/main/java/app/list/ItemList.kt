package app.list

import com.xwray.groupie.Group

/** The rows a list adapter is bound to, in order. */
typealias ItemList = ArrayList<Group>
