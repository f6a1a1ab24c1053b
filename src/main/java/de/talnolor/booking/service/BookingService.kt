/*
 * Sends the booking API calls as JSON over HttpURLConnection and wraps each outcome in a
 * BookingResult. Each public call gives a method, a path relative to baseUrl, an optional body and
 * the expected DTO class to request. request runs on the IO dispatcher, applies the shared headers
 * and bearer token, and logs both sides of the exchange. It turns a non-2xx status or any
 * exception into a Failure. Custom Gson readers pick the taxi or scooter property classes for
 * order items and usages from their type field.
 */
package de.talnolor.booking.service

import app.booking.data.BookingResult
import app.core.booking.network.RequestLogger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID

/**
 * Client of the booking (XBOOK) API: orders, their usages and operations, as JSON over HTTP.
 * Every call ends in a BookingResult; a failed request or a non-2xx answer is a Failure.
 */
class BookingService(private val baseUrl: String) {
    /**
     * Sent on every request in insertion order, and a second addHeader with the same name replaces
     * the value. They are set after Accept, so an Accept entry here overrides it.
     */
    private val headers = LinkedHashMap<String, String>()
    private var accessToken: String? = null
    private var logger: RequestLogger? = null

    fun setUserAgent(userAgent: String?) {
        // A null agent keeps any earlier User-Agent rather than removing it.
        if (userAgent != null) headers["User-Agent"] = userAgent
    }

    fun setLoggingCallback(callback: RequestLogger?) {
        logger = callback
    }

    fun addHeader(name: String, value: String) {
        headers[name] = value
    }

    fun setAccessToken(token: String?) {
        accessToken = token
    }

    /**
     * The numbers go into the query as they are: page 2 with size 20 gives orders?page=2&size=20.
     */
    suspend fun getBookingList(page: Int, pageSize: Int): BookingResult<OrderListDto> =
        request("GET", "orders?page=$page&size=$pageSize", null, OrderListDto::class.java)

    suspend fun getOrder(orderNumber: String): BookingResult<OrderResponseDto> =
        request("GET", "orders/${enc(orderNumber)}", null, OrderResponseDto::class.java)

    /** Orders what the offer with this code offers; requestProperties are the provider's request fields. */
    suspend fun createOrder(type: String, offerCode: String?, requestProperties: Any?): BookingResult<OrderResponseDto> =
        request("POST", "orders", mapOf("items" to listOf(mapOf("type" to type, "offerCode" to offerCode, "requestProperties" to requestProperties))), OrderResponseDto::class.java)

    suspend fun acceptTermsAndConditions(): BookingResult<Unit> =
        request("POST", "customer/terms", mapOf("accepted" to true), Unit::class.java)

    /**
     * The numbers are joined first and then encoded as one value, so A1 and B2 become
     * bookingNumbers=A1%2CB2.
     */
    suspend fun getUsagesOfBookings(bookingNumbers: List<String>): BookingResult<UsageListDto> =
        request("GET", "bookings/usages?bookingNumbers=" + enc(bookingNumbers.joinToString(",")), null, UsageListDto::class.java)

    suspend fun getUsage(bookingNumber: String): BookingResult<UsageDto> =
        request("GET", "bookings/${enc(bookingNumber)}/usage", null, UsageDto::class.java)

    suspend fun getOperations(bookingNumber: String): BookingResult<OperationListDto> =
        request("GET", "bookings/${enc(bookingNumber)}/operations", null, OperationListDto::class.java)

    suspend fun getOperation(bookingNumber: String, operationId: String): BookingResult<OperationStatusDto> =
        request("GET", "bookings/${enc(bookingNumber)}/operations/${enc(operationId)}", null, OperationStatusDto::class.java)

    /** Starts an operation (GenericOperationDto or TierOperationDto) on the booking. */
    suspend fun executeOperation(bookingNumber: String, operation: Any): BookingResult<OperationStatusDto> =
        request("POST", "bookings/${enc(bookingNumber)}/operations", operation, OperationStatusDto::class.java)

    /** Starts an operation on a vehicle that is not booked yet (for example FLASH_LIGHTS). */
    suspend fun executeVehicleOperation(vehicleId: String, operation: Any): BookingResult<OperationStatusDto> =
        request("POST", "vehicles/${enc(vehicleId)}/operations", operation, OperationStatusDto::class.java)

    /**
     * Encodes each path or query value, so a slash inside a number cannot add a path segment.
     */
    private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")

