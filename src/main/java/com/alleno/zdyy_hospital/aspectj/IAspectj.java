/*
 * Declares an empty interface with no methods or constants.
 */
package com.alleno.zdyy_hospital.aspectj;

public interface IAspectj {
}
