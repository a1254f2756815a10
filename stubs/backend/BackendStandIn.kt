/*
 * Backend stand-in: a small local replacement for the app's own server, which cannot be had.
 * It answers every endpoint of API_Network/IPO_Network.kt on 127.0.0.1 with the app's protocol:
 * each POST carries the form field "details" (hex of Utils/AESCipher over the request JSON), each
 * answer is {"encrypt": "<hex of AESCipher over the answer JSON>"}, and the JSON uses the coded
 * field names of the Responce classes. It registers users, issues and checks OTPs, sorts the IPOs
 * of its data file (backend/data.json, dates given as offsets from today) into open, upcoming and
 * closed, stores predictions, records offer clicks and serves the IPO details pages and the
 * pictures of push messages (a PNG drawn here for any name under /images/).
 * Not part of the app; it is for runs and tests on this machine.
 */
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mirevex.premium.Utils.AESCipher
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.imageio.ImageIO
import kotlin.math.roundToInt

class BackendStandIn(dataResource: String = "/backend/data.json") {

    /** Sent by the splash answer as isMobileVerificationOn "1" or "0". */
    @Volatile var mobileVerificationOn = true
    /** The splash answer's status and message: "1" lets the app go on, "0", "2" or "3" show the message. */
    @Volatile var splashStatus = "1"
    @Volatile var splashMessage = "OK"
    /** Version fields of the main answer; the data file gives the app's own version, so no update dialog. */
    @Volatile var appVersionInfo: String
    @Volatile var forceAppUpdateOption: String
    /** Test-only: false serves no IPOs at all (empty lists, status "2"). */
    @Volatile var servesIpos = true
    /** Test-only: while true every request's connection is closed unanswered, as when the server is unreachable. */
    @Volatile var dropAnswers = false
    /** Test-only: while true every request is answered with HTTP 500 and no body, as when the server fails. */
    @Volatile var errorAnswers = false

    /** Ids of the clicked offers (the part after /click/), oldest first. */
    val offerClicks: List<String> get() = synchronized(lock) { clicks.toList() }

    private val data: JsonObject
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val lock = Any()
    private val usersById = LinkedHashMap<String, JsonObject>()
    private val userIdByEmail = HashMap<String, String>()
    /** userId -> (mobile number, OTP) of the last OTP issued to that user. */
    private val otps = HashMap<String, Pair<String, String>>()
    /** IPO id -> user id -> (direction "1" profit / "0" loss, range). */
    private val votes = HashMap<String, HashMap<String, Pair<String, String>>>()
    private val clicks = ArrayList<String>()
    private var server: HttpServer? = null
    private var root = ""

