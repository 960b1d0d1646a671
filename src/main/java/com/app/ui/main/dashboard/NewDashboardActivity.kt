/*
 * Hosts the dashboard screen: a custom bottom navigation bar swaps cached fragments into one
 * container, and the activity fires address, unreviewed-order and customer-support requests when
 * its views are set up. Server replies come back through the pre-response and response callbacks
 * and are routed by request id. Id 9 carries branch data whose settings can open a forced-update
 * or closed-app dialog. Id 30 carries the support phone number. The filter list cached from
 * request 9's pre-response is reused when a closed dialog's listener asks for branches again. The
 * location service is stopped on both pause and destroy.
 */
package com.app.ui.main.dashboard

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import com.R
import com.app.appbase.AppBaseActivity
import com.app.appbase.AppBaseLocationService
import com.app.model.FilterModel
import com.app.model.SettingGlobalModel
import com.app.model.webrequestmodel.BranchRequestModel
import com.app.model.webrequestmodel.UserRequestModel
import com.app.model.webresponsemodel.BranchResponseModelNew
import com.app.ui.MyApplication
import com.app.ui.main.dashboard.account.AccountFragment
import com.app.ui.main.dashboard.account.profile.ProfileFragment
import com.app.ui.main.dashboard.cart.CartFragment
import com.app.ui.main.dashboard.explore.ExploreFragment
import com.app.ui.main.dashboard.my_order.MyOrderFragment
import com.app.ui.main.dashboard.nearme_new.NearMeFragment_NewDesign
import com.app.ui.main.dashboard.nearme.ClosedAppDialog
import com.app.ui.main.dashboard.nearme.dialog.ForcedUpdateAppDialog
import com.app.ui.main.notification.NotificationFragment
import com.base.BaseFragment
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.medy.retrofitwrapper.WebRequest
import com.medy.retrofitwrapper.WebServiceResponseListener
import com.simform.custombottomnavigation.Model
import com.simform.custombottomnavigation.SSCustomBottomNavigation
import com.utilities.AppDetails
import com.utilities.Utils
import org.json.JSONObject

class NewDashboardActivity : AppBaseActivity() {
    /**
     * Deep copy of the filter list attached as "DATA" to request 9; stays null until a successful
     * pre-response carries that extra, and is then handed to callNearMeRestaurant by both closed
     * dialogs.
     */
    private var previousRestaurantFilterBy: List<FilterModel>? = null
    /**
     * These ids are also passed to setSelectedIndex as indexes, which works because the items are
     * added in the same order 0 to 4.
     */
    private val ID_HOME = 0
    private val ID_EXPLORE = 1
    private val ID_MESSAGE = 2
    private val ID_NOTIFICATION = 3
    private val ID_ACCOUNT = 4
    /**
     * Filled only by handleGetHelpResponse; remains empty for guests, since cellHelp sends no
     * request then, and also when the reply cannot be parsed.
     */
    var SUPPORT_CONTACT_NUMBER:String="";

    private lateinit var bottomNavigation: SSCustomBottomNavigation
    private lateinit var lnrLayout: LinearLayout

    /**
     * Read-only access to the bottom bar for code outside this class; it fails like the lateinit
     * field if read before initializeComponent runs.
     */
    val navigation: SSCustomBottomNavigation
        get() = bottomNavigation


