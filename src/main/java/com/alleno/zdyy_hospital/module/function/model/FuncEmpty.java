/*
 * Two instances are equal exactly when their tags match, and each hashes to its tag, so with the
 * default tag 0 any two compare equal.
 */
package com.alleno.zdyy_hospital.module.function.model;

public class FuncEmpty {
    int tag = 0;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FuncEmpty)) return false;

        FuncEmpty m = (FuncEmpty) obj;
        if (tag != m.tag) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return tag;
    }
}
