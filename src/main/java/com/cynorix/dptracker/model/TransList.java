/*
 * Pairs an id with a name; both are set only by the constructor and are then only read through the
 * getters.
 */
package com.cynorix.dptracker.model;

/** Read-only holder. */
public class TransList {
    private String id;
    private String name;

    public TransList(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
