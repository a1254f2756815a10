package com.mirevex.premium.Fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import com.mirevex.premium.Adapter.IPO_UPCOMING_Adapter
import com.mirevex.premium.Adapter.ImageSliderAdapter
import com.mirevex.premium.Api_Call.IPO_API_CALL
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.HomeSlider
import com.mirevex.premium.Responce.Home.Main_Responce
import com.mirevex.premium.Responce.Home.Waiting
import com.mirevex.premium.Utils.IPO_Url_Controller

import java.util.Timer
import java.util.TimerTask

import me.relex.circleindicator.CircleIndicator3

class Fragment_UPCOMING : Fragment()
{

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_upcoming, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Each new view sets its image slider up once; refreshes skip it.
        startslide = false
        swipeRefreshupcoming = view.findViewById(R.id.swipeRefreshupcoming)

        viewPager = view.findViewById(R.id.viewPager)
        indicator = view.findViewById(R.id.indicator)
        // The image slider container is shared through Fragment_OPEN
        Fragment_OPEN.sliderlayout = view.findViewById(R.id.sliderlayout)
        datasliderlayout = view.findViewById(R.id.datasliderlayout)
        dataSliderRecycler = view.findViewById(R.id.dataSliderRecycler)
        Fragment_OPEN.sliderlayout.visibility = GONE
        UPCOMING_ScrollView = view.findViewById(R.id.UPCOMING_ScrollView)


        UPCOMING_RecyclerView = view.findViewById(R.id.UPCOMING_RecyclerView)
        IPO_No_Data_Found = view.findViewById(R.id.IPO_No_Data_Found)
        IPO_No_Data_Found.visibility = GONE

        progress_ciru = view.findViewById(R.id.progress_ciru)
        progress_ciru.visibility = VISIBLE
        UPCOMING_RecyclerView.visibility = GONE
        Fragment_OPEN.sliderlayout.visibility = VISIBLE
        swipeRefreshupcoming.setRefreshing(true)
        callipo()

