/*
 * Shows closed IPOs in a vertical list with pull-to-refresh, topped by an image slider that
 * advances on its own and a notification strip that scrolls sideways. onViewCreated binds the
 * views into companion fields, shows the loading state and starts a "CheckAllotment" request
 * through IPO_API_CALL. Set_IPO_DATA takes a response and either fills the list and both sliders
 * or shows the no-data layout. The image slider advances on a java.util.Timer that onResume
 * replaces and onDestroy cancels, while the notification strip moves through a Handler loop run by
 * startAutoScroll and stopAutoScroll. The shared startslide flag keeps the image slider from being
 * rebuilt on later responses.
 */
package com.mirevex.premium.Fragment

import android.annotation.SuppressLint
import android.app.Activity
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
import com.mirevex.premium.Adapter.IPO_CLOSED_Adapter
import com.mirevex.premium.Adapter.ImageSliderAdapter
import com.mirevex.premium.Api_Call.IPO_API_CALL
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.CheckAllotment
import com.mirevex.premium.Responce.Home.HomeSlider
import com.mirevex.premium.Responce.Home.Main_Responce
import com.mirevex.premium.Utils.IPO_Url_Controller
import me.relex.circleindicator.CircleIndicator3
import java.util.Timer
import java.util.TimerTask

class Fragment_CLOSED : Fragment() {

    /**
     * Views and slider state live here rather than on the instance, so Set_IPO_DATA and the loops
     * can reach them from whichever instance runs. Every onViewCreated overwrites them with the
     * newest view's widgets.
     */
    @SuppressLint("StaticFieldLeak")
    companion object {
        lateinit var swipeRefreshclosed: SwipeRefreshLayout
        private lateinit var adapter: ImageSliderAdapter
        lateinit var dataSliderRecycler : RecyclerView
        @SuppressLint("StaticFieldLeak")
        lateinit var datasliderlayout : RelativeLayout
        private  lateinit var indicator : CircleIndicator3
        private lateinit var adapterDataslider: Data_Slider_Adapter
        lateinit var CLOSED_RecyclerView : RecyclerView
        @SuppressLint("StaticFieldLeak")
        lateinit var  CLOSED_ScrollView : NestedScrollView
        lateinit var IPO_No_Data_Found : RelativeLayout
        lateinit var progress_cir : ProgressBar
        /**
         * Both slider click handlers share this mark, so a tap on either within 1000 ms of the
         * last accepted tap is dropped. For example, taps at 5000, 5600 and 6100 ms open the first
         * and third, because only accepted taps move the mark.
         */
        private var LastClickTime : Long = 0
        /**
         * True once the image slider has an adapter and a scheduled timer. onResume reads it to
         * know whether there is a slider to restart.
         */
        var startslide : Boolean = false

        private lateinit var viewPager: ViewPager2

        /**
         * onResume replaces this because a cancelled Timer cannot schedule again. Set_IPO_DATA and
         * onResume both schedule on whichever Timer is held at the time.
         */
        private var autoSlideTimer = Timer()

        /**
         * The no-argument Handler uses the Looper of the thread that first uses this class. Shared,
         * like the views: each response runs Set_IPO_DATA on a new instance, so the shown fragment
         * must reach the marquee's loop to stop it.
         */
        private val handler = Handler()
        /**
         * The marquee step last made by startAutoScroll, kept here so stopAutoScroll on any
         * instance can remove it from handler.
         */
        private var runnable: Runnable? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_closed, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view sets its image slider up once; refreshes skip it.
        startslide = false

        swipeRefreshclosed = view.findViewById(R.id.swipeRefreshclosed)

        datasliderlayout = view.findViewById(R.id.datasliderlayout)
        dataSliderRecycler = view.findViewById(R.id.dataSliderRecycler)
        viewPager = view.findViewById(R.id.viewPager)
        indicator = view.findViewById(R.id.indicator)

        // The image-slider container is stored in Fragment_OPEN's shared field, and Set_IPO_DATA
        // shows or hides it through that field.
        Fragment_OPEN.sliderlayout = view.findViewById(R.id.sliderlayout)
        Fragment_OPEN.sliderlayout.visibility = View.GONE
        CLOSED_ScrollView = view.findViewById(R.id.CLOSED_ScrollView)
        CLOSED_RecyclerView = view.findViewById(R.id.CLOSED_RecyclerView)
        IPO_No_Data_Found = view.findViewById(R.id.IPO_No_Data_Found)
        progress_cir = view.findViewById(R.id.progress_cir)

        //  Initial UI State: Hide "No Data Found", show loading
        IPO_No_Data_Found.visibility = View.GONE
        progress_cir.visibility = View.VISIBLE
        CLOSED_RecyclerView.visibility = View.VISIBLE
        Fragment_OPEN.sliderlayout.visibility = View.VISIBLE
        swipeRefreshclosed.isRefreshing = true

        //  Fetch IPO Data
         callipo()

        // A refresh halts the marquee and asks for data again, but leaves the image slider and its
        // timer running because startslide stays true.
        swipeRefreshclosed.setOnRefreshListener {
            stopAutoScroll()
            callipo()
            progress_cir.visibility = View.VISIBLE
            CLOSED_RecyclerView.visibility = View.GONE
            Fragment_OPEN.sliderlayout.visibility = View.VISIBLE
        }

    }
    

