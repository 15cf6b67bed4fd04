/*
 * Contract for mapping fling velocity to an item position and reporting a scroll position.
 */
package com.pelnotix.playercore.layout;

public interface ISnappyLayoutManager {
    int getPositionForVelocity(int velocityX, int velocityY);

    int getFixScrollPos();
}
