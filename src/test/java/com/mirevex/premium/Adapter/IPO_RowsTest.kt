/*
 * Checks the IPO rows that the signed-in home screen shows in its open, upcoming and closed tabs
 * and in search, against data from the backend held by StandIn. Each row shows dates, price,
 * premium, lot size and profit estimates, shares the same figures as text, and opens the details
 * screen, an apply sheet or the allotment page. Rows are read through their visible texts. The
 * bind helper reuses one holder across positions as RecyclerView does, so state left from an
 * earlier bind would show. Expected dates are computed from today.
 */
package com.mirevex.premium.Adapter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mirevex.premium.Activity.IPO_Details_Activity
import com.mirevex.premium.Activity.Webview_Activity
import com.mirevex.premium.Activity.idle
import com.mirevex.premium.Activity.signedInHome
import com.mirevex.premium.Activity.tab
import com.mirevex.premium.Activity.v
import com.google.gson.Gson
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.Apply
import com.mirevex.premium.Responce.Home.CheckAllotment
import com.mirevex.premium.Responce.Home.Waiting
import com.mirevex.premium.StandIn
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The tall screen lets each list lay out all its rows, so a holder exists for every position read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class IPO_RowsTest {

    /**
     * Today plus offset days in the rows' format; one day back and two ahead frame the open IPO's
     * dates.
     */
    private fun day(offset: Long) = LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
    /**
     * Sharing starts a chooser, and the text is read from the intent it wraps.
     */
    private fun shared(row: View): String {
        row.v<View>(R.id.Share_IPO).performClick()
        return StandIn.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /** Binds [position] to [holder] as a RecyclerView does when it reuses the holder. */
    @Suppress("UNCHECKED_CAST")
    private fun bind(adapter: RecyclerView.Adapter<*>, holder: RecyclerView.ViewHolder, position: Int): View {
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
        return holder.itemView
    }

    @Test
    fun openRowShowsItsFiguresSharesThemAndOpensTheDetailsAndTheApplySheet() {
        val home = signedInHome()
        val northwind = row(home.v(R.id.OPEN_RecyclerView), 1)

        // A premium of 45 on the top price of 300 gives 15%; with a lot of 50, retail is 45 × 50 =
        // 2250.0 and HNI is twice that, 4500.0.
        assertEquals(listOf("Northwind Solar Energy Ltd", "${day(-1)} - ${day(2)}", "Share", "Price", "₹ 285 - 300", "Premium", "45 (15%)",
            "Lot size", "50", "Allotment date", day(3), "Listing date", day(5), "Est. profit (Retail)", "2250.0", "Est. profit (HNI)", "4500.0",
            "View details", "Apply"), StandIn.texts(northwind))
        // The shared text opens with the name between asterisks and repeats the row's figures.
        val text = shared(northwind)
        assertTrue(text, text.startsWith("*Northwind Solar Energy Ltd*\n\nIPO Date : ${day(-1)} - ${day(2)}\nPrice : ₹ 285 - 300\nLotSize : 50\n" +
            "Premium : 45 (15%)\nEst. Profit(Retail)* : 2250.0\nEst. Profit(HNI)* : 4500.0\n\n"))

        northwind.v<View>(R.id.MainViewClick).performClick()
        StandIn.nextStarted().let {
            assertEquals(IPO_Details_Activity::class.java.name, it.component!!.className)
            assertEquals("Northwind Solar Energy Ltd", it.getStringExtra("title"))
            // The details URL points at the local backend with the IPO's id, 101.
            assertTrue(it.getStringExtra("url")!!.matches(Regex("http://127\\.0\\.0\\.1:\\d+/details/101")))
            assertEquals("Apply", it.getStringExtra("Btn"))
            assertEquals("101", it.getStringExtra("IPO_ID"))
            assertEquals(home.getString(R.string.prediction), it.getStringExtra("prediction_title"))
        }
        // On an open row, this button opens the apply bottom sheet, not an activity.
        northwind.v<View>(R.id.Check_Allotment).performClick()
        StandIn.waitFor("the apply sheet") { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
    }

    /** Retail = premium × lot and HNI = two lots on mainboard IPOs; otherwise HNI alone, one lot. Buttons follow the allotment. */
    @Test
    fun figuresFollowTheBoardAndButtonsTheAllotmentInEveryListAndInSearch() {
        val home = signedInHome()
        val upcoming = tab(home, 1, R.id.UPCOMING_RecyclerView)
        // A mainboard row shows retail 2080.0 and HNI 4160.0; the next row is not mainboard, so it
        // has no retail line and shares only its HNI figure.
        assertTrue(StandIn.texts(row(upcoming, 0)).containsAll(listOf("Est. profit (Retail)", "2080.0", "4160.0", "Apply")))
        assertFalse(StandIn.texts(row(upcoming, 1)).contains("Est. profit (Retail)"))
        assertTrue(shared(row(upcoming, 1)).contains("Premium : 6 (11%)\nEst. Profit(HNI)* : 12000.0\n\n"))

        val closed = tab(home, 2, R.id.CLOSED_RecyclerView)
        val (cobalt, harbourline) = row(closed, 0) to row(closed, 1)
        // Cobalt is still waiting and shows 0.0 with no retail line; Harbourline has its allotment
        // and opens the registrar page directly, passing it to details as cheek with
        // prediction_title set to no.
        assertTrue(StandIn.texts(cobalt).containsAll(listOf("0.0", "Waiting")) && !StandIn.texts(cobalt).contains("Est. profit (Retail)"))
        assertTrue(StandIn.texts(harbourline).containsAll(listOf("2010.0", "4020.0", "Allotment")))
        assertTrue(shared(harbourline).contains("Est. Profit(Retail)* : 2010.0\nEst. Profit(HNI)* : 4020.0\n\n"))
        harbourline.v<View>(R.id.Check_Allotment).performClick()
        StandIn.nextStarted().let {
            assertEquals(Webview_Activity::class.java.name, it.component!!.className)
            assertEquals("https://registrar.example/allotment/301", it.getStringExtra("url"))
        }
        harbourline.v<View>(R.id.MainViewClick).performClick()
        StandIn.nextStarted().let {
            assertEquals("Allotment", it.getStringExtra("Btn"))
            assertEquals("https://registrar.example/allotment/301", it.getStringExtra("cheek"))
            assertEquals("no", it.getStringExtra("prediction_title"))
        }

        home.v<View>(R.id.SearchView_image).performClick()
        // The query saffron finds a non-mainboard row that shows only the HNI estimate.
        home.v<SearchView>(R.id.search_view).setQuery("saffron", false)
        idle()
        val saffron = row(home.v(R.id.search_recyclerview), 0)
        assertTrue(StandIn.texts(saffron).containsAll(listOf("Saffron Foods SME Ltd", "28800.0")) && !StandIn.texts(saffron).contains("Est. profit (Retail)"))
        assertTrue(shared(saffron).contains("Premium : 18 (25%)\nEst. Profit(HNI)* : 28800.0\n\n"))
    }

    @Test
    fun aPremiumOrLotSizeThatIsNotANumberCountsAsNoProfitInEveryList() {
        val home = signedInHome()
        // A premium of "-" and an empty lot size are not numbers, and every adapter must then show
        // 0.0 for both figures.
        val item = """{"id":"7","company":"Tidewater SME Ltd","premium":"-","lot_size":"","Mainboard":"1","type":"3"}"""
        val gson = Gson()
        for (adapter in listOf<RecyclerView.Adapter<*>>(
            IPO_OPEN_Adapter(home, listOf(gson.fromJson(item, Apply::class.java)), "x"),
            IPO_UPCOMING_Adapter(home, listOf(gson.fromJson(item, Waiting::class.java)), "x"),
            IPO_CLOSED_Adapter(home, listOf(gson.fromJson(item, CheckAllotment::class.java)), "x"),
            IPO_Search_Adapter(home, arrayListOf(gson.fromJson(item, Apply::class.java)), "x"))) {
            // Each adapter gets a holder parented to the open list and binds its one item.
            val row = bind(adapter, adapter.createViewHolder(home.v(R.id.OPEN_RecyclerView), 0), 0)
            assertEquals("0.0" to "0.0", row.v<TextView>(R.id.Profit_Retail).text.toString() to row.v<TextView>(R.id.Profit_HNI).text.toString())
        }
    }

    @Test
    fun aWaitingButtonOnARowThatShowedAnAllotmentBeforeOpensNothing() {
        val home = signedInHome()
        val closed = tab(home, 2, R.id.CLOSED_RecyclerView)
        val allotments = closed.adapter as IPO_CLOSED_Adapter
        // The closed adapter and a search adapter over a copy of its rows are checked the same
        // way.
        for (adapter in listOf(allotments, IPO_Search_Adapter(home, ArrayList<Any>(allotments.data_CLOSED), "x"))) {
            val holder = adapter.createViewHolder(closed, 0)
            // The allotment row bound first sets up its click on the holder, and the waiting row
            // bound next on the same holder must then start nothing.
            bind(adapter, holder, 1) // Harbourline Finance: Allotment
            val row = bind(adapter, holder, 0) // Cobalt Textiles: Waiting
            assertEquals("Waiting", row.v<TextView>(R.id.Check_Allotment_text).text.toString())
            // Drops activities started so far, so only the click below counts.
            shadowOf(home.application).clearNextStartedActivities()
            row.v<View>(R.id.Check_Allotment).performClick()
            assertNull(shadowOf(home.application).nextStartedActivity)
        }
    }
}
