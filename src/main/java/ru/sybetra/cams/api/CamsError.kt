/*
 * Turns a failed response's error body into the given error type using a new client's converter,
 * and returns the supplied fallback when reading fails.
 */
package ru.sybetra.cams.api

import java.io.IOException

import retrofit2.Response

private inline fun <T, reified Res> parseError(response: Response<T>, klass: () -> Res): Res {
    val retrofit = CamsClient().getRetrofit()
    val converter = retrofit.responseBodyConverter<Res>(Res::class.java, arrayOfNulls<Annotation>(0))

    return try {
        converter.convert(response.errorBody())
    } catch (e: IOException) {
        klass()
    }
}
