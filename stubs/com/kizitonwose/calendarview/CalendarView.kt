// Stand-in for the calendar view library com.kizitonwose.calendarview, which no registry here
// serves: only the members this app calls.
package com.kizitonwose.calendarview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/**
 * Pages horizontally through the months (or week rows) of a range. Each page is a column of rows
 * of seven square day cells, inflated from `app:cv_dayViewResource` and filled by [dayBinder].
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** Setting a new binder makes new containers for all cells and rebinds them. */
    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }

    /** Called with the page in view once the calendar has been laid out or a scroll has settled. */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null

    /** Rows per page: 6 shows whole months, 1 shows one week row per page. */
    var maxRowCount = 6
        set(value) {
            field = value
            rebuild()
        }

    var inDateStyle = InDateStyle.ALL_MONTHS
        set(value) {
            field = value
            rebuild()
        }

    /** True: every page belongs to one month. False: the rows run on through the range and are cut into pages. */
    var hasBoundaries = true
        set(value) {
            field = value
            rebuild()
        }

    /** The height of one (square) day cell. */
    val dayHeight: Int
        get() = (width - paddingLeft - paddingRight) / 7

    private val dayViewResource: Int
    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek = DayOfWeek.MONDAY
    private var pages: List<CalendarMonth> = emptyList()
    private var reportedPage: CalendarMonth? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0)
        dayViewResource = a.getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0)
        a.recycle()
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        itemAnimator = null
        PagerSnapHelper().attachToRecyclerView(this)
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.startMonth = startMonth
        this.endMonth = endMonth
        this.firstDayOfWeek = firstDayOfWeek
        if (adapter == null) adapter = PageAdapter()
        rebuild()
    }

    /** Shows the first page holding days of [month]. */
    fun scrollToMonth(month: YearMonth) = scrollToPage { it.owner == DayOwner.THIS_MONTH && YearMonth.from(it.date) == month }

    /** Shows the first page holding [date] as a day of its own month, or else as any cell. */
    fun scrollToDate(date: LocalDate) {
        if (!scrollToPage { it.owner == DayOwner.THIS_MONTH && it.date == date }) scrollToPage { it.date == date }
    }

    /** Rebinds every cell that shows [date]. */
    fun notifyDateChanged(date: LocalDate) {
        pages.forEachIndexed { i, page ->
            if (page.weekDays.any { row -> row.any { it.date == date } }) adapter?.notifyItemChanged(i, date)
        }
    }

    /** The first day of a shown month whose cell is on screen. */
    fun findFirstVisibleDay(): CalendarDay? = visibleDays().firstOrNull()

    /** The last day of a shown month whose cell is on screen. */
    fun findLastVisibleDay(): CalendarDay? = visibleDays().lastOrNull()

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        post { reportMonth() }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) reportMonth()
    }

    private fun reportMonth() {
        if (scrollState != SCROLL_STATE_IDLE) return
        val manager = layoutManager as LinearLayoutManager
        val index = manager.findFirstCompletelyVisibleItemPosition().takeIf { it >= 0 }
            ?: manager.findFirstVisibleItemPosition()
        val page = pages.getOrNull(index) ?: return
        if (page === reportedPage) return
        reportedPage = page
        monthScrollListener?.invoke(page)
    }

    private fun scrollToPage(matches: (CalendarDay) -> Boolean): Boolean {
        val index = pages.indexOfFirst { page -> page.weekDays.any { row -> row.any(matches) } }
        if (index >= 0) (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        return index >= 0
    }

    private fun visibleDays(): List<CalendarDay> {
        val rect = Rect()
        return (0 until childCount).map { getChildAt(it) }.sortedBy { it.left }
            .flatMap { (getChildViewHolder(it) as PageHolder).cells }
            .filter { it.day?.owner == DayOwner.THIS_MONTH && it.view.getLocalVisibleRect(rect) }
            .mapNotNull { it.day }
    }

    private fun rebuild() {
        pages = buildPages()
        reportedPage = null
        adapter?.notifyDataSetChanged()
    }

    /**
     * Lays the days of the range out in rows starting on [firstDayOfWeek]. Each month makes its own
     * rows when the pages have boundaries or every month gets in-dates; otherwise the days run on.
     * A group's first row is padded with earlier days (where in-dates apply) and its last row with
     * later days; the rows are then cut into pages of [maxRowCount] rows, per month or throughout.
     */
    private fun buildPages(): List<CalendarMonth> {
        val start = startMonth ?: return emptyList()
        val end = endMonth ?: return emptyList()
        val months = generateSequence(start) { it.plusMonths(1) }.takeWhile { it <= end }.toList()
        val groups = if (hasBoundaries || inDateStyle == InDateStyle.ALL_MONTHS) {
            months.map { listOf(it) }
        } else {
            listOf(months)
        }
        val rowGroups = groups.map { group ->
            val first = group.first().atDay(1)
            val last = group.last().atEndOfMonth()
            val padded = inDateStyle == InDateStyle.ALL_MONTHS || group.first() == start
            val lead = if (padded) (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7 else 0
            val count = (last.toEpochDay() - first.toEpochDay()).toInt() + 1
            val trail = (7 - (lead + count) % 7) % 7
            (-lead until count + trail).map { offset ->
                val date = first.plusDays(offset.toLong())
                val owner = when {
                    date < first -> DayOwner.PREVIOUS_MONTH
                    date > last -> DayOwner.NEXT_MONTH
                    else -> DayOwner.THIS_MONTH
                }
                CalendarDay(date, owner)
            }.chunked(7)
        }
        val pageRows = if (hasBoundaries) {
            rowGroups.flatMap { it.chunked(maxRowCount) }
        } else {
            rowGroups.flatten().chunked(maxRowCount)
        }
        return pageRows.map { rows ->
            val month = YearMonth.from(rows.flatten().first { it.owner == DayOwner.THIS_MONTH }.date)
            CalendarMonth(month, rows)
        }
    }

    private inner class PageAdapter : Adapter<PageHolder>() {
        override fun getItemCount() = pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val page = LinearLayout(context)
            page.orientation = LinearLayout.VERTICAL
            page.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            return PageHolder(page)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) = holder.bind(pages[position])

        override fun onBindViewHolder(holder: PageHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                holder.bind(pages[position])
            } else {
                holder.cells.filter { cell -> payloads.any { it == cell.day?.date } }.forEach { it.bind() }
            }
        }
    }

    /** One page: rows are added as pages with more rows need them, and unused rows are hidden. */
    private inner class PageHolder(private val page: LinearLayout) : ViewHolder(page) {
        val cells = mutableListOf<DayCell>()

        fun bind(month: CalendarMonth) {
            while (page.childCount < month.weekDays.size) page.addView(newRow())
            for (i in 0 until page.childCount) {
                page.getChildAt(i).visibility = if (i < month.weekDays.size) View.VISIBLE else View.GONE
            }
            cells.forEachIndexed { i, cell ->
                cell.day = month.weekDays.getOrNull(i / 7)?.get(i % 7)
                cell.bind()
            }
        }

        private fun newRow(): LinearLayout {
            check(dayViewResource != 0) { "CalendarView needs app:cv_dayViewResource" }
            val row = object : LinearLayout(context) {
                // Square cells: the row is as tall as a seventh of its width.
                override fun onMeasure(widthSpec: Int, heightSpec: Int) {
                    val height = MeasureSpec.getSize(widthSpec) / 7
                    super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
                }
            }
            repeat(7) {
                val view = LayoutInflater.from(context).inflate(dayViewResource, row, false)
                row.addView(view, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
                cells += DayCell(view)
            }
            return row
        }
    }

    /** One day cell, with the container that the current binder made for it. */
    private inner class DayCell(val view: View) {
        var day: CalendarDay? = null
        private var binder: DayBinder<*>? = null
        private var container: ViewContainer? = null

        @Suppress("UNCHECKED_CAST")
        fun bind() {
            val current = dayBinder as DayBinder<ViewContainer>? ?: return
            val day = day ?: return
            if (current !== binder) {
                binder = current
                container = current.create(view)
            }
            current.bind(container!!, day)
        }
    }
}
