/*
 * Declares an empty model class with no fields, methods or behavior.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.model;

public class Builds {
}
