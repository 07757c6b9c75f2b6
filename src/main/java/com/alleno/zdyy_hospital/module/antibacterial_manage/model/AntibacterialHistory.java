/*
 * Declares an empty model class that has no fields or methods.
 */
package com.alleno.zdyy_hospital.module.antibacterial_manage.model;

public class AntibacterialHistory {
}
