/*
 * Stores app flags, counters and user profile values in an encrypted shared preferences store. It
 * gives one getter and setter pair per fixed key, plus a generic putString and getString for any
 * key. Getters fall back to a default when nothing is stored. Flags default to false and most
 * strings to empty. Setters write through edit() followed by apply(), which returns nothing, so
 * callers never learn whether a write succeeded.
 */
package com.mirevex.premium.SharedPreferences

import android.content.Context

import com.github.rtoshiro.secure.SecureSharedPreferences

/**
 * Each instance opens the store on construction from the given context, so callers may create one
 * wherever they need it.
 */
class Data_Secure(context: Context) {

    /**
     * The same string is both the file name and the second constructor argument below. Renaming it
     * points every instance at a different store, leaving earlier values unreadable.
     */
    var prefName = "GoIPO: Information"

    /**
     * Holds a key name for callers to use with the generic putString and getString.
     */
    var notificationData = "notificationData"
    /**
     * Built once per instance at construction time, and shared by every getter and setter below.
     */
    var preferences = SecureSharedPreferences(context, prefName, prefName)

    /**
     * Passes the key and value through unchanged, and both may be null.
     */
    fun putString(key: String?, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    /**
     * With the empty-string default, an absent key returns "". The !! asserts that the lookup
     * result is non-null.
     */
    fun getString(key: String?): String {
        return preferences.getString(key, "")!!
    }

    /**
     * Shares the key literal with setFromNotification, so both must change together. Reads false
     * until set.
     */
    fun isFromNotification(): Boolean {
        val key = "isFromNotification"
        return preferences.getBoolean(key, false)
    }

    fun setFromNotification(value: Boolean) {
        val key = "isFromNotification"
        preferences.edit().putBoolean(key, value).apply()
    }

    /**
     * Returns "" when no token has been saved, so callers can test emptiness instead of null.
     */
    fun getToken(): String {
        val key = "Token"
        return preferences.getString(key, "")!!
    }

    fun setToken(value: String) {
        val key = "Token"
        preferences.edit().putString(key, value).apply()
    }

    /**
     * Counts are stored as strings and read as "" before the first write. Parsing that with
     * toInt() throws NumberFormatException, so callers must handle the empty case.
     */
    fun getCounttotalOpen(): String {
        val key = "counttotalOpen"
        return preferences.getString(key, "")!!
    }

    fun setCounttotalOpen(value: String) {
        val key = "counttotalOpen"
        preferences.edit().putString(key, value).apply()
    }

    fun getCounttodayOpen(): String {
        val key = "counttodayOpen"
        return preferences.getString(key, "")!!
    }

    fun setCounttodayOpen(value: String) {
        val key = "counttodayOpen"
        preferences.edit().putString(key, value).apply()
    }

    /**
     * The date is kept as an opaque string, so its format is whatever the caller wrote.
     */
    fun getCountappOpenDate(): String {
        val key = "countappOpenDate"
        return preferences.getString(key, "")!!
    }

    fun setCountappOpenDate(value: String) {
        val key = "countappOpenDate"
        preferences.edit().putString(key, value).apply()
    }

    fun getAppVersion(): String {
        val key = "AppVersion"
        return preferences.getString(key, "")!!
    }

    fun setAppVersion(value: String) {
        val key = "AppVersion"
        preferences.edit().putString(key, value).apply()
    }

    fun getUserDetails(): String {
        val key = "UserDetails"
        return preferences.getString(key, "")!!
    }

    fun setUserDetails(value: String) {
        val key = "UserDetails"
        preferences.edit().putString(key, value).apply()
    }

    /**
     * Reads false until setUserLogin(true) has run.
     */
    fun getUserLogin(): Boolean {
        val key = "UserLogin"
        return preferences.getBoolean(key, false)
    }

    fun setUserLogin(value: Boolean) {
        val key = "UserLogin"
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getVerifyOTP(): Boolean {
        val key = "VerifyOTP"
        return preferences.getBoolean(key, false)
    }

    fun setVerifyOTP(value: Boolean) {
        val key = "VerifyOTP"
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getGoogleLogin(): Boolean {
        val key = "googleLogin"
        return preferences.getBoolean(key, false)
    }

    fun setGoogleLogin(value: Boolean) {
        val key = "googleLogin"
        preferences.edit().putBoolean(key, value).apply()
    }

    /**
     * Despite its name, this stores a Boolean under the key eventName, defaulting to false.
     */
    fun getEventName(): Boolean {
        val key = "eventName"
        return preferences.getBoolean(key, false)
    }

    fun setEventName(value: Boolean) {
        val key = "eventName"
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getGaid(): String {
        val key = "Gaid"
        return preferences.getString(key, "")!!
    }

    fun setGaid(value: String) {
        val key = "Gaid"
        preferences.edit().putString(key, value).apply()
    }

    fun getSkip_Login(): Boolean {
        val key = "Skip_Login"
        return preferences.getBoolean(key, false)
    }

    fun setSkip_Login(value: Boolean) {
        val key = "Skip_Login"
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getAllow_notification(): Boolean {
        val key = "Allow_notification"
        return preferences.getBoolean(key, false)
    }

    fun setAllow_notification(value: Boolean) {
        val key = "Allow_notification"
        preferences.edit().putBoolean(key, value).apply()
    }

    fun isMobileVerificationOn(): Boolean {
        val key = "isMobileVerificationOn"
        return preferences.getBoolean(key, false)
    }

    fun setMobileVerificationOn(value: Boolean) {
        val key = "isMobileVerificationOn"
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getCheckBox(): Boolean {
        val key = "CheckBox"
        return preferences.getBoolean(key, false)
    }

    fun setCheckBox(value: Boolean) {
        val key = "CheckBox"
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getShow_Search(): Boolean {
        val key = "Show_Search"
        return preferences.getBoolean(key, false)
    }

    fun setShow_Search(value: Boolean) {
        val key = "Show_Search"
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getUserId(): String {
        val key = "UserId"
        return preferences.getString(key, "")!!
    }

    fun setUserId(value: String) {
        val key = "UserId"
        preferences.edit().putString(key, value).apply()
    }

    /**
     * Unlike the other string getters, an unset name falls back to the same text as prefName
     * rather than "".
     */
    fun getUserName(): String {
        val key = "UserName"
        return preferences.getString(key, "GoIPO: Information")!!
    }

    fun setUserName(value: String) {
        val key = "UserName"
        preferences.edit().putString(key, value).apply()
    }

    fun getUserGmail(): String {
        val key = "UserGmail"
        return preferences.getString(key, "")!!
    }

    fun setUserGmail(value: String) {
        val key = "UserGmail"
        preferences.edit().putString(key, value).apply()
    }

    fun getUserMobileNumber(): String {
        val key = "UserMobileNumber"
        return preferences.getString(key, "")!!
    }

    fun setUserMobileNumber(value: String) {
        val key = "UserMobileNumber"
        preferences.edit().putString(key, value).apply()
    }

    /**
     * An unset image returns a fixed default URL instead of "", so callers always receive a
     * non-empty string.
     */
    fun getUserImage(): String {
        val key = "UserImage"
        val defValue = "https://images.example/default-avatar=s256-c"
        return preferences.getString(key, defValue)!!
    }

    fun setUserImage(value: String) {
        val key = "UserImage"
        preferences.edit().putString(key, value).apply()
    }

}
