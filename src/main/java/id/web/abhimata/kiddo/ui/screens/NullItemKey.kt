package id.web.abhimata.kiddo.ui.screens

// Key selector that yields no key for any item.
object NullItemKey : Function1<Any?, Void?> {
    /**
     * Returns null for every item, including a null item.
     */
    override fun invoke(p1: Any?): Void? = null
}
