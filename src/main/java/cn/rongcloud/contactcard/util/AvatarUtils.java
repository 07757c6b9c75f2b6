package cn.rongcloud.contactcard.util;

/**
 * Avatars for patient cards: the app's generated name-and-gender avatar.
 */
public class AvatarUtils {

    /**
     * URI string of an avatar showing the name on a colour by gender.
     */
    public static String getAvatarUrl(String name, int gender) {
        return com.alleno.zdyy_hospital.utils.AvatarUtils.getDefaultAvatar(name, gender);
    }
}
