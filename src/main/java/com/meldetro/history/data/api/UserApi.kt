/*
 * Declares Retrofit suspend endpoints for accounts and schedule sync: login, registration, codes,
 * passwords, logging off, pushing and pulling day events, and a server ping. Most take a prebuilt
 * okhttp3 RequestBody, so the caller chooses the encoding and content type while the interface
 * fixes only the path and method.
 */
package com.meldetro.history.data.api

import com.meldetro.history.data.member.BaseResult
import com.meldetro.history.data.member.SyncEventInfo
import com.meldetro.history.data.member.UserParent
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * ping is the only GET here and the only call that takes headers per request, with each map entry
 * sent as one header.
 */
interface UserApi {

    //用户登录账号&密码登录
    @POST("/api/user/loginByPassword")
    suspend fun login(@Body body: RequestBody): BaseResult<UserParent>

    //用户注册
    @POST("/api/user/register")
    suspend fun register(@Body body: RequestBody): BaseResult<Boolean>

    //获取用户信息
    @POST("/api/user/getUserInfo")
    suspend fun getUserInfo(): BaseResult<UserParent>


    //用户提交日程
    @POST("/api/user/asyncDayEvent")
    suspend fun asyncDayEvent(@Body body: RequestBody): BaseResult<Boolean>

    //用户拉取日程
    @POST("/api/user/pullDayEvent")
    suspend fun pullDayEvent(@Body body: RequestBody): BaseResult<List<SyncEventInfo>>

    //用户注销
    @POST("/api/user/logOff")
    suspend fun logOff(): BaseResult<Boolean>

    //用户获取验证码
    @POST("/api/user/sendCode")
    suspend fun sendCode(@Body body: RequestBody): BaseResult<Boolean>

    //用户忘记密码
    @POST("/api/user/findPassword")
    suspend fun findPassword(@Body body: RequestBody): BaseResult<Boolean>

    //用户更新密码
    @POST("/api/user/updatePassword")
    suspend fun updatePassword(@Body body: RequestBody): BaseResult<Boolean>

    //查询后台服务状态
    @GET("api/app/ping")
    suspend fun ping(@HeaderMap map: Map<String, String>): BaseResult<Boolean>
}
