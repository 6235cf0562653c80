package unnamed

import apiUtils.Either
import apiUtils.Failure
import client.firebase.Channel
import client.firebase.ChannelType
import client.firebase.SourceType
import client.firebase.service.ChannelApi
import client.users.UsersApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testsupport.TestBackend

@RunWith(RobolectricTestRunner::class)
class ProcessRequestTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Reading the backend starts it once and points the app's base URLs at it before any
            // API is built.
            TestBackend.backend
        }
    }

    /**
     * Only the device token varies; the backend keys its channels by it, as the count below relies
     * on.
     */
    private fun channel(deviceToken: String) =
            Channel(true, null, false, 1L, null, null, SourceType.ANDROID, deviceToken, "tenant-1", ChannelType.NOTIFICATION, 1L)

    @Test
    fun aBodyIsRightAndA200WithoutBodyIsNoResults() {
        val (id, token) = TestBackend.loggedInUser("Meera")

        val user = processRequest(UsersApi.api.getUserDetails(id, token))
        assertEquals("Meera", (user as Either.Right).b.firstName)

        // The channel must exist before the delete; this call's own result is not checked.
        processRequest(ChannelApi.api.createChannel(channel("device-$id")))
        assertEquals(Either.Left(Failure.NoResults), processRequest(ChannelApi.api.deleteFirebaseToken(token, "device-$id")))
    }

    @Test
    fun anotherSuccessCodeIsALeftCarryingIt() {
        val (id, token) = TestBackend.loggedInUser("Ravi")
        // A new channel is answered 201 Created; one already known, 200 with its record.
        val created = processRequest(ChannelApi.api.createChannel(channel("device-$id")))
        assertEquals(Either.Left(Failure.SuccessFullResponse(201)), created)
        // Creating the same token again is answered 200 with the held record, a Right, and the key
        // count shows no second channel.
        val again = processRequest(ChannelApi.api.createChannel(channel("device-$id")))
        assertEquals("device-$id", ((again as Either.Right).b).sourceId)
        assertEquals(1, TestBackend.backend.channels.keys.count { it == "device-$id" })
    }

    @Test
    fun aStatusOutside2xxIsALeftCarryingIt() {
        val (id, token) = TestBackend.loggedInUser("Anil")
        assertEquals(Either.Left(Failure.ClientErrorResponse(401)), processRequest(UsersApi.api.getUserDetails(id, "not-a-session")))
        assertEquals(Either.Left(Failure.ClientErrorResponse(404)), processRequest(UsersApi.api.getUserDetails("no-such-user", token)))

        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(304))
        // MockWebServer answers in enqueue order, so the first call gets 304 and the second 503.
        server.enqueue(MockResponse().setResponseCode(503))
        val api = Retrofit.Builder().baseUrl(server.url("/ehealth/")).addConverterFactory(GsonConverterFactory.create()).build().create(UsersApi::class.java)
        assertEquals(Either.Left(Failure.RedirectionResponse(304)), processRequest(api.getUserDetails(id, token)))
        assertEquals(Either.Left(Failure.ServerErrorResponse(503)), processRequest(api.getUserDetails(id, token)))
        server.shutdown()
    }

    @Test
    fun noServerIsACaughtFailure() {
        // Starting and then shutting down yields a URL with nothing listening, so the call fails
        // to connect and the Left must come from a caught failure.
        val server = MockWebServer().apply { start() }
        val deadUrl = server.url("/ehealth/")
        server.shutdown()
        val api = Retrofit.Builder().baseUrl(deadUrl).addConverterFactory(GsonConverterFactory.create()).build().create(UsersApi::class.java)

        assertEquals(Either.Left(Failure.ResponseExpectedChangedError), processRequest(api.getUserDetails("u", "t")))
    }
}
