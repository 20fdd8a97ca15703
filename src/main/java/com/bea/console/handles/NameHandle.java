/*
 * A handle built from a name and an object type. Its request text is the name, a colon and the
 * type, which HandleConverter splits back into the same two parts.
 */
package com.bea.console.handles;

/**
 * Names an item that is not an MBean, such as a debug attribute. The object type is whatever the
 * creator passes.
 */
public class NameHandle implements Handle {

    private static final long serialVersionUID = 1L;

    /** Separates name and object type in the request text of a name handle. */
    static final String SEPARATOR = ":";

    private final String name;
    private final String objectType;

    public NameHandle(String name, String objectType) {
        this.name = name;
        this.objectType = objectType;
    }

    public String getName() {
        return name;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean equals(Object o) {
        // Equality and hash both use the joined text, so they stay consistent with each other and
        // with the request text.
        return o instanceof NameHandle && toString().equals(o.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    /** The request text of this handle: name, separator, object type. */
    public String toString() {
        // A null field appears as the text "null", because string concatenation converts it.
        return name + SEPARATOR + objectType;
    }
}
