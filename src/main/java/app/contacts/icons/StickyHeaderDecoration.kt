/*
 * Draws a header above each RecyclerView item that the callbacks mark as a header position.
 * getItemOffsets reserves headerHeight pixels above each such item. onDrawOver inflates a single
 * header view on first use and lays it out to the parent's width. Then, for each visible child, it
 * sets the header text and draws the header into that reserved gap. The one header view is reused
 * for every header in a pass, which is why its text is set just before each draw.
 */
package app.contacts.icons

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.nornetor.smartalarmv2.R

/**
 * RecyclerView [ItemDecoration][androidx.recyclerview.widget.RecyclerView.ItemDecoration] enabling sticky header view within a
 * RecyclerView.
 */
class StickyHeaderDecoration(
  context: Context,
  private val listHeaderCallbacks: ListHeaderCallbacks
) : RecyclerView.ItemDecoration() {
  private var headerView: View? = null // Sticky header view currently shown.
  private var headerTextView: TextView? = null // TextView to display text on header view.
  /**
   * Both dimensions are pixel offsets read once at construction, so they do not follow later
   * configuration changes.
   */
  private val headerHeight = context.resources.getDimensionPixelOffset(R.dimen.list_header_height)
  private val headerMarginTop = context.resources.getDimensionPixelOffset(R.dimen.list_header_margin_top)

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    super.getItemOffsets(outRect, view, parent, state)
    val adapterPosition = parent.getChildAdapterPosition(view)

    // A negative position means the view has no adapter position, so it gets no header space.
    if (adapterPosition >= 0 && listHeaderCallbacks.isHeaderPosition(adapterPosition)) {
      outRect.top = headerHeight
    }
  }

  override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDrawOver(canvas, parent, state)

    // The header is inflated and measured only once, using the parent's width at this first draw.
    if (headerView == null) {
      headerView = LayoutInflater.from(parent.context)
          .inflate(R.layout.list_item_header, parent, false)
      measureAndLayoutHeader(headerView!!, parent)
      headerTextView =
          headerView!!.findViewById(R.id.header_text)
    }

    val numViews = parent.childCount
    var text: String?
    for (i in 0 until numViews) {
      val view = parent.getChildAt(i)
      val adapterPosition = parent.getChildAdapterPosition(view)
      text = if (adapterPosition >= 0) {
        listHeaderCallbacks.getHeaderText(adapterPosition)
      } else {
        null
      }
      // Children without an adapter position leave the shared header with empty text.
      headerTextView?.text = text ?: ""

      if (listHeaderCallbacks.isHeaderPosition(adapterPosition)) {
        // The text was set just above, so the shared view carries this child's text at the moment
        // it is drawn.
        headerView?.let { drawHeader(canvas, view, it) }
      }
    }
  }

  private fun drawHeader(canvas: Canvas, view: View, header: View) {
    canvas.save()
    // Moves the origin so the header ends headerMarginTop pixels above the item; for example, with
    // view.top 200, a measured height of 48 and a margin of 8, the header spans y 144 to 192.
    canvas.translate(0f, (view.top - header.height - headerMarginTop).toFloat())
    header.draw(canvas)
    // Restoring undoes the translation so that later headers and other decorations are not
    // shifted.
    canvas.restore()
  }

  private fun measureAndLayoutHeader(header: View, parent: ViewGroup) {
    // The width is forced to the parent's width, while an unspecified height lets the header take
    // the height its layout asks for.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

    val childWidthSpec = ViewGroup.getChildMeasureSpec(
        widthSpec,
        0,
        header.layoutParams.width)
    // getChildMeasureSpec combines the parent specs with the header's own layout params, minus the
    // parent's vertical padding.
    val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
        parent.paddingTop + parent.paddingBottom, header.layoutParams.height)

    header.measure(childWidthSpec, childHeightSpec)
    // The header is laid out at the origin; drawHeader places it on screen by translating the
    // canvas instead.
    header.layout(0, 0, header.measuredWidth, header.measuredHeight)
  }
}
