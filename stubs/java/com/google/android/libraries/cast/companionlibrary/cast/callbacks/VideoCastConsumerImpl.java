/*
 * Stand-in for com.google.android.libraries.cast.companionlibrary.cast.callbacks
 * .VideoCastConsumerImpl (the Cast Companion Library), which is not served. Empty callbacks for
 * subclasses to override.
 */
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

public class VideoCastConsumerImpl {

    public VideoCastConsumerImpl() {
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }
}
