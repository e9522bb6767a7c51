package app.callbacks

import ch.nornetor.smartalarmv2.R

/** The view ids are R.id, read under these names. */
typealias ViewIds = R.id

typealias Fragment2ViewIds = R.id
