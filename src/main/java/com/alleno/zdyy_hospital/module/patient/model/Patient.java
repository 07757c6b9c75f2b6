/*
 * Holds one inpatient record as plain fields and also serves as a list row for the chad adapter
 * library: item type 1 at level 0, with AbstractExpandableItem letting it carry child Patient
 * rows. Because it is Serializable, a whole instance can travel in an Intent or Bundle. Each
 * accessor reads or writes one field, with two name mismatches: the In_date and In_time accessors
 * share in_time, and the In_days accessors use in_hospital_days. getTimesArray alone computes a
 * value, building labels from in_hospital_sn.
 */
package com.alleno.zdyy_hospital.module.patient.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class Patient extends AbstractExpandableItem<Patient> implements MultiItemEntity, Serializable {

    private String patient_id;
    private String in_hospital_sn;
    private String name;
    private int gender;
    private String age;
    private String attend_doctor_name;
    /**
     * Public as well as wrapped by getAdmit_date and setAdmit_date, so callers may read or assign
     * it either way.
     */
    public String admit_date;
    private String out_time;
    private String ward_name;
    private String bed_no;
    private String attend_doctor_code;
    private String diagnosis;
    private double pre_fee;
    private double total_fee;
    /**
     * Public like admit_date, and also reachable through getTime and setTime.
     */
    public String time;
    private String dept_name;
    private String dept_code;
    private String inpatient_id;
    private String ward_code;
    private String charge_doctor_code;
    private String charge_doctor_name;

    /**
     * The same field is read and written by both getIn_date and getIn_time, so setting one name
     * changes what the other returns.
     */
    private String in_time;
    private String in_diagnosis;
    private String in_source;
    /**
     * Exposed under the shorter names getIn_days and setIn_days rather than matching accessors.
     */
    private int in_hospital_days;
    private String clinic_path;
    private String critical_level;
    private String care_level;
    private String medical_type;
    private String medical_limit;
    private String pro_doctor_code;
    private String pro_doctor_name;
    private String in_doctor_code;
    private String in_doctor_name;
    private String nurse_name;
    private String nurse_code;
    private String is_signal;
    private String dept_type;


    public String getIn_date() {
        return in_time;
    }

    public void setIn_date(String in_time) {
        this.in_time = in_time;
    }

    public String getInpatient_id() {
        return inpatient_id;
    }

    public void setInpatient_id(String inpatient_id) {
        this.inpatient_id = inpatient_id;
    }

    public String getIs_signal() {
        return is_signal;
    }

    public void setIs_signal(String is_signal) {
        this.is_signal = is_signal;
    }

    public String getDept_type() {
        return dept_type;
    }

    public void setDept_type(String dept_type) {
        this.dept_type = dept_type;
    }

    public String getNurse_name() {
        return nurse_name;
    }

    public void setNurse_name(String nurse_name) {
        this.nurse_name = nurse_name;
    }

    public String getNurse_code() {
        return nurse_code;
    }

    public void setNurse_code(String nurse_code) {
        this.nurse_code = nurse_code;
    }

    // the admission count is encoded in characters 2-3 of in_hospital_sn
    public ArrayList<String> getTimesArray(){
        ArrayList<String> array = new ArrayList<>();
        // The length check keeps substring(2, 4) inside the string; a null, empty or
        // three-character value yields an empty list.
        if (!TextUtils.isEmpty(in_hospital_sn) && in_hospital_sn.length()>3){
            // Integer.valueOf throws NumberFormatException if those two characters are not an
            // integer. Example: "AB0312" gives substring "03", so times is 3.
            int times = Integer.valueOf(in_hospital_sn.substring(2, 4));
            // Counts from 1 to times inclusive, so times 3 gives 第1次住院, 第2次住院 and 第3次住院, while 0
            // or a negative value gives no labels.
            for (int i = 1;i<=times;i++){
                array.add("第"+i+"次住院");
            }
        }
        // Built anew on each call, so changes the caller makes to the list do not affect the
        // patient.
        return array;
    }

    public String getPro_doctor_code() {
        return pro_doctor_code;
    }

    public void setPro_doctor_code(String pro_doctor_code) {
        this.pro_doctor_code = pro_doctor_code;
    }

    public String getPro_doctor_name() {
        return pro_doctor_name;
    }

    public void setPro_doctor_name(String pro_doctor_name) {
        this.pro_doctor_name = pro_doctor_name;
    }

    public String getIn_doctor_code() {
        return in_doctor_code;
    }

    public void setIn_doctor_code(String in_doctor_code) {
        this.in_doctor_code = in_doctor_code;
    }

    public String getIn_doctor_name() {
        return in_doctor_name;
    }

    public void setIn_doctor_name(String in_doctor_name) {
        this.in_doctor_name = in_doctor_name;
    }

    public String getMedical_type() {
        return medical_type;
    }

    public void setMedical_type(String medical_type) {
        this.medical_type = medical_type;
    }

    public String getMedical_limit() {
        return medical_limit;
    }

    public void setMedical_limit(String medical_limit) {
        this.medical_limit = medical_limit;
    }

    public String getCare_level() {
        return care_level;
    }

    public void setCare_level(String care_level) {
        this.care_level = care_level;
    }

    public String getCritical_level() {
        return critical_level;
    }

    public void setCritical_level(String critical_level) {
        this.critical_level = critical_level;
    }

    public String getClinic_path() {
        return clinic_path;
    }

    public void setClinic_path(String clinic_path) {
        this.clinic_path = clinic_path;
    }

    public int getIn_days() {
        return in_hospital_days;
    }

    public void setIn_days(int in_days) {
        this.in_hospital_days = in_days;
    }

    public String getIn_source() {
        return in_source;
    }

    public void setIn_source(String in_source) {
        this.in_source = in_source;
    }

    public String getIn_diagnosis() {
        return in_diagnosis;
    }

    public void setIn_diagnosis(String in_diagnosis) {
        this.in_diagnosis = in_diagnosis;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getCharge_doctor_code() {
        return charge_doctor_code;
    }

    public void setCharge_doctor_code(String charge_doctor_code) {
        this.charge_doctor_code = charge_doctor_code;
    }

    public String getCharge_doctor_name() {
        return charge_doctor_name;
    }

    public void setCharge_doctor_name(String charge_doctor_name) {
        this.charge_doctor_name = charge_doctor_name;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Selection state for list use; it has no getter or setter pair with another field and
     * defaults to false.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setAdmit_date(String admit_date) {
        this.admit_date = admit_date;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAttend_doctor_code(String attend_doctor_code) {
        this.attend_doctor_code = attend_doctor_code;
    }

    public void setAttend_doctor_name(String attend_doctor_name) {
        this.attend_doctor_name = attend_doctor_name;
    }

    public void setBed_no(String bed_no) {
        this.bed_no = bed_no;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIn_hospital_sn(String in_hospital_sn) {
        this.in_hospital_sn = in_hospital_sn;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    /**
     * Overload that widens an int to the double field, so whole and fractional amounts land in the
     * same place.
     */
    public void setPre_fee(int pre_fee) {
        this.pre_fee = pre_fee;
    }

    public void setPre_fee(double pre_fee) {
        this.pre_fee = pre_fee;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    public void setWard_code(String ward_code) {
        this.ward_code = ward_code;
    }

    public void setWard_name(String ward_name) {
        this.ward_name = ward_name;
    }

    public String getAdmit_date() {
        return admit_date;
    }

    public String getAge() {
        return age;
    }

    public String getAttend_doctor_code() {
        return attend_doctor_code;
    }

    public String getAttend_doctor_name() {
        return attend_doctor_name;
    }

    public String getBed_no() {
        return bed_no;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getIn_hospital_sn() {
        return in_hospital_sn;
    }

    public String getOut_time() {
        return out_time;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getTime() {
        return time;
    }

    public double getPre_fee() {
        return pre_fee;
    }

    public String getWard_code() {
        return ward_code;
    }

    public String getWard_name() {
        return ward_name;
    }

    @Override
    public int getItemType() {
        // Same item type as DeptLevel1, so a type-switched adapter shows both with one layout.
        return 1;
    }

    @Override
    public int getLevel() {
        // Level 0 marks it as a top-level expandable row even though its children are also Patient
        // objects.
        return 0;
    }
}
