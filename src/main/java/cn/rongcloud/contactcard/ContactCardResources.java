/*
 * Collects the drawable, string, layout and view ids that the contact card code needs as static
 * int constants, each read from the app's generated R class. They are grouped into one nested
 * holder per resource kind, and the outer class only namespaces those holders.
 */
package cn.rongcloud.contactcard;

import com.alleno.pkzyy_hospital.R;

/**
 * Resource ids used by the contact card package, taken from the app's resources.
 */
public final class ContactCardResources {

    /**
     * Private, so the class serves only as a namespace for the nested holders.
     */
    private ContactCardResources() {
    }

    /**
     * Drawables for the plugin icon, a default portrait and the left and right file bubbles.
     */
    public static final class DrawableResources {
        public static final int rc_contact_plugin_icon = R.drawable.rc_contact_plugin_icon;
        public static final int rc_default_portrait = R.drawable.rc_default_portrait;
        public static final int rc_ic_bubble_left_file = R.drawable.rc_ic_bubble_left_file;
        public static final int rc_ic_bubble_right_file = R.drawable.rc_ic_bubble_right_file;
    }

    /**
     * Each constant holds the same value as the app's R.string field of the same name.
     */
    public static final class StringResources {
        public static final int rc_plugins_patient = R.string.rc_plugins_patient;
        public static final int pa_recommend_clause_to_me = R.string.pa_recommend_clause_to_me;
        public static final int pa_recommend_clause_to_others = R.string.pa_recommend_clause_to_others;
        public static final int rc_contact_group_member_count = R.string.rc_contact_group_member_count;
    }

    public static final class LayoutResources {
        /**
         * Layouts for the contact card message item and the patient dialog.
         */
        public static final int rc_message_contact_card = R.layout.rc_message_contact_card;
        public static final int cc_patient_dialog = R.layout.cc_patient_dialog;
    }

    /**
     * Renaming one of these ids in the app's resources breaks compilation here, since each
     * constant reads R.id directly.
     */
    public static final class IdResources {
        public static final int rc_img = R.id.rc_img;
        public static final int rc_name = R.id.rc_name;
        public static final int rc_diagnose = R.id.rc_diagnose;
        public static final int rc_layout = R.id.rc_layout;
        public static final int tv_card_title = R.id.tv_card_title;
        public static final int target_portrait = R.id.target_portrait;
        public static final int target_name = R.id.target_name;
        public static final int target_group_arrow = R.id.target_group_arrow;
        public static final int contact_name = R.id.contact_name;
        public static final int message = R.id.message;
        public static final int send = R.id.send;
        public static final int cancel = R.id.cancel;
    }
}
