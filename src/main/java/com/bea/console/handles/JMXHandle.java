/*
 * Wraps a canonical object-name string as a handle. Type and display name are read back on each
 * call from its Type and Name key properties, and equality, hash and toString all use that one
 * string.
 */
package com.bea.console.handles;

import inmemory.InMemoryServer;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Names one MBean by its object-name text (type, name and its parents). That text is what a
 * request parameter carries.
 */
public class JMXHandle implements Handle {

    private static final long serialVersionUID = 1L;

    private final String objectName;

    /** A handle on an MBean of the running server, configuration or runtime. */
    public JMXHandle(Object mbean) {
        // Gets the name through InMemoryServer.get(); that text then goes through the same parse
        // and canonical form as the string constructor.
        this(InMemoryServer.get().getObjectName(mbean));
    }

    /** A handle on the MBean named by this object-name text. */
    public JMXHandle(String objectName) {
        try {
            // The canonical form sorts key properties, so "d:Name=a,Type=X" and "d:Type=X,Name=a"
            // give equal handles with the same hash.
            this.objectName = new ObjectName(objectName).getCanonicalName();
        } catch (MalformedObjectNameException e) {
            throw new IllegalArgumentException("Not an object name: " + objectName, e);
        }
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectType() {
        // Returns null when the object name has no Type key; the same holds for getDisplayName and
        // the Name key.
        return key("Type");
    }

    public String getDisplayName() {
        return key("Name");
    }

    private String key(String key) {
        try {
            // Parses the stored text again on every call; that text already parsed once in the
            // constructor.
            return new ObjectName(objectName).getKeyProperty(key);
        } catch (MalformedObjectNameException e) {
            return null;
        }
    }

    public boolean equals(Object o) {
        return o instanceof JMXHandle && objectName.equals(((JMXHandle) o).objectName);
    }

    public int hashCode() {
        return objectName.hashCode();
    }

    public String toString() {
        return objectName;
    }
}