    private suspend fun <T> request(method: String, path: String, body: Any?, type: Class<T>): BookingResult<T> = withContext(Dispatchers.IO) {
        try {
            // Trailing slashes of baseUrl are dropped so that exactly one slash joins it to path:
            // "base/api//" plus "orders" gives "base/api/orders".
            val url = baseUrl.trimEnd('/') + "/" + path
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.setRequestProperty("Accept", "application/json")
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            // Set after the shared headers, so the token replaces any Authorization header given
            // to addHeader.
            accessToken?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            val json = body?.let { gson.toJson(it) }
            val requestId = UUID.randomUUID().toString()
            // Logged before any body is written, with the headers set so far; Content-Type is set
            // below and so is not among them.
            logger?.onRequest(System.currentTimeMillis(), requestId, url, json, method, connection.requestProperties)
            // Only a non-null body turns on output; the GET calls pass null.
            if (json != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(json.toByteArray()) }
            }
            // Reading the code performs the exchange, so a connection failure throws here and ends
            // as a Failure.
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            // With no stream the data is empty, and for an error the message lookup below falls
            // back to the generic text.
            val data = stream?.use { it.readBytes() } ?: ByteArray(0)
            logger?.onResponse(requestId, data, connection.headerFields.filterKeys { it != null })
            // a refusal's own message, where the answer holds one
            if (code !in 200..299) throw IOException(runCatching { plain.fromJson(String(data), JsonObject::class.java).get("message").asString }
                .getOrNull() ?: "booking service: HTTP $code for $method $path")
            @Suppress("UNCHECKED_CAST")
            val value = if (type == Unit::class.java) Unit as T else gson.fromJson(String(data), type)
                ?: throw IOException("booking service: empty answer for $method $path")
            BookingResult.Success(value)
        } catch (e: Exception) {
            // Catches Exception, which includes Gson parse errors and the IOExceptions thrown
            // above, so these reach callers as a Failure.
            BookingResult.Failure(e)
        }
    }

    private companion object {
        /**
         * Gson without the readers. The readers use it for their own types, so that usageReader
         * does not call itself, and they use it for the nested property objects.
         */
        val plain = Gson()

        /** Reads an order item and its offer and booking properties as the classes of its provider type. */
        val itemReader = JsonDeserializer<OrderItemResponseDto> { json, _, _ ->
            val obj = json.asJsonObject
            // A missing, non-primitive or other type value counts as scooter.
            val taxi = obj.get("type")?.takeIf { it.isJsonPrimitive }?.asString == TaxiOrderItemResponseDto.TYPE
            // Plain parsing leaves the offer and booking properties as base or generic objects, so
            // they are read again below from the raw JSON.
            val item: OrderItemResponseDto = plain.fromJson(obj, if (taxi) TaxiOrderItemResponseDto::class.java else TierOrderItemResponseDto::class.java)
            obj.child("offer")?.let { offer ->
                offer.child("requestProperties")?.let { item.offer?.requestProperties = plain.fromJson(it, if (taxi) TaxiOfferRequestProperties::class.java else OfferRequestProperties::class.java) }
                offer.child("properties")?.let { item.offer?.properties = plain.fromJson(it, if (taxi) OfferProperties::class.java else TierOfferProperties::class.java) }
            }
            // child gives null for a missing or non-object member, so that value keeps what plain
            // parsing read.
            obj.child("bookingInformation")?.child("properties")?.let {
                item.bookingInformation?.properties = plain.fromJson(it, if (taxi) TaxiBookingProperties::class.java else TierBookingProperties::class.java)
            }
            item
        }

        /** Reads a usage and its state properties as the class of its provider type. */
        val usageReader = JsonDeserializer<UsageDto> { json, _, _ ->
            val obj = json.asJsonObject
            // Any type other than the taxi one, null included, gets the scooter state class.
            val usage = plain.fromJson(obj, UsageDto::class.java)
            obj.child("descriptor")?.child("stateProperties")?.let {
                usage.descriptor?.stateProperties = plain.fromJson(it,
                    if (usage.type == TaxiOrderItemResponseDto.TYPE) TaxiBookingStateProperties::class.java else TierBookingStateProperties::class.java)
            }
            usage
        }

        /**
         * Type adapters also apply to list elements, so the items of OrderResponseDto and the
         * usages of UsageListDto pass through these readers.
         */
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(OrderItemResponseDto::class.java, itemReader)
            .registerTypeAdapter(UsageDto::class.java, usageReader)
            .create()

        /**
         * An absent member, a JSON null or a non-object value gives null.
         */
        fun JsonObject.child(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject
    }
}
