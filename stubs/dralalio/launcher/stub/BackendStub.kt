/*
 * Stands in for the app's backend (the Niagarald account and purchase service that
 * NiagaraldAuthRepository calls), which can't be had here: a small HTTP server on a loopback
 * port keeping accounts, sessions and pending email sign-in codes, issuing and renewing session
 * tokens (JWTs) and deleting an account's data. Accounts are unpaid and unauthorised and every
 * purchase is refused; only a test's own acceptPurchase call makes a purchase valid.
 * It also serves the wallpaper collection: GET /wallpapers gives the manifest of the plain-colour PNG
 * images it draws itself, and GET /wallpapers/files/<name> gives each image.
 * Sign-in codes are printed and readable through code(email).
 * The app reaches it through the base-URL setting dralalio.launcher.key.BACKEND_BASE_URL.
 * Start: main(port), default 8686.
 */
package dralalio.launcher.stub

import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Date
import java.util.UUID
import javax.imageio.ImageIO

class BackendStub private constructor(private val server: HttpServer) {
    private class Account(val id: UUID, var email: String?) {
        var paid = false
    }

    private class Session(val id: String, val account: Account, val deviceId: String)

    private class Failure(val status: Int, val reason: String) : Exception(reason)

    private val algorithm = Algorithm.HMAC256(UUID.randomUUID().toString())
    private val random = SecureRandom()
    private val accounts = ArrayList<Account>()
    private val sessions = HashMap<String, Session>()
    private val codes = HashMap<String, String>()
    private val validPurchases = HashSet<String>()
    private val purchases = HashMap<String, Account>()

    val port: Int get() = server.address.port

    fun stop() = server.stop(0)

    // The sign-in code last sent to this address
    @Synchronized
    fun code(email: String): String? = codes[email]

    // Test-only: the Play purchase with this token is valid
    @Synchronized
    fun acceptPurchase(purchaseToken: String) {
        validPurchases.add(purchaseToken)
    }

    @Synchronized
    fun hasAccount(email: String): Boolean = accounts.any { it.email == email }

    // What signing in with this address from this device gives, issued at the given time
    @Synchronized
    fun token(email: String, deviceId: String, issuedAt: Long, lifetime: Long): String =
        mint(openSession(accountFor(email), deviceId), issuedAt, lifetime)

    private fun accountFor(email: String) =
        accounts.find { it.email == email } ?: Account(UUID.randomUUID(), email).also { accounts.add(it) }

    private fun openSession(account: Account, deviceId: String) =
        Session(UUID.randomUUID().toString(), account, deviceId).also { sessions[it.id] = it }

    private fun mint(session: Session, issuedAt: Long = System.currentTimeMillis(), lifetime: Long = TOKEN_LIFETIME): String {
        val paid = session.account.paid
        return JWT.create()
            .withSubject(session.account.id.toString())
            .withClaim("sid", session.id)
            .withClaim("email", session.account.email)
            .withClaim("deviceId", session.deviceId)
            .withClaim("status", mapOf("authorized" to paid, "pro" to paid, "trial" to false))
            .withIssuedAt(Date(issuedAt))
            .withExpiresAt(Date(issuedAt + lifetime))
            .sign(algorithm)
    }

