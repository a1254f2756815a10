/*
 * Collects the UI helpers that screens call through one controller built around a context: a
 * shared progress dialog, centred toasts, system-bar styling, and ready-made dialogs for updates,
 * logout or login, failures and success. ScreenNopass routes links by a screen number. It can open
 * an outside app or browser through openUrl or LaunchURL and then openUrlInChrome, the in-app web
 * view, or a Custom Tab. Apply_IPO_Data and show_Apps work as a pair. The first sorts a MoreApp
 * list by whether each package is installed and keeps the result in fields. The second shows that
 * result in a bottom-sheet grid whose taps read mergedList back. Many methods catch and print
 * their own exceptions rather than passing them on.
 */
package com.mirevex.premium.Utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirevex.premium.Activity.Google_login_Activity
import com.mirevex.premium.Activity.Notification_Activity
import com.mirevex.premium.Activity.Webview_Activity
import com.mirevex.premium.Adapter.Apply_Bottom_GridAdapter
import com.mirevex.premium.Api_Call.IPO_Apply_Api
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Apply_Responce.MoreApp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each instance builds its own LoaderDailog at construction from the context given here, so the
 * loader belongs to this controller and is not shared between instances.
 */
class IPO_Url_Controller(activity: Context) {

    var context: Context = activity

