/*
 * Runs a subclass's update with the same handle rule as display: a missing handle gives an error
 * message and nothing is updated. The form must be a DynaValidatorForm and is named after the
 * object before update runs. Unlike display, the handle is not stored in the session here.
 */
package com.bea.console.actions;

import com.bea.console.handles.Handle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Base of the actions that save an object's edited settings: update writes the posted form to the
 * object the handle names. The changes apply at once; a failure is shown and nothing more is
 * written.
 */
public abstract class BaseUpdateAction extends BaseConsoleAction {

    public BaseUpdateAction() {
        super();
    }

    protected abstract void update(ActionMapping mapping, HttpServletRequest request, Handle handle,
            DynaValidatorForm form) throws Exception;

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        Handle handle = getRequiredHandle(form, request);
        if (handle == null) {
            return mapping.findForward("success");
        }
        // The cast is outside the try, so a form of another type makes execute throw
        // ClassCastException instead of adding a page message.
        DynaValidatorForm dynaForm = (DynaValidatorForm) form;
        // The name is filled in before update runs, so update sees it.
        BaseDisplayAction.setName(dynaForm, handle);
        try {
            update(mapping, request, handle, dynaForm);
            // Severity 1, listed as success; added only when update returns normally.
            addMessage(request, 1, "settings.updated", null, "global");
        } catch (Exception e) {
            addErrorMessage(request, e);
        }
        // The success forward is returned whether or not update failed; only the messages tell the
        // two apart.
        return mapping.findForward("success");
    }
}
