package app.di

/** Koin's component interface, used under these names. */
typealias KoinComponent = org.koin.core.component.KoinComponent

typealias c_2 = org.koin.core.component.KoinComponent