    /**
     * Used by ShowProgress and DismissProgress. Of the three cancel calls the last one,
     * setCancelable(false), is what holds, so a back press does not close the loader and
     * DismissProgress is the way to remove it.
     */
    var LoaderDailog: Dialog? = Dialog(
        context,
        R.style.UploadDialog
    ).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ipo_progress)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setCancelable(false)
    }

    /**
     * Shows a short toast with its gravity set to the centre of the screen, without offsets.
     */
    fun setInfoMessage(_mContext: Context?, message: String?) {
        Toast.makeText(_mContext, message, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    /**
     * Sends one analytics event whose bundle carries itemId, title and contentType under the
     * standard item id, item name and content type keys. A null context or eventName makes a !!
     * throw; the catch prints it and no event is logged.
     */
    fun logFirebaseEvent(
        context: Context?,
        title: String?,
        contentType: String?,
        eventName: String?,
        itemId: String?
    ) {
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
                putString(FirebaseAnalytics.Param.ITEM_NAME, title)
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
            }
            firebaseAnalytics.logEvent(eventName!!, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun User_DeviceName(): String = Build.MODEL

    fun User_Deviceversion(): String = Build.VERSION.RELEASE

    /**
     * The day is padded to two digits and the month is not, so the fifth day of the third month
     * formats as 05/3/ followed by the four-digit year, in the device's default locale.
     */
    fun CurrentDate(): String {
        val formatter = SimpleDateFormat("dd/M/yyyy", Locale.getDefault())
        return formatter.format(Date())
    }

    /**
     * Declared to throw NameNotFoundException to the caller. The !! also turns a null versionName
     * into an exception rather than returning null.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun User_AppVersion(context: Context): String {
        return context.packageManager.getPackageInfo(
            context.packageName,
            0
        ).versionName!!
    }

    /**
     * Shows the shared loader; pair it with DismissProgress.
     */
    fun ShowProgress() {
        LoaderDailog?.show()
    }


    fun DismissProgress() {
        // Checking isShowing first makes a call while the loader is not up do nothing.
        if (LoaderDailog?.isShowing == true) {
            LoaderDailog!!.dismiss()
        }
    }

    /**
     * Constructs IPO_Apply_Api for the given activity and keeps no reference to it.
     */
    fun Apply_Apps(context: Activity) {
        IPO_Apply_Api(context)
    }

    var mailPackageName: String = "com.google.android.gm"

    /**
     * Filled by Apply_IPO_Data: App_in holds installed apps, App_not the rest, and mergedList both
     * in display order. Taps on a sheet from show_Apps read these fields, so a later
     * Apply_IPO_Data call changes what an older sheet's taps find.
     */
    var App_in = ArrayList<MoreApp>()
    var App_not = ArrayList<MoreApp>()
    var mergedList = ArrayList<MoreApp>();
    /**
     * Package names in the same order as the body passed to Apply_IPO_Data, so index k here
     * matches body[k].
     */
    var packgename = ArrayList<String>();


    /**
     * Each call fills App_in, App_not, mergedList and packgename afresh. Not-installed apps come
     * first and installed ones after. For example, body [A installed, B missing, C installed]
     * gives mergedList [B, A, C].
     */
    fun Apply_IPO_Data(context: Activity, body: ArrayList<MoreApp>) {
        // Any exception thrown in this block is dropped. If it happens before show_Apps, no sheet
        // appears.
        try {
            // The lists are fields reused across calls, so clearing first stops a second call from
            // appending to the previous run.
            packgename.clear(); App_in.clear(); App_not.clear(); mergedList.clear()
            for (i in body.indices) {
                packgename.add(body[i].packageName)
            }
            // Each item goes into exactly one of App_in or App_not, keeping body order within each
            // group.
            for (k in packgename.indices) {
                if (isAppInstalled(context, packgename[k])) {
                    App_in.add(body[k]);
                } else {
                    App_not.add(body[k])
                }
            }
            mergedList.addAll(App_not)
            mergedList.addAll(App_in)
            // mergedList is passed as the grid data and App_in as the installed set that show_Apps
            // checks taps against.
            show_Apps(context, mergedList, App_in)
        } catch (ignored: Exception) {
        }
    }

    /**
     * An app counts as installed when the package manager returns info for the name. A
     * NameNotFoundException means it is not installed.
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        val pm = context.packageManager
        return try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Time of the last accepted ScreenNopass call in elapsedRealtime milliseconds. It starts at 0
     * for each new controller.
     */
    var mLastClickTime: Long = 0
    /**
     * Routes a tap by screenNo. Value 1 opens url outside the app, 2 opens Webview_Activity with
     * title and url, 3 opens url in a Custom Tab, and 4 opens applink and then records the click.
     * A null, empty or unlisted screenNo does nothing.
     */
    fun ScreenNopass(activity: Activity, screenNo: String?, title: String?, url: String?, createdAt: String?, type: String?, icon: String?, applink: String?) {
        // Calls within one second of the last accepted one are ignored. For example, an accepted
        // call at 5000 ms blocks a call at 5600 ms (600 < 1000), and a call at 6100 ms passes and
        // becomes the new mark.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        if (screenNo != null && screenNo.isNotEmpty()) {
            when (screenNo) {
                "1" -> {
                    if (isNetworkAvailable(activity)) {
                        // A null url skips the open without a message, and openUrl itself ignores
                        // blank strings and the literal text null.
                        if (url != null) {
                            openUrl(activity, url)
                        }
                    } else {
                        setInfoMessage(activity, "No internet connection")
                    }
                }
                "2" -> {
                    if (isNetworkAvailable(activity)) {
                        // Webview_Activity receives the pair as the title and url extras. It is
                        // skipped, with the message shown instead, only when both are null.
                        if (title == null && url == null) {
                            setInfoMessage(activity, "No internet connection")
                        } else {
                            val intent = Intent(activity, Webview_Activity::class.java).apply {
                                putExtra("title", title)
                                putExtra("url", url)
                            }
                            activity.startActivity(intent)
                        }
                    }
                }
                "3" -> {
                    try {
                        if (isNetworkAvailable(activity)) {
                            // Uri.parse throws on a null url. The surrounding catch prints that
                            // and nothing opens.
                            val uri = Uri.parse(url)
                            val customTabsIntent = CustomTabsIntent.Builder().build()
                            customTabsIntent.launchUrl(activity, uri)
                        } else {
                            setInfoMessage(activity, "No internet connection")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "4" -> {
                    // applink must be non-null here or the !! throws before the click is recorded.
                    // The package passed on is whatever getPackageNameFromUrl extracts from
                    // applink, or an empty string.
                    LaunchURL(activity, applink!!)
                    // Without a url or a store link there is no click to record.
                    ClickOfferAsync(activity, url ?: "", getPackageNameFromUrl(applink) ?: "")
                }
            }
        }
    }

    /**
     * Pulls an app's package id out of a store link. For example, a Play Store URL whose query is
     * id=com.a.b&hl=en yields com.a.b from its id parameter.
     */
    fun getPackageNameFromUrl(url: String): String? {
        try {
            val uri = Uri.parse(url)
            val host = uri.host

            if (host != null) {
                // Handle Play Store URL
                if (host.contains("play.google.com") || host.contains("market.android.com")) {
                    return uri.getQueryParameter("id")
                }

                // Handle Market URL
                if (url.startsWith("market://")) {
                    return uri.getQueryParameter("id")
                }

                // Handle direct package name extraction from any store link
                val pattern = "details?id="
                // Fallback for other hosts: the text after details?id= up to the next & or the end
                // of the string. For example, ...details?id=a.b&x=1 gives a.b.
                val startIndex = url.indexOf(pattern)
                if (startIndex != -1) {
                    val endIndex = url.indexOf("&", startIndex + pattern.length).takeIf { it != -1 } ?: url.length
                    return url.substring(startIndex + pattern.length, endIndex)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing host, no recognised pattern, or a parse failure all give null.
        return null
    }
    /**
     * Sends links that contain one of the listed social, messaging or store markers to a plain
     * ACTION_VIEW intent, so an installed app can claim them. Everything else goes to
     * openUrlInChrome. Blank strings and the literal null do nothing. ScreenNopass uses this for
     * case 4.
     */
    fun LaunchURL(c: Context, url: String) {
        if (!isStringNullOrEmpty(url)) {
            if (url.contains("/t.me/") || url.contains("telegram") ||
                url.contains("facebook.com") || url.contains("instagram.com") ||
                url.contains("youtube.com") || url.contains("play.google.com/store/apps/details") ||
                url.contains("market.android.com/details")
            ) {

                val uri = Uri.parse(url)
                val launchBrowser = Intent(Intent.ACTION_VIEW, uri)

                // NO_HISTORY drops the opened activity from the back stack once the user leaves
                // it. NEW_DOCUMENT with MULTIPLE_TASK starts it in a new task each time.
                launchBrowser.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                )

                try {
                    c.startActivity(launchBrowser)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    openUrlInChrome(c, url)
                }

            } else {
                openUrlInChrome(c, url)
            }
        }
    }

    /**
     * Same routing and flags as LaunchURL. ScreenNopass uses this for case 1.
     */
    fun openUrl(c: Context, url: String) {
        if (!isStringNullOrEmpty(url)) {
            if (url.contains("/t.me/") || url.contains("telegram") ||
                url.contains("facebook.com") || url.contains("instagram.com") ||
                url.contains("youtube.com") || url.contains("play.google.com/store/apps/details") ||
                url.contains("market.android.com/details")) {

                val uri = Uri.parse(url)
                val launchBrowser = Intent(Intent.ACTION_VIEW, uri)

                launchBrowser.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                )

                try {
                    c.startActivity(launchBrowser)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    openUrlInChrome(c, url)
                }
            } else {
                openUrlInChrome(c, url)
            }
        }
    }

    /**
     * Tries Chrome first, then any handler for the URI, and shows a toast if neither can open it.
     * Blank strings and the literal null do nothing.
     */
    fun openUrlInChrome(c: Context, url: String?) {
        if (!isStringNullOrEmpty(url)) {
            val uri = Uri.parse(url)
            val launchBrowser = Intent(Intent.ACTION_VIEW, uri)
            try {
                // First attempt: open in Chrome
                launchBrowser.setPackage("com.android.chrome")
                // NEW_TASK lets a non-Activity context start the intent. It stays set for the
                // retry below.
                launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                c.startActivity(launchBrowser)
            } catch (e: Exception) {
                // Second attempt: Open in default browser
                e.printStackTrace()
                try {
                    // Clearing the package lets the system choose any app that handles the URI.
                    launchBrowser.setPackage(null)
                    c.startActivity(launchBrowser)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                    setInfoMessage(c, "No application found to handle this url")
                }
            }
        }
    }
    /**
     * Shows body in a four-column grid inside a bottom sheet. A tapped position is looked up in
     * mergedList, not in body, so body needs to be mergedList, as Apply_IPO_Data passes it.
     * Entries found in list are launched by their package. Others go through ScreenNopass with
     * their url, screenNo and appLink.
     */
    fun show_Apps(context: Activity, body: ArrayList<MoreApp>, list: ArrayList<MoreApp>) {
        try {
            val bottomSheetDialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialog)
            val sheetView = LayoutInflater.from(context).inflate(R.layout.show_apps_bottom_dialog, null)

            bottomSheetDialog.setContentView(sheetView)
            val recyclerView = sheetView.findViewById<RecyclerView>(R.id.Apply_Bottom_List_RecyclerView)
            val closeButton = sheetView.findViewById<ImageView>(R.id.BottomClose)

            closeButton.setOnClickListener { bottomSheetDialog.dismiss() }

            // The 4 is the number of columns in the app grid.
            val layoutManager = GridLayoutManager(context, 4)
            val adapter = Apply_Bottom_GridAdapter(context, body) { position ->
                if (list.contains(mergedList[position])) {
                    // Open the app
                    context.startActivity(
                        context.packageManager.getLaunchIntentForPackage(
                            mergedList[position].packageName
                        )
                    )
                } else {
                    // Redirect based on ScreenNo
                    val url = mergedList[position].url
                    val screenNo = mergedList[position].screenNo
                    val applink = mergedList[position].appLink
                    try {
                        // A new controller is built for each tap, so its mLastClickTime starts at
                        // 0. Exceptions from the routing are dropped.
                        IPO_Url_Controller(context).ScreenNopass(context, screenNo, "", url, "", "", "", applink)
                    } catch (e: Exception) {
                    }
                }
            }

            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter

            // After setContentView the sheet view sits inside the container that BottomSheetDialog
            // supplies. That container is what carries the BottomSheetBehavior.
            val bottomSheet = sheetView.parent as View
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            behavior.isHideable = true  // Setting this to true to allow the sheet to be dismissible
            // Starting expanded shows the whole grid at once instead of the peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // Adjust bottom sheet's layout parameters
            val layoutParams = bottomSheet.layoutParams
            // Setting fields on the existing layout params object changes the container directly,
            // before the dialog is shown.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT  // Full width
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT // Wrap content height
            // Set up the background of the bottom sheet
            bottomSheet.setBackgroundResource(R.drawable.bottom_bgg)
            // Shown only after the behavior, size and background are set.
            bottomSheetDialog.show()

        } catch (e: Exception) {
        }
    }
    /**
     * Gives both system bars a white background. The light-status-bar flag asks for dark status
     * icons so they stay visible on white. Assigning systemUiVisibility replaces any flags set
     * earlier.
     */
    fun appThemeStatusBar(activity: Activity) {
        val w = activity.window
        w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        w.navigationBarColor = activity.getColor(R.color.white)
        w.statusBarColor = activity.getColor(R.color.white)
        // The window has to draw the system bar backgrounds for the status and navigation bar
        // colours to take effect.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /**
     * Makes the status bar transparent and lets the layout extend beneath it via
     * LAYOUT_FULLSCREEN. The first two cases also request dark status icons. Every other activity
     * gets LAYOUT_STABLE in their place and keeps the default icons.
     */
    fun setLightTheme(context: Activity) {
        val window = context.window
        when (context) {
            is Notification_Activity -> {
                window.statusBarColor = context.getColor(R.color.Transparent)
                window.navigationBarColor = context.getColor(R.color.Waiting)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            is Google_login_Activity -> {
                window.statusBarColor = context.getColor(R.color.Transparent)
                window.navigationBarColor = context.getColor(R.color.Waiting)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            else -> {
                window.statusBarColor = context.getColor(R.color.Transparent)
                window.navigationBarColor = context.getColor(R.color.Waiting)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /**
     * Shows a full-screen update dialog on activity, with homeupdateMessage as its text and url as
     * the update target. A null activity does nothing.
     */
    fun UpdateApp(
        activity: Activity?,
        homeForceUPDATE: String?,
        url: String?,
        homeupdateMessage: String?
    ) {
        if (activity != null) {
            try {
                val dialog = Dialog(activity, android.R.style.Theme_Light)
                val window = dialog.window
                window!!.setBackgroundDrawableResource(R.color.Dialog_Background_Color)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                dialog.setContentView(R.layout.dialog_update)
                val btnUpdate = dialog.findViewById<LinearLayout>(R.id.btnUpdate)
                val btnCancel = dialog.findViewById<LinearLayout>(R.id.btnCancel)
                val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)
                tvMessage.text = homeupdateMessage
                // The value 1 means a forced update: the dialog cannot be cancelled and only the
                // update button is shown. Any other value, null included, adds a cancel button and
                // allows cancelling.
                if (homeForceUPDATE == "1") {
                    dialog.setCancelable(false)
                    btnUpdate.visibility = View.VISIBLE
                    btnCancel.visibility = View.GONE
                } else {
                    dialog.setCancelable(true)
                    btnUpdate.visibility = View.VISIBLE
                    btnCancel.visibility = View.VISIBLE
                }
                btnUpdate.setOnClickListener(View.OnClickListener {
                    if (!activity.isFinishing) {
                        // In forced mode the dialog is not dismissed, so it is still shown when
                        // the user comes back from the link.
                        if (homeForceUPDATE != "1") {
                            dialog.dismiss()
                        }
                    }
                    try {
                        // If no app can view the URI, a long toast explains the problem instead of
                        // the tap failing.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            activity,
                            "No application can handle this request. Please install a web browser",
                            Toast.LENGTH_LONG
                        ).show()
                        e.printStackTrace()
                    }
                })
                btnCancel.setOnClickListener(View.OnClickListener {
                    if (!activity.isFinishing) {
                        dialog.dismiss()
                    }
                })
                // Showing a dialog on a finishing activity would fail, so this is skipped.
                if (!activity.isFinishing) {
                    dialog.show()
                }
            } catch (eg: Exception) {
                eg.printStackTrace()
            }
        }
    }

    /**
     * Treats null, strings with only spaces or control characters, and the literal text null
     * (after trimming) as empty. For example, null gives true, " null " gives true, and "a" gives
     * false.
     */
    fun isStringNullOrEmpty(value: String?): Boolean {
        var isEmpty = true
        if (value != null) {
            run { // required to check for blank spaces and  string = "null"
                // Trimming removes every character at or below the space character from both ends.
                val value_no_spaces = value.trim { it <= ' ' }
                isEmpty = value_no_spaces.length <= 0 || value_no_spaces == "null"
            }
        }
        return isEmpty
    }

    /**
     * True only when an active network is reported and connected. No active network gives false.
     */
    fun isNetworkAvailable(context: Activity): Boolean {
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return networkInfo?.isConnected == true
    }

    /**
     * Type 0 asks to confirm a logout, and Type 1 asks the user to log in. The no and yes views
     * keep their ids while their labels change with Type.
     */
    fun login_logout_dialog(context: Activity, Type: Int) {
        val dialog: Dialog = Dialog(context, R.style.UploadDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_logout)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(false)
        val yes: LinearLayout = dialog.findViewById(R.id.yes)
        val no: LinearLayout = dialog.findViewById(R.id.no)
        val img: ImageView = dialog.findViewById(R.id.image)
        val failmessage: TextView = dialog.findViewById(R.id.failmessage)
        val no_text: TextView = dialog.findViewById(R.id.no_text)
        val yes_text: TextView = dialog.findViewById(R.id.yes_text)
        when (Type) {
            0 -> {
                img.setImageResource(R.drawable.exit)
                failmessage.text = "Are you sure you want to logout ?"
                no_text.text = "No"
                yes_text.text = "Yes"
            }
            1 -> {
                img.setImageResource(R.drawable.login_now)
                failmessage.text =
                    "Login is required to perform this action. kindly login and start prediction!!"
                // In Type 1 the no view is labelled Login and the yes view Not Now.
                no_text.text = "Login"
                yes_text.text = "Not Now"
            }
        }
        // For Type 1 this opens Google_login_Activity and leaves the dialog open beneath it. For
        // Type 0 it only closes the dialog.
        no.setOnClickListener {
            when (Type) {
                0 -> dialog.dismiss()
                1 -> {
                    context.startActivity(
                        Intent(
                            context,
                            Google_login_Activity::class.java
                        )
                    )
                }
            }
        }
        // Both Types just close the dialog on this button.
        yes.setOnClickListener {
            when (Type) {
                0 -> dialog.dismiss()
                1 -> dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Builds the dialog on the controller's context field and shows the checkbox failure layout
     * until its OK button is tapped.
     */
    fun checkbox_not_checked(context: Activity) {
        val dialog = Dialog(this.context, R.style.UploadDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.checkbox_onfailure)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(false)
        val okButton = dialog.findViewById<Button>(R.id.failok)
        okButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Shows an error dialog that only its OK button closes.
     */
    fun onfailure(title: String, description: String) {
        val dialog = Dialog(context, R.style.UploadDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_apionfailure)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(false)
        val okButton = dialog.findViewById<Button>(R.id.failok)
        val appname = dialog.findViewById<TextView>(R.id.appname)
        val failmessage = dialog.findViewById<TextView>(R.id.failmessage)
        // An empty title keeps the layout's own appname text. The description is always set.
        if (title.length > 0) {
            appname.text = title
        }
        failmessage.text = description
        okButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Shows the done layout in a dialog that only its OK button closes.
     */
    fun done() {
        val dialog = Dialog(context, R.style.UploadDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_done)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(false)
        val okButton = dialog.findViewById<Button>(R.id.failok)
        okButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
