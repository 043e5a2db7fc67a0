/*
 * Builds a Retrofit instance over an OkHttp client with timeouts and logging. It wraps the CamsApi
 * endpoints so callers pass a bare token instead of a full header. Each construction creates a new
 * Gson, client and Retrofit. The server address comes from the cams.api.server system property
 * when it is set, and from the build config value otherwise.
 */
package ru.sybetra.cams.api

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.sybetra.cams.BuildConfig
import ru.sybetra.cams.api.request.LoginRequest
import ru.sybetra.cams.api.response.CameraViewTokenResponse
import ru.sybetra.cams.api.response.UserQuartersCamerasResponse

class CamsClient {
    private val retrofit: Retrofit
    private val api: CamsApi

    init {
        // Date fields in request and response JSON must match this pattern.
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()

        // Only request/response lines are logged, so passwords and tokens stay out of the log
        val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

        val httpClient = OkHttpClient.Builder().apply {
            connectTimeout(15, TimeUnit.SECONDS)
            writeTimeout(15, TimeUnit.SECONDS)
            // Reads may take up to a minute, four times the connect and write limits.
            readTimeout(60, TimeUnit.SECONDS)
            addInterceptor(logging)
        }.build()

        retrofit = Retrofit.Builder().apply {
            baseUrl(System.getProperty("cams.api.server", BuildConfig.API_SERVER))
            addConverterFactory(GsonConverterFactory.create(gson))
            client(httpClient)
        }.build()

        api = retrofit.create(CamsApi::class.java)
    }

    fun getRetrofit() = retrofit

    fun loginUser(username: String, password: String) = api.loginUser(LoginRequest(username, password))

    fun getUserQuarterCameras(token: String, username: String): Call<List<UserQuartersCamerasResponse>> {
        // The server expects the JWT scheme, so a token abc is sent as "JWT abc".
        val jwtToken = "JWT $token"
        return api.userQuartersCameras(jwtToken, username)
    }

    fun getCameraViewToken(token: String, number: String): Call<CameraViewTokenResponse> {
        val jwtToken = "JWT $token"
        return api.cameraViewToken(jwtToken, number)
    }
}
