package app.model

/** A phone number entry; ContactableData and SiteReferent name it UserData. */
typealias UserData = PhoneNumberData
