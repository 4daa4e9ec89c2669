// Stand-in for firebase-perf's SessionManager (firebase-perf is not served): one shared instance.
package com.google.firebase.perf.session;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }
}
