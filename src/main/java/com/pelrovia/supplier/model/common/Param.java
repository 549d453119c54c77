/*
 * Hand-built holder of an id and label with an optional string or int, with no JSON annotations;
 * each constructor sets id and label plus at most one extra, leaving the rest null or 0.
 */
package com.pelrovia.supplier.model.common;

public class Param {
    public String id;
    public String label;
    public String other;
    public int type;

    public Param() {

    }

    public Param(String id, String label, int type) {
        this.id = id;
        this.label = label;
        this.type = type;
    }

    public Param(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public Param(String id, String label, String other) {
        this.id = id;
        this.label = label;
        this.other = other;
    }
}
