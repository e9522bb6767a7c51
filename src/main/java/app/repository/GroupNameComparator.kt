/*
 * Orders groups ascending by name using compareValues, which puts null names first.
 */
package app.repository

import app.model2.Group

class GroupNameComparator : Comparator<Group> {

    override fun compare(o1: Group, o2: Group) = compareValues(o1.name, o2.name)

}
