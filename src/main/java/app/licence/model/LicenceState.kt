package app.licence.model

/** The licence state is the site licence the server reports: freeze state and edition. */
typealias LicenceState = app.licence.SiteLicence
