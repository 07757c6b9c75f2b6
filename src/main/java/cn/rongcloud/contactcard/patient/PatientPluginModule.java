/*
 * Adds a patient button to the chat extension panel. A tap records the conversation and hands the
 * selection to the ContactCardController, passing this module and REQUEST_SELECT_PATIENT.
 * onActivityResult then checks for that request code.
 */
package cn.rongcloud.contactcard.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import cn.rongcloud.contactcard.ContactCardController;
import cn.rongcloud.contactcard.ContactCardResources;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class PatientPluginModule implements IPluginModule {

    // request code for picking a patient
    private static final int REQUEST_SELECT_PATIENT = 55;

    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * The context, conversation type and target id are set on each tap, so they stay null until
     * the first onClick.
     */
    private Context context;
    private ContactCardController contactCard;

    public PatientPluginModule() {

    }

    public PatientPluginModule(ContactCardController contactCard) {
        this.contactCard = contactCard;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, ContactCardResources.DrawableResources.rc_contact_plugin_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(ContactCardResources.StringResources.rc_plugins_patient);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {

        context = currentFragment.getActivity();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        if (contactCard != null) {
            // The module itself is passed along with the request code, and the panel is collapsed
            // afterwards.
            contactCard.onContactPluginClick(REQUEST_SELECT_PATIENT, currentFragment, extension, this);
            extension.collapseExtension();
        } else {
            // With no controller, as after the no-argument constructor, a long toast is shown and
            // nothing else happens.
            Toast.makeText(context, "尚未实现\"名片模块\"相关接口", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a result carrying REQUEST_SELECT_PATIENT with RESULT_OK is read; cancelled results
        // and other requests are ignored.
        if (requestCode == REQUEST_SELECT_PATIENT && resultCode == Activity.RESULT_OK) {
            PatientMessage message = data.getParcelableExtra("patient");
        }

    }
}
