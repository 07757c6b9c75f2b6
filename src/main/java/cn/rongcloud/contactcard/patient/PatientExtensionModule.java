/*
 * Plugs the patient card into the chat extension: onInit registers the PatientMessage type and its
 * bubble provider, and private and group chats get a patient plugin button. The constructor's
 * three collaborators are passed on. The controller goes to each plugin and the click listener to
 * the provider. The send callback goes to PatientCardManager, where PatientInfoActivity reads it
 * after sending.
 */
package cn.rongcloud.contactcard.patient;

import cn.rongcloud.contactcard.ContactCardController;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class PatientExtensionModule implements IExtensionModule {


    private ContactCardController contactCard;
    private PatientSendCallback sendCallback;
    private PatientCardClickListener cardListener;

    /**
     * Leaves all collaborators null, so the provider ignores card taps and the plugin shows a
     * toast instead of handing off to a controller.
     */
    public PatientExtensionModule() {
    }

    public PatientExtensionModule(ContactCardController contactCard, PatientSendCallback sendCallback, PatientCardClickListener cardListener) {
        PatientCardManager.getInstance().setSendCallback(sendCallback);
        this.sendCallback = sendCallback;
        this.cardListener = cardListener;
        this.contactCard = contactCard;
    }

    @Override
    public void onInit(String appKey) {
        RongIM.registerMessageType(PatientMessage.class);
        RongIM.registerMessageTemplate(new PatientMessageProvider(cardListener));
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
        // Other conversation types get an empty list, so no patient button appears there.
        if (conversationType.equals(Conversation.ConversationType.PRIVATE) || conversationType.equals(Conversation.ConversationType.GROUP)) {
            pluginModules.add(new PatientPluginModule(contactCard));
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
