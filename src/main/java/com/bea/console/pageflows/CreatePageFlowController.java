/*
 * Create wizards call doCreateInitialization or doCloneInitialization from begin; both clear
 * messages, reset the form through initializeForm and let the subclass fill defaults. On finish,
 * preFinish records the form's name, validateNameField checks it against isUniqueName and records
 * the name it checked, and postFinish saves changes and reports success with that name.
 * finishingName is the state these steps share, so postFinish must follow them within the same
 * finish.
 */
package com.bea.console.pageflows;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.utils.MBeanChangeManager;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * Base of the create wizards: begin prepares the form in the scope the new object is created in,
 * finish validates the name, creates the object and reports the result.
 */
public abstract class CreatePageFlowController extends BasePageFlowController {

    private static final long serialVersionUID = 1L;

    /** The new object's name in the finish being handled: the success message's argument. */
    private String finishingName;

    /** Starts the wizard; false means it can't start. */
    protected boolean doCreateInitialization(ConsoleCreateForm form) throws Exception {
        clearMessages();
        recordUserInteraction("begin");
        return initializeForm(form);
    }

    /** Starts the wizard on a copy of the object the request's handle names. */
    protected boolean doCloneInitialization(ConsoleCreateForm form) throws Exception {
        clearMessages();
        recordUserInteraction("clone");
        if (!initializeForm(form)) {
            return false;
        }
        // The clone source is the request's handle of any type, since "*" accepts every type; with
        // no handle the clone does not start.
        form.setClonedObjectHandle(getHandleContext(null, "*"));
        return form.getClonedObjectHandle() != null;
    }

    /** Resets the form to the scope's handle and fills it with the wizard's defaults. */
    protected boolean initializeForm(ConsoleCreateForm form) throws Exception {
        // Setting the scope handle and clearing every selection and clone field lets a form reused
        // from an earlier run start clean.
        form.setHandle(getHandleContext(null, getScopingObjectType()));
        form.setName(null);
        form.setContents(null);
        form.setChosenContents(null);
        form.setChosenContentBeans(null);
        form.setExcludedContentBeans(null);
        form.setClonedObjectHandle(null);
        // The subclass's result decides whether the wizard starts.
        return initializeMyForm(form);
    }

    /** Fills the wizard's defaults; false means the wizard can't start. */
    protected boolean initializeMyForm(ConsoleCreateForm form) {
        return true;
    }

    /** Whether no object of this wizard's kind has the name yet. */
    protected boolean isUniqueName(String name) {
        // The default accepts every name, so a subclass that does not override it never gets a
        // duplicate error and getUniqueName returns the seed followed by 0.
        return true;
    }

    /** The seed text of the key followed by the first number that gives a unique name. */
    protected String getUniqueName(String seedKey) {
        String seed = getResourceBundle().getMessage(getRequest().getLocale(), seedKey);
        // Counts up from 0 until a name is free: with seed "Server-" and "Server-0" and "Server-1"
        // taken, it returns "Server-2". isUniqueName must accept some suffix for this method to
        // return.
        for (int i = 0;; i++) {
            if (isUniqueName(seed + i)) {
                return seed + i;
            }
        }
    }

    /** Checks that the name is given and unique; reports the failure and returns false if not. */
    protected boolean validateNameField(String name, String fieldName, String errorsKey, String requiredKey,
            String duplicateKey) {
        // A null or whitespace-only name fails as required. Each failure adds both a page message
        // and a message on the field.
        if (name == null || name.trim().length() == 0) {
            addMessage(3, errorsKey);
            addMessage(fieldName, 3, requiredKey);
            return false;
        }
        if (!isUniqueName(name)) {
            addMessage(3, errorsKey);
            // The duplicate message gets the rejected name as its argument.
            addMessage(fieldName, 3, duplicateKey, getResourceBundleKey(), new Object[] { name });
            return false;
        }
        // Only a name that passed both checks replaces finishingName.
        finishingName = name;
        return true;
    }

    /** First step of every finish. */
    protected void preFinish(ConsoleCreateForm form) {
        clearMessages();
        recordUserInteraction("finish");
        // Records the form's name; a later validateNameField call replaces it with the name it
        // checked.
        finishingName = form.getName();
    }

    /** Saves the new object and adds the success message, naming it. */
    protected void postFinish(String successKey) throws Exception {
        // Changes are saved before the message is queued, so if saving throws, no success message
        // is added.
        MBeanChangeManager.saveChanges();
        addMessage(null, 1, successKey, getResourceBundleKey(),
                new Object[] { finishingName });
    }

    /** Where the wizard goes back to; the portal keeps no launching page here, so null. */
    protected Forward getDefaultReturnForward() {
        return null;
    }

    @Jpf.Action
    public Forward cancel() {
        // Passing null to doCancel clears the messages without adding a cancelled message.
        doCancel(null);
        return new Forward("return");
    }
}
