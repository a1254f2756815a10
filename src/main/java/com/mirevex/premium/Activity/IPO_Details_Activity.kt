/*
 * Shows an IPO web page in a WebView with pull-to-refresh. When loading completes, it reveals a
 * profit/loss prediction card, an action button chosen by the "Btn" extra, optional top and bottom
 * banners, and a disclaimer. onCreate copies intent extras into shared companion fields, binds the
 * views, calls Get_Prediction and then LoadwebPage. From that point the WebChromeClient's progress
 * callback shows or hides the extra panels. Tapping profit or loss opens a bottom sheet of
 * percentage ranges; a pick fills type_pl and Save_Prediction sends it. setprofit_loss fills in
 * the percentages and sets the lock that stops further taps from opening the sheet.
 */
package com.mirevex.premium.Activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mirevex.premium.Adapter.Prediction_Bottom_GridAdapter
import com.mirevex.premium.Api_Call.Get_Prediction
import com.mirevex.premium.Api_Call.Save_Prediction
import com.mirevex.premium.Fragment.Fragment_OPEN
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Get_Prediction_Responce.Get_Prediction_Responce
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.IPO_Url_Controller

/**
 * Every lateinit view field is assigned in onCreate, so reading one before that throws
 * UninitializedPropertyAccessException.
 */
class IPO_Details_Activity : AppCompatActivity() {
    lateinit var Disclaimer_card:CardView
    lateinit var TitleWebview:TextView
    lateinit var Details_back:ImageView
    lateinit var webView: WebView
    lateinit var view:View
    lateinit var profit:RelativeLayout
    lateinit var loss:RelativeLayout
    lateinit var prediction_layout:CardView
    lateinit var profit_text:TextView
    lateinit var text_Opinion_card:TextView
    lateinit var loss_text:TextView
    lateinit var Top_Image:ImageView
    lateinit var Bottom_Image:ImageView
    lateinit var Top_RelativeLayout:RelativeLayout
    lateinit var Bottom_RelativeLayout:RelativeLayout
    lateinit var view_details:LinearLayout
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var view_details_text:TextView
    lateinit var view_details_image:ImageView

