/*
 * Carries one patient entry that moves between components as a Parcel and, in
 * PatientMessageProvider, arrives as an item of a JSON array in a message's extra. The fluent
 * setters return the item for chaining. getPatientNo and getPatientLink derive values from the
 * stored ids, and equality goes by name and patient number.
 */
package cn.rongcloud.contactcard.patient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PatientMsgItem implements Parcelable {

    private String name;
    private String hosNo;
    private String patient_id;
    private String inpatient_id;
    private int gender;
    private String patientUrl;
    private String diagnosis;

    public PatientMsgItem() {

    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, so adding or moving a field
     * means changing both together.
     */
    protected PatientMsgItem(Parcel in) {
        this.name = in.readString();
        this.hosNo = in.readString();
        this.patient_id = in.readString();
        this.inpatient_id = in.readString();
        this.gender = in.readInt();
        this.patientUrl = in.readString();
        this.diagnosis = in.readString();
    }

    public PatientMsgItem setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public PatientMsgItem setInpatientId(String inpatientId) {
        this.inpatient_id = inpatientId;
        return this;
    }

    public String getName() {
        return name;
    }

    public PatientMsgItem setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Prefers hosNo; when hosNo is null or empty it returns patient_id, which may itself be null.
     */
    public String getPatientNo() {
        return TextUtils.isEmpty(hosNo) ? patient_id : hosNo;
    }

    public PatientMsgItem setHosNo(String hosNo) {
        this.hosNo = hosNo;
        return this;
    }

    /**
     * Returns the stored patientUrl unless it is empty and hosNo is set. In that case it builds a
     * patient-page URL from hosNo and inpatient_id, and a null inpatient_id becomes the text null
     * in the query. When both are empty, patientUrl is returned as is, possibly null.
     */
    public String getPatientLink() {
        String link = patientUrl;
        if (TextUtils.isEmpty(patientUrl) && !TextUtils.isEmpty(hosNo)) {
            link = "https://portal.example:18082/front/patient/index.html#/patientListHome/patientHome?patient_id=" + hosNo + "&inpatient_id=" + inpatient_id;
        }
        return link;
    }

    public PatientMsgItem setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
        return this;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getGender() {
        return gender;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof PatientMsgItem)) return false;

        PatientMsgItem item = (PatientMsgItem) o;

        // Two items are equal when their names and patient numbers match, each side treating two
        // nulls as a match; for example, items with the same name, no hosNo and equal patient_id
        // are equal.
        return (getName() != null ? getName().equals(item.getName()) : item.getName() == null)
                && (getPatientNo() != null ? getPatientNo().equals(item.getPatientNo()) : item.getPatientNo() == null);
    }

    /**
     * With hosNo empty, every item hashes to the same constant. Otherwise the string hash of the
     * patient number is used.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(hosNo) ? 1111111111 : getPatientNo().hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.hosNo);
        dest.writeString(this.patient_id);
        dest.writeString(this.inpatient_id);
        dest.writeInt(this.gender);
        dest.writeString(this.patientUrl);
        dest.writeString(this.diagnosis);
    }

    public static final Creator<PatientMsgItem> CREATOR = new Creator<PatientMsgItem>() {

        @Override
        public PatientMsgItem createFromParcel(Parcel source) {
            return new PatientMsgItem(source);
        }

        @Override
        public PatientMsgItem[] newArray(int size) {
            return new PatientMsgItem[size];
        }
    };
}
