// Stand-in for firebase-perf's ConfigResolver (firebase-perf is not served): one shared instance.
package com.google.firebase.perf.config;

/**
 * Holds no settings, unlike the real resolver.
 */
public class ConfigResolver {
    private static ConfigResolver instance;

    public static synchronized ConfigResolver getInstance() {
        if (instance == null) {
            instance = new ConfigResolver();
        }
        return instance;
    }
}
