/*
 * Declares the server endpoints for Retrofit. Methods that take a Callback run asynchronously and
 * deliver either the parsed reply or a RetrofitError to it. checkUpdate has no callback, so it
 * blocks and throws RetrofitError on failure. @Body objects are serialized to JSON from their
 * field names.
 */
package mkcl.os.mscit.learner.rest;

import java.util.Map;

import mkcl.os.mscit.learner.rest.models.request.ForgotPasswordParameter;
import mkcl.os.mscit.learner.rest.models.request.LoginParameter;
import mkcl.os.mscit.learner.rest.models.response.CheckUpdateModel;
import mkcl.os.mscit.learner.rest.models.response.ForgotPasswordModel;
import mkcl.os.mscit.learner.rest.models.response.LoginModel;
import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * The app server's API.
 */
public interface RestInterface {

    @POST("/login")
    void authenticateUser(@Body LoginParameter loginParameter, Callback<LoginModel> callback);

    @POST("/forgotPassword")
    void forgotPassword(@Body ForgotPasswordParameter forgotPasswordParameter, Callback<ForgotPasswordModel> callback);

    /** Registers a push registration id (regId, learnerId, isRegistered). */
    @POST("/register")
    void registerDevice(@Body Map<String, Object> device, Callback<Response> callback);

    /** The newest version code; called off the main thread. */
    @GET("/version")
    CheckUpdateModel checkUpdate();
}
