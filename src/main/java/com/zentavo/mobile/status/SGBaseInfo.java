/*
 * Holds the app credentials and the current session in static fields shared across the process. A
 * Session's user id and name are fixed when it is created, while its token can be replaced.
 */
package com.zentavo.mobile.status;

public class SGBaseInfo {

    public static String gAppId;
    public static String gAppKey;
    /** The logged-in user, set by the SDK's login; null when logged out. */
    public static Session gSessionObj;

    public static class Session {
        private final String uid;
        private final String uname;
        /**
         * The token is not final, so setToken can refresh it without building a new Session.
         */
        private String token;

        public Session(String uid, String uname, String token) {
            this.uid = uid;
            this.uname = uname;
            this.token = token;
        }

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
