package app.contacts.icons

/**
 * Interface for class that interacts with [StickyHeaderDecoration].
 */
interface ListHeaderCallbacks {
  /** Returns true if data is available for a header view at the given position. */
  fun isHeaderPosition(itemPosition: Int): Boolean

  /** Obtains the header string for the given position. */
  fun getHeaderText(itemPosition: Int): String
}
