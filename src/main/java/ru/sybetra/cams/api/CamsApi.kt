/*
 * Declares the Retrofit endpoints for logging in, listing a user's quarter cameras and fetching a
 * camera's view token. Each method returns an unexecuted Call that the caller must execute or
 * enqueue. The two camera endpoints take the full Authorization header value, which CamsClient
 * builds by prefixing the token with "JWT ".
 */
package ru.sybetra.cams.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

import ru.sybetra.cams.api.request.LoginRequest
import ru.sybetra.cams.api.response.CameraViewTokenResponse
import ru.sybetra.cams.api.response.UserQuartersCamerasResponse
import ru.sybetra.cams.mvp.models.User

interface CamsApi {

    // Аутентификация
    // POST /auth/login-jwt
    @POST("auth/login-jwt")
    @Headers("Content-Type: application/json")
    fun loginUser(@Body request: LoginRequest): Call<User>

    // Получение камер в квартале
    // GET /users/{username}/cameras
    @GET("users/{username}/cameras")
    @Headers("Content-Type: application/json")
    fun userQuartersCameras(@Header("Authorization") token: String,
                            @Path("username") username: String):
            Call<List<UserQuartersCamerasResponse>>

    // Получение токена камеры
    // GET /cameras/{number}/token
    @GET("cameras/{number}/token")
    @Headers("Content-Type: application/json")
    fun cameraViewToken(@Header("Authorization") token: String,
                        @Path("number") number: String): Call<CameraViewTokenResponse>
}