    /**
     * Clears the swipe spinner as soon as the request starts, not when a response arrives. The
     * progress bar stays as the loading sign until Set_IPO_DATA or no_data hides it.
     */
    private fun callipo() {
        IPO_API_CALL(requireActivity(), "CheckAllotment")
        swipeRefreshclosed.isRefreshing = false
    }


     /**
      * Hides the spinner and shows the empty layout, leaving the list's own visibility as it was.
      */
     fun no_data(){
         progress_cir.visibility = View.GONE
         IPO_No_Data_Found.visibility = View.VISIBLE
     }


    /**
     * Any exception thrown while binding is swallowed by the outer catch, which leaves the views
     * in whatever state they had reached.
     */
    fun Set_IPO_DATA(response: Main_Responce, activity: Activity,  ipoList: List<CheckAllotment>) {
        try {
            // Main Responce Details

            val DetailsUrl = response.detailsUrl

            // Only the string "2" means no data; every other status value is treated as success.
            when (response.status) {
                "2" -> {
                    // Show the "No Data Found" layout in place of the progress bar
                    no_data()
                }
                else -> {
                    // Slider Data
                    val homeSlider = response.homeSlider
                    if (homeSlider == null){
                        Fragment_OPEN.sliderlayout.visibility = View.GONE
                    }else{

                        Fragment_OPEN.sliderlayout.visibility = View.VISIBLE

                        // startslide lives in the companion and only a new view or logout clears
                        // it. So the image slider and its timer are set up once per view, and
                        // later loads, including refreshes, skip this block.
                        if(!startslide){
                            // Built once per view from the first non-null slider list. A tap looks
                            // up the slide at pos and passes its screen number, web URL and app
                            // link to IPO_Url_Controller, ignoring any exception from it.
                            adapter = ImageSliderAdapter(activity, homeSlider) { pos ->
                                if (SystemClock.elapsedRealtime() - LastClickTime < 1000){
                                    return@ImageSliderAdapter
                                }
                                LastClickTime = SystemClock.elapsedRealtime()
                                val ScreenNo = homeSlider[pos]!!.screenNo
                                val weburl = homeSlider[pos]!!.url
                                val apptlink = homeSlider[pos]!!.appLink
                                try {
                                    IPO_Url_Controller(activity).ScreenNopass( activity, ScreenNo, "", weburl, "", "", "", apptlink)
                                } catch (_: Exception) {

                                }

                            }
                            viewPager.setAdapter(adapter)
                            indicator.setViewPager(viewPager)
                            startAutoSlide(homeSlider,activity)
                            startslide = true
                        }

                    }

                    // Set RecyclerView Adapter for Closed IPOs
                    CLOSED_RecyclerView.adapter = IPO_CLOSED_Adapter(activity, ipoList,DetailsUrl)
                    // Every response sets a new list adapter and layout manager, so a refresh
                    // replaces the whole list rather than updating it.
                    CLOSED_RecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    progress_cir.visibility = View.GONE
                    IPO_No_Data_Found.visibility = View.GONE
                    CLOSED_RecyclerView.visibility = View.VISIBLE

                    val sliderData = response.homeNotificationSlider
                    if (sliderData == null){
                        datasliderlayout.visibility = View.GONE
                    }else{
                        datasliderlayout.visibility = View.VISIBLE

                        // Unlike the image slider, this strip is rebuilt on every response that
                        // carries one, and then its marquee is restarted.
                        adapterDataslider = Data_Slider_Adapter(activity, sliderData) { pos ->
                            if (SystemClock.elapsedRealtime() - LastClickTime < 1000){
                                return@Data_Slider_Adapter
                            }
                            LastClickTime = SystemClock.elapsedRealtime()
                            val ScreenNo = sliderData[pos]!!.screenNo
                            val weburl = sliderData[pos]!!.url
                            val apptlink = sliderData[pos]!!.appLink
                            try {
                                IPO_Url_Controller(activity).ScreenNopass( activity, ScreenNo, "", weburl, "", "", "", apptlink)
                            } catch (_: Exception) {

                            }
                        }
                        dataSliderRecycler.adapter = adapterDataslider
                        dataSliderRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                        // startAutoScroll stops any running loop first, so repeated responses
                        // leave only one marquee running.
                        startAutoScroll()
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * At 3 px every 18 ms, the strip takes about 55 steps per second, which is about 167 px per
     * second.
     */
    private val pixelsToMove = 3
    private val scrollSpeed = 18L // Adjust for smooth effect

    private fun startAutoScroll() {
        stopAutoScroll()
        runnable = object : Runnable {
            override fun run() {
                // While the refresh spinner shows, a step neither scrolls nor posts itself again,
                // so the loop ends until startAutoScroll runs again.
                if (!swipeRefreshclosed.isRefreshing) {
                    dataSliderRecycler.scrollBy(pixelsToMove, 0)

                    val layoutManager = dataSliderRecycler.layoutManager as? LinearLayoutManager
                    layoutManager?.let {
                        // Once the last item is fully in view, the strip jumps back to position 0,
                        // so it loops instead of stopping at the end.
                        val lastVisibleItem = it.findLastCompletelyVisibleItemPosition()
                        if (lastVisibleItem == dataSliderRecycler.adapter!!.itemCount - 1) {
                            dataSliderRecycler.scrollToPosition(0)  // Jumps back to the start
                        }
                    }

                    // Posting itself again from inside run keeps the loop going, with one pending
                    // step at a time.
                    handler.postDelayed(this, scrollSpeed)
                }
            }
        }
        handler.postDelayed(runnable!!, scrollSpeed)
    }


    private fun stopAutoScroll() {
        runnable?.let { handler.removeCallbacks(it) }
    }


   // slider
    override fun onResume() {
        super.onResume()
        // A java.util.Timer cannot be reused after cancel, which onDestroy calls. So the held one
        // is cancelled and a new one created here, which takes up the slider set up before.
        autoSlideTimer.cancel()
        autoSlideTimer = Timer()
        // Restarts the slider timer with the list held by the existing adapter. When startslide is
        // false, as onViewCreated leaves it, Set_IPO_DATA schedules the slider on this new Timer
        // later.
        if (startslide) startAutoSlide(adapter.homeSliders, requireActivity())
    }

    private fun startAutoSlide(slides : List<HomeSlider>, activity: Activity) {
        // An empty list has nothing to slide.
        if (slides.isEmpty()) return
        // The first advance comes 4000 ms after scheduling. The TimerTask runs on the Timer's own
        // thread, so the page change is posted to the UI thread.
        autoSlideTimer.schedule(object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    // The modulo wraps back to the first slide, so with 3 items, position 2 goes
                    // to 0.
                    val nextItem = (viewPager.currentItem + 1) % slides.size
                    viewPager.setCurrentItem(nextItem, true) // Smooth sliding
                }
            }
        }, 4000, 4000) // Change slide every 4 seconds
    }

    /**
     * stopAutoScroll removes the shared runnable, which is whatever marquee loop was last started,
     * even if another instance started it.
     */
    override fun onDestroy() {
        super.onDestroy()
        autoSlideTimer.cancel() // Prevents memory leaks
        stopAutoScroll()
    }


}
