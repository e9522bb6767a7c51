package app.di

/** Koin's component interface, used under this name. */
typealias KoinComponent = org.koin.core.component.KoinComponent
