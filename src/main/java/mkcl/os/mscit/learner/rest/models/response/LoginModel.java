/*
 * Reply of /login, parsed from JSON by field name into a result code and three nested objects.
 * Each nested object is null when the reply lacks it, so callers should check getResult before
 * reading them. The classes only expose getters and derive nothing.
 */
package mkcl.os.mscit.learner.rest.models.response;

/**
 * The login answer: result 1 (accepted), 2 (wrong credentials) or another value (server error),
 * with the learner's profile, centre and verification.
 */
public class LoginModel {

    private int result;
    /**
     * Every profile value arrives as a string, including dob and batchId, and is null when the
     * reply omits that field.
     */
    private LoginModelNew loginModelNew;
    private Center center;
    private Verification verification;

    public int getResult() {
        return result;
    }

    public LoginModelNew getLoginModelNew() {
        return loginModelNew;
    }

    public Center getCenter() {
        return center;
    }

    public Verification getVerification() {
        return verification;
    }

    public static class LoginModelNew {
        private String learnerId, learnerCode, fName, mName, lName, image, gender, mobileNo, alternateMobNo, email, dob, address, batchId;
        /**
         * This is matched to the JSON key "isRegistered" by field name; the getter's name plays no
         * part.
         */
        private boolean isRegistered;

        public String getLearnerId() { return learnerId; }
        public String getLearnerCode() { return learnerCode; }
        public String getfName() { return fName; }
        public String getmName() { return mName; }
        public String getlName() { return lName; }
        public String getImage() { return image; }
        public String getGender() { return gender; }
        public String getMobileNo() { return mobileNo; }
        public String getAlternateMobNo() { return alternateMobNo; }
        public String getEmail() { return email; }
        public String getDob() { return dob; }
        public String getAddress() { return address; }
        public String getBatchId() { return batchId; }
        public boolean isRegistered() { return isRegistered; }
    }

    /**
     * The centre's two address lines and its city are kept apart, as the reply sends them.
     */
    public static class Center {
        private String centerId, centerName, centerMobile, centerAddress1, centerAddress2, centerCity;

        public String getCenterId() { return centerId; }
        public String getCenterName() { return centerName; }
        public String getCenterMobile() { return centerMobile; }
        public String getCenterAddress1() { return centerAddress1; }
        public String getCenterAddress2() { return centerAddress2; }
        public String getCenterCity() { return centerCity; }
    }

    public static class Verification {
        /**
         * Reads false when the reply lacks the field, as any missing primitive does.
         */
        private boolean verificationFlag;
        private String courseName;

        public boolean isVerificationFlag() { return verificationFlag; }
        public String getCourseName() { return courseName; }
    }
}
