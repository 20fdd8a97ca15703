/*
 * Supplies "global" as the bundle name, which subclasses may override through getBundleName.
 */
package com.bea.console.utils;

/**
 * Backing file of a console portlet: it names the message bundle the portlet's texts come from.
 */
public class GeneralBackingFile {

    public GeneralBackingFile() {
    }

    protected String getBundleName() {
        return "global";
    }
}
