/*
 * Exposes one getter for the FirebasePerformance instance its component supplies.
 */
package dagger;

import com.google.firebase.perf.FirebasePerformance;

/**
 * What callers see of the perf component: the engine it builds.
 */
public interface PerfComponentApi {
    FirebasePerformance getPerfEngine();
}
