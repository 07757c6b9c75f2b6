/*
 * Plain data holder of sixteen String fields, each with a getter and a setter and no logic. Unlike
 * Extra, it does not extend BaseBean. Every field starts null, and the setters store values
 * unchanged.
 */
package com.alleno.zdyy_hospital.module.message.model;

public class ExtraBean {

	private String bed_code;
	private String dept_code;
	private String dept_name;
	private String diagnose_name;
	private String duty_doc_code;
	private String duty_doc_name;
	private String duty_memo;
	private String empl_code;
	/**
	 * The only field with an upper-case prefix; its accessors keep that spelling as
	 * getICU_shift_no and setICU_shift_no.
	 */
	private String ICU_shift_no;
	private String inpatient_seq;
	private String patient_name;
	private String shift_doc_code;
	private String shift_doc_name;
	private String shift_memo;
	/**
	 * Held as a raw string, with no parsing or format check.
	 */
	private String shift_time;
	private String ward_code;

	/**
	 * Getters return the stored reference, so a field that was never set reads back as null.
	 */
	public String getBed_code() {
		return bed_code;
	}

	public String getDept_code() {
		return dept_code;
	}

	public String getDept_name() {
		return dept_name;
	}

	/**
	 * Returns the String field through an Object return type, so callers need a cast or toString
	 * to use it as text.
	 */
	public Object getDiagnose_name() {
		return diagnose_name;
	}

	public String getDuty_doc_code() {
		return duty_doc_code;
	}

	public String getDuty_doc_name() {
		return duty_doc_name;
	}

	public String getDuty_memo() {
		return duty_memo;
	}

	public String getEmpl_code() {
		return empl_code;
	}

	public String getICU_shift_no() {
		return ICU_shift_no;
	}

	public String getInpatient_seq() {
		return inpatient_seq;
	}

	public String getPatient_name() {
		return patient_name;
	}

	public String getShift_doc_code() {
		return shift_doc_code;
	}

	public String getShift_doc_name() {
		return shift_doc_name;
	}

	public String getShift_memo() {
		return shift_memo;
	}

	public String getShift_time() {
		return shift_time;
	}

	public String getWard_code() {
		return ward_code;
	}

	public void setBed_code(String bed_code) {
		this.bed_code = bed_code;
	}

	public void setDept_code(String dept_code) {
		this.dept_code = dept_code;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	/**
	 * The setter takes a String, so the stored value is always a String or null even though the
	 * getter declares Object.
	 */
	public void setDiagnose_name(String diagnose_name) {
		this.diagnose_name = diagnose_name;
	}

	public void setDuty_doc_code(String duty_doc_code) {
		this.duty_doc_code = duty_doc_code;
	}

	public void setDuty_doc_name(String duty_doc_name) {
		this.duty_doc_name = duty_doc_name;
	}

	public void setDuty_memo(String duty_memo) {
		this.duty_memo = duty_memo;
	}

	public void setEmpl_code(String empl_code) {
		this.empl_code = empl_code;
	}

	public void setICU_shift_no(String ICU_shift_no) {
		this.ICU_shift_no = ICU_shift_no;
	}

	public void setInpatient_seq(String inpatient_seq) {
		this.inpatient_seq = inpatient_seq;
	}

	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}

	public void setShift_doc_code(String shift_doc_code) {
		this.shift_doc_code = shift_doc_code;
	}

	public void setShift_doc_name(String shift_doc_name) {
		this.shift_doc_name = shift_doc_name;
	}

	public void setShift_memo(String shift_memo) {
		this.shift_memo = shift_memo;
	}

	public void setShift_time(String shift_time) {
		this.shift_time = shift_time;
	}

	/**
	 * Setters return void, so calls on this bean cannot be chained.
	 */
	public void setWard_code(String ward_code) {
		this.ward_code = ward_code;
	}
}
