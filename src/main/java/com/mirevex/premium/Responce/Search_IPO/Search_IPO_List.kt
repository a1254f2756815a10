/*
 * Groups IPO search results from a JSON reply into three lists, keyed Apply, Waiting and
 * Check_Allotment, each with its Home package element type.
 */
package com.mirevex.premium.Responce.Search_IPO

import com.google.gson.annotations.SerializedName
import com.mirevex.premium.Responce.Home.Apply
import com.mirevex.premium.Responce.Home.CheckAllotment
import com.mirevex.premium.Responce.Home.Waiting

data class Search_IPO_List(

    @SerializedName("Apply")
    var apply: List<Apply>,

    @SerializedName("Waiting")
    var waiting: List<Waiting>,

    @SerializedName("Check_Allotment")
    var checkAllotment: List<CheckAllotment>
)
