/*
 * Maps a list index to the key computed for the item there.
 */
package id.web.abhimata.kiddo.ui.screens

class ItemKeyLookup<T>(
    private val key: Function1<T, Any?>,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
