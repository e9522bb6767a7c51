package yi

/** Koin's definition parameters, used under this name by the definition objects. */
typealias a_2 = org.koin.core.parameter.ParametersHolder
