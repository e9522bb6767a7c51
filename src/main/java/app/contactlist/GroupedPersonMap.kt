/*
 * A map from a string key to lists of person rows, whose allPersons property flattens every list
 * into one new list on each read.
 */
package app.contactlist

import java.util.HashMap

class GroupedPersonMap: HashMap<String, MutableList<PersonFilterItem>>()
{
    val allPersons: List<PersonFilterItem> get()
    {
        val personList = arrayListOf<PersonFilterItem>()

        for (personFilterItems in values)
            // Lists come in HashMap value order, which is unspecified, so allPersons has no
            // guaranteed grouping order.
            personList.addAll(personFilterItems.toList())

        return personList
    }
}
