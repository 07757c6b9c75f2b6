/*
 * Empty Serializable base type that model classes can extend to become serializable.
 */
package com.alleno.zdyy_hospital.network.model;

import java.io.Serializable;

public class BaseBean implements Serializable{
}
