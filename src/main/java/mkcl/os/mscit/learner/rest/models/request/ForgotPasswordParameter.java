/*
 * Request body for /forgotPassword. It has no getters because only its field names and values
 * matter once it is serialized to JSON.
 */
package mkcl.os.mscit.learner.rest.models.request;

/**
 * A user name or email, with its type: 1 for an email address, 2 for a user name.
 */
public class ForgotPasswordParameter {

    private String userName;
    private int type;

    public ForgotPasswordParameter(String userName, int type) {
        this.userName = userName;
        this.type = type;
    }
}
