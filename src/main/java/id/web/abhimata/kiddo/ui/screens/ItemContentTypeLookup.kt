/*
 * Maps a list index to the content type of the item at that position.
 */
package id.web.abhimata.kiddo.ui.screens

class ItemContentTypeLookup<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