    /**
     * Nullable because it is built in onCreate. It fades text_Opinion_card from 0 to 1 over 2000
     * ms, then reverses, and repeats without end.
     */
    var blinkAnimation: AlphaAnimation? = null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipo_details)
        Disclaimer_card=findViewById(R.id.Disclaimer_card)
        TitleWebview=findViewById(R.id.TitleWebview)
        Details_back=findViewById(R.id.Details_back)
        webView=findViewById(R.id.webView)
        profit_text=findViewById(R.id.profit_text)
        text_Opinion_card=findViewById(R.id.text_Opinion_card)
        loss_text=findViewById(R.id.loss_text)
        profit=findViewById(R.id.profit)
        loss=findViewById(R.id.loss)
        prediction_layout=findViewById(R.id.prediction_layout)
        prediction_layout.visibility=View.GONE
        view=findViewById(R.id.view)
        // Reads the platform "status_bar_height" dimension and gives that height to the spacer
        // view, so the layout below starts under the status bar.
        val statusHeight: Int = resources.getDimensionPixelSize(
            resources.getIdentifier("status_bar_height", "dimen", "android")
        )
        val params = view.layoutParams
        params.height = statusHeight
        view.layoutParams = params
        IPO_Url_Controller(this).setLightTheme(this)
        val title=intent.getStringExtra("title")
        TitleWebview.setText(title)
        val url=intent.getStringExtra("url")
        // toString on a missing extra yields the text "null", so these fields are never null but
        // can hold "null"; for example, Btn then matches none of the button branches.
        id= intent.getStringExtra("IPO_ID").toString()
        Btn= intent.getStringExtra("Btn").toString()
        cheek= (intent.getStringExtra("cheek") as String?).toString()
        // After loading, the value "no" hides the prediction card; any other value, including
        // "null", shows it.
        prediction_title= intent.getStringExtra("prediction_title").toString()
        view_details=findViewById(R.id.view_details)
        view_details_text=findViewById(R.id.view_details_text)
        view_details_image=findViewById(R.id.view_details_image)
        Top_Image=findViewById(R.id.Top_Image)
        Bottom_Image=findViewById(R.id.Bottom_Image)
        Top_RelativeLayout=findViewById(R.id.Top_RelativeLayout)
        Top_RelativeLayout.visibility= View.GONE
        Bottom_RelativeLayout=findViewById(R.id.Bottom_RelativeLayout)
        Bottom_RelativeLayout.visibility= View.GONE
        Disclaimer_card.visibility= View.GONE
        view_details.visibility= View.GONE
        // Initialize and apply blinking animation
        blinkAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 2000
            startOffset = 50
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        text_Opinion_card.setAnimation(blinkAnimation)
        // The vote lock set by setprofit_loss is shared, so each screen starts without it until its
        // own prediction arrives.
        profit_loss=false
        // Called once per onCreate. The swipe-refresh listener below calls only LoadwebPage, so a
        // refresh does not request the prediction again.
        Get_Prediction(this,id)
        // Top_RelativeLayout stays GONE unless a finished load found Fragment_OPEN.Top non-null,
        // so this tap normally happens only then. Top is read again at tap time, not captured.
        Top_Image.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(Fragment_OPEN.Top!!.url))
            startActivity(browserIntent)
        }
        Bottom_Image.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(Fragment_OPEN.Bottom!!.url))
            startActivity(browserIntent)
        }
        swipeRefresh = findViewById(R.id.swipeRefresh)
        webView = findViewById(R.id.webView)
        // The spinner starts at once because LoadwebPage posts the actual load 50 ms later, and no
        // progress callback has turned it off yet.
        swipeRefresh.isRefreshing = true
        LoadwebPage(url,this)
        // Each refresh calls LoadwebPage again with the same url, which also reinstalls both
        // clients and the WebView settings.
        swipeRefresh.setOnRefreshListener {
            LoadwebPage(url,this) }

        Details_back.setOnClickListener {
            onBackPressed()
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    private fun LoadwebPage(url: String?,detailsActivity: IPO_Details_Activity) {
        // MyWebBrowser keeps link taps inside this WebView and checks connectivity before each
        // one.
        webView .webViewClient = MyWebBrowser(detailsActivity)
        webView .webChromeClient = object : WebChromeClient()
        {
            // This callback fires many times per load, and only 100 counts as finished. Each
            // finish sets the click listeners again, replacing the old ones, so repeated loads do
            // not stack handlers.
            override fun onProgressChanged(view: WebView, newProgress: Int)
            {
                if(newProgress==100) {
                    swipeRefresh.isRefreshing = false
                    if(prediction_title=="no"){
                        prediction_layout.visibility=View.GONE
                    }else{
                        prediction_layout.visibility=View.VISIBLE
                    }
                    // A logged-out user gets the login dialog. A logged-in user gets the sheet
                    // only while profit_loss is false, and otherwise nothing happens.
                    profit.setOnClickListener {
                        if(Data_Secure(this@IPO_Details_Activity).getUserLogin()) {
                            if (!profit_loss) {
                                // "1" chooses the profit labels in Show_Prediction_Sheet and "0"
                                // the loss labels. The same string is later passed to
                                // Save_Prediction as pl.
                                Show_Prediction_Sheet(this@IPO_Details_Activity, "1",id)
                            }
                        }
                        else{
                            IPO_Url_Controller(this@IPO_Details_Activity).login_logout_dialog(this@IPO_Details_Activity,1)
                        }
                    }
                    loss.setOnClickListener {
                        if(Data_Secure(this@IPO_Details_Activity).getUserLogin()) {
                            if (!profit_loss) {
                                Show_Prediction_Sheet(this@IPO_Details_Activity,"0",id)
                            }
                        }
                        else{
                            IPO_Url_Controller(this@IPO_Details_Activity).login_logout_dialog(this@IPO_Details_Activity,1)
                        }
                    }
                    // Btn is compared exactly. Any other value, such as "null", leaves
                    // view_details as it was, which is GONE from onCreate.
                    if(Btn=="Apply"){
                        view_details.visibility=View.VISIBLE
                        view_details_text.text="Apply"
                        view_details_text.setTextColor(resources.getColor(R.color.white))
                        view_details.setBackgroundResource(R.drawable.view_details_full)
                        view_details_image.setImageResource(R.drawable.right)
                        view_details.setOnClickListener {
                            IPO_Url_Controller(this@IPO_Details_Activity).Apply_Apps(this@IPO_Details_Activity)

                        }
                    }
                    else if(Btn=="Allotment"){
                        view_details.visibility=View.VISIBLE
                        view_details_text.text="Allotment"
                        view_details_text.setTextColor(resources.getColor(R.color.white))
                        view_details.setBackgroundResource(R.drawable.check_allotment_full)
                        view_details_image.setImageResource(R.drawable.right)

                        view_details.setOnClickListener {
                            // cheek becomes the Check Allotment page's url, and it can be the text
                            // "null" when the extra was missing.
                            startActivity(Intent(this@IPO_Details_Activity,Webview_Activity::class.java).putExtra("title","Check Allotment").putExtra("url",cheek))
                        }
                    }
                    else if(Btn=="Waiting"){
                        // The Waiting branch only restyles the button and sets no click listener.
                        view_details.visibility=View.VISIBLE
                        view_details_text.text="Waiting"
                        view_details_text.setTextColor(resources.getColor(R.color.Waiting))
                        view_details.setBackgroundResource(R.drawable.waiting_allotment_full)
                        view_details_image.setImageResource(R.drawable.right_black)
                    }
                    // Fragment_OPEN.Top and Bottom are read on each completed load, so the banners
                    // follow whatever values those fields hold at that moment.
                    if(Fragment_OPEN.Top!=null){
                        Top_RelativeLayout.visibility=View.VISIBLE
                        Glide.with(this@IPO_Details_Activity).load(Fragment_OPEN.Top!!.image).into(Top_Image)
                    }
                    else{
                        Top_RelativeLayout.visibility=View.GONE
                    }
                    if(Fragment_OPEN.Bottom!=null){
                        Bottom_RelativeLayout.visibility=View.VISIBLE
                        Glide.with(this@IPO_Details_Activity).load(Fragment_OPEN.Bottom!!.image).into(Bottom_Image)
                    }
                    else{
                        Bottom_RelativeLayout.visibility=View.GONE
                    }
                    Disclaimer_card.visibility= View.VISIBLE


                } else {
                    // While loading is below 100, the spinner shows and the banners and disclaimer
                    // hide. The prediction card and action button keep their last state.
                    swipeRefresh.isRefreshing = true
                    Top_RelativeLayout.visibility=View.GONE
                    Bottom_RelativeLayout.visibility=View.GONE
                    Disclaimer_card.visibility= View.GONE
                }
            } }
        webView.settings.loadsImagesAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.setBackgroundResource(R.color.white)
        // When offline, the page is not loaded and whatever the WebView already shows stays. A
        // toast appears and the spinner stops.
        if (isNetworkAvailable(this)) {
            // The url extra is required here: url!! throws NullPointerException inside the posted
            // task when it is absent.
            Handler(Looper.getMainLooper()).postDelayed({
                webView.loadUrl(url!!)
            }, 50) // Adjust the delay time as needed
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show()
            swipeRefresh.isRefreshing = false
        }

    }

    /**
     * Builds and shows the range picker for one IPO. pl selects the label set, and ipo_id and pl
     * go unchanged to Save_Prediction.
     */
    private fun Show_Prediction_Sheet(detailsActivity:IPO_Details_Activity, pl: String, ipo_id: String)
    {
        // Any exception while building the sheet is swallowed, and the sheet then is not shown.
        try {
            val Dialog = BottomSheetDialog(detailsActivity, R.style.CustomBottomSheetDialog)
            val sheetView = LayoutInflater.from(detailsActivity).inflate(R.layout.show_prediction_bottom_dialog, null)
            Dialog.setContentView(sheetView)
            // If pl is neither "1" nor "0", the grid shows one empty label, and tapping it stores
            // "20".
            var titles= arrayOf<String>("")
            val Title_profit= arrayOf<String >("+10%  -  +20%", "+20%  -  +50%", "+50%  -  +100%","> +100%")
            val Title_loss= arrayOf<String >("-10%  -  -20%", "-20%  -  -50%", "-50%  -  -100%","< -100%")
            // These values line up by position with the labels in titles. For example, tapping
            // "+20%  -  +50%" (position 1) stores "50", whichever direction pl selects.
            val Title_profit_loss= arrayOf<String >("20", "50", "100","150")
            if(pl=="1"){
                titles = Title_profit
            }
            else if(pl=="0"){
                titles = Title_loss
            }
            val Title_Listview = sheetView.findViewById<RecyclerView>(R.id.Prediction_Bottom_List_RecyclerView)
            val save = sheetView.findViewById<LinearLayout>(R.id.save)
            val close = sheetView.findViewById<ImageView>(R.id.BottomClose)
             // Save stays hidden until the user picks a range in this sheet, so a type_pl left by
             // an earlier sheet cannot be saved without a new pick.
             save.visibility=View.GONE
             close.setOnClickListener { Dialog.dismiss() }
             // The callback writes the shared type_pl. Every entry in Title_profit_loss is
             // non-empty, so any pick shows save; for example, tapping "> +100%" at position 3
             // stores "150".
             val adapter = Prediction_Bottom_GridAdapter(detailsActivity, titles) { position ->
                 type_pl=Title_profit_loss[position]
                 if(IPO_Url_Controller(this).isStringNullOrEmpty(type_pl)){ }
                 else{
                     save.visibility=View.VISIBLE
                 }

            }
            Title_Listview.setLayoutManager(GridLayoutManager(detailsActivity, 2))
            Title_Listview.adapter = adapter
            // The check runs again at tap time. Because save is visible only after a pick, type_pl
            // has been set by then.
            save.setOnClickListener {
                if(IPO_Url_Controller(this).isStringNullOrEmpty(type_pl)){ }
                else{
                    // The dialog closes right after the call, without waiting for any result from
                    // Save_Prediction.
                    Save_Prediction(this, ipo_id,type_pl,pl)
                    Dialog.dismiss()
                }
            }
            // After setContentView, the inflated layout's parent is the dialog's bottom-sheet
            // container. BottomSheetBehavior.from needs that container, not sheetView itself.
            val bottomSheet = sheetView.parent as View
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // The sheet opens fully expanded, and because it is hideable the user can drag it down
            // to dismiss it.
            behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            behavior.isHideable = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheet.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet.setBackgroundResource(R.drawable.bottom_bgg)
            Dialog.show()
        } catch (e: Exception) {
        }
    }




    /**
     * Holds the activity so it can show the offline toast and stop that screen's refresh spinner.
     */
    private class MyWebBrowser(var webviewScreen: IPO_Details_Activity) : WebViewClient()
    {
        /**
         * Returning true means the WebView never navigates by itself. The url is loaded into the
         * same view only when a network is available, and otherwise the current page stays.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (IPO_Details_Activity().isNetworkAvailable(webviewScreen)) {
                view.loadUrl(url)
            } else {
                Toast.makeText(webviewScreen, "No internet connection", Toast.LENGTH_SHORT).show()
                webviewScreen.swipeRefresh.isRefreshing = false
            }
            return true
        }
    }

    /**
     * Returns false when there is no active network or when the active one is not connected.
     */
    @SuppressLint("ServiceCast")
    fun isNetworkAvailable(context: Activity): Boolean
    {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
    /**
     * Only delegates to the default back handling, which the Details_back button also uses.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
    /**
     * Fills the percentages and sets the lock only for a usable response, and any exception is
     * swallowed.
     */
    fun setprofit_loss(response: Get_Prediction_Responce) {
        try {
                // Requires status "1", both percentages non-empty, and not both equal to "0". For
                // example, 12 and 0 shows "12%" and "0%" and sets the lock, while 0 and 0 changes
                // nothing, so voting stays open.
                if (response.status == "1" && (!IPO_Url_Controller(this).isStringNullOrEmpty(response.profitPercentage.toString())) && (!IPO_Url_Controller(this).isStringNullOrEmpty(response.losePercentage.toString())) && (response.profitPercentage.toString() != "0" || response.losePercentage.toString() != "0")) {
                    // Once true, the profit and loss taps no longer open the prediction sheet.
                    // The next details screen clears it again.
                    profit_loss = true
                    profit_text.text = "${response.profitPercentage}%"
                    loss_text.text = "${response.losePercentage}%"
                }

        } catch (e: Exception) {}
    }
    /**
     * These fields are shared by every instance of this activity, so each new screen overwrites
     * the values of any earlier one.
     */
    companion object {
       /**
        * Read in click listeners at tap time, so a later details screen changes the IPO that an
        * earlier one would send.
        */
       lateinit var id:String
       lateinit var Btn:String
       lateinit var cheek:String
       lateinit var prediction_title:String
       /**
        * Set only by the sheet's pick callback, so reading it before any pick throws
        * UninitializedPropertyAccessException.
        */
       lateinit var type_pl:String
       /**
        * Starts false, and onCreate sets it back to false for every new screen.
        */
       var profit_loss:Boolean=false

    }

}
