package cn.rongcloud.contactcard.patient;

/**
 * Holds the app's send callback for patient cards. The last one set is kept.
 */
public class PatientCardManager {

    private static final PatientCardManager INSTANCE = new PatientCardManager();

    private PatientSendCallback sendCallback;

    private PatientCardManager() {
    }

    public static PatientCardManager getInstance() {
        return INSTANCE;
    }

    public void setSendCallback(PatientSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    public PatientSendCallback getSendCallback() {
        return sendCallback;
    }
}
