/*
 * Declares the Retrofit endpoints for chat under v2/chats: listing a user's sessions, reading and
 * posting messages, creating, fetching and updating sessions, marking a session read, and adding
 * or removing participants. Every method sends the caller's token in the X-Auth-Token header and
 * asks for JSON. Each returns an unexecuted Call, so the caller must execute or enqueue it before
 * any request is made. Path parameters are filled into the URL templates as given.
 */
package com.rentador.android.chat.services;

import client.chat.models.ChatSession;
import client.chat.models.CreateChatSession;
import com.rentador.android.chat.commons.models.api.ChatGroupAPIModel;
import client.chat.models.ChatMessage;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ChatService {

  /**
   * Sessions are returned as ChatGroupAPIModel entries, the same type that createSession and
   * getSession return, rather than ChatSession.
   */
  @GET("v2/chats/sessions/users/{userId}")
  @Headers({"Accept: application/json"})
  Call<List<ChatGroupAPIModel>> getChatSessions(@Header("X-Auth-Token") String auth, @Path("userId") String userId);

  @GET("v2/chats/messages/sessions/{sessionId}")
  @Headers({"Accept: application/json"})
  Call<List<ChatMessage>> getMessagesForSession(@Header("X-Auth-Token") String auth, @Path("sessionId") String sessionId);

  @Headers({"Accept: application/json"})
  @POST("v2/chats/sessions")
  Call<ChatGroupAPIModel> createSession(@Header("X-Auth-Token") String auth, @Body CreateChatSession session);

  @Headers({"Accept: application/json"})
  @POST("v2/chats/messages")
  Call<ChatMessage> createMessage(@Header("X-Auth-Token") String authToken, @Body ChatMessage message);

  /**
   * The response is taken as a raw ResponseBody, so the reply is not parsed into any model.
   */
  @Headers({"Accept: application/json"})
  @PUT("v2/chats/sessions/{sessionId}/participants/{participantId}")
  Call<ResponseBody> markAsRead(@Header("X-Auth-Token") String authToken, @Path("sessionId") String sessionId, @Path("participantId") String participantId);

  /**
   * The URL carries no session id, so the session to update is identified only through the body.
   */
  @Headers({"Accept: application/json"})
  @PUT("v2/chats/sessions")
  Call<ChatSession> updateSession(@Header("X-Auth-Token") String authToken, @Body ChatSession session);

  @Headers({"Accept: application/json"})
  @POST("v2/chats/sessions/{sessionId}/participants/{participantId}")
  Call<ChatSession> addParticipant(@Header("X-Auth-Token") String authToken, @Path("sessionId") String sessionId, @Path("participantId") String participantId);

  /**
   * The path uses "participations" and a participation id, not the participant id that
   * addParticipant places under "participants".
   */
  @Headers({"Accept: application/json"})
  @DELETE("v2/chats/sessions/{sessionId}/participations/{participationId}")
  Call<ChatSession> deleteParticipant(@Header("X-Auth-Token") String authToken, @Path("sessionId") String sessionId, @Path("participationId") String particpationId);

  @Headers({"Accept: application/json"})
  @GET("v2/chats/sessions/{sessionId}")
  Call<ChatGroupAPIModel> getSession(@Header("X-Auth-Token") String authToken, @Path("sessionId") String sessionId);


}
