/*
 * Carries one message to the page, either as a bundle key with arguments or as ready text, plus a
 * severity and an optional field name. Key, severity and bundle are fixed at construction, while
 * args, field name and text are set afterwards.
 */
package com.bea.console.utils;

import java.io.Serializable;

/**
 * One message for the page: a key in a bundle with its arguments, or text already localized, with
 * a severity (0 cancelled, 1 success, 2 warning, 3 error) and maybe the form field it is about.
 */
public class ConsoleMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final int severity;
    private final String bundle;
    private Object[] args;
    private String fieldName;
    private String text;

    public ConsoleMessage(String key, int severity, String bundle) {
        this.key = key;
        this.severity = severity;
        this.bundle = bundle;
    }

    /** A message whose text is already localized. */
    public static ConsoleMessage forText(int severity, String text) {
        // Key and bundle stay null, so this message lives in its text alone.
        ConsoleMessage message = new ConsoleMessage(null, severity, null);
        message.setText(text);
        return message;
    }

    public String getKey() {
        return key;
    }

    public int getSeverity() {
        return severity;
    }

    public String getBundle() {
        return bundle;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toString() {
        // Prefixes the field as "name: text". For a keyed message with no text set, string
        // concatenation prints "null" after the prefix.
        return (fieldName == null ? "" : fieldName + ": ") + text;
    }
}
