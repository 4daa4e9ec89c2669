// Stand-in for firebase-config's RemoteConfigComponent (firebase-config is not served). The perf
// component only passes a provider of it along; nothing of it is called.
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
}