    init {
        val stream = BackendStandIn::class.java.getResourceAsStream(dataResource)
            ?: throw IllegalStateException("data file $dataResource not on the class path")
        data = InputStreamReader(stream, Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
        appVersionInfo = data.str("AppVersionInfo")
        forceAppUpdateOption = data.str("ForceAppUpdateOption")
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the base URL the app takes as BuildConfig.API. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        root = "http://127.0.0.1:${http.address.port}"
        return root + API_PATH
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            if (dropAnswers) return
            if (errorAnswers) return send(exchange, 500, "text/plain", "Server error")
            val path = exchange.requestURI.path
            val method = exchange.requestMethod
            val endpoint = path.removePrefix(API_PATH)
            when {
                path.startsWith(API_PATH) && endpoint in withBody -> {
                    if (method != "POST") return send(exchange, 405, "text/plain", "Method not allowed")
                    val details = formField(String(exchange.requestBody.readBytes(), Charsets.UTF_8), "details")
                        ?: return send(exchange, 400, "text/plain", "Missing form field details")
                    val request = JsonParser.parseString(String(AESCipher().decrypt(details), Charsets.UTF_8).trim()).asJsonObject
                    answer(exchange, withBody.getValue(endpoint)(request))
                }
                path.startsWith(API_PATH) && endpoint in withoutBody -> {
                    if (method != "POST") return send(exchange, 405, "text/plain", "Method not allowed")
                    answer(exchange, withoutBody.getValue(endpoint)())
                }
                path.startsWith(CLICK_PATH) && path.length > CLICK_PATH.length -> {
                    if (method != "GET") return send(exchange, 405, "text/plain", "Method not allowed")
                    synchronized(lock) { clicks.add(path.removePrefix(CLICK_PATH)) }
                    answer(exchange, status("1", "Click recorded"))
                }
                path.startsWith(DETAILS_PATH) && method == "GET" -> {
                    val ipo = findIpo(path.removePrefix(DETAILS_PATH))
                        ?: return send(exchange, 404, "text/plain", "No such IPO")
                    send(exchange, 200, "text/html; charset=utf-8", detailsPage(ipo))
                }
                path.startsWith(IMAGE_PATH) && method == "GET" -> {
                    val image = BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB)
                    image.createGraphics().apply { color = java.awt.Color(path.hashCode() or 0x404040); fillRect(0, 0, 64, 32); dispose() }
                    val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
                    exchange.responseHeaders.set("Content-Type", "image/png")
                    exchange.sendResponseHeaders(200, png.size.toLong())
                    exchange.responseBody.use { it.write(png) }
                }
                else -> send(exchange, 404, "text/plain", "Not found")
            }
        } catch (e: Exception) {
            runCatching { send(exchange, 400, "text/plain", "Bad request: ${e.message}") }
        } finally {
            exchange.close()
        }
    }

    private val withBody: Map<String, (JsonObject) -> JsonObject> = mapOf(
        "XCBVCVBCNBN" to { _ -> splash() },
        "SWQWJDJFGFDMFGHFD" to ::googleLogin,
        "BNVBTFYERRRRET" to ::mobileOtp,
        "VBVBNBVMVMN" to ::verifyOtp,
        "saveprofitloss" to ::savePrediction,
        "getProfitLoassData" to ::getPrediction,
    )

    private val withoutBody: Map<String, () -> JsonObject> = mapOf(
        "EQWHSDHJDFRBGDJ" to ::mainData,
        "moreApps" to ::moreApps,
        "IPOOffer" to ::offers,
    )

    private fun splash(): JsonObject = status(splashStatus, splashMessage).apply {
        addProperty("isMobileVerificationOn", if (mobileVerificationOn) "1" else "0")
    }

    private fun googleLogin(request: JsonObject): JsonObject {
        val email = request.str("FS6GSHYAS").trim()
        if (!email.contains("@")) return status("0", "A valid e-mail address is needed to sign in")
        val now = LocalDateTime.now().format(STAMP)
        val user = synchronized(lock) {
            val id = userIdByEmail.getOrPut(email.lowercase()) {
                val newId = (usersById.size + 1).toString()
                usersById[newId] = JsonObject().apply {
                    addProperty("userId", newId)
                    addProperty("emailId", email)
                    addProperty("mobileNumber", "")
                    addProperty("isMobileVerified", "0")
                    addProperty("loginType", "google")
                    addProperty("entryDate", now)
                }
                newId
            }
            usersById.getValue(id).apply {
                addProperty("firstName", request.str("GT56YS8H"))
                addProperty("lastName", request.str("J8SSG4FA"))
                addProperty("profileImage", request.str("S6HS9SA"))
                addProperty("token", request.str("SY7JS89SRE"))
                addProperty("adId", request.str("SYT6SHS"))
                addProperty("appVersion", request.str("DBVGTDNJU"))
                addProperty("deviceName", request.str("SSGDS6HDS"))
                addProperty("deviceVersion", request.str("O8D554G"))
                addProperty("updateDate", now)
            }.deepCopy()
        }
        return status("1", "Login successful").apply { add("userDetails", user) }
    }

    private fun mobileOtp(request: JsonObject): JsonObject {
        val number = request.str("VBCGHFGHFBN").trim()
        if (!number.matches(Regex("\\d{10}"))) return status("0", "Please enter a valid 10-digit mobile number")
        val userId = request.str("NMGHBJBVN")
        val otp = (1000 + random.nextInt(9000)).toString()
        val user = synchronized(lock) {
            val stored = usersById[userId] ?: return status("0", "Please sign in with Google first")
            otps[userId] = number to otp
            stored.deepCopy()
        }
        user.addProperty("mobileNumber", number)
        return status("1", "OTP sent to your mobile number").apply {
            add("userDetails", user)
            addProperty("otp", otp)
        }
    }

    private fun verifyOtp(request: JsonObject): JsonObject {
        val userId = request.str("VBNVBERT")
        val otp = request.str("BVNVBMFT").trim()
        val user = synchronized(lock) {
            val issued = otps[userId]
            val stored = usersById[userId]
            if (issued == null || stored == null || issued.second != otp) {
                return status("0", "The OTP you entered is not correct. Please try again.")
            }
            otps.remove(userId)
            stored.addProperty("mobileNumber", issued.first)
            stored.addProperty("isMobileVerified", "1")
            stored.addProperty("updateDate", LocalDateTime.now().format(STAMP))
            stored.deepCopy()
        }
        return status("1", "Mobile number verified").apply { add("userDetails", user) }
    }

    private fun mainData(): JsonObject {
        val today = LocalDate.now()
        val apply = JsonArray()
        val waiting = JsonArray()
        val closed = JsonArray()
        val ipos = if (servesIpos) data.getAsJsonArray("ipos").map { it.asJsonObject } else emptyList()
        for (ipo in ipos.sortedBy { it.days("openInDays") }) {
            when (stage(ipo, today)) {
                Stage.OPEN -> apply.add(row(ipo, today, "0"))
                Stage.UPCOMING -> waiting.add(row(ipo, today, "1"))
                Stage.CLOSED -> Unit
            }
        }
        // Closed IPOs newest first; type "2" once the allotment is out, "3" while it is awaited.
        for (ipo in ipos.filter { stage(it, today) == Stage.CLOSED }.sortedByDescending { it.days("closeInDays") }) {
            closed.add(row(ipo, today, if (date(ipo, "allotmentInDays", today).isAfter(today)) "3" else "2"))
        }
        val any = apply.size() + waiting.size() + closed.size() > 0
        return status(if (any) "1" else "2", if (any) "Success" else "No IPO found").apply {
            add("Apply", apply)
            add("Waiting", waiting)
            add("Check_Allotment", closed)
            for (key in listOf("homeSlider", "homeNotificationSlider", "howToWork", "topAds", "BottomAds", "shareMessage", "AppUrlLink", "UpdateNotificationMessage")) {
                add(key, data.get(key).deepCopy())
            }
            addProperty("AppVersionInfo", appVersionInfo)
            addProperty("ForceAppUpdateOption", forceAppUpdateOption)
            addProperty("detailsUrl", root + DETAILS_PATH)
        }
    }

    private fun moreApps(): JsonObject = status("1", "Success").apply { add("moreApps", data.get("moreApps").deepCopy()) }

    private fun offers(): JsonObject = status("1", "Success").apply { add("IPOOffer", data.get("IPOOffer").deepCopy()) }

    private fun savePrediction(request: JsonObject): JsonObject {
        val ipoId = request.str("FDFHDFH")
        val userId = request.str("CVBCVBCV")
        val direction = request.str("CXVBHCVBD")
        val range = request.str("BVNTYUIY")
        if (findIpo(ipoId) == null) return status("0", "This IPO was not found")
        if (direction != "1" && direction != "0" || range.isEmpty()) return status("0", "Please choose a prediction")
        synchronized(lock) {
            if (userId !in usersById) return status("0", "Please login to save a prediction")
            votes.getOrPut(ipoId) { HashMap() }[userId] = direction to range
        }
        return status("1", "Your prediction has been saved")
    }

    private fun getPrediction(request: JsonObject): JsonObject {
        val ipoId = request.str("FDFHDFH")
        val userId = request.str("CVBCVBCV")
        if (findIpo(ipoId) == null) return status("0", "This IPO was not found")
        val (ipoVotes, voted) = synchronized(lock) {
            val all = votes[ipoId].orEmpty()
            all.values.toList() to (userId in all)
        }
        val profit = if (ipoVotes.isEmpty()) 0 else (100.0 * ipoVotes.count { it.first == "1" } / ipoVotes.size).roundToInt()
        val loss = if (ipoVotes.isEmpty()) 0 else 100 - profit
        // The app shows the percentages (and takes no more votes) on status "1", so only a user who
        // has voted gets "1".
        return status(if (voted) "1" else "0", if (voted) "Success" else "Make your prediction").apply {
            addProperty("ProfitPercentage", profit.toString())
            addProperty("LosePercentage", loss.toString())
        }
    }

    private fun detailsPage(ipo: JsonObject): String {
        val today = LocalDate.now()
        val stage = when (stage(ipo, today)) {
            Stage.OPEN -> "Open"
            Stage.UPCOMING -> "Upcoming"
            Stage.CLOSED -> "Closed"
        }
        val rows = listOf(
            "Status" to stage,
            "Type" to ipo.str("ipo_type"),
            "IPO date" to "${date(ipo, "openInDays", today).format(SHOWN)} - ${date(ipo, "closeInDays", today).format(SHOWN)}",
            "Price band" to ipo.str("price"),
            "Lot size" to ipo.str("lot_size"),
            "Premium" to ipo.str("premium"),
            "Allotment date" to date(ipo, "allotmentInDays", today).format(SHOWN),
            "Listing date" to date(ipo, "listingInDays", today).format(SHOWN),
        ).joinToString("") { (name, value) -> "<tr><th>${html(name)}</th><td>${html(value)}</td></tr>" }
        return """<!DOCTYPE html>
            |<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
            |<title>${html(ipo.str("company"))}</title></head>
            |<body><h1>${html(ipo.str("company"))}</h1>
            |<p>${html(ipo.str("ipodetails"))}</p>
            |<table>$rows</table>
            |<p>${html(ipo.str("about"))}</p>
            |</body></html>
            |""".trimMargin()
    }

    private enum class Stage { OPEN, UPCOMING, CLOSED }

    private fun stage(ipo: JsonObject, today: LocalDate): Stage = when {
        date(ipo, "openInDays", today).isAfter(today) -> Stage.UPCOMING
        date(ipo, "closeInDays", today).isBefore(today) -> Stage.CLOSED
        else -> Stage.OPEN
    }

    /** One IPO in the Apply / Waiting / CheckAllotment shape: the data file's fields, the dates from today. */
    private fun row(ipo: JsonObject, today: LocalDate, type: String): JsonObject {
        val row = JsonObject()
        for ((key, value) in ipo.entrySet()) {
            if (!key.endsWith("InDays") && key != "about") row.add(key, value.deepCopy())
        }
        row.addProperty("open", date(ipo, "openInDays", today).format(SHOWN))
        row.addProperty("close", date(ipo, "closeInDays", today).format(SHOWN))
        row.addProperty("allotment_date", date(ipo, "allotmentInDays", today).format(SHOWN))
        row.addProperty("listing_date", date(ipo, "listingInDays", today).format(SHOWN))
        row.addProperty("type", type)
        return row
    }

    private fun date(ipo: JsonObject, key: String, today: LocalDate): LocalDate = today.plusDays(ipo.days(key))

    private fun findIpo(id: String): JsonObject? =
        data.getAsJsonArray("ipos").map { it.asJsonObject }.firstOrNull { it.str("id") == id }

    private fun status(status: String, message: String) = JsonObject().apply {
        addProperty("status", status)
        addProperty("message", message)
    }

    /**
     * AESCipher pads by characters, so the JSON is kept to ASCII (other characters as \u escapes,
     * which only occur inside strings). "{server}" in the data becomes this stand-in's address.
     */
    private fun answer(exchange: HttpExchange, json: JsonObject) {
        val text = buildString {
            for (c in gson.toJson(json).replace("{server}", root)) {
                if (c.code < 0x80) append(c) else append(String.format("\\u%04x", c.code))
            }
        }
        val cipher = AESCipher()
        val body = JsonObject().apply { addProperty("encrypt", cipher.bytesToHex(cipher.encrypt(text))) }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body))
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun formField(body: String, name: String): String? = body.split("&")
        .map { it.split("=", limit = 2) }
        .firstOrNull { URLDecoder.decode(it[0], Charsets.UTF_8) == name && it.size == 2 }
        ?.let { URLDecoder.decode(it[1], Charsets.UTF_8) }

    private fun JsonObject.str(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun JsonObject.days(key: String): Long = get(key)?.asLong ?: 0

    private fun html(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    companion object {
        const val API_PATH = "/IPO/Api/api101/"
        const val DETAILS_PATH = "/details/"
        const val CLICK_PATH = "/click/"
        const val IMAGE_PATH = "/images/"
        /** How the IPO lists show dates, e.g. "05 Mar 2025". */
        private val SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
        private val STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    }
}

/** Starts the stand-in on its own: port from the first argument (default 8080), prints its base URL, waits. */
fun main(args: Array<String>) {
    val standIn = BackendStandIn()
    val url = standIn.start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend stand-in: $url")
    Runtime.getRuntime().addShutdownHook(Thread { standIn.stop() })
    Thread.currentThread().join()
}