    @Synchronized
    private fun respond(route: String, body: JsonObject): String {
        fun field(name: String) = body[name]?.jsonPrimitive?.contentOrNull ?: throw Failure(400, "MISSING_FIELD")
        fun session(): Session {
            val session = sessions[body["sessionId"]?.jsonPrimitive?.contentOrNull] ?: throw Failure(401, "SESSION_INVALID")
            if (session.deviceId != field("deviceId")) throw Failure(400, "DEVICE_ID_SESSION_MISMATCH")
            return session
        }
        fun email(): String {
            val email = field("email")
            if (!email.matches(Regex("[^@\\s]+@[^@\\s]+"))) throw Failure(400, "INVALID_EMAIL_FORMAT")
            return email
        }
        fun verifiedEmail(): String {
            val email = email()
            if (codes[email] == null || codes[email] != field("code")) throw Failure(400, "INVALID_VERIFICATION_CODE")
            codes.remove(email)
            return email
        }
        fun purchase(): String {
            val purchaseToken = body["purchase"]?.jsonObject?.get("purchaseToken")?.jsonPrimitive?.contentOrNull
            if (purchaseToken == null || purchaseToken !in validPurchases) throw Failure(400, "INVALID_PURCHASE_TOKEN")
            return purchaseToken
        }
        return when (route) {
            "POST /request-email-sign-in" -> {
                val email = email()
                val code = String.format("%06d", random.nextInt(1000000))
                codes[email] = code
                println("BackendStub: sign-in code for $email: $code")
                "{}"
            }
            "POST /sign-in/email" -> answer(openSession(accountFor(verifiedEmail()), field("deviceId")))
            "POST /email" -> {
                val session = session()
                val email = verifiedEmail()
                if (accounts.any { it.email == email && it !== session.account }) throw Failure(400, "EMAIL_ALREADY_TAKEN")
                session.account.email = email
                answer(session)
            }
            "POST /refresh-session" -> answer(session())
            "DELETE /data" -> {
                val account = session().account
                accounts.remove(account)
                sessions.values.removeIf { it.account === account }
                purchases.values.removeIf { it === account }
                "{}"
            }
            "POST /sign-in/play-purchase" -> {
                val account = purchases.getOrPut(purchase()) { Account(UUID.randomUUID(), null).also { accounts.add(it) } }
                account.paid = true
                answer(openSession(account, field("deviceId")))
            }
            "POST /play-purchase" -> {
                val session = session()
                val purchaseToken = purchase()
                if (purchases[purchaseToken].let { it != null && it !== session.account }) throw Failure(400, "PURCHASE_ALREADY_ATTACHED")
                purchases[purchaseToken] = session.account
                session.account.paid = true
                answer(session)
            }
            else -> throw Failure(404, "NOT_FOUND")
        }
    }

    // The collection's images by file name: a full-size image and a thumbnail per colour
    private val wallpaperFiles = WALLPAPER_COLORS.flatMap { (id, rgb) ->
        listOf("$id.png" to png(rgb, 90, 160), "${id}_thumb.png" to png(rgb, 45, 80))
    }.toMap()

    private fun png(rgb: Int, width: Int, height: Int): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, width, height, IntArray(width * height) { rgb }, 0, width)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun wallpapers(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val (type, bytes) = if (path == "/wallpapers") {
            val manifest = buildJsonObject {
                put("baseUrl", "http://127.0.0.1:$port/wallpapers/files/")
                put("wallpapers", JsonArray(WALLPAPER_COLORS.map { (id, _) ->
                    buildJsonObject { put("id", id); put("file", "$id.png"); put("thumbnail", "${id}_thumb.png") }
                }))
            }
            "application/json" to manifest.toString().toByteArray()
        } else {
            "image/png" to wallpaperFiles[path.removePrefix("/wallpapers/files/")]
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
        exchange.responseBody.use { if (bytes != null) it.write(bytes) }
    }

    private fun answer(session: Session) = buildJsonObject { put("token", mint(session)) }.toString()

    private fun handle(exchange: HttpExchange) {
        val route = exchange.requestMethod + " " + exchange.requestURI.path
        val (status, text) = try {
            val text = exchange.requestBody.readBytes().decodeToString()
            200 to respond(route, if (text.isEmpty()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject)
        } catch (e: Failure) {
            e.status to buildJsonObject { put("reason", e.reason); put("route", route) }.toString()
        } catch (e: IllegalArgumentException) {
            400 to buildJsonObject { put("reason", "BAD_REQUEST"); put("route", route) }.toString()
        }
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val TOKEN_LIFETIME = 3600000L
        val WALLPAPER_COLORS = listOf("dusk" to 0x3F51B5, "sea" to 0x0097A7, "sand" to 0xFFCC80)

        // Starts on a loopback port; 0 picks a free one
        @JvmStatic
        fun start(port: Int): BackendStub {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val stub = BackendStub(server)
            server.createContext("/") { stub.handle(it) }
            server.createContext("/wallpapers") { stub.wallpapers(it) }
            server.start()
            return stub
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toInt() ?: 8686)
            println("BackendStub: serving http://127.0.0.1:${stub.port}/")
        }
    }
}
