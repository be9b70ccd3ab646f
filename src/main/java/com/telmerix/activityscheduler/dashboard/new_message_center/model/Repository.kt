/*
 * Bridges a callback-based APIService and a local MessageDao for the message center. Each remote
 * method reads the API JWT from prefs and answers with a 403 ApiResponse, without sending
 * anything, when that JWT is null or empty. Otherwise it sends a named web-service request and
 * suspends until the result or error callback resumes the coroutine. On success, the inline
 * mappers store the returned access token in prefs, so the next call uses the token saved by the
 * previous success. Message detail and send responses are also written to the DAO that backs the
 * messages flow, and injectContent and removeContent edit those stored rows locally.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import android.util.Base64
import app.data.PrefsStore
import app.messaging.Content
import app.messaging.Message2
import app.messaging.MessageDao
import app.messaging.MetaData
import app.messaging.Subscription
import app.messaging.SubscriptionActivity
import app.net.json.ApiResponse
import app.prefs.SetupSettings
import app.prefs.UserSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class Repository
	(
		val apiService: APIService,
		val prefSetup: SetupSettings,
		val prefUser: UserSettings,
		val prefs: PrefsStore,
		val messageDao: MessageDao
)
{
	// Exposes the DAO's flow directly; messages written by insertMessages, injectContent and
	// removeContent go into the same DAO.
	val messages: Flow<List<Message2>> = messageDao.getAll()

	suspend fun insertMessages(messages: List<Message2>) {
		// Moves the DAO write off the caller's thread onto the IO dispatcher; the mapper callbacks
		// wait for this through runBlocking.
		withContext(Dispatchers.IO) { messageDao.insertAll(messages) }
	}

	
												// Every filter defaults to an empty string and is
												// sent as-is, so an omitted filter still reaches the
												// server as an empty parameter; the JSON is mapped
												// by GetMessageListProcess rather than an inline
												// lambda.
												suspend fun getMessageList(
														type :String = "",
														agl: String = "",
														sentTo: String = "",
														createdBy:String = "",
														updatedBy: String = "",
														status: String = "",
														title: String = "",
														content: String = "",
														dateRange: String = "",
														deviceToken: String = ""
												):ApiResponse
	
												= suspendCoroutine { continuation -> // suspendCoroutine wraps the callback-based APIService.send into a suspend call; the coroutine stays paused until a callback calls resume(...)
		
												val token = prefs.getApiJwt()
												// A null or empty JWT skips the request entirely.
												if (!token.isNullOrEmpty()) {
														// Only the result and error callbacks receive the
														// continuation, so the process callback only builds
														// the ApiResponse and cannot end the suspension
														// itself.
														apiService.send(
																webServiceId = "mobNewMCGetListMessage",
																callbackProcess = GetMessageListProcess(this),
																callbackResult = GetMessageListResult(continuation),
																callbackError = GetMessageListError(continuation, this),
																parameters = arrayOf(
																		"mob_message_type" to type,
																		"mob_agl" to agl,
																		"mob_sent_to" to sentTo,
																		"mob_created_by" to createdBy,
																		"mob_updated_by" to updatedBy,
																		"mob_status" to status,
																		"mob_title" to title,
																		"mob_content" to content,
																		"mob_date_range" to dateRange,
																		"mob_device_token" to deviceToken,
																),
																jwt = token,
														)
												} else {
									
														// Resuming inside the suspendCoroutine block makes
														// the call return at once without suspending.
														continuation.resume(errorResponse("403: Not authorized"))
												}
										}
	
												// Turns a "code: text" string into a failed
												// ApiResponse; example: "403: Not authorized" splits
												// into ["403", " Not authorized"], giving code 403
												// and desc " Not authorized" with its leading space
												// kept.
												fun errorResponse(message: String): ApiResponse {
														return try {
																// Expected format: "403: Not authorized"
																val parts = message.split(":")
																// A message without a numeric prefix, such as
																// "oops", gives -1 here, and desc is then the whole
																// string because first and last are the same part.
																val code = parts.first().toIntOrNull() ?: -1
																// With more than one colon, only the text after the
																// last colon is kept, so "a:b:c" gives "c".
																val desc = parts.last()
																ApiResponse(false, code, desc)
														} catch (e: Exception) {
																ApiResponse(false, 500, message)
														}
												}

												// Asks for the subscribable activities of the genie
												// and school ids held in setup prefs and returns
												// them as a list of SubscriptionActivity.
												suspend fun getActivityList(): ApiResponse =
														suspendCoroutine { continuation ->
																val token = prefs.getApiJwt()
																if (!token.isNullOrEmpty()) {
																		val genie_id = prefSetup.genieId
																		val school_id = prefSetup.schoolId

																		apiService.send(
																				webServiceId = "mobGetSubscribeActivityList",
																				callbackProcess = { element ->
																						val json = element.asJsonObject
																						if (json.get("code")?.asInt == 200) {
																								// Here the access token is read without a null
																								// check, unlike in getMessageDetail and sendMessage.
																								prefs.setApiJwt(json.get("access_token").asString)
																								val data = json.get("data")
																								// An array and a single object are both turned into
																								// a list, so callers always get one shape; an object
																								// gives a list of one.
																								if (data is JsonArray) {
																										// The lenient Gson accepts looser JSON than a
																										// default instance.
																										val gson = GsonBuilder().setLenient().create()
																										val listType = object : TypeToken<List<SubscriptionActivity>>() {}.type
																										val list: List<SubscriptionActivity> = gson.fromJson(data.asJsonArray, listType)
																										ApiResponse(true, 0, "", list)
																								} else if (data is JsonObject) {
																										val activity = GsonBuilder().setLenient().create()
																												.fromJson(data.asJsonObject, SubscriptionActivity::class.java)
																										ApiResponse(true, 0, "", listOf(activity))
																								} else {
																										// A null, JSON-null or primitive data field counts
																										// as a server error even when the code was 200.
																										ApiResponse(false, 500, "Server error")
																								}
																						} else {
																								// Example: {"code":401,"message":null} gives
																								// ApiResponse(false, 401, "Server error"), because a
																								// JSON null message is replaced by the default text.
																								ApiResponse(
																										false,
																										json.get("code")?.asInt ?: 500,
																										json.get("message")?.takeIf { it !is JsonNull }?.asString ?: "Server error"
																								)
																						}
																				},
																				callbackResult = GetActivityListResumer(continuation),
																				callbackError = GetActivityListErrorHandler(continuation, this),
																				parameters = arrayOf(
																						"mob_conf_genie" to genie_id,
																						"mob_school_id" to school_id,
																				),
																				jwt = token
																		)

																} else {
																		continuation.resume(errorResponse("403: Not authorized"))
																}
														}
	
	

												// Fetches one message for the device token, stores
												// what comes back in the DAO, then returns it.
												suspend fun getMessageDetail(messageId: String, deviceToken:String): ApiResponse =
														suspendCoroutine { continuation ->
																val token = prefs.getApiJwt()
																if (!token.isNullOrEmpty()) {

																		apiService.send(
																				webServiceId = "mobNewMCGetDetailMessage",
																				callbackProcess = { element ->
																						val json = element.asJsonObject
																						if (json.get("code")?.asInt == 200) {
																								// The token is stored only when present and not JSON
																								// null; otherwise the current JWT stays in prefs.
																								json.get("access_token")?.takeIf { it !is JsonNull }?.asString?.let { prefs.setApiJwt(it) }
																								val data = json.get("data")
																								if (data is JsonArray) {
																										val listType = object : TypeToken<List<Message2>>() {}.type
																										// Each Message2 is parsed with
																										// CustomMetadataDeserializer handling its MetaData
																										// fields, so these messages do not go through
																										// default Gson mapping for that type.
																										val gson = GsonBuilder()
																												.registerTypeAdapter(MetaData::class.java, CustomMetadataDeserializer())
																												.create()
																										val list: List<Message2> = gson.fromJson(data.asJsonArray, listType)
																										// The callback is a plain function, so runBlocking
																										// holds its thread until the IO insert ends; the row
																										// is therefore in the DAO before the continuation
																										// resumes.
																										runBlocking { insertMessages(list) }
																										ApiResponse(true, 0, "", list)
																								} else if (data is JsonObject) {
																										val gson = GsonBuilder()
																												.registerTypeAdapter(MetaData::class.java, CustomMetadataDeserializer())
																												.create()
																										val message = gson.fromJson(data.asJsonObject, Message2::class.java)
																										runBlocking { insertMessages(listOf(message)) }
																										ApiResponse(true, 0, "", listOf(message))
																								} else {
																										ApiResponse(false, 500, "Server error")
																								}
																						} else {
																								ApiResponse(
																										false,
																										json.get("code")?.asInt ?: 500,
																										json.get("message")?.takeIf { it !is JsonNull }?.asString ?: "Server error"
																								)
																						}
																				},
																				callbackResult = GetMessageDetailResumer(continuation),
																				callbackError = GetMessageDetailErrorHandler(continuation, this),
																				parameters = arrayOf(
																						"mob_device_token" to deviceToken,
																						"mob_message_id" to messageId,
																				),
																				jwt = token
																		)
																} else {
																		continuation.resume(errorResponse("403: Not authorized"))
																}
														}
	
	
												// Posts a new message with its recipient fields and
												// stores the message or messages the server sends
												// back, using the same parsing as getMessageDetail.
												suspend fun sendMessage(agl: String, sentTo:String,title:String, content:String, sentToUserType:String, sentToRealUserId:String, sentToRealUserType:String):ApiResponse =
														suspendCoroutine { continuation ->
																val token = prefs.getApiJwt()
																if (!token.isNullOrEmpty()) {
																		apiService.send(
																				webServiceId = "mobNewMCSendMessage",
																				callbackProcess = { element ->
																						val json = element.asJsonObject
																						if (json.get("code")?.asInt == 200) {
																								json.get("access_token")?.takeIf { it !is JsonNull }?.asString?.let { prefs.setApiJwt(it) }
																								val data = json.get("data")
																								if (data is JsonArray) {
																										val listType = object : TypeToken<List<Message2>>() {}.type
																										val gson = GsonBuilder()
																												.registerTypeAdapter(MetaData::class.java, CustomMetadataDeserializer())
																												.create()
																										val list: List<Message2> = gson.fromJson(data.asJsonArray, listType)
																										// Storing the server's copy lets the messages flow
																										// show the sent message without a separate fetch.
																										runBlocking { insertMessages(list) }
																										ApiResponse(true, 0, "", list)
																								} else if (data is JsonObject) {
																										val gson = GsonBuilder()
																												.registerTypeAdapter(MetaData::class.java, CustomMetadataDeserializer())
																												.create()
																										val message = gson.fromJson(data.asJsonObject, Message2::class.java)
																										runBlocking { insertMessages(listOf(message)) }
																										ApiResponse(true, 0, "", listOf(message))
																								} else {
																										ApiResponse(false, 500, "Server error")
																								}
																						} else {
																								ApiResponse(
																										false,
																										json.get("code")?.asInt ?: 500,
																										json.get("message")?.takeIf { it !is JsonNull }?.asString ?: "Server error"
																								)
																						}
																				},
																				callbackResult = SendMessageResumer(continuation),
																				callbackError = SendMessageErrorHandler(continuation, this),
																				parameters = arrayOf(
																						"mob_agl" to agl,
																						"mob_sent_to" to sentTo,
																						"mob_title" to title,
																						"mob_content" to content,
																						"mob_sent_to_user_type" to sentToUserType,
																						"mob_sent_to_real_user_id" to sentToRealUserId,
																						"mob_sent_to_real_user_type" to sentToRealUserType,
																				),
																				jwt = token
																		)
																} else {
																		continuation.resume(errorResponse("403: Not authorized"))
																}
														}
	
												// Syncs the activities the selected user subscribes
												// to for this device and returns them as a list of
												// Subscription.
												suspend fun syncActivitySubscription(deviceToken: String):ApiResponse =
														suspendCoroutine { continuation ->
																val token = prefs.getApiJwt()
																if (!token.isNullOrEmpty()) {
																		val genie_id = prefSetup.genieId
																		val school_id = prefSetup.schoolId
																		// Falls back to the logged-in user when no user has been selected
																		val user_id = prefs.preferences
																				.getLong("selected_user_id", prefUser.id.toLongOrNull() ?: 0L)
																				.toString()
																		// A missing "type" key is sent as an empty string.
																		val user_type = prefs.preferences.getString("type", "") ?: ""

																		apiService.send(
																				webServiceId = "mobNewMCSyncSubscribedActivity",
																				callbackProcess = { element ->
																						val json = element.asJsonObject
																						val code = json.get("code")?.asInt
																						if (code != 200) {
																								// Any code other than 200 or 404, including a
																								// missing code, is reported with the server's code
																								// and message, falling back to 500 and "Server
																								// error".
																								if (code != 404) {
																										ApiResponse(
																												false,
																												json.get("code")?.asInt ?: 500,
																												json.get("message")?.takeIf { it !is JsonNull }?.asString ?: "Server error"
																										)
																								} else {
																										// A 404 always becomes "No subscription", whatever
																										// message the server sent.
																										ApiResponse(false, 404, "No subscription")
																								}
																						} else {
																								// The token is refreshed only on the 200 path; error
																								// replies leave the stored JWT unchanged.
																								prefs.setApiJwt(json.get("access_token").asString)
																								val data = json.get("data")
																								if (data is JsonArray) {
																										val listType = object : TypeToken<List<Subscription>>() {}.type
																										// Subscriptions use a default Gson, without the
																										// lenient setting or custom adapters used elsewhere.
																										val list: List<Subscription> = Gson().fromJson(data.asJsonArray, listType)
																										ApiResponse(true, 0, "", list)
																								} else if (data is JsonObject) {
																										val subscription = Gson().fromJson(data.asJsonObject, Subscription::class.java)
																										ApiResponse(true, 0, "", listOf(subscription))
																								} else {
																										ApiResponse(false, 500, "Server error")
																								}
																						}
																				},
																				callbackResult = SyncActivitySubscriptionResumer(continuation),
																				callbackError = SyncActivitySubscriptionErrorHandler(continuation, this),
																				parameters = arrayOf(
																						"mob_conf_genie" to genie_id,
																						"mob_school_id" to school_id,
																						"mob_user_id" to user_id,
																						"mob_user_type" to user_type,
																						"mob_device_token" to deviceToken
																				),
																				jwt = token
																		)


																} else {
																		// As in the other calls, no request is made without
																		// a JWT.
																		continuation.resume(errorResponse("403: Not authorized"))
																}
														}

	// Trades the ID token of a Firebase-signed-in user for the API JWT; the mapper stores the JWT
	// and the profile in prefs.
	suspend fun exchangeFirebaseJwt(firstName: String, lastName: String, firebaseToken: String): ApiResponse =
		suspendCoroutine { continuation ->
			apiService.send(
				"mobFirebaseJwtExchange",
				ExchangeFirebaseJwtResponseMapper(this),
				ExchangeFirebaseJwtResumer(continuation),
				ExchangeFirebaseJwtErrorHandler(continuation, this),
				params = arrayOf(
					"mob_firebase_token" to firebaseToken,
					"mob_first_name" to firstName,
					"mob_last_name" to lastName,
					"mob_conf_genie" to prefSetup.genieId,
					"mob_school_id" to prefSetup.schoolId
				),
				basicAuth = Base64.encodeToString("api-client@service.example:YOUR_API_SECRET".toByteArray(), Base64.NO_WRAP)
			)
		}

	// Adds a content to the stored message (insert replaces the row), so a reply shows at once.
	suspend fun injectContent(messageId: Long, content: Content) {
		// An unknown messageId does nothing. The new content is appended to a new list and the
		// whole row is written back; unlike insertMessages, these DAO calls run in the caller's
		// context.
		messageDao.getById(messageId)?.let { it.contents = it.contents + content; messageDao.insert(it) }
	}

	// Removes a content from the stored message locally, the reverse of injectContent.
	suspend fun removeContent(messageId: Long, contentId: Long) {
		// Every content whose id matches is dropped; if none match, the row is written back
		// unchanged.
		messageDao.getById(messageId)?.let { it.contents = it.contents.filter { c -> c.id != contentId }; messageDao.insert(it) }
	}
}
