/*
 * Declares the Retrofit endpoints the app calls. Each returns a Call whose body Gson maps to
 * all_api_call. Paths are relative to the base URL of the Retrofit instance that creates the
 * proxy. The form-encoded methods send their whole payload as one form field named details, and
 * the methods with no parameters send no fields.
 */
package com.mirevex.premium.API_Network

import com.mirevex.premium.Responce.apicall.all_api_call
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface IPO_Network {
    @FormUrlEncoded
    @POST("SWQWJDJFGFDMFGHFD")
    fun IPO_Loign_Api(@Field("details") ipo_login: String?): Call<all_api_call>

    @FormUrlEncoded
    @POST("BNVBTFYERRRRET")
    fun IPO_mobileotp_Api(@Field("details") ipo_mobileotp: String?): Call<all_api_call>

    @POST("EQWHSDHJDFRBGDJ")
    fun IPO_MAIN_Api(): Call<all_api_call>

    @FormUrlEncoded
    @POST("VBVBNBVMVMN")
    fun IPO_verifyOTP_Api(@Field("details") ipo_verifyotp: String?): Call<all_api_call>

    @FormUrlEncoded
    @POST("getProfitLoassData")
    fun IPO_GET_Prediction_Api(@Field("details") ipo_get_Prediction: String?): Call<all_api_call>

    @FormUrlEncoded
    @POST("XCBVCVBCNBN")
    fun IPO_splash_Api(@Field("details") ipo_splash: String?): Call<all_api_call>

    @FormUrlEncoded
    @POST("saveprofitloss")
    fun IPO_Save_Prediction_Api(@Field("details") ipo_save_prediction: String?): Call<all_api_call>

    @POST("moreApps")
    fun IPO_APPLY_Api(): Call<all_api_call>

    @POST("IPOOffer")
    fun IPO_Offer_Api(): Call<all_api_call>

    /**
     * Retrofit uses this argument in place of the base URL when it is absolute, and resolves it
     * against the base URL when it is relative.
     */
    @GET
    fun IPO_Call_LINK(@Url ipo_call_link: String?): Call<all_api_call>
}
