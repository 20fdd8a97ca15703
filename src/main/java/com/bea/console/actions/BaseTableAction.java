/*
 * Runs a subclass's getCollection and publishes the rows in two places: the form's contents
 * property, when a dynamic form declares one, and the request attribute of the same name in every
 * case. Unlike display and update, a missing handle is not an error here; the handle may be null
 * and getCollection receives it as it is.
 */
package com.bea.console.actions;

import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.utils.table.TableContext;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Base of the table actions: getCollection gives the rows for the handle's object, kept as
 * "contents" on the form and the request.
 */
public abstract class BaseTableAction extends BaseConsoleAction {

    public static final String CONTENTS = "contents";

    public abstract Collection getCollection(Handle handle, TableContext tableContext)
            throws ManagementException, IllegalAccessException, InstantiationException;

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // getHandleContext rather than getRequiredHandle, so a null handle is passed on instead of
        // producing an error.
        Handle handle = getHandleContext(form, request, getScopingObjectType());
        TableContext tableContext = new TableContext(form, request, handle);
        Collection rows;
        try {
            rows = getCollection(handle, tableContext);
            // The handle is read back from the table context after getCollection and is saved only
            // when it is non-null.
            if (tableContext.getHandle() != null) {
                setHandleContext(form, request, tableContext.getHandle());
            }
        } catch (Exception e) {
            addErrorMessage(request, e);
            // A failure gives an empty list, so the page still finds a collection under contents.
            rows = new ArrayList();
        }
        // Non-dynamic forms, or dynamic ones without a contents property, get no rows set; only
        // the request attribute carries the rows for them.
        if (form instanceof DynaActionForm && ((DynaActionForm) form).getDynaClass().getDynaProperty(CONTENTS) != null) {
            ((DynaActionForm) form).set(CONTENTS, rows);
        }
        request.setAttribute(CONTENTS, rows);
        return mapping.findForward("success");
    }
}
