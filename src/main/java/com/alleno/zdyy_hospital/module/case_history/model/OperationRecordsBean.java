/*
 * Describes one entry of the list returned by CaseHistoryApi.getOperationRecords: patient and bed
 * identifiers, operation name and procedure, anaesthesia method, times and a file name. It is a
 * plain bean with one getter and setter per field. Unlike CaseHistory and MedicalRecord, it does
 * not implement Serializable.
 */
package com.alleno.zdyy_hospital.module.case_history.model;

public class OperationRecordsBean {

    private String patient_id;
    private String record_no;
    private String operation_name;
    private String operation_procedure;
    /**
     * Both record_time and operation_time are held as raw strings and nothing here parses or
     * orders them, so any sorting or date display must parse them first.
     */
    private String record_time;
    /**
     * The field is named filename here, while CaseHistory uses file_name, so the two beans use
     * different keys for the same kind of value.
     */
    private String filename;
    private String name;
    private String anes_way;
    private String bed_no;
    private String operation_time;

    public String getAnes_way() {
        return anes_way;
    }

    public String getBed_no() {
        return bed_no;
    }

    public String getFilename() {
        return filename;
    }

    public String getName() {
        return name;
    }

    public String getOperation_name() {
        return operation_name;
    }

    public String getOperation_procedure() {
        return operation_procedure;
    }

    public String getOperation_time() {
        return operation_time;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getRecord_no() {
        return record_no;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setAnes_way(String anes_way) {
        this.anes_way = anes_way;
    }

    public void setBed_no(String bed_no) {
        this.bed_no = bed_no;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperation_name(String operation_name) {
        this.operation_name = operation_name;
    }

    public void setOperation_procedure(String operation_procedure) {
        this.operation_procedure = operation_procedure;
    }

    public void setOperation_time(String operation_time) {
        this.operation_time = operation_time;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public void setRecord_no(String record_no) {
        this.record_no = record_no;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }
}
