/*
 * Callback told whether a configuration load finished successfully.
 */
package com.pelnotix.playercore.inteface;

public interface ILoadTmdbConfigCallback {
    void LoadConfigCompleted(boolean isSuccess);
}