    /**
     * Fragment instances are created lazily on first use and then reused, so each tab keeps a
     * single instance for the activity's lifetime.
     */
    var accountFragment: AccountFragment? = null
    var profileFragment: ProfileFragment? = null
    var cartFragment: CartFragment? = null
    var notificationFragment: NotificationFragment? = null
    var myOrderFragment: MyOrderFragment? = null
    var exploreFragment: ExploreFragment? = null

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_new_dashboard
    }

    override fun getFragmentContainerResourceId(baseFragment: BaseFragment): Int {
        return R.id.fragment_container
    }

    /**
     * setBottomNavigationInNormalWay reads bottomNavigation, which is assigned in
     * initializeComponent, so that assignment must already have happened inside super.onCreate or
     * a lateinit error is thrown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBottomNavigationInNormalWay(savedInstanceState, ID_HOME)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        // Any exception here is swallowed, and the steps after the failing call in this block are
        // skipped.
        try {
            FacebookSdk.setIsDebugEnabled(true)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            logEvent()
            FacebookSdk.setAutoInitEnabled(true)
            FacebookSdk.fullyInitialize()
            FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        } catch (e: Exception) {
        }
    }

    /**
     * Views are looked up before the network calls so that response handling can touch the bar.
     */
    override fun initializeComponent() {
        super.initializeComponent()
        bottomNavigation = findViewById(R.id.bottomNavigation)
        lnrLayout = findViewById(R.id.lnrLayout)
        getAddressList()
        cellHelp()
    }


    /**
     * checkId only applies on a fresh start; after recreation the index saved in
     * onSaveInstanceState wins. The selected index is set before the items are added.
     */
    private fun setBottomNavigationInNormalWay(savedInstanceState: Bundle?, checkId: Int) {
        //  Get the visible/active index
        val activeIndex: Int = if (savedInstanceState == null) checkId
        else savedInstanceState.getInt("activeIndex")

        //  Set visible/active index
        bottomNavigation.setSelectedIndex(activeIndex)

        bottomNavigation.add(Model(R.drawable.nearme_selector, id = ID_HOME, title = R.string.title_home))
        bottomNavigation.add(Model(R.drawable.ic_notification_bottom_bar, id = ID_EXPLORE, title = R.string.title_favorite))
        bottomNavigation.add(Model(R.drawable.center_cart_icon, id = ID_MESSAGE, title = R.string.title_chat))
        bottomNavigation.add(Model(R.drawable.ic_my_order_new, id = ID_NOTIFICATION, title = R.string.title_notifications))
        bottomNavigation.add(Model(R.drawable.account_selector, id = ID_ACCOUNT, title = R.string.title_profile))

        //  Set other Listeners
        bottomNavigation.setOnShowListener {
            // Only reads the id, so showing an item has no effect.
            it.id
        }
        //  Add menu clicked listener
        bottomNavigation.setOnClickMenuListener {
            Log.e("setOnClickMenuner>>", "<><>")
            // Maps the item id to a name and then branches on the name; an unknown id gives "",
            // which matches no branch, so nothing happens.
            val screenName = when (it.id) {
                ID_HOME -> "HOME"
                ID_EXPLORE -> "EXPLORE"
                ID_MESSAGE -> "MESSAGE"
                ID_NOTIFICATION -> "NOTIFICATION"
                ID_ACCOUNT -> "ACCOUNT"
                else -> ""
            }
            Log.e("setOnClickMenuner>>", "<><$screenName>")
            if (screenName == "HOME") {
                // Home adds no fragment and calls clearFragmentBackStack with 0 instead.
                clearFragmentBackStack(0)
            } else if (screenName == "EXPLORE") {
                // The tab with id ID_EXPLORE opens NotificationFragment, not ExploreFragment.
                addNotificationFragment()
            } else if (screenName == "MESSAGE") {
                addCartFragment()
            } else if (screenName == "NOTIFICATION") {
                addMyOrderFragment()
            } else if (screenName == "ACCOUNT") {
                // The account tab picks its screen by login state: with no userModel it shows
                // AccountFragment, otherwise ProfileFragment.
                if (userModel == null) {
                    addAccountFragment()
                } else {
                    addProfileFragment()
                }
            }
        }
    }


    /**
     * Alternative setup that lets a NavController drive the bar; the five destinations are treated
     * as top-level, so the action bar shows no up arrow on any of them.
     */
    private fun setBottomNavigationWithNavController(savedInstanceState: Bundle?) {
        //  Get the visible/active index
        val activeIndex: Int = savedInstanceState?.getInt("activeIndex") ?: 0

        //  Get NavController
        val navController = findNavController(R.id.nav_host_fragment)

        val appBarConfiguration = AppBarConfiguration.Builder(
                setOf(R.id.navigation_home, R.id.navigation_favorite, R.id.navigation_chat, R.id.navigation_notifications, R.id.navigation_profile))
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener {
                    // Returning false means an up navigation the controller cannot handle is
                    // reported as not handled.
                    false
                }
                .build()

        setupActionBarWithNavController(navController, appBarConfiguration)

        //  Prepare Bottom Navigation
        val menuList = arrayOf<Model>(
                Model(R.drawable.nearme_selector, R.id.navigation_home, ID_HOME, R.string.title_home),
                Model(R.drawable.ic_notification_bottom_bar, R.id.navigation_favorite, ID_EXPLORE, R.string.title_favorite),
                Model(R.drawable.center_cart_icon, R.id.navigation_chat, ID_MESSAGE, R.string.title_chat),
                Model(R.drawable.ic_my_order_new, R.id.navigation_notifications, ID_NOTIFICATION, R.string.title_notifications),
                Model(R.drawable.account_selector, R.id.navigation_profile, ID_ACCOUNT, R.string.title_profile)
        )
        // Uses the restored index, or 0 when there is no saved state.
        bottomNavigation.setMenuItems(menuList, activeIndex)
        bottomNavigation.setupWithNavController(navController)
        bottomNavigation.setCount(0, R.string.count_update)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that both setup methods read back on recreation.
        outState.putInt("activeIndex", bottomNavigation.getSelectedIndex())
        super.onSaveInstanceState(outState)
    }

    fun addNotificationFragment() {
        // Returns early when a NotificationFragment is already on top, so repeated taps don't
        // stack copies.
        val latestFragment = getLatestFragment<NotificationFragment>(R.id.fragment_container)
        if (latestFragment is NotificationFragment) {
            return
        }
        val bundle = Bundle()
        bundle.putString("check", "MainActivity")
        if (notificationFragment == null) {
            notificationFragment = NotificationFragment()
        }
        // Arguments are replaced on every call, including on the reused instance.
        notificationFragment?.arguments = bundle
        changeFragment(notificationFragment, true, true, 0, false)
    }

    fun addCartFragment() {
        val latestFragment = getLatestFragment<CartFragment>(R.id.fragment_container)
        if (latestFragment is CartFragment) {
            return
        }
        val bundle = Bundle()
        bundle.putString("check", "MainActivity")
        if (cartFragment == null) {
            cartFragment = CartFragment()
        }
        // The cart opened from the bar hides its back arrow, while the order list below shows it.
        cartFragment!!.setBackArrowVisible(false)
        cartFragment!!.arguments = bundle
        changeFragment(cartFragment, true, true, 0, false)
    }

    fun addAccountFragment() {
        val latestFragment = getLatestFragment<AccountFragment>(R.id.fragment_container)
        if (latestFragment is AccountFragment) {
            return
        }
        if (accountFragment == null) {
            accountFragment = AccountFragment()
        }
        changeFragment(accountFragment, true, true, 0, false)
    }


    fun addProfileFragment() {
        val latestFragment = getLatestFragment<ProfileFragment>(R.id.fragment_container)
        if (latestFragment is ProfileFragment) {
            return
        }
        if (profileFragment == null) {
            profileFragment = ProfileFragment()
        }
        changeFragment(profileFragment, true, true, 0, false)
    }


    fun addMyOrderFragment() {
        val latestFragment = getLatestFragment<MyOrderFragment>(R.id.fragment_container)
        if (latestFragment is MyOrderFragment) {
            return
        }
        val bundle = Bundle()
        bundle.putString("check", "MainActivity")
        if (myOrderFragment == null) {
            myOrderFragment = MyOrderFragment()
        }
        myOrderFragment!!.setBackArrowVisible(true)
        myOrderFragment!!.arguments = bundle
        changeFragment(myOrderFragment, true, true, 0, false)
    }

    /**
     * Stops the location service only if it is running; onPause does the same, so it is already
     * stopped in most paths that reach here.
     */
    override fun onDestroy() {
        if (AppBaseLocationService.isRunning(this)) {
            (application as MyApplication).stopLocationService()
        }
        super.onDestroy()

    }

    override fun onPause() {
        if (AppBaseLocationService.isRunning(this)) {
            (application as MyApplication).stopLocationService()
        }
        super.onPause()
    }

    /**
     * Resets the bar to the home item before the default back handling; bar errors are ignored so
     * back still works.
     */
    override fun onBackPressed() {
        try {
            bottomNavigation.setSelectedIndex(ID_HOME)
            bottomNavigation.setCount(0, R.string.count_update)
        } catch (e: Exception) {

        }
        super.onBackPressed()
    }

    fun goToBrowseRestaurant() {
        addNearMeFragment_NewDesign()
    }


    /**
     * Unlike the tab methods, this builds a new instance each time instead of caching it, then
     * marks the home item as selected.
     */
    private fun addNearMeFragment_NewDesign() {
        val latestFragment = getLatestFragment<NearMeFragment_NewDesign>(R.id.fragment_container)
        if (latestFragment is NearMeFragment_NewDesign) {
            return
        }
        val onBoardingFragment: BaseFragment = NearMeFragment_NewDesign()
        changeFragment(onBoardingFragment, false, true, 0, false)
        onCreateViewFragment(onBoardingFragment)
        try {
            bottomNavigation.setSelectedIndex(ID_HOME)
            bottomNavigation.setCount(0, R.string.count_update)
        } catch (e: Exception) {

        }
    }

    private fun getAddressList() {
       webRequestHelper.getAddress(this as WebServiceResponseListener)
       webRequestHelper.getLatestUnreviewOrders(this as WebServiceResponseListener);
    }

    /**
     * Sends the support request only for a logged-in user, using the user id as text.
     */
    private fun cellHelp() {
        if (userModel != null) {
            val userRequestModel = UserRequestModel();
            userRequestModel.id = userModel!!.id.toString()
            webRequestHelper.getCustomerSupport(userRequestModel, this as WebServiceResponseListener);
        }
    }

    /**
     * A 401 response is ignored here and in onWebRequestResponse.
     */
    override fun onWebRequestPreResponse(webRequest: WebRequest) {
        super.onWebRequestPreResponse(webRequest)
        if (webRequest.responseCode == 401) return
        when (webRequest.webRequestId) {
            9 -> {
                try {
                    // A null parse result ends handling; otherwise the parsed model is stored on
                    // the request as responsePojo.
                    val model = webRequest.getResponsePojoSimple(BranchResponseModelNew::class.java)
                            ?: return
                    webRequest.responsePojo = model
                    if (!model.isError) {
                        val extraData = webRequest.getExtraData<Any>("DATA")
                        if (extraData != null) {
                            val gson = Gson()
                            // The extra is cast unchecked to a FilterModel list. Only
                            // JsonSyntaxException is caught in this block, so a failed cast
                            // propagates.
                            val msServicesJsonArr = extraData as ArrayList<FilterModel>
                            val jsonStr = gson.toJson(msServicesJsonArr)
                            // Serializing and then deserializing with Gson produces new
                            // FilterModel objects, so later edits in callNearMeRestaurant don't
                            // touch the request's own list.
                            previousRestaurantFilterBy = Gson().fromJson(jsonStr, object : TypeToken<List<FilterModel?>?>() {}.type)
                        }
                    }
                } catch (jse: JsonSyntaxException) {
                    jse.printStackTrace()
                }

            }
        }
    }

    override fun onWebRequestResponse(webRequest: WebRequest) {
        // The progress bar is dismissed for every response, including 401s and ids with no
        // handler.
        dismissProgressBar()
        super.onWebRequestResponse(webRequest)
        if (webRequest.responseCode == 401) return
        when (webRequest.webRequestId) {
            9 -> handleBranchResponse(webRequest)
            30 -> handleGetHelpResponse(webRequest)
        }
    }

    /**
     * The version check runs first: for example, installed code 12 and server "15" gives 12 < 15,
     * so the forced-update dialog opens and the closed checks are skipped.
     */
    private fun handleBranchResponse(webRequest: WebRequest) {
        val model = webRequest.getResponsePojo(BranchResponseModelNew::class.java) ?: return
        if (!model.isError) {
            if (model.data.getSetting() != null) {
                val settingGlobalModel = model.data.getSetting()
                if (isValidString(settingGlobalModel.version_code)) {
                    val version_code = AppDetails.getSelfVersionCode(this)
                    if (version_code < settingGlobalModel.version_code.toInt()) {
                        forcedUpdateAppPopup(settingGlobalModel)
                        return
                    }
                }
                // With CLOSED_FLAG, isClosed picks the closed popup, otherwise the daily check
                // runs. OVER_CAPACITY_FLAG always shows the closed popup. Any other type runs only
                // the daily check.
                if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.CLOSED_FLAG) {
                    if (settingGlobalModel.isClosed()) {
                        ClosedTigmooeatPopup(settingGlobalModel)
                    } else {
                        val daily_closed = settingGlobalModel.daily_closed
                        // The daily popup opens when daily_closed contains the letter Y anywhere
                        // in it.
                        if (daily_closed.contains("Y")) {
                            DailyClosedTigmooeatPopup(settingGlobalModel)
                        }
                    }
                } else if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.OVER_CAPACITY_FLAG) {
                    ClosedTigmooeatPopup(settingGlobalModel)
                } else {
                    val daily_closed = settingGlobalModel.daily_closed
                    if (daily_closed.contains("Y")) {
                        DailyClosedTigmooeatPopup(settingGlobalModel)
                    }
                }
            }
        }
    }

    /**
     * Has the same body as ClosedTigmooeatPopup: the settings go to the dialog as JSON under
     * "DATA", and its listener re-requests branches with the cached filters.
     */
    private fun DailyClosedTigmooeatPopup(settingGlobalModel: SettingGlobalModel) {
        val bundle = Bundle()
        bundle.putString("DATA", Gson().toJson(settingGlobalModel))
        val auth_dialog = ClosedAppDialog.getInstance(bundle)
        auth_dialog.setClosedAppDialogListener {
            callNearMeRestaurant(previousRestaurantFilterBy)
        }
        auth_dialog.show(fm, auth_dialog.javaClass.simpleName)
    }

    private fun ClosedTigmooeatPopup(settingGlobalModel: SettingGlobalModel) {
        val bundle = Bundle()
        bundle.putString("DATA", Gson().toJson(settingGlobalModel))
        val auth_dialog = ClosedAppDialog.getInstance(bundle)
        auth_dialog.setClosedAppDialogListener {
            callNearMeRestaurant(previousRestaurantFilterBy)
        }
        auth_dialog.show(fm, auth_dialog.javaClass.simpleName)
    }

    private fun forcedUpdateAppPopup(settingGlobalModel: SettingGlobalModel) {
        val bundle = Bundle()
        bundle.putString("DATA", Gson().toJson(settingGlobalModel))
        val auth_dialog = ForcedUpdateAppDialog.getInstance(bundle)
        auth_dialog.setForcedUpdatAppDialogListener {
            // Opens the store page for this package id; if no app can handle the view intent, a
            // toast is shown instead.
            val appPackageName = "com.example.orderapp"
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            } catch (activityNotFoundException: ActivityNotFoundException) {
                Toast.makeText(this@NewDashboardActivity, "No app to open the store", Toast.LENGTH_SHORT).show()
            }
        }
        auth_dialog.show(fm, auth_dialog.javaClass.simpleName)
    }

    /**
     * Without a stored location, this returns before showing progress, so no request is sent.
     */
    private fun callNearMeRestaurant(selectedFilter: List<FilterModel>?) {
        val locationModel = locationModel ?: return
        displayProgressBar(false)
        val webRequestHelper = webRequestHelper;
        val branchRequestModel = BranchRequestModel()
        branchRequestModel.lat = locationModel.latitude
        branchRequestModel.lng = locationModel.longitude
        if (selectedFilter != null) {
            for (filterModel in selectedFilter) {
                var values = ""
                // Join the ids of the selected values with commas
                for (value in filterModel.getValues()) {
                    if (value.isSelected) {
                        if (isValidString(values)) {
                            values = values + "," + value.id
                        } else {
                            values = value.id
                        }
                    }
                }
                // This changes the passed FilterModel objects themselves; a filter with nothing
                // selected gets the empty string.
                filterModel.setSelected_values(values)
            }
            branchRequestModel.restaurant_filter_by = selectedFilter
        }
        webRequestHelper.getBranchesNew(branchRequestModel, this as WebServiceResponseListener);
    }

    /**
     * Reads data.SUPPORT_CONTACT_NUMBER from the raw JSON; a missing key or bad JSON is swallowed
     * and the earlier value is kept.
     */
    private fun handleGetHelpResponse(webRequest: WebRequest) {
        try {
            val obj = JSONObject(webRequest.responseString)
            val data = obj.getJSONObject("data")
            val SUPPORT_CONTACT_NUMBER = data.getString("SUPPORT_CONTACT_NUMBER")
            this.SUPPORT_CONTACT_NUMBER=SUPPORT_CONTACT_NUMBER;
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Returns the same value as the public property.
     */
    public fun SUPPORT_CONTACT_NUMBER(): String {
        return this.SUPPORT_CONTACT_NUMBER
    }

    /**
     * Follows the same on-top check and cached-instance pattern as the tab methods.
     */
    fun addExploreFragment() {
        val latestFragment = getLatestFragment<ExploreFragment>(R.id.fragment_container)
        if (latestFragment is ExploreFragment) {
            return
        }
        if (exploreFragment == null) {
            exploreFragment = ExploreFragment()
        }
        changeFragment(exploreFragment, true, true, 0, false)
    }

    /**
     * Logs "DashboardPage" only for a logged-in user. "DATA" is added only when fullName is
     * non-null, so the event may be sent with an empty bundle. Errors are swallowed.
     */
    fun logEvent() {
        try {
            val logger: AppEventsLogger = AppEventsLogger.newLogger(this);
            if (userModel != null) {
                var mJsonStr = ""
                val bundle = Bundle()
                if (userModel.fullName != null) {
                    mJsonStr = Utils.main(this.userModel.fullName, userModel.id.toString(), "", "");
                    bundle.putString("DATA", mJsonStr)
                }
                logger.logEvent("DashboardPage", bundle)
            }

        } catch (e: Exception) {

        }
    }

    companion object {

    }

}
