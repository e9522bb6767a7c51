package app.contactlist

import java.util.HashMap

/**
 * Maps a group title to its person items.
 */
class GroupedPersonMap: HashMap<String, List<PersonFilterItem>>()
{
    /**
     * Flattens every group into one list; order follows HashMap iteration and is not stable.
     */
    fun getPersons(): List<PersonFilterItem>
    {
        val personList = arrayListOf<PersonFilterItem>()

        for (personFilterItems in values)
            personList.addAll(personFilterItems.toList())

        return personList
    }
}
