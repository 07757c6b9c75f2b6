package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.plugin.location.ZdDefaultLocationPlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the stock extension module: the chat "+" board gets the image, location and file
 * buttons, with the app's own location plugin. The order is the plugins' index in the packed
 * request codes ComConversationFragment decodes.
 */
public class ZdExtensionModule implements IExtensionModule {

    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
        // The system conversation hides the input bar, so only chats between people get buttons.
        if (conversationType == Conversation.ConversationType.PRIVATE
                || conversationType == Conversation.ConversationType.GROUP
                || conversationType == Conversation.ConversationType.DISCUSSION) {
            pluginModules.add(new ImagePlugin());
            pluginModules.add(new ZdDefaultLocationPlugin());
            pluginModules.add(new FilePlugin());
        }
        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return null;
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }
}
