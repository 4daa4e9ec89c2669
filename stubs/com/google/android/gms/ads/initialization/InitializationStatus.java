// Stand-in for Google Mobile Ads' InitializationStatus (the SDK is not served): the value handed to
// the initialization listener; nothing of it is read.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
