/*
 * Runs a subclass's display in a fixed order: require a handle, let display fill the dynamic form,
 * name the form after the object, then keep the handle in the session. Every outcome, including a
 * missing handle or a failure, returns the success forward, and failures are reported as page
 * messages.
 */
package com.bea.console.actions;

import com.bea.console.handles.Handle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Base of the actions that show an object's settings: display fills the form from the object the
 * handle names.
 */
public abstract class BaseDisplayAction extends BaseConsoleAction {

    protected abstract void display(ActionMapping mapping, HttpServletRequest request, Handle handle,
            DynaActionForm form) throws Exception;

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        Handle handle = getRequiredHandle(form, request);
        // With no handle, display is never called and the page carries only the required-handle
        // error.
        if (handle == null) {
            return mapping.findForward("success");
        }
        try {
            // The cast is inside the try, so a form that is not a DynaActionForm becomes an error
            // message instead of an exception.
            DynaActionForm dynaForm = (DynaActionForm) form;
            display(mapping, request, handle, dynaForm);
            setName(dynaForm, handle);
            // Reached only when display and setName succeed, so a failed display leaves the
            // session's handle unchanged.
            setHandleContext(form, request, handle);
        } catch (Exception e) {
            addErrorMessage(request, e);
        }
        return mapping.findForward("success");
    }

    /** Names the page after the object, where the form has a name no one set. */
    static void setName(DynaActionForm form, Handle handle) {
        // Forms without a name property are left alone, and a non-empty name that is already set
        // is kept.
        if (form.getDynaClass().getDynaProperty("name") != null) {
            Object name = form.get("name");
            if (name == null || "".equals(name)) {
                form.set("name", handle.getDisplayName());
            }
        }
    }
}
