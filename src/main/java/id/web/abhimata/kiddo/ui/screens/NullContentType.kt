package id.web.abhimata.kiddo.ui.screens

// Content-type selector that yields no content type for any item.
object NullContentType : Function1<Any?, Void?> {
    /**
     * Returns null for every item, including a null item.
     */
    override fun invoke(item: Any?): Void? = null
}
