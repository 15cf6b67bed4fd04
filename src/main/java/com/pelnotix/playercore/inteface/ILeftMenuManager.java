/*
 * Contract for opening, closing, toggling and locking a left-side menu.
 */
package com.pelnotix.playercore.inteface;

public interface ILeftMenuManager
{
    void openLeftMenu();
    void closeLeftMenu();
    void toggleLeftMenu();
    void lockLeftMenu(boolean isLock);
}
