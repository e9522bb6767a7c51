package app.calllog

import app.model2.CallLogItem

/** The journal's name for the call's id. */
val CallLogItem.callId: Int get() = id
