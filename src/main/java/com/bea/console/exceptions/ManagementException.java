/*
 * Checked exception that wraps a failure from the management layer and keeps its cause.
 */
package com.bea.console.exceptions;

/**
 * A failure while reading or changing the server's management objects.
 */
public class ManagementException extends Exception {

    private static final long serialVersionUID = 1L;

    public ManagementException(Throwable cause) {
        // Takes the cause's message as its own; a null cause gives a null message and no cause.
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
