package id.web.abhimata.kiddo.ui.screens

import id.web.abhimata.kiddo.data.model.AiVendorStatus

// Orders AI vendor statuses by ascending priority.
class PriorityComparator<T> : Comparator<T> {
    /**
     * Both arguments must be AiVendorStatus, otherwise the cast throws. Equal priorities compare
     * as 0.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((a as AiVendorStatus).priority, (b as AiVendorStatus).priority)
}
