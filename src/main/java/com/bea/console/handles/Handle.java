package com.bea.console.handles;

import java.io.Serializable;

/**
 * Names one object the console shows: an MBean, or an item that is not an MBean.
 */
public interface Handle extends Serializable {

    /** The object's type, e.g. "Partition". */
    String getObjectType();

    /** The name shown for the object. */
    String getDisplayName();
}
