package ri

/** Koin and its component interface, used under these names. */
typealias a_2 = org.koin.core.Koin

typealias c_2 = org.koin.core.component.KoinComponent
