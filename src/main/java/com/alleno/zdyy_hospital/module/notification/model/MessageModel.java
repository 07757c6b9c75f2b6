package com.alleno.zdyy_hospital.module.notification.model;

/**
 * One row of the meeting info list. The list only shows placeholder cards, so it carries no
 * fields.
 */
public class MessageModel {

}
