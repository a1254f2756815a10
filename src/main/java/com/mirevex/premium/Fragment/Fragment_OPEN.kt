/*
 * Shows the open IPO list with an image slider and a scrolling notification strip above it, all
 * filled from a server response. onViewCreated binds the views into companion fields, shows the
 * loading state and starts the request through IPO_API_CALL. Set_IPO_DATA then takes the response,
 * may offer an app update, stores the ads and how-to items, and either shows the no-data view or
 * fills the sliders and the list. Views, adapters, the slide Timer and the strip's Runnable and
 * Handler all live in the companion, so Set_IPO_DATA works on whichever views onViewCreated bound
 * last, but only once it has run. Pull-to-refresh stops the strip and repeats the request,
 * onResume rebuilds the slide Timer, and onDestroy stops both loops.
 */
package com.mirevex.premium.Fragment

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import com.mirevex.premium.Adapter.Data_Slider_Adapter
import com.mirevex.premium.Adapter.IPO_OPEN_Adapter
import com.mirevex.premium.Adapter.ImageSliderAdapter
import com.mirevex.premium.Api_Call.IPO_API_CALL
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.Apply
import com.mirevex.premium.Responce.Home.BottomAds
import com.mirevex.premium.Responce.Home.HomeSlider
import com.mirevex.premium.Responce.Home.HowToWork
import com.mirevex.premium.Responce.Home.Main_Responce
import com.mirevex.premium.Responce.Home.TopAds
import com.mirevex.premium.Utils.IPO_Url_Controller

import java.util.Timer
import java.util.TimerTask

import me.relex.circleindicator.CircleIndicator3

class Fragment_OPEN : Fragment() {

    companion object {

        /**
         * Bound in onViewCreated; reading any of these lateinit views before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var datasliderlayout: RelativeLayout
        lateinit var dataSliderRecycler: RecyclerView
        lateinit var OPEN_RecyclerView: RecyclerView
        lateinit var OPEN_ScrollView: NestedScrollView
        lateinit var IPO_No_Data_Found: RelativeLayout
        lateinit var sliderlayout: RelativeLayout
        lateinit var progress_ciro: ProgressBar
        /**
         * Overwritten only when a response carries ads, so a response without them keeps the
         * earlier ones.
         */
        var Top: TopAds? = null
        var Bottom: BottomAds? = null
        /**
         * Replaced by every response that reaches Set_IPO_DATA and unset until the first one does.
         */
        lateinit var How_To_Work : List<HowToWork>
        lateinit var swipeRefreshopen: SwipeRefreshLayout
        /**
         * Lives in the companion, so once true it stays true for every later response until a new
         * view of this fragment or logout clears it.
         */
        var startslide = false

        private lateinit var viewPager: ViewPager2


        private lateinit var indicator: CircleIndicator3
        private  lateinit var adapter: ImageSliderAdapter
        private  lateinit var adapterDataslider: Data_Slider_Adapter
        /**
         * One Timer shared by every instance, so the slide task scheduled from Set_IPO_DATA is the
         * one that onResume and onDestroy cancel.
         */
        private var autoSlideTimer: Timer = Timer()

        /**
         * One debounce time for both sliders. A tap at 4400 ms of elapsedRealtime followed by one
         * at 5000 ms drops the second (600 < 1000), while a tap at 5500 ms goes through.
         */
        private var LastClickTime : Long = 0

        /**
         * Shared, like the views: each response runs Set_IPO_DATA on a new instance, so the
         * strip's loop must be reachable from the shown fragment to be stopped.
         */
        private var runnable: Runnable? = null
        /**
         * The strip's Runnable reposts itself on this Handler, so removing its callbacks here ends
         * the loop.
         */
        private val handler = Handler()
    }

    /**
     * Kept per instance, unlike the companion state, so the update check runs once for each
     * instance that handles a response.
     */
    private var isCheckedForUpdate = false

    /**
     * Delay in ms between strip steps. With pixelsToMove at 3, the strip moves 3 px every 18 ms,
     * roughly 167 px per second.
     */
    private val scrollSpeed: Long = 18
    private val pixelsToMove = 3 // Adjust this to change the speed

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_open, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view sets its image slider up once; refreshes skip it.
        startslide = false
        viewPager = view.findViewById(R.id.viewPager)
        swipeRefreshopen = view.findViewById(R.id.swipeRefreshopen)
        indicator = view.findViewById(R.id.indicator)
        sliderlayout = view.findViewById(R.id.sliderlayout)

