package zi

/** Koin's qualifier, used under this name by the view-model lookups and the injector. */
typealias a_2 = org.koin.core.qualifier.Qualifier
