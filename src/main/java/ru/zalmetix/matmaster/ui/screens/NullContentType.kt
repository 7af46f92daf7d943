/*
 * A content-type function that returns null for every item.
 */
package ru.zalmetix.matmaster.ui.screens

object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
