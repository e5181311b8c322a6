/*
 * Reply of /version; versionCode is filled from the JSON field of that name.
 */
package mkcl.os.mscit.learner.rest.models.response;

public class CheckUpdateModel {

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }
}
