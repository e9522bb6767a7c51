package app.callbacks

import ch.nornetor.smartalarmv2.R

/** The view ids are R.id, read under this name. */
typealias ViewIds = R.id
