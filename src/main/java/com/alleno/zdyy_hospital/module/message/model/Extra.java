/*
 * Plain data holder with a getter and a setter for each field and no logic of its own. It extends
 * BaseBean, so anything BaseBean adds applies here too. The fields mix String, int and Object
 * types, and nothing is checked or converted on the way in or out.
 */
package com.alleno.zdyy_hospital.module.message.model;

import com.alleno.zdyy_hospital.network.model.BaseBean;

public class Extra extends BaseBean{

	/**
	 * Every field starts null except gender, which starts at 0 because it is a primitive int.
	 */
	private String age;
	private String attend_doctor_code;
	private String attend_doctor_name;
	/**
	 * Declared as Object, so the stored value's runtime type is whatever the setter was given.
	 * Callers must check it with instanceof before casting.
	 */
	private Object bed_no;
	private Object charge_doctor_code;
	private Object charge_doctor_name;
	private String dept_code;
	private String dept_name;
	private String diagnosis;
	/**
	 * Another Object field; unlike in_date and out_date, it is not typed as String.
	 */
	private Object discuss_date;
	private int gender;
	/**
	 * Dates are kept as raw strings, and this class does no parsing or format check.
	 */
	private String in_date;
	private String in_doctor_code;
	private String in_doctor_name;
	private String is_discussed;
	private String name;
	private Object need_num;
	private String out_date;
	private String patient_id;
	private String patient_id_web;
	private String pro_doctor_code;
	private String pro_doctor_name;
	private Object record_num;
	private Object record_state;

	/**
	 * Getters return the stored reference as it is, so a field that was never set reads back as
	 * null.
	 */
	public String getAge() {
		return age;
	}

	public String getAttend_doctor_code() {
		return attend_doctor_code;
	}

	public String getAttend_doctor_name() {
		return attend_doctor_name;
	}

	public Object getBed_no() {
		return bed_no;
	}

	public Object getCharge_doctor_code() {
		return charge_doctor_code;
	}

	public Object getCharge_doctor_name() {
		return charge_doctor_name;
	}

	public String getDept_code() {
		return dept_code;
	}

	public String getDept_name() {
		return dept_name;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public Object getDiscuss_date() {
		return discuss_date;
	}

	/**
	 * Returns 0 both when gender was set to 0 and when it was never set, so the two cases cannot
	 * be told apart here.
	 */
	public int getGender() {
		return gender;
	}

	public String getIn_date() {
		return in_date;
	}

	public String getIn_doctor_code() {
		return in_doctor_code;
	}

	public String getIn_doctor_name() {
		return in_doctor_name;
	}

	public String getIs_discussed() {
		return is_discussed;
	}

	public String getName() {
		return name;
	}

	public Object getNeed_num() {
		return need_num;
	}

	public String getOut_date() {
		return out_date;
	}

	public String getPatient_id() {
		return patient_id;
	}

	public String getPatient_id_web() {
		return patient_id_web;
	}

	public String getPro_doctor_code() {
		return pro_doctor_code;
	}

	public String getPro_doctor_name() {
		return pro_doctor_name;
	}

	public Object getRecord_num() {
		return record_num;
	}

	public Object getRecord_state() {
		return record_state;
	}

	/**
	 * Setters store the argument unchanged and accept null and empty strings alike.
	 */
	public void setAge(String age) {
		this.age = age;
	}

	public void setAttend_doctor_code(String attend_doctor_code) {
		this.attend_doctor_code = attend_doctor_code;
	}

	public void setAttend_doctor_name(String attend_doctor_name) {
		this.attend_doctor_name = attend_doctor_name;
	}

	/**
	 * Accepts any object, so nothing stops one caller from storing a different type than another
	 * caller expects.
	 */
	public void setBed_no(Object bed_no) {
		this.bed_no = bed_no;
	}

	public void setCharge_doctor_code(Object charge_doctor_code) {
		this.charge_doctor_code = charge_doctor_code;
	}

	public void setCharge_doctor_name(Object charge_doctor_name) {
		this.charge_doctor_name = charge_doctor_name;
	}

	public void setDept_code(String dept_code) {
		this.dept_code = dept_code;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public void setDiscuss_date(Object discuss_date) {
		this.discuss_date = discuss_date;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIn_date(String in_date) {
		this.in_date = in_date;
	}

	public void setIn_doctor_code(String in_doctor_code) {
		this.in_doctor_code = in_doctor_code;
	}

	public void setIn_doctor_name(String in_doctor_name) {
		this.in_doctor_name = in_doctor_name;
	}

	public void setIs_discussed(String is_discussed) {
		this.is_discussed = is_discussed;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeed_num(Object need_num) {
		this.need_num = need_num;
	}

	public void setOut_date(String out_date) {
		this.out_date = out_date;
	}

	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}

	public void setPatient_id_web(String patient_id_web) {
		this.patient_id_web = patient_id_web;
	}

	public void setPro_doctor_code(String pro_doctor_code) {
		this.pro_doctor_code = pro_doctor_code;
	}

	public void setPro_doctor_name(String pro_doctor_name) {
		this.pro_doctor_name = pro_doctor_name;
	}

	public void setRecord_num(Object record_num) {
		this.record_num = record_num;
	}

	/**
	 * Like the other setters this one returns void, so calls on this bean cannot be chained the
	 * way the request classes' setters can.
	 */
	public void setRecord_state(Object record_state) {
		this.record_state = record_state;
	}
}