        datasliderlayout = view.findViewById(R.id.datasliderlayout)
        dataSliderRecycler = view.findViewById(R.id.dataSliderRecycler)

        datasliderlayout.visibility = View.GONE

        // Hidden and then shown again below, so the slider area stays visible during loading while
        // the strip stays hidden until a response brings items.
        sliderlayout.visibility = View.GONE
         OPEN_ScrollView = view.findViewById(R.id.OPEN_ScrollView)
        OPEN_RecyclerView = view.findViewById(R.id.OPEN_RecyclerView)
        IPO_No_Data_Found = view.findViewById(R.id.IPO_No_Data_Found)
        IPO_No_Data_Found.visibility = View.GONE
        progress_ciro = view.findViewById(R.id.progress_ciro)
        // Loading state: the progress bar shows and the list stays hidden until Set_IPO_DATA fills
        // it.
        progress_ciro.visibility = View.VISIBLE
        OPEN_RecyclerView.visibility = View.GONE
        sliderlayout.visibility = View.VISIBLE
        // Switched on here and cleared inside callipo right after the request object is made, so
        // the spinner does not wait for the response.
        swipeRefreshopen.isRefreshing = true
        callipo()
        // A refresh stops the strip loop first, so the next response starts a single new loop. It
        // then puts the screen back into its loading state. The image slider is kept because
        // startslide is still true.
        swipeRefreshopen.setOnRefreshListener {
            stopAutoScroll()
            callipo()
            progress_ciro.visibility = View.VISIBLE
            OPEN_RecyclerView.visibility = View.GONE
            sliderlayout.visibility = View.VISIBLE
        }

    }


    private fun stopAutoScroll() {
        runnable?.let { handler.removeCallbacks(it) }
    }

    private fun callipo() {

          IPO_API_CALL(requireActivity(), "Apply")
        // Cleared as soon as the call is created, whether or not a response has arrived.
        swipeRefreshopen.isRefreshing = false
    }

    /**
     * Only swaps the progress bar for the no-data view; the list and the sliders keep whatever
     * they showed before.
     */
    fun no_data() {
        progress_ciro.visibility = View.GONE
        IPO_No_Data_Found.visibility = View.VISIBLE
    }

    /**
     * Fills the screen from one response, with the list taken from apply rather than from
     * response. Any exception is printed and dropped, so a failure part way leaves the views as
     * far as they got, for example with the progress bar still showing.
     */
    fun Set_IPO_DATA(response: Main_Responce, activity: Activity, apply: List<Apply>) {
        try {
            val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            try {
                val currentVersion = pInfo.versionName
                // An update is offered only when the server's version string is non-null and
                // differs from the installed versionName; an equal or null value skips it.
                if (!isCheckedForUpdate) {
                    isCheckedForUpdate = true
                    if (response.AppVersionInfo != null) {
                        if (response.AppVersionInfo != currentVersion) {
                            IPO_Url_Controller(activity).UpdateApp(
                                activity,
                                response.ForceAppUpdateOption,
                                response.AppUrlLink,
                                response.UpdateNotificationMessage,
                            )
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            if (response.topAds != null) {
                 Top = response.topAds
            }
            if (response.bottomAds != null) {
                Bottom = response.bottomAds
            }
           How_To_Work = response.howToWork
            val detailsUrl = response.detailsUrl
            // Status "2" shows the no-data view in place of the progress bar.
            if (response.status == "2") {
                no_data()
            } else {
                // The image slider is built only once per view. Once startslide is true, later
                // responses leave the old slides and timer in place, even if their homeSlider
                // differs.
                val ImageSlider = response.homeSlider
                if (ImageSlider == null) {
                    sliderlayout.visibility = View.GONE
                } else {
                    sliderlayout.visibility = View.VISIBLE
                    if (!startslide) {
                        // Each tap looks up its slide by position in this response's list and
                        // passes the slide's screen number, url and app link to ScreenNopass. A
                        // tap within 1000 ms of the last tap in either slider is ignored, and
                        // navigation errors are swallowed.
                        adapter = ImageSliderAdapter(activity, ImageSlider) { position ->
                            if (SystemClock.elapsedRealtime() - LastClickTime < 1000) {
                                return@ImageSliderAdapter
                            }
                            LastClickTime = SystemClock.elapsedRealtime()
                            val screennopass = ImageSlider[position].screenNo
                            val urlspass = ImageSlider[position].url
                            val applinkpass = ImageSlider[position].appLink
                            try {
                                IPO_Url_Controller(activity).ScreenNopass(
                                    activity, screennopass, "",
                                    urlspass, "", "", "", applinkpass
                                )
                            } catch (_: Exception) {
                            }
                        }

                            viewPager.adapter = adapter
                        indicator.setViewPager(viewPager)


                        // startslide becomes true only after adapter is assigned, which is what
                        // lets onResume read adapter.homeSliders without touching an unset
                        // lateinit.
                        startAutoSlide(ImageSlider, activity)
                        startslide = true
                    }
                }
                    // Unlike the image slider, the strip is rebuilt and its loop restarted on
                    // every response that brings items.
                    val homeNotificationSlider = response.homeNotificationSlider
                    if (homeNotificationSlider == null)
                        datasliderlayout.visibility = View.GONE
                    else {
                        datasliderlayout.visibility = View.VISIBLE
                        adapterDataslider =
                            Data_Slider_Adapter(activity, homeNotificationSlider) { position ->
                                if (SystemClock.elapsedRealtime() - LastClickTime < 1000) {
                                    return@Data_Slider_Adapter
                                }
                                LastClickTime = SystemClock.elapsedRealtime()
                                val screennopass = homeNotificationSlider[position].screenNo
                                val urlspass = homeNotificationSlider[position].url
                                val applinkpass = homeNotificationSlider[position].appLink
                                try {
                                    IPO_Url_Controller(activity).ScreenNopass(
                                        activity,
                                        screennopass,
                                        "",
                                        urlspass,
                                        "",
                                        "",
                                        "",
                                        applinkpass
                                    )
                                } catch (_: Exception) {
                                }
                            }
                        dataSliderRecycler.adapter = adapterDataslider
                        dataSliderRecycler.layoutManager =
                            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                        startAutoScroll()
                    }

                // The list is rebuilt on every response whose status is not "2", whether or not
                // either slider had data.
                OPEN_RecyclerView.adapter = IPO_OPEN_Adapter(activity, apply, detailsUrl)
                OPEN_RecyclerView.layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                progress_ciro.visibility = View.GONE
                IPO_No_Data_Found.visibility = View.GONE
                OPEN_RecyclerView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startAutoScroll() {
        // Stopping first keeps a single loop running; otherwise each call would add another loop
        // and the strip would move several steps per tick.
        stopAutoScroll()

        runnable = object : Runnable {
            override fun run() {
                // While a refresh is showing, run does not repost itself, so the loop ends rather
                // than pausing, and only a later startAutoScroll starts it again.
                if (!swipeRefreshopen.isRefreshing) {
                    dataSliderRecycler.scrollBy(pixelsToMove, 0)

                    val layoutManager = dataSliderRecycler.layoutManager as? LinearLayoutManager
                    layoutManager?.let {
                        val lastVisibleItemPosition = it.findLastCompletelyVisibleItemPosition()
                        // The strip jumps back to the start once the last item is fully visible.
                        // With an empty adapter both sides are RecyclerView.NO_POSITION (-1), so
                        // it also jumps to 0.
                        if (lastVisibleItemPosition == dataSliderRecycler.adapter!!.itemCount - 1) {
                            dataSliderRecycler.scrollToPosition(0)
                        }
                    }
                    handler.postDelayed(this, scrollSpeed)
                }
            }
        }
        // The first step comes after scrollSpeed ms; run posts each later step itself.
        runnable?.let { handler.postDelayed(it, scrollSpeed) }
    }

    private fun startAutoSlide(list: List<HomeSlider>, activity: Activity) {
        // First page change comes 4 s after scheduling, then one every 4 s. It is posted to the UI
        // thread because Timer runs on its own thread. An empty list has nothing to slide.
        if (list.isEmpty()) return
        autoSlideTimer.schedule(object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    val currentItem = viewPager.currentItem
                    // Wraps to the first page after the last one, e.g. with 3 pages 2 becomes 0.
                    val nextItem = (currentItem + 1) % list.size
                    viewPager.setCurrentItem(nextItem, true)
                }
            }
        }, 4000, 4000)
    }


    override fun onResume() {
        super.onResume()
        // A cancelled Timer rejects new tasks, so the held one is cancelled and a fresh one made on
        // every resume, which takes up the slider set up before.
        autoSlideTimer.cancel()
        autoSlideTimer = Timer()
        // While startslide is false there is no slider yet, so nothing is scheduled until
        // Set_IPO_DATA builds one.
        if (startslide) startAutoSlide(adapter.homeSliders, requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both loops are stopped here so that neither keeps moving the companion-held views after
        // this fragment is destroyed.
        autoSlideTimer.cancel()
        stopAutoScroll()
    }
}
