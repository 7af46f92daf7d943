/*
 * A key function that maps every item, null included, to null.
 */
package ru.zalmetix.matmaster.game

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
