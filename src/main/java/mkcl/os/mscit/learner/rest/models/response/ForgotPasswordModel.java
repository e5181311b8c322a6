/*
 * Reply of /forgotPassword; result is filled from the JSON field of that name.
 */
package mkcl.os.mscit.learner.rest.models.response;

public class ForgotPasswordModel {

    private int result;

    public int getResult() {
        return result;
    }
}
