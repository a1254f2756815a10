/*
 * The home screen shows the IPO lists in three swipeable pages (open, upcoming, closed) with
 * gradient-painted tab titles. It adds a search mode that filters the server's lists by company
 * name, and a navigation drawer for policy, contact, share, login or logout, and the notification
 * permission. onCreate starts the IPO_API_CALL request and wires every view. Search_IPO_Data takes
 * a Main_Responce and fills the search list, details URL, share message and the four link icons;
 * the search listener and the Share item read these later and guard against them being unset.
 * Search mode is only a visibility swap, mirrored in Data_Secure's Show_Search flag, which the
 * back button reads to choose between leaving search and leaving the app.
 */
package com.mirevex.premium.Activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.instant.payout.ModelDataResponce.notification.PushMessage_Model
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.mirevex.premium.Adapter.IPO_Fragment_Adapter
import com.mirevex.premium.Adapter.IPO_Search_Adapter
import com.mirevex.premium.Api_Call.IPO_API_CALL
import com.mirevex.premium.Fragment.Fragment_CLOSED
import com.mirevex.premium.Fragment.Fragment_OPEN
import com.mirevex.premium.Fragment.Fragment_UPCOMING
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.CheckAllotment
import com.mirevex.premium.Responce.Home.Apply
import com.mirevex.premium.Responce.Home.Main_Responce
import com.mirevex.premium.Responce.Home.Waiting
import com.mirevex.premium.Responce.Search_IPO.Search_IPO_List
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.IPO_Url_Controller
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.FileOutputStream

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {
    /**
     * Built only in Search_IPO_Data's second try block; onQueryTextChange checks isInitialized
     * before reading it.
     */
    lateinit var Search_IPO_List: Search_IPO_List
    /**
     * Comes from the server answer and is handed to every IPO_Search_Adapter the search listener
     * builds.
     */
    lateinit var detailsUrl : String
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var drawerLayout: DrawerLayout
    lateinit var navigationView: NavigationView

    lateinit var IPO_tabLayout: TabLayout
    lateinit var IPO_viewPager: ViewPager2

    lateinit var IPO_No_Data_Found: RelativeLayout

    lateinit var mAuth: FirebaseAuth
    /**
     * These three lists are filled from the response and then wrapped in Search_IPO_List;
     * searching reads them back through that wrapper via mergeLists.
     */
    private lateinit var checkAllotment: List<CheckAllotment>
    private lateinit var waiting: List<Waiting>
    private lateinit var apply: List<Apply>
    lateinit var mGoogleSignInClient: GoogleSignInClient

    /**
     * Filled from the response; the Share drawer item shares nothing while it is still unset.
     */
    lateinit var shareMessage: String

    /**
     * Shared by every instance of the activity. onCreate reassigns all five each time it runs, and
     * the tab mediator and page callback write the shaders into the three titles' paints.
     */
    companion object{
        lateinit var selectedTitleShader: LinearGradient
        lateinit var dimTitleShader: LinearGradient

        lateinit var Open: TextView
        lateinit var Upcoming: TextView
        lateinit var Closed: TextView

    }

    /**
     * A spacer whose height is set to the status bar height further down, so the content below it
     * starts under the status bar.
     */
    lateinit var view: View

    lateinit var facebook_icon: ImageView
    lateinit var instagram_icon: ImageView
    lateinit var telegram_icon: ImageView
    lateinit var youtube_icon: ImageView

    lateinit var app_version: TextView
    lateinit var search_view: SearchView
    lateinit var SearchView_image: ImageView
    lateinit var new_offer_image: ImageView
    lateinit var search_recyclerview: RecyclerView

    lateinit var fragment_layout: RelativeLayout
    lateinit var search_home: RelativeLayout
    lateinit var tab_card_layout: LinearLayout

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Starts the IPO request with the argument "All" before any view is looked up.
        IPO_API_CALL(this,"All")

        app_version = findViewById(R.id.app_version)

        facebook_icon = findViewById(R.id.facebook_icon)
        instagram_icon = findViewById<ImageView>(R.id.instagram_icon)
        telegram_icon = findViewById(R.id.telegram_icon)
        youtube_icon = findViewById(R.id.youtube_icon)

        Open = findViewById<TextView>(R.id.Open)
        Upcoming = findViewById<TextView>(R.id.Upcoming)
        Closed = findViewById<TextView>(R.id.Closed)
        SearchView_image = findViewById<ImageView>(R.id.SearchView_image)
        new_offer_image = findViewById<ImageView>(R.id.new_offer_image)
        search_recyclerview = findViewById(R.id.search_recyclerview)
        fragment_layout = findViewById(R.id.fragment_layout)
        // The starting state is tab mode: pages and tab card shown, search results and search
        // field hidden. The open, close and back handlers switch between exactly these four
        // visibilities.
        fragment_layout.visibility = View.VISIBLE
        search_home = findViewById(R.id.search_home)
        search_home.visibility = View.GONE
        tab_card_layout = findViewById(R.id.tab_card_layout)
        tab_card_layout.visibility = View.VISIBLE

        search_view = findViewById(R.id.search_view)
        search_view.visibility = View.GONE
        // The screen opens in tab mode, whatever an earlier run left stored.
        Data_Secure(this).setShow_Search(false)

        // Hides SearchView's own magnifier icon, found through the appcompat id, because
        // SearchView_image is what opens search here.
        val searchIcon = search_view.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
        searchIcon.visibility = View.GONE

        // Gradient used for the selected tab title
        val textPaint = Open.paint
        // The title's measured text width and its text size set where the gradient ends. Only the
        // "Open" title is measured, and the same shader is later put on all three titles.
        val textWidth = textPaint.measureText(Open.text.toString())
        val textHeight = Open.textSize
        val colors = intArrayOf(0xFF1591F0.toInt(), 0xFF71C040.toInt())
        // The gradient runs from (150, 0) to (textWidth, textHeight), from the first color to the
        // second. CLAMP extends the end colors beyond that span, so glyphs outside it take a solid
        // edge color.
        selectedTitleShader  = LinearGradient(150f, 0f, textWidth, textHeight, colors, null, Shader.TileMode.CLAMP)

        new_offer_image.setOnClickListener { // Start the target activity
            val intent = Intent(this, New_Offer_Activity::class.java)
            startActivity(intent)
        }


        // Enters search mode: stores the flag for onBackPressed, swaps the layouts, and sets
        // isIconified to false so the field opens expanded and ready for typing.
        SearchView_image.setOnClickListener {
            Data_Secure(this).setShow_Search(true)

            fragment_layout.visibility = View.GONE
            search_home.visibility = View.VISIBLE
            tab_card_layout.visibility = View.GONE
            search_view.visibility = View.VISIBLE
            search_view.isIconified = false
        }

        // Leaves search mode by reversing the four visibilities. Returning false lets SearchView
        // also run its own close handling.
        search_view.setOnCloseListener {
            Data_Secure(this).setShow_Search(false)

            fragment_layout.visibility = View.VISIBLE
            search_home.visibility = View.GONE
            tab_card_layout.visibility = View.VISIBLE
            search_view.visibility = View.GONE

            false
        }

        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit is not handled here; filtering already happens on every text change.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                // Search_IPO_List and detailsUrl are set by Search_IPO_Data's second try block.
                // Until the answer is in, there is nothing to search.
                if (!this@MainActivity::Search_IPO_List.isInitialized) return false
                // Items come in the order apply, waiting, checkAllotment, and filteredList keeps
                // that order.
                val mergeLists = mergeLists(Search_IPO_List)
                val filteredList = ArrayList<Any>()

                for (i in mergeLists.indices){
                    // The company name is taken by item type and lowercased, so matching ignores
                    // case. For example, the query "tech" matches "Alpha Technologies". An empty
                    // query is contained in every string, so it lists all items.
                    val company = when (val item = mergeLists[i]) {
                        is Apply -> item.company
                        is Waiting -> item.company
                        is CheckAllotment -> item.company
                        else -> ""
                    }.toString().toLowerCase()

                    val query = newText.toString().toLowerCase()

                    if (company.contains(query)){
                        filteredList.add(mergeLists[i])
                    }
                }

                // Each keystroke builds a new adapter and layout manager and replaces the old
                // ones, so the list always shows only the latest filter.
                val ipo_search_adapter = IPO_Search_Adapter(this@MainActivity,filteredList,detailsUrl)
                search_recyclerview.adapter = ipo_search_adapter
                val linearLayoutManager = LinearLayoutManager(this@MainActivity,RecyclerView.VERTICAL,false)
                search_recyclerview.layoutManager = linearLayoutManager

                //Animation Set
                val animation = AnimationUtils.loadAnimation(this@MainActivity,R.anim.botom_top_search)
                // A delay of 0.1 means each row starts its animation one tenth of the animation's
                // duration after the row before it.
                val controller = LayoutAnimationController(animation,0.1f)
                search_recyclerview.layoutAnimation = controller
                search_recyclerview.scheduleLayoutAnimation()


                // False tells SearchView the change was not consumed.
                return false
            }
        })








        // Both stops are the same color, so dimTitleShader is a flat black at alpha 0x33, about 20%
        // opacity, used for unselected titles.
        val dimColors = intArrayOf(0x33000000, 0x33000000)
        dimTitleShader  = LinearGradient(0f, 0f, textWidth, textHeight, dimColors, null, Shader.TileMode.CLAMP)


        view = findViewById(R.id.view)
        // Reads the system dimension by name. If the name is not found, getIdentifier returns 0
        // and getDimensionPixelSize throws Resources.NotFoundException.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)
        val layoutParams = view.layoutParams
        layoutParams.height = statusBarHeight
        view.layoutParams = layoutParams



        IPO_Url_Controller(this).setLightTheme(this)




        // Kept so signOutAndStartSignInActivity can sign the Firebase user out.
        mAuth = FirebaseAuth.getInstance()

        Firebase.auth



        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        // The web client ID is requested so that a Google sign-in yields an ID token. The same
        // client is kept for signing out.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        IPO_tabLayout = findViewById<TabLayout>(R.id.IPO_tabLayout)
        IPO_viewPager = findViewById<ViewPager2>(R.id.IPO_viewPager)

        IPO_No_Data_Found = findViewById<RelativeLayout>(R.id.IPO_No_Data_Found)
        IPO_No_Data_Found.visibility = View.GONE // Initially hide the no data found view


        drawerLayout = findViewById(R.id.drawer_layout)
        // The toggle ties the drawer to the action bar's home button; onOptionsItemSelected
        // forwards item taps to it. supportActionBar may be null, hence the safe call.
        toggle = ActionBarDrawerToggle(this,drawerLayout,R.string.drawer_open,R.string.drawer_close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // The custom icon opens the drawer from the left. The item handlers close it with
        // GravityCompat.START, which is the left side in left-to-right layouts.
        val open_drawer = findViewById<ImageView>(R.id.open_drawer)
        open_drawer.setOnClickListener {
            drawerLayout.openDrawer(Gravity.LEFT)
        }


        navigationView = findViewById<NavigationView>(R.id.nav_view)

        // Access header view
        val headerView = navigationView.getHeaderView(0)
        val nav_header_image = headerView.findViewById<CircleImageView>(R.id.nav_header_image)
        val nav_header_username = headerView.findViewById<TextView>(R.id.nav_header_username)
        val nav_header_email = headerView.findViewById<TextView>(R.id.nav_header_email)
        // The drawer header has its own spacer and gets the same status bar height.
        val view11 = headerView.findViewById<View>(R.id.view11)
        val layoutParams1 = view11.layoutParams
        layoutParams1.height = statusBarHeight
        view11.layoutParams = layoutParams1

        // Set data to header items
        nav_header_username.text = Data_Secure(this).getUserName()
        nav_header_email.text = Data_Secure(this).getUserGmail()

        Glide.with(this)
            .load(Data_Secure(this).getUserImage())
            .error(R.drawable.profile_placeholder) // Image if loading fails
            .placeholder(R.drawable.profile_placeholder) // Image during loading
            .into(nav_header_image)


        // Allow_Notification is visible only for a logged-in user who has not allowed
        // notifications. A logged-in user with the flag true, or any logged-out user, does not see
        // it.
        if (Data_Secure(this).getUserLogin()) { // If user is logged in
            if (Data_Secure(this).getAllow_notification()) { // If notifications are allowed
                navigationView.menu.findItem(R.id.Allow_Notification).isVisible = false
            } else { // If notifications are not allowed
                navigationView.menu.findItem(R.id.Allow_Notification).isVisible = true
            }
        } else {
            navigationView.menu.findItem(R.id.Allow_Notification).isVisible = false
        }

        // A user who skipped login sees Login and not Logout; otherwise the reverse.
        if (Data_Secure(this).getSkip_Login()){
            navigationView.menu.findItem(R.id.nav_login).isVisible = true
            navigationView.menu.findItem(R.id.nav_logout).isVisible = false
        }else{
            navigationView.menu.findItem(R.id.nav_login).isVisible = false
            navigationView.menu.findItem(R.id.nav_logout).isVisible = true
        }

        // Every handled item closes the drawer and returns true. Any other id returns false, so
        // the item is not marked as selected.
        navigationView.setNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.nav_Privacy_Policy -> {
                    val intent = Intent(this, Webview_Activity::class.java)
                    intent.putExtra("title","Privacy Policy")
                    intent.putExtra("url", "https://app-site.example/PrivacyPolicy.html")
                    startActivity(intent)
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                // Opens a mail app addressed to the contact address; sendEmail falls back to a
                // chooser when the preferred mail app is missing.
                R.id.nav_contact_us -> {
                    val emailAddress = "contact@mail.example"
                    sendEmail(emailAddress)
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.Share_App -> {
                    // The message comes with the server's answer; before it there is nothing to share.
                    if (::shareMessage.isInitialized) shareMessageAndIcon(shareMessage, R.drawable.logo)
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_logout -> {
                    // Initialize dialog
                    val dialog = Dialog(this, R.style.UploadDialog)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.dialog_logout)
                    dialog.setCancelable(true)
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setCancelable(false)


                    // Initialize dialog views
                    val yesLayout = dialog.findViewById<LinearLayout>(R.id.yes)
                    val noLayout = dialog.findViewById<LinearLayout>(R.id.no)

                    val image = dialog.findViewById<ImageView>(R.id.image)
                    val failMessageTextView = dialog.findViewById<TextView>(R.id.failmessage)
                    val noText = dialog.findViewById<TextView>(R.id.no_text)
                    val yesText = dialog.findViewById<TextView>(R.id.yes_text)


                    // Set dialog data
                    image.setImageResource(R.drawable.exit)
                    failMessageTextView.text = "Are you sure you want to logout ?"
                    noText.text = "No"
                    yesText.text = "Yes"



                    // Set click listener for no button
                    noLayout.setOnClickListener {
                        dialog.dismiss()
                    }

                    // Set click listener for yes button
                    yesLayout.setOnClickListener {
                        dialog.dismiss()
                        signOutAndStartSignInActivity()
                    }
                    // Show the dialog
                    dialog.show()
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                // finishAffinity closes this activity and the ones below it in the task, so Back
                // from the login screen does not return here.
                R.id.nav_login -> {
                    val intent = Intent(this, Google_login_Activity::class.java)
                    startActivity(intent)
                    finishAffinity()
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.Allow_Notification -> {
                    // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU).
                    // On older versions this item only closes the drawer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestNotificationPermission()
                    }
                    drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                else -> false
            }
        }

        // Uses the same two colors as selectedTitleShader. The 100 by 6 pixel size gives the tab
        // underline its thickness.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                Color.parseColor("#1591F0"), // Start color
                Color.parseColor("#71C040")  // End color
            )
        )
        gradientDrawable.setSize(100, 6) // You can adjust the width and height as per your requirement
        IPO_tabLayout.setSelectedTabIndicator(gradientDrawable)

        // List order fixes the page positions: 0 OPEN, 1 UPCOMING and 2 CLOSED. The mediator and
        // the page callback both switch on those same positions.
        val fragments = listOf(
            Fragment_OPEN(),
            Fragment_UPCOMING(),
            Fragment_CLOSED()
        )

        // The adapter receives already-built fragment instances rather than creating them per
        // position.
        val fragment_adapter = IPO_Fragment_Adapter(this, fragments)
        IPO_viewPager.adapter = fragment_adapter






        // Set Tab names
        val tabLayoutMediator = TabLayoutMediator(IPO_tabLayout, IPO_viewPager) { tab, position ->
            // Set tab names
            when (position) {
                0 -> {
                    tab.text = "OPEN"
                    // During attach every title gets the dim shader. onPageSelected then gives the
                    // current page's title selectedTitleShader.
                    Open.paint.shader = dimTitleShader
                }
                1 -> {
                    tab.text = "upcoming"
                    Upcoming.paint.shader = dimTitleShader
                }
                2 -> {
                    tab.text = "closed"
                    Closed.paint.shader = dimTitleShader
                }
            }
        }
        // attach runs the label lambda once per tab and keeps the tabs synced with the pager from
        // then on.
        tabLayoutMediator.attach()

        // Add a page change listener
        IPO_viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Gives the selected page's title the gradient and the other two the dim shader. For
            // example, swiping to position 1 makes Upcoming gradient and Open and Closed dim.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        Open.paint.shader = selectedTitleShader
                        Upcoming.paint.shader = dimTitleShader
                        Closed.paint.shader = dimTitleShader
                    }
                    1 -> {
                        Open.paint.shader = dimTitleShader
                        Upcoming.paint.shader = selectedTitleShader
                        Closed.paint.shader = dimTitleShader
                    }
                    2 -> {
                        Open.paint.shader = dimTitleShader
                        Upcoming.paint.shader = dimTitleShader
                        Closed.paint.shader = selectedTitleShader
                    }
                }

                // After setting the shader, invalidate the TextView to trigger a redraw
                Open.invalidate()
                Upcoming.invalidate()
                Closed.invalidate()
            }
        })



    }

    //share function
    private fun shareMessageAndIcon(message: String, iconResId: Int) {

        // Load the image to share
        val mShareDrawable = resources.getDrawable(iconResId, null)
        // The cast throws ClassCastException unless the resource decodes to a bitmap, so the icon
        // passed in must be a raster image. The PNG is rewritten to the same cache file on every
        // share.
        val mShareBitmap = (mShareDrawable as BitmapDrawable).bitmap

        // Create a file to save the image
        val shareFile = File(cacheDir, "share_image.png")

        // Write the bitmap to the file
        FileOutputStream(shareFile).use { out ->
            mShareBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }

        // Get the content URI for the file using FileProvider
        val shareUri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", shareFile)

        // Create the share intent
        val shareIntent = Intent().apply {
            // The FileProvider authority must match a provider declared for this package that
            // exposes cacheDir, or getUriForFile throws IllegalArgumentException. The read grant
            // lets the chosen app open the content URI, and the type image/png limits the chooser
            // to apps that accept images.
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, message)  // Add the message
            putExtra(Intent.EXTRA_STREAM, shareUri)  // Add the image
            type = "image/png"  // Set the type to image
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION  // Allow the receiving app to read the image
        }

        // Start the share Intent
        startActivity(Intent.createChooser(shareIntent, "Share using"))
    }


    /**
     * In search mode, Back only restores tab mode and stays on this screen. Otherwise it runs the
     * default back handling, then finishAffinity closes this activity and those below it in the
     * task.
     */
    override fun onBackPressed() {
        val show_Search = Data_Secure(this).getShow_Search()
        if (show_Search){
            Data_Secure(this).setShow_Search(false)
            fragment_layout.visibility = View.VISIBLE
            search_home.visibility = View.GONE
            tab_card_layout.visibility = View.VISIBLE
            search_view.visibility = View.GONE
        }else{
            super.onBackPressed()
            finishAffinity()

        }
    }


    // Function to request the permission
    private val notificationPermissionCode = 101
    /**
     * If the permission is already granted, only the stored flag is updated. Otherwise the system
     * prompt is shown, and its answer arrives in onRequestPermissionsResult with code 101.
     */
    private fun requestNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), notificationPermissionCode)
        }else{
            Data_Secure(this).setAllow_notification(true)
        }
    }
    /**
     * An empty grantResults, which happens when the request is interrupted, counts as denied. The
     * flag is then stored false and the drawer item is shown again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == notificationPermissionCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Data_Secure(this).setAllow_notification(true)
                navigationView.menu.findItem(R.id.Allow_Notification).isVisible = false
            } else {
                Data_Secure(this).setAllow_notification(false)
                navigationView.menu.findItem(R.id.Allow_Notification).isVisible = true
            }
        }
    }

    /**
     * Firebase signs out at once; Google sign-out is asynchronous. The completion listener runs
     * whether it succeeds or fails. Because it is bound to this activity, it is dropped if the
     * activity stops first. It then clears the fragments' startslide flags, resets the stored
     * session values and opens the login screen in place of this task.
     */
    @SuppressLint("ResourceType")
    fun signOutAndStartSignInActivity() {
        mAuth.signOut()
        mGoogleSignInClient.signOut().addOnCompleteListener(this) {


            Fragment_OPEN.Companion.startslide = false
            Fragment_UPCOMING.Companion.startslide = false
            Fragment_CLOSED.Companion.startslide = false

            Data_Secure(this).setUserLogin(false)
            Data_Secure(this).setSkip_Login(false)
            Data_Secure(this).setCheckBox(true)
            Data_Secure(this).setAllow_notification(true)
            Data_Secure(this).setUserId("")

            Data_Secure(this).setVerifyOTP(false)
            Data_Secure(this).setGoogleLogin(false)

            val intent = Intent(this, Google_login_Activity::class.java)
            startActivity(intent)
            finishAffinity()
        }
    }

    /**
     * Builds a mailto intent with a preset subject and body, preferring the mail app named by
     * IPO_Url_Controller.
     */
    private fun sendEmail(emailAddress: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$emailAddress") // Set the mailto URI
            putExtra(Intent.EXTRA_SUBJECT, "Inquiry") // Optional: Set a default subject
            putExtra(Intent.EXTRA_TEXT, "Hello, I would like to ask about...") // Optional: Set a default body text
        }
        //Package Name
        val packageName = IPO_Url_Controller(this).mailPackageName
        // Restricting to one package means startActivity throws ActivityNotFoundException when
        // that app is not installed; then any mail app may take it.
        intent.setPackage(packageName)

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // setPackage returns the same intent, so the chooser gets the identical mailto data
            // without the package restriction.
            startActivity(Intent.createChooser(intent.setPackage(null), "Send email"))
        }
    }

    /**
     * The drawer toggle consumes the home button tap; any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (toggle.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Two separate try blocks, so a failure while reading the notification payload does not stop
     * the search data and link icons from being set.
     */
    fun Search_IPO_Data(mainActivity: MainActivity, body: Main_Responce) {
        try {
            // The flag is cleared before parsing, so a payload that fails to parse is not parsed
            // again on a later call.
            if (Data_Secure(this).isFromNotification()){
                Data_Secure(this).setFromNotification(false)
                //Access Notification
                val gson = Gson()
                val pushMessage = gson.fromJson(
                    Data_Secure(this).getString(Data_Secure(this).notificationData),
                    PushMessage_Model::class.java
                )
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

        // Any exception in this block is swallowed and stops the rest of it. The search list is
        // set first, so a missing share message or fewer than four how-to-work entries (get(3)
        // throws) leave search working.
        try {
            detailsUrl = body.detailsUrl

            apply = body.apply
            waiting = body.waiting

            checkAllotment = body.checkAllotment
            Search_IPO_List = Search_IPO_List(apply,waiting,checkAllotment)

            shareMessage = body.shareMessage


            // How To Work
            Glide.with(this).load(body.howToWork.get(0).icon).into(facebook_icon)
            Glide.with(this).load(body.howToWork.get(1).icon).into(instagram_icon)
            Glide.with(this).load(body.howToWork.get(2).icon).into(telegram_icon)
            Glide.with(this).load(body.howToWork.get(3).icon).into(youtube_icon)

            facebook_icon.setOnClickListener {
                val url = body.howToWork.get(0).url
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            instagram_icon.setOnClickListener {
                val url = body.howToWork.get(1).url
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            telegram_icon.setOnClickListener {
                val url = body.howToWork.get(2).url
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            youtube_icon.setOnClickListener {
                val url = body.howToWork.get(3).url
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }catch (e: Exception){

        }
    }
    /**
     * Returns a new list on every call, its size being the sum of the three lists. For example, 2
     * apply, 3 waiting and 1 allotment give 6 items: indices 0 and 1 are apply, 2 to 4 waiting, 5
     * allotment.
     */
    fun mergeLists(responseData: Search_IPO_List): ArrayList<Any> {
        val mergedList = ArrayList<Any>()

        mergedList.addAll(responseData.apply)
        mergedList.addAll(responseData.waiting)
        mergedList.addAll(responseData.checkAllotment)

        return mergedList
    }


}
