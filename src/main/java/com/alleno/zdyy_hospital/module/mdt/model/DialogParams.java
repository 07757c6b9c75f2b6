/*
 * Holds the texts and styles for an alert or confirm dialog, as js sends them. Every value is kept
 * as a string, colors and alignment included. Nothing here checks or parses them, so a malformed
 * color string reaches whatever code applies it. With no setters, fields are filled only by
 * parsing.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

/**
 * js alert / confirm 参数
 */
public class DialogParams {

    private String title;
    private String message;
    private String align;
    private String button;
    private String buttonColor;
    private String okButton;
    private String okColor;
    private String cancelButton;
    private String cancelColor;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getAlign() {
        return align;
    }

    public String getButton() {
        return button;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getOkButton() {
        return okButton;
    }

    public String getOkColor() {
        return okColor;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getCancelColor() {
        return cancelColor;
    }
}