        swipeRefreshupcoming.setOnRefreshListener {

                // Stopped before reloading so the old scroll loop does not keep posting while new
                // data replaces the adapter.
                stopAutoScroll()

                callipo()
            progress_ciru.visibility = VISIBLE
            UPCOMING_RecyclerView.visibility = GONE
            Fragment_OPEN.sliderlayout.visibility = VISIBLE

        }

    }

    private fun callipo() {

        IPO_API_CALL(requireActivity(), "Waiting")
        // The swipe indicator is cleared as soon as IPO_API_CALL returns, not when Set_IPO_DATA
        // later fills the list.
        swipeRefreshupcoming.isRefreshing = false
    }



    fun no_data()
    {
        progress_ciru.visibility = GONE
        IPO_No_Data_Found.visibility = VISIBLE
    }
    fun Set_IPO_DATA(
        response: Main_Responce,
        activity: Activity,
        ipoList: List<Waiting>
    )
    {

        val detailsUrl = response.detailsUrl

        // Status "2" shows only the no-data view in place of the progress bar; the list and
        // sliders keep their current state.
        if (response.status == "2")
        {
            no_data()
        }
        else
        {

            homeSlider = response.homeSlider
            // A null homeSlider hides the shared slider container. The empty-list case still goes
            // through the setup below.
            if (homeSlider == null)
            {

                Fragment_OPEN.sliderlayout.visibility = GONE
            } else  {
                Fragment_OPEN.sliderlayout.visibility = VISIBLE


                // startslide lives in the companion, so the image slider adapter and its timer are
                // set up once per view; later loads, even with a new slider list, reuse what the
                // first load bound.
                if(! startslide)
                {

                    adapter = ImageSliderAdapter(activity, homeSlider)
                    {   position ->
                        if (SystemClock.elapsedRealtime() - LastClickTime < 1000)
                        {

                        }
                        else
                        {
                            LastClickTime = SystemClock.elapsedRealtime()
                            val screen_no = homeSlider.get(position).screenNo
                            val url = homeSlider.get(position).url
                             val app_link = homeSlider.get(position).appLink
                            try {
                                IPO_Url_Controller(activity).ScreenNopass(
                                    activity,
                                    screen_no,
                                    "",
                                    url,
                                    "",
                                    "",
                                    "",app_link
                                )
                            } catch (e: Exception) {
                            }

                        }
                    }
                    viewPager.adapter = adapter
                    indicator.setViewPager(viewPager)
                    startAutoSlide(homeSlider,activity )
                    startslide = true

                }



            }
            val datasliderlist = response.homeNotificationSlider
            if (datasliderlist == null)
            {

                datasliderlayout.visibility = GONE
            } else
            {
                datasliderlayout.visibility = VISIBLE
                adapterDataslider = Data_Slider_Adapter(activity, datasliderlist)
                {   position ->
                    if (SystemClock.elapsedRealtime() - LastClickTime < 1000)
                    {

                    }
                    else
                    {
                        LastClickTime = SystemClock.elapsedRealtime()
                        val screen_no: String = datasliderlist.get(position).screenNo
                        val url: String = datasliderlist.get(position).url
                        val app_link: String = datasliderlist.get(position).appLink
                        try {
                            IPO_Url_Controller(activity).ScreenNopass(
                                activity,
                                screen_no,
                                "",
                                url,
                                "",
                                "",
                                "",app_link
                            )
                        } catch (e: Exception) {
                        }

                    }
                }
                dataSliderRecycler.adapter = adapterDataslider
                dataSliderRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

                startAutoScroll()


            }

            UPCOMING_RecyclerView.adapter = IPO_UPCOMING_Adapter(activity, ipoList, detailsUrl)
            UPCOMING_RecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            progress_ciru.visibility = GONE
            IPO_No_Data_Found.visibility = GONE
            UPCOMING_RecyclerView.visibility = VISIBLE
        }



    }
    /**
     * 3 px every 18 ms is about 167 px per second of horizontal drift.
     */
    private val scrollSpeed = 18L  // 18ms per step
    private val pixelsToMove = 3    // Smooth scroll step
    private fun startAutoScroll() {
        // Set_IPO_DATA calls this on every load, so without clearing the old runnable each load
        // would add another poster and speed up the scroll.
        stopAutoScroll() // Stop any existing runnable before starting new one

        runnable = object : Runnable {
            override fun run() {
                // The loop reposts itself only from this branch, so the first run that finds a
                // refresh in progress ends it for good; only another startAutoScroll call brings
                // it back.
                if (!swipeRefreshupcoming.isRefreshing) { // Check if not refreshing
                    dataSliderRecycler.scrollBy(pixelsToMove, 0)

                    val layoutManager = dataSliderRecycler.layoutManager as? LinearLayoutManager
                    layoutManager?.let {
                        val lastVisiblePosition = it.findLastCompletelyVisibleItemPosition()
                        val totalItemCount = dataSliderRecycler.adapter!!.itemCount

                        // With an empty adapter both sides are -1 (NO_POSITION equals 0 - 1), so
                        // the jump to 0 also fires then.
                        if (lastVisiblePosition == totalItemCount - 1) {
                            // Jump back to the start
                            dataSliderRecycler.scrollToPosition(0)
                        }
                    }

                    // Schedule next run only if not refreshing
                    handler.postDelayed(this, scrollSpeed)
                }
            }
        }
        handler.postDelayed(runnable!!, scrollSpeed)
    }

    private fun stopAutoScroll() {
        runnable?.let {
            handler.removeCallbacks(it)
        }
    }


    /**
     * The first advance comes 4000 ms after scheduling, then every 4000 ms.
     */
    private fun startAutoSlide(list: List<HomeSlider>, activity: Activity) {
        // An empty list has nothing to slide.
        if (list.isEmpty()) return
        autoSlideTimer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the page change is handed to the UI
                // thread.
                activity.runOnUiThread {
                    var currentIndex = viewPager.currentItem
                    // Wraps to the first page after the last, e.g. with 4 slides index 3 goes to
                    // (3 + 1) % 4 = 0.
                    val nextIndex = (currentIndex + 1) % list.size // Loop back to start
                    viewPager.setCurrentItem(nextIndex, true) // Smooth transition
                }
            }
        }, 4000, 4000) // 4-second delay
    }


    companion object
    {
        // These views sit in the companion, so each onViewCreated overwrites them and other code
        // reaches the most recently created view.
        lateinit var datasliderlayout : RelativeLayout
        lateinit var dataSliderRecycler : RecyclerView

        lateinit var UPCOMING_ScrollView: NestedScrollView
        lateinit var UPCOMING_RecyclerView: RecyclerView
        lateinit var IPO_No_Data_Found: RelativeLayout
        lateinit var progress_ciru : ProgressBar
        lateinit var swipeRefreshupcoming : SwipeRefreshLayout
        lateinit var homeSlider: List<HomeSlider>
        var startslide:Boolean= false
        private lateinit var viewPager: ViewPager2
        private lateinit var indicator: CircleIndicator3
        private lateinit var adapter: ImageSliderAdapter
        private lateinit var adapterDataslider: Data_Slider_Adapter
        private var autoSlideTimer = Timer()
        private var LastClickTime: Long = 0
        /**
         * Handler() binds to the looper of the thread that first uses this class, which is the main
         * thread, so scrollBy runs on the UI thread. Shared, like the views: each response runs
         * Set_IPO_DATA on a new instance, so the shown fragment must reach its loop to stop it.
         */
        private val handler = Handler()
        private var runnable: Runnable? = null


    }

    override fun onDestroy() {
        super.onDestroy()
        autoSlideTimer.cancel() // Stop auto-sliding when fragment is destroyed
        stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        // onDestroy cancels the shared timer, and schedule on a cancelled Timer throws
        // IllegalStateException, so the held one is cancelled and a fresh one installed here,
        // which takes up the slider set up before.
        autoSlideTimer.cancel()
        autoSlideTimer = Timer() // A cancelled Timer cannot be reused
        if (startslide) startAutoSlide(adapter.homeSliders, requireActivity())

    }

}
