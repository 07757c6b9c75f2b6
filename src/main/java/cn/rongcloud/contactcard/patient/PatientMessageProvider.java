/*
 * Renders PatientMessage content in chats and in the conversation list. getContentSummary builds
 * the one-line preview, and newView inflates a card layout and caches its child views in a holder.
 * bindView decodes the message's extra JSON into patient items to fill that holder. Taps go to the
 * click listener passed in by PatientExtensionModule.
 */
package cn.rongcloud.contactcard.patient;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.contactcard.ContactCardResources;
import cn.rongcloud.contactcard.util.AvatarUtils;

import com.alleno.txutils.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * Binds this provider to PatientMessage, with no progress indicator and with read state shown.
 */
@ProviderTag(messageContent = PatientMessage.class, showProgress = false, showReadState = true)
public class PatientMessageProvider extends IContainerItemProvider.MessageProvider<PatientMessage> {

    private PatientCardClickListener cardListener;

    public PatientMessageProvider(PatientCardClickListener cardListener) {
        this.cardListener = cardListener;
    }

    @Override
    public Spannable getContentSummary(PatientMessage patientMessage) {
        return buildSummary(patientMessage);
    }

    /**
     * Falls back to a fixed label when the message or either sender field is missing. Otherwise
     * the sender's own copy uses the to-others format with the patient name. A received copy uses
     * the to-me format with an empty sender, so only the patient name fills it, while
     * PatientInfoActivity fills the same format with the sender name for the push content.
     */
    public Spannable buildSummary(PatientMessage patientMessage) {
        SpannableString spannableString;
        if (patientMessage == null || TextUtils.isEmpty(patientMessage.getSendUserId()) || TextUtils.isEmpty(patientMessage.getSendUserName())) {
            spannableString = new SpannableString("[患者信息]");
        } else {
            String content;
            if (patientMessage.getSendUserId().equals(RongIM.getInstance().getCurrentUserId())) {
                content = String.format(RongContext.getInstance().getResources().getString(ContactCardResources.StringResources.pa_recommend_clause_to_others)
                        , patientMessage.getName());
            } else {
                content = String.format(RongContext.getInstance().getResources().getString(ContactCardResources.StringResources.pa_recommend_clause_to_me)
                        , "", patientMessage.getName());

            }
            spannableString = new SpannableString(content);

        }
        return spannableString;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(ContactCardResources.LayoutResources.rc_message_contact_card, null);
        PatientCardViewHolder holder = new PatientCardViewHolder();
        holder.avatarView = (AsyncImageView) view.findViewById(ContactCardResources.IdResources.rc_img);
        holder.nameView = (TextView) view.findViewById(ContactCardResources.IdResources.rc_name);
        holder.diagnoseView = (TextView) view.findViewById(ContactCardResources.IdResources.rc_diagnose);
        holder.bubbleLayout = (LinearLayout) view.findViewById(ContactCardResources.IdResources.rc_layout);
        holder.titleView = (TextView) view.findViewById(ContactCardResources.IdResources.tv_card_title);
        // bindPatientCard reads this tag back, so any view passed to it must come from newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, PatientMessage patientMessage, UIMessage uiMessage) {
        bindPatientCard(view, i, patientMessage, uiMessage);
    }

    public void bindPatientCard(View view, int i, PatientMessage patientMessage, UIMessage uiMessage) {
        final PatientCardViewHolder holder = (PatientCardViewHolder) view.getTag();
        // The extra is read as a JSON array of patient items; when parsing yields null, the name
        // and image URL already on the message are shown.
        List<PatientMsgItem> msgItems = JsonUtils.fromJson(patientMessage.getExtra(),
                new TypeToken<List<PatientMsgItem>>() {
                });

        // Reset first because views are reused, so a row that showed a diagnosis before does not
        // keep it.
        holder.diagnoseView.setVisibility(View.GONE);
        if (msgItems != null) {
            // With one item, its name and gender give the avatar URL and its name and diagnosis
            // fill the card. The values are written into the message, so later reads of it, such
            // as the summary, see them too.
            if (msgItems.size() == 1) {
                PatientMsgItem msgItem = msgItems.get(0);
                if (msgItem != null) {
                    String imgUrl = AvatarUtils.getAvatarUrl(msgItem.getName(), msgItem.getGender());

                    patientMessage.setImgUrl(imgUrl);
                    patientMessage.setName(msgItem.getName());
                    holder.diagnoseView.setVisibility(View.VISIBLE);
                    holder.diagnoseView.setText(msgItem.getDiagnosis());
                }
            } else {
                //多个患者
                patientMessage.setName(msgItems.size() + "个患者");
                // Any other count, including an empty list, sets the name to the count plus a
                // fixed suffix; three items give 3 followed by that suffix, and no diagnosis is
                // shown.
                holder.diagnoseView.setVisibility(View.GONE);
            }
        }

        // An empty image URL shows the default portrait and an empty name clears the name view.
        if (!TextUtils.isEmpty(patientMessage.getImgUrl())) {
            holder.avatarView.setAvatar(patientMessage.getImgUrl(), ContactCardResources.DrawableResources.rc_default_portrait);
        } else {
            holder.avatarView.setImageResource(ContactCardResources.DrawableResources.rc_default_portrait);
        }

        if (!TextUtils.isEmpty(patientMessage.getName())) {
            SpannableStringBuilder name = new SpannableStringBuilder(patientMessage.getName());
            AndroidEmoji.ensure(name);
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }
        holder.titleView.setText("患者分享");
        // Received messages get the left bubble; sent ones and any other direction get the right
        // one.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            holder.bubbleLayout.setBackgroundResource(ContactCardResources.DrawableResources.rc_ic_bubble_left_file);
        } else {
            holder.bubbleLayout.setBackgroundResource(ContactCardResources.DrawableResources.rc_ic_bubble_right_file);
        }
    }

    @Override
    public void onItemClick(View view, int position, PatientMessage patientMessage, UIMessage uiMessage) {
        // With no listener, as after the no-argument PatientExtensionModule constructor, taps do
        // nothing.
        if (cardListener != null) {
            cardListener.onPatientCardClick(view, patientMessage);
        }
    }

    /**
     * Holds the card's child views so that binding avoids repeated findViewById calls.
     */
    private static class PatientCardViewHolder {

        AsyncImageView avatarView;
        TextView nameView;
        TextView diagnoseView;
        LinearLayout bubbleLayout;
        TextView titleView;
    }
}
