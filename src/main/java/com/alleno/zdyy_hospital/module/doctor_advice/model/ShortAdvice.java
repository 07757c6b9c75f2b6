package com.alleno.zdyy_hospital.module.doctor_advice.model;

public class ShortAdvice {
}
