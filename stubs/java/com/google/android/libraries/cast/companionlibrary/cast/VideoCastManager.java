/*
 * Stand-in for com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager (the Cast
 * Companion Library), which is not served. There is no cast device: getInstance() works without
 * initialize() and the manager is never connected. Consumers can be added and removed; since no
 * connection ever starts or ends, none is ever called.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VideoCastManager {

    private static VideoCastManager sInstance;

    private final Set<VideoCastConsumerImpl> mVideoConsumers = new CopyOnWriteArraySet<>();

    protected VideoCastManager() {
    }

    public static synchronized VideoCastManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoCastManager();
        }
        return sInstance;
    }

    public synchronized void addVideoCastConsumer(VideoCastConsumerImpl listener) {
        if (listener != null) {
            mVideoConsumers.add(listener);
        }
    }

    public synchronized void removeVideoCastConsumer(VideoCastConsumerImpl listener) {
        if (listener != null) {
            mVideoConsumers.remove(listener);
        }
    }

    public boolean isConnected() {
        return false;
    }
}
