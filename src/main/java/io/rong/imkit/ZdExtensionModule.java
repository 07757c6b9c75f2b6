package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.plugin.location.ZdDefaultLocationPlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the stock extension module: the chat "+" board gets the image, location and file
 * buttons, with the app's own location plugin. The order is the plugins' index in the packed
 * request codes ComConversationFragment decodes.
 */
public class ZdExtensionModule extends DefaultExtensionModule {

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
}
