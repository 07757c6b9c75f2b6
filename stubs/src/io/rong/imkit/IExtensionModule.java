/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.IExtensionModule), written from the app's
 * callers: a module that adds plugins (and emoticon tabs) to the chat input bar and hears about
 * init, connect, disconnect and received messages.
 */
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public interface IExtensionModule {

    void onInit(String appKey);

    void onConnect(String token);

    void onDisconnect();

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

    List<IEmoticonTab> getEmoticonTabs();

    void onReceivedMessage(Message message);

    void onAttachedToExtension(RongExtension extension);

    void onDetachedFromExtension();
}
