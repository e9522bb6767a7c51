package alarm.filter3

//used when a person item in filter screen is chosen
interface PersonFilterListener {
    /**
     * Receives the entry the user ticked; the listener records it as the pending choice until
     * confirm.
     */
    fun onPersonSelected(item: AlarmPersonFilter)
}
