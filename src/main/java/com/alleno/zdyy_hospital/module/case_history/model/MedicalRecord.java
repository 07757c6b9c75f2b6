/*
 * Carries the data returned by CaseHistoryApi.getHomePage for one hospital stay: patient identity
 * and contact details, admission and discharge dates, diagnoses and total fee. It is a plain bean
 * with a getter and setter per field and no logic. It implements Serializable, and since every
 * field is a String, int or double, the object serializes without extra handling.
 */
package com.alleno.zdyy_hospital.module.case_history.model;

import java.io.Serializable;

public class MedicalRecord implements Serializable {
    private String address;
    /**
     * Age is kept as text rather than a number, so no arithmetic or range check happens here and
     * callers get back exactly what was set.
     */
    private String age;
    private String birthday;
    private String clinic_diagnosis;
    private String contact_name;
    private String contact_phone;
    private String diagnosis;
    /**
     * Gender is the only int among the identity fields. It stays 0 when never set, and this class
     * gives its values no meaning.
     */
    private int gender;
    private String in_date;
    /**
     * This is the same in_hospital_sn value that getHomePage takes as its query parameter, so a
     * record can be matched to the request that fetched it.
     */
    private String in_hospital_sn;
    private String name;
    private String out_date;
    private String phone;
    private String process_diagnosis;
    /**
     * Total fee is a double that defaults to 0.0 when never set, so a zero here cannot be told
     * apart from a missing value.
     */
    private double total_fee;

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getClinic_diagnosis() {
        return clinic_diagnosis;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public int getGender() {
        return gender;
    }

    public String getIn_date() {
        return in_date;
    }

    public String getIn_hospital_sn() {
        return in_hospital_sn;
    }

    public String getName() {
        return name;
    }

    public String getOut_date() {
        return out_date;
    }

    public String getPhone() {
        return phone;
    }

    public String getProcess_diagnosis() {
        return process_diagnosis;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setClinic_diagnosis(String clinic_diagnosis) {
        this.clinic_diagnosis = clinic_diagnosis;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }


    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }

    public void setIn_hospital_sn(String in_hospital_sn) {
        this.in_hospital_sn = in_hospital_sn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOut_date(String out_date) {
        this.out_date = out_date;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProcess_diagnosis(String process_diagnosis) {
        this.process_diagnosis = process_diagnosis;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }
}
