package cn.rongcloud.contactcard.patient;

/**
 * 患者发送消息的回调
 */
public interface PatientSendCallback {

    /**
     * 患者发送完成
     */
    void onSendComplete();
}
