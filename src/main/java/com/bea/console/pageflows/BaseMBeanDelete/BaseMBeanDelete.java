/*
 * Drives a two-step delete. begin takes the chosen handles from the selection form, lets
 * doValidateForDeletion sort each into included or excluded, stores the included handles and the
 * scope handle back on the same form, and forwards to the confirm page. finish then deletes each
 * handle still on the form, so it relies on begin having run first. The _deleteForm bean carries
 * this state between the two actions.
 */
package com.bea.console.pageflows.BaseMBeanDelete;

import com.bea.console.actionforms.GenericTableSelectionForm;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BasePageFlowController;

import java.util.ArrayList;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.struts.util.LabelValueBean;

/**
 * Base of the delete flows: begin checks each chosen row and shows the confirm page, finish
 * deletes the included rows, cancel deletes nothing. Subclasses delete one object and give the
 * messages.
 */
public abstract class BaseMBeanDelete extends BasePageFlowController {

    private static final long serialVersionUID = 1L;

    protected GenericTableSelectionForm _deleteForm = null;

    public BaseMBeanDelete() {
        super();
    }

    /** Destroys one object. */
    protected abstract void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete) throws Exception;

    /** Includes the handle, listed under its name; subclasses may exclude it instead. */
    protected void doValidateForDeletion(JMXHandle scopingHandle, JMXHandle handle, ArrayList includedHandles,
            ArrayList includedNames, ArrayList excluded) throws Exception {
        // The default includes every handle in chosen order, with its display name as both label
        // and value.
        includedHandles.add(handle);
        includedNames.add(new LabelValueBean(handle.getDisplayName(), handle.getDisplayName()));
    }

    protected abstract void addCancelledMsg();

    protected abstract void addSuccessMsg();

    @Jpf.Action(useFormBean = "_deleteForm")
    public Forward begin(GenericTableSelectionForm form) throws Exception {
        clearMessages();
        recordUserInteraction("delete");
        // The scope and each chosen handle are cast to JMXHandle, so a handle of another type
        // throws ClassCastException here.
        JMXHandle scopingHandle = (JMXHandle) getHandleContext(null, getScopingObjectType());
        Handle[] chosen = form.getChosenContents();
        // With nothing chosen, it adds the noneselected message from the global bundle and returns
        // to the table without a confirm page.
        if (chosen == null || chosen.length == 0) {
            addMessage(2, "assistant.noneselected", "global");
            return new Forward("return");
        }
        ArrayList includedHandles = new ArrayList();
        ArrayList includedNames = new ArrayList();
        ArrayList excluded = new ArrayList();
        for (Handle handle : chosen) {
            doValidateForDeletion(scopingHandle, (JMXHandle) handle, includedHandles, includedNames, excluded);
        }
        form.setHandle(scopingHandle);
        // Replacing the chosen contents with only the included handles is what limits finish to
        // those rows.
        form.setChosenContents((Handle[]) includedHandles.toArray(new Handle[includedHandles.size()]));
        form.setChosenContentBeans(includedNames);
        form.setExcludedContentBeans(excluded);
        // When every row is excluded, the allexcluded message replaces the confirm page; the
        // excluded list stays on the form.
        if (includedHandles.isEmpty()) {
            addMessage(2, "assistant.allexcluded", "global");
            return new Forward("return");
        }
        // "finish" is the forward the confirm page's OK posts to.
        return postBeginConfirm(getRequest(), form, excluded, "confirm", "finish");
    }

    @Jpf.Action(useFormBean = "_deleteForm")
    public Forward finish(GenericTableSelectionForm form) {
        clearMessages();
        recordUserInteraction("finish");
        boolean failed = false;
        // Deletes one handle at a time and carries on after a failure: with three rows and one
        // failure, the other two are deleted and one error is shown.
        for (Handle handle : form.getChosenContents()) {
            try {
                doDeleteObject((JMXHandle) form.getHandle(), (JMXHandle) handle);
            } catch (Exception e) {
                addMessage(e);
                failed = true;
            }
        }
        // The success message is added only when every delete succeeded; any failure leaves just
        // the error messages.
        if (!failed) {
            addSuccessMsg();
        }
        return new Forward("return");
    }

    @Jpf.Action
    public Forward cancel() {
        clearMessages();
        // Nothing is deleted and the form is left unchanged; only the messages are reset.
        addCancelledMsg();
        return new Forward("return");
    }
}
