/*
 * Wraps one Retrofit RestAdapter whose endpoint is the base url that every RestInterface path is
 * appended to. The generated interface is built once in the constructor and reused.
 */
package mkcl.os.mscit.learner.rest;

import retrofit.RestAdapter;

/**
 * Makes the Retrofit interface to the app's server once.
 */
public class RestClient {

    private final RestInterface interfaceObj;

    public RestClient(String endpoint) {
        interfaceObj = new RestAdapter.Builder().setEndpoint(endpoint).build().create(RestInterface.class);
    }

    public RestInterface getInterfaceObj() {
        return interfaceObj;
    }
}
