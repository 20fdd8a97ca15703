/*
 * Serializable base bean for page and row values. getName falls back to the handle's display name
 * when no name is set, and a property counts as valid unless it was explicitly marked false.
 */
package com.bea.console.cvo;

import com.bea.console.handles.Handle;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the value beans that pages and table rows show: the object's name and handle, and which
 * property values are valid (a background reading that did not finish leaves one invalid).
 */
public class ConsoleValueObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private Handle handle;
    /**
     * A ConcurrentHashMap lets one thread mark properties while another reads them; it rejects
     * null keys, so both validity methods throw NullPointerException for a null property name.
     */
    private final Map<String, Boolean> validity = new ConcurrentHashMap<String, Boolean>();

    /** The name, or else the display name of the handle. */
    public String getName() {
        if (name == null && handle != null) {
            return handle.getDisplayName();
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Handle getHandle() {
        return handle;
    }

    public void setHandle(Handle handle) {
        this.handle = handle;
    }

    public boolean isPropertyValueValid(String property) {
        Boolean valid = validity.get(property);
        // A property never marked reads as valid; after setPropertyValueValid("url", false), only
        // "url" reads false and every other property still reads true.
        return valid == null || valid.booleanValue();
    }

    public void setPropertyValueValid(String property, boolean valid) {
        validity.put(property, Boolean.valueOf(valid));
    }
}
