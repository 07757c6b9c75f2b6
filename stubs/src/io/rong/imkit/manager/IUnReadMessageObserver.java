/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.manager.IUnReadMessageObserver), written from
 * the app's callers: told the total unread count of the conversation types it observes.
 */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {

    void onCountChanged(int count);
}
