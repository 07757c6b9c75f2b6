/*
 * Empty base type that makes its subclasses Serializable.
 */
package com.alleno.txutils.network.model;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
