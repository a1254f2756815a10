package com.mirevex.premium.SharedPreferences

import android.content.Context

import com.github.rtoshiro.secure.SecureSharedPreferences

/**
 * Typed accessors over one preference file. Each getter and setter pair must use the same key
 * string, or stored values become unreachable.
 */
class Data_Secure(context: Context) {

    var prefName = "GoIPO: Information"

    var notificationData = "notificationData"
    /**
     * The file name is passed twice; changing prefName points every accessor at a different store
     * and leaves earlier values behind.
     */
    var Data_Secure = SecureSharedPreferences(context, prefName, prefName)

    fun putString(key: String?, value: String?) {
        // apply() writes in the background and reports no failure to the caller.
        Data_Secure.edit().putString(key, value).apply()
    }

    /**
     * An absent key returns an empty string; the !! throws only if the store hands back null.
     */
    fun getString(KEY_NAME: String?): String {
        val text = ""
        val name = Data_Secure.getString(KEY_NAME, text)
        return name!!
    }

    fun isFromNotification(): Boolean {
        // Must match the key used in setFromNotification.
        val key = "isFromNotification"
        return Data_Secure.getBoolean(key, false)
    }

    fun setFromNotification(value: Boolean) {
        val key = "isFromNotification"
        Data_Secure.edit().putBoolean(key, value).apply()
    }

    /**
     * An empty result means no token has been stored.
     */
    fun getToken(): String {
        val key = "Token"
        return Data_Secure.getString(key, "")!!
    }

    fun setToken(value: String) {
        val key = "Token"
        Data_Secure.edit().putString(key, value).apply()
    }

    /**
     * Counts are stored as strings, so callers must parse them, and an unset count reads as empty,
     * not zero.
     */
    fun getCounttotalOpen(): String {
        val key = "counttotalOpen"
        return Data_Secure.getString(key, "")!!
    }

    fun setCounttotalOpen(value: String) {
        val key = "counttotalOpen"
        Data_Secure.edit().putString(key, value).apply()
    }

    fun getCounttodayOpen(): String {
        val key = "counttodayOpen"
        return Data_Secure.getString(key, "")!!
    }

    fun setCounttodayOpen(value: String) {
        val key = "counttodayOpen"
        Data_Secure.edit().putString(key, value).apply()
    }

    fun getCountappOpenDate(): String {
        val key = "countappOpenDate"
        return Data_Secure.getString(key, "")!!
    }

    fun setCountappOpenDate(value: String) {
        val key = "countappOpenDate"
        Data_Secure.edit().putString(key, value).apply()
    }

    fun getAppVersion(): String {
        val key = "AppVersion"
        return Data_Secure.getString(key, "")!!
    }

    fun setAppVersion(value: String) {
        val key = "AppVersion"
        Data_Secure.edit().putString(key, value).apply()
    }

    fun getUserDetails(): String {
        val key = "UserDetails"
        return Data_Secure.getString(key, "")!!
    }

    fun setUserDetails(value: String) {
        val key = "UserDetails"
        Data_Secure.edit().putString(key, value).apply()
    }

    /**
     * Like every flag here, this reads false until first written.
     */
    fun getUserLogin(): Boolean {
        val key = "UserLogin"
        return Data_Secure.getBoolean(key, false)
    }

    fun setUserLogin(value: Boolean) {
        val key = "UserLogin"
        Data_Secure.edit().putBoolean(key, value).apply()
    }

    fun getVerifyOTP(): Boolean {
        val key = "VerifyOTP"
        return Data_Secure.getBoolean(key, false)
    }

    fun setVerifyOTP(value: Boolean) {
        val key = "VerifyOTP"
        Data_Secure.edit().putBoolean(key, value).apply()
    }

    fun getGoogleLogin(): Boolean {
        val key = "googleLogin"
        return Data_Secure.getBoolean(key, false)
    }

    fun setGoogleLogin(value: Boolean) {
        val key = "googleLogin"
        Data_Secure.edit().putBoolean(key, value).apply()
    }

    /**
     * Holds a Boolean, false until first set.
     */
    fun getEventName(): Boolean {
        val key = "eventName"
        return Data_Secure.getBoolean(key, false)
    }

    fun setEventName(value: Boolean) {
        val key = "eventName"
        Data_Secure.edit().putBoolean(key, value).apply()
    }

    fun getGaid(): String {
        val key = "Gaid"
        return Data_Secure.getString(key, "")!!
    }

    fun setGaid(value: String) {
        val key = "Gaid"
        Data_Secure.edit().putString(key, value).apply()
    }

    fun getSkip_Login(): Boolean {
        val key = "Skip_Login"
        return Data_Secure.getBoolean(key, false)
    }

    fun setSkip_Login(value: Boolean) {
        val key = "Skip_Login"
        Data_Secure.edit().putBoolean(key, value).apply()
    }

    fun getAllow_notification(): Boolean {
        val key = "Allow_notification"
        return Data_Secure.getBoolean(key, false)
    }

    fun setAllow_notification(value: Boolean) {
        val key = "Allow_notification"
        Data_Secure.edit().putBoolean(key, value).apply()
    }

    fun isMobileVerificationOn(): Boolean {
        val key = "isMobileVerificationOn"
        return Data_Secure.getBoolean(key, false)
    }

    fun setMobileVerificationOn(value: Boolean) {
        val key = "isMobileVerificationOn"
        Data_Secure.edit().putBoolean(key, value).apply()
    }

    fun getCheckBox(): Boolean {
        val key = "CheckBox"
        return Data_Secure.getBoolean(key, false)
    }

    fun setCheckBox(value: Boolean) {
        val key = "CheckBox"
        Data_Secure.edit().putBoolean(key, value).apply()
    }

    fun getShow_Search(): Boolean {
        val key = "Show_Search"
        return Data_Secure.getBoolean(key, false)
    }

    fun setShow_Search(value: Boolean) {
        val key = "Show_Search"
        Data_Secure.edit().putBoolean(key, value).apply()
    }

    fun getUserId(): String {
        val key = "UserId"
        return Data_Secure.getString(key, "")!!
    }

    fun setUserId(value: String) {
        val key = "UserId"
        Data_Secure.edit().putString(key, value).apply()
    }

    fun getUserName(): String {
        val key = "UserName"
        // Unset, this returns the same text as prefName rather than an empty string, so callers
        // cannot tell a stored name from a missing one.
        return Data_Secure.getString(key, "GoIPO: Information")!!
    }

    fun setUserName(value: String) {
        val key = "UserName"
        Data_Secure.edit().putString(key, value).apply()
    }

    fun getUserGmail(): String {
        val key = "UserGmail"
        return Data_Secure.getString(key, "")!!
    }

    fun setUserGmail(value: String) {
        val key = "UserGmail"
        Data_Secure.edit().putString(key, value).apply()
    }

    fun getUserMobileNumber(): String {
        val key = "UserMobileNumber"
        return Data_Secure.getString(key, "")!!
    }

    fun setUserMobileNumber(value: String) {
        val key = "UserMobileNumber"
        Data_Secure.edit().putString(key, value).apply()
    }

    fun getUserImage(): String {
        val key = "UserImage"
        // Unset, this returns a fixed image URL instead of an empty string, so callers always get
        // a loadable value.
        val defValue = "https://images.example/default-avatar=s256-c"
        return Data_Secure.getString(key, defValue)!!
    }

    fun setUserImage(value: String) {
        val key = "UserImage"
        Data_Secure.edit().putString(key, value).apply()
    }

}
