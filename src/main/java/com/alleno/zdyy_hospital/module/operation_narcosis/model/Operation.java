/*
 * An empty model class that declares no fields, methods or constructors.
 */
package com.alleno.zdyy_hospital.module.operation_narcosis.model;

public class Operation {

}
