package com.bea.console.actions.core.globalpartitionworkmgr.createglobalpartitionworkmgr;

import com.bea.console.actionforms.core.partitionworkmgr.CreatePartitionWorkManagerForm;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.WebLogicMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionWorkManagerMBean;

/**
 * Partition work manager creation pageflow. Creates a new Partition work manager of the specified
 * name.<br/>
 * <br/>
 * /jsp/core/globalpartitionworkmgr/CreatePartitionWorkManager.jsp - displays a form to enter a
 * name for the new partition work manager<br/>
 * <br/>
 * The input fields contained in /jsp/core/globalpartitionworkmgr/CreatePartitionWorkManager.jsp
 * are backed by {@link CreatePartitionWorkManagerForm}, held in the <code>_form</code> field.<br/>
 *
 * The <code>finish()</code> method validates the name, completes the partition work manager
 * creation and returns the user to the partition work manager table page.
 * In the event of errors, the pageflow will forward back to the form JSP.<br/>
 *
 */
@Jpf.Controller(forwards = {
@Jpf.Forward(name = "return", path = "CorePartitionWorkManagerTablePage", redirect = true)
}, strutsMerge = "/WEB-INF/struts-merge.xml",
        messageBundles = {
    @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition")
})
public class CreatePartitionWorkManager extends CreatePageFlowController {

    @Jpf.Action(useFormBean = "_form", forwards = {
    @Jpf.Forward(name = "success",
            path = "/jsp/core/globalpartitionworkmgr/CreatePartitionWorkManager.jsp")
})
    public Forward begin(CreatePartitionWorkManagerForm form) throws Exception {
        // If initialization fails, the user goes straight back to the table and never sees the
        // form.
        if (!doCreateInitialization(form)) {
            return new Forward("return");
        }
        // Prefills the form with a suggested name built from the seed key. The user may still
        // change it before finish validates it.
        form.setName(getUniqueName("core.createpartitionworkmanager.name.seed"));
        return new Forward("success", form);
    }

    /**
     * Prepares data for cloning into the ClonePartitionWorkManager page of the pageflow.
     */
    @Jpf.Action(useFormBean = "_form", forwards = {
    @Jpf.Forward(name = "success", path = "/jsp/core/globalpartitionworkmgr/ClonePartitionWorkManager.jsp")
})
    public Forward clone(CreatePartitionWorkManagerForm form) throws Exception {
        // Same as begin, but the form is prepared from the object being cloned.
        if (!doCloneInitialization(form)) {
            return new Forward("return");
        }
        form.setName(getUniqueName("core.createpartitionworkmanager.name.seed"));
        return new Forward("success", form);
    }

    /**
     * Cancels the Create operation and returns to the CorePartitionWorkManagerTablePage table
     * view.
     */
    @Jpf.Action()
    public Forward cancel(CreatePartitionWorkManagerForm form) {
        // No form data is kept, and no MBean is created on cancel.
        doCancel(null);
        return new Forward("return");
    }

    /**
     * Main handler for processing a partition work manager creation
     *
     * @see com.bea.console.pageflows.CreatePageFlowController#finish
     */
    @Jpf.Action(useFormBean = "_form", forwards = {
    @Jpf.Forward(name = "retry",
            path = "/jsp/core/globalpartitionworkmgr/CreatePartitionWorkManager.jsp")
})
    public Forward finish(CreatePartitionWorkManagerForm form) throws Exception {
        // preFinish runs before the name is read or validated.
        this.preFinish(form);
        String name = form.getName();
        // An empty name or a duplicate name sends the user back to the form with the matching
        // error message. The duplicate check goes through isUniqueName.
        if (!validateNameField(name, "name", "core.createpartitionworkmanager.errors",
                "core.createpartitionworkmanager.name.required",
                "core.createpartitionworkmanager.name.duplicate")) {
            return new Forward("retry");
        }
        DomainMBean domainMBean = MBeanUtils.getDomainMBean();
        PartitionWorkManagerMBean result = null;
        try {
            // If creation fails, nothing exists yet, so the user only gets a severity 3 message
            // plus the exception detail and a retry.
            result = domainMBean.createPartitionWorkManager(name);
        } catch (Exception e) {
            this.addMessage(
                    3,
                    "core.createpartitionworkmanager.errors");
            this.addMessage(e);
            return new Forward("retry");
        }

        // If postFinish fails, the new work manager is destroyed. Otherwise, a retry with the same
        // name would be rejected as a duplicate.
        try {
            postFinish("core.createpartitionworkmanager.success");
        } catch (Exception e) {
            addMessage(3,
                "core.createpartitionworkmanager.errors");
            addMessage(e);
            domainMBean.destroyPartitionWorkManager(result);
            return new Forward("retry");
        }
        return new Forward("return");
    }

    /**
     * Main handler for processing a partition work manager clone
     *
     * @see com.bea.console.pageflows.CreatePageFlowController#finishClone
     */
    @Jpf.Action(useFormBean = "_form", forwards = {
    @Jpf.Forward(name = "retry",
            path = "/jsp/core/globalpartitionworkmgr/ClonePartitionWorkManager.jsp")
})
    public Forward finishClone(CreatePartitionWorkManagerForm form) throws Exception {
        this.preFinish(form);
        String name = form.getName();
        if (!validateNameField(name, "name", "core.createpartitionworkmanager.errors",
                "core.createpartitionworkmanager.name.required",
                "core.createpartitionworkmanager.name.duplicate")) {
            return new Forward("retry");
        }

        // The source MBean is resolved before anything is created, so a bad clone handle fails
        // with no new work manager left behind.
        WebLogicMBean clonedMBean = (WebLogicMBean) MBeanUtils.getMBean(
                (JMXHandle) form.getClonedObjectHandle());
        DomainMBean domainMBean = MBeanUtils.getDomainMBean();
        PartitionWorkManagerMBean result = null;
        try {
            result = domainMBean.createPartitionWorkManager(name);
        } catch (Exception e) {
            this.addMessage(
                    3,
                    "core.createpartitionworkmanager.errors");
            this.addMessage(e);
            return new Forward("retry");
        }

        // Properties are copied only after creation succeeds, onto the new MBean, from the source
        // resolved above. If copying or postFinish fails, the new work manager is destroyed, as in
        // finish.
        try {
            MBeanUtils.cloneProperties(result, clonedMBean);
            postFinish("core.createpartitionworkmanager.success");
        } catch (Exception e) {
            addMessage(3,
                "core.createpartitionworkmanager.errors");
            addMessage(e);
            domainMBean.destroyPartitionWorkManager(result);
            return new Forward("retry");
        }

        return new Forward("return");
    }

    /**
     * Called during name validation.
     *
     * @param name the name of the mbean to verify
     * @return true if the name represents a unique name
     */
    @Override
    protected boolean isUniqueName(String name) {
        // The name is unique when the domain lookup finds no work manager with that name.
        try {
            DomainMBean domainMBean = MBeanUtils.getDomainMBean();
            return (domainMBean.lookupPartitionWorkManager(name) == null);
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error(e);
            }
        }
        // a lookup failure is treated as unique; any real problem surfaces on create
        return true;
    }

    // hold on to our _form field for validation information
    protected CreatePartitionWorkManagerForm _form = null;
    private static Log LOG =
            LogFactory.getLog(CreatePartitionWorkManager.class);
    private static final long serialVersionUID = 1L;
}
