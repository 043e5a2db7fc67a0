/*
 * Stand-in for the provider's Cams API server, which can't be had here: a small working server on
 * 127.0.0.1 with the users, quarters and cameras of cams-data.json. It issues and checks its own
 * login and camera view tokens and serves each camera's HLS master playlist.
 */
package ru.sybetra.cams.stubs

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class CamsApiServer(port: Int = 0) {
    class CameraData(val name: String, val number: String, val resolution: String)
    class QuarterData(val id: Int, val name: String, val number: String, val parent: Int?, val cameras: List<CameraData>)
    class UserData(val username: String, val password: String, val quarters: List<QuarterData>)
    class Data(val users: List<UserData>)

    private class Reply(val code: Int, val body: String, val type: String = "application/json; charset=utf-8")

    private val gson = Gson()
    private val users = javaClass.getResourceAsStream("/cams-data.json").use {
        gson.fromJson(InputStreamReader(it, Charsets.UTF_8), Data::class.java).users.associateBy { u -> u.username }
    }
    /** Issued login tokens, to their user. */
    private val tokens = ConcurrentHashMap<String, String>()
    /** Issued view tokens, to their camera number. */
    private val viewTokens = ConcurrentHashMap<String, String>()
    private val random = SecureRandom()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** host:port, as the app puts it into the playlist URL. */
    val address: String get() = "127.0.0.1:${server.address.port}"
    val apiUrl: String get() = "http://$address/api/v3/"

    init {
        server.executor = Executors.newFixedThreadPool(4) { Thread(it).apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            val reply = try {
                route(exchange)
            } catch (e: JsonSyntaxException) {
                json(400, mapOf("detail" to "Неверный JSON."))
            }
            val bytes = reply.body.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", reply.type)
            exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.path
        val get = exchange.requestMethod == "GET"
        LOGIN.matchEntire(path)?.let { return if (exchange.requestMethod == "POST") login(exchange) else notAllowed() }
        USER_CAMERAS.matchEntire(path)?.let { return if (get) userCameras(exchange, it.groupValues[1]) else notAllowed() }
        CAMERA_TOKEN.matchEntire(path)?.let { return if (get) cameraToken(exchange, it.groupValues[1]) else notAllowed() }
        PLAYLIST.matchEntire(path)?.let { return if (get) playlist(exchange, it.groupValues[1]) else notAllowed() }
        return json(404, mapOf("detail" to "Не найдено."))
    }

    private fun login(exchange: HttpExchange): Reply {
        val body = InputStreamReader(exchange.requestBody, Charsets.UTF_8).readText()
        val request = gson.fromJson(body, Map::class.java) ?: emptyMap<String, Any>()
        val username = request["username"] as? String
        val password = request["password"] as? String
        val missing = mapOf("username" to username, "password" to password)
            .filterValues { it.isNullOrEmpty() }.mapValues { listOf("Обязательное поле.") }
        if (missing.isNotEmpty()) return json(400, missing)
        val user = users[username]
        if (user == null || user.password != password) {
            return json(400, mapOf("non_field_errors" to listOf("Невозможно войти с предоставленными учетными данными.")))
        }
        val token = newToken()
        tokens[token] = user.username
        return json(200, mapOf("token" to token))
    }

    private fun userCameras(exchange: HttpExchange, username: String): Reply {
        val user = authorize(exchange) ?: return unauthorized(exchange)
        if (user.username != username) return json(403, mapOf("detail" to "У вас недостаточно прав для выполнения данного действия."))
        return json(200, user.quarters.map { q ->
            mapOf("quarter" to mapOf("id" to q.id, "name" to q.name, "number" to q.number, "parent" to q.parent),
                "cameras" to q.cameras.map { mapOf("name" to it.name, "number" to it.number) })
        })
    }

    private fun cameraToken(exchange: HttpExchange, number: String): Reply {
        val user = authorize(exchange) ?: return unauthorized(exchange)
        if (user.quarters.none { q -> q.cameras.any { it.number == number } }) return json(404, mapOf("detail" to "Не найдено."))
        val viewToken = newToken()
        viewTokens[viewToken] = number
        return json(200, mapOf("token" to viewToken, "server" to address, "extraServer" to emptyList<String>()))
    }

    private fun playlist(exchange: HttpExchange, number: String): Reply {
        val token = exchange.requestURI.rawQuery.orEmpty().split('&')
            .firstOrNull { it.startsWith("token=") }?.let { URLDecoder.decode(it.substring(6), "UTF-8") }
        if (token == null || viewTokens[token] != number) return Reply(403, "Forbidden\n", "text/plain")
        val camera = users.values.flatMap { it.quarters }.flatMap { it.cameras }.first { it.number == number }
        return Reply(200, "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1500000,RESOLUTION=${camera.resolution}\n" +
            "video.m3u8?token=$token\n", "application/vnd.apple.mpegurl")
    }

    /** The user of the "JWT <token>" Authorization header, or null. */
    private fun authorize(exchange: HttpExchange): UserData? {
        val header = exchange.requestHeaders.getFirst("Authorization") ?: return null
        if (!header.startsWith("JWT ")) return null
        return tokens[header.removePrefix("JWT ")]?.let { users[it] }
    }

    private fun unauthorized(exchange: HttpExchange): Reply =
        json(401, mapOf("detail" to if (exchange.requestHeaders.getFirst("Authorization") == null)
            "Учетные данные не были предоставлены." else "Недействительный токен."))

    private fun notAllowed() = json(405, mapOf("detail" to "Метод не разрешен."))

    private fun json(code: Int, body: Any) = Reply(code, gson.toJson(body))

    private fun newToken(): String = ByteArray(20).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    companion object {
        private val LOGIN = Regex("/api/v3/auth/login-jwt/?")
        private val USER_CAMERAS = Regex("/api/v3/users/([^/]+)/cameras/?")
        private val CAMERA_TOKEN = Regex("/api/v3/cameras/([^/]+)/token/?")
        private val PLAYLIST = Regex("/([^/]+)/index\\.m3u8")
    }
}
