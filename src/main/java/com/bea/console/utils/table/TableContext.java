/*
 * Bundles the form, request and handle that a table action needs into one object, so they can be
 * passed together. Form and request are fixed at construction.
 */
package com.bea.console.utils.table;

import com.bea.console.handles.Handle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

/**
 * What a table action's getCollection works in: the form, the request and the table's handle.
 */
public class TableContext {

    private final ActionForm form;
    private final HttpServletRequest request;
    /**
     * This is the only field that is not final, because setHandle can point the context at another
     * handle after it is built.
     */
    private Handle handle;

    public TableContext(ActionForm form, HttpServletRequest request, Handle handle) {
        this.form = form;
        this.request = request;
        this.handle = handle;
    }

    public ActionForm getForm() {
        return form;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public Handle getHandle() {
        return handle;
    }

    public void setHandle(Handle handle) {
        this.handle = handle;
    }
}
