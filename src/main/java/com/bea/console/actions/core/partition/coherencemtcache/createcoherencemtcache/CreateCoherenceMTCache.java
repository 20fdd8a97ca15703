/*
 * Runs the console page flow that creates a Coherence partition cache config under a partition.
 * begin prepares the form and shows the entry page, or goes back to the table page if setup fails.
 * finish checks the name, then the cache name, then the application name, and redisplays the page
 * at the first failure. It then creates the config on the partition MBean and copies the form
 * fields onto it. Every step that needs the partition resolves it from the handle held by the
 * shared _form bean, including initializeMyForm and isUniqueName.
 */
package com.bea.console.actions.core.partition.coherencemtcache.createcoherencemtcache;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.actionforms.core.partition.coherencemtcache.CreateCoherenceMTCacheForm;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.CoherencePartitionCacheConfigMBean;
import weblogic.management.configuration.PartitionMBean;

@Jpf.Controller(
        forwards = { @Jpf.Forward(name = "return", path = "PartitionCoherenceMTCacheTablePage", redirect = true) },
                strutsMerge = "/WEB-INF/struts-merge.xml",
                messageBundles = { @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition") }
                )

public class CreateCoherenceMTCache extends CreatePageFlowController {
    // The page flow binds this bean through useFormBean, and its handle identifies the partition
    // whose cache configs are created and looked up.
    protected CreateCoherenceMTCacheForm _form = null;
    private static Log LOG = LogFactory.getLog(CreateCoherenceMTCache.class);
       
    @Jpf.Action( forwards = {
            @Jpf.Forward(name = "success", path = "/jsp/core/partition/coherencemtcache/CreateCoherenceMTCache.jsp") },
            useFormBean = "_form")
    public Forward begin(CreateCoherenceMTCacheForm form) throws Exception {
        // When setup fails, the user is redirected to the table page instead of being shown an
        // empty entry page.
        if ( !doCreateInitialization(form)) {
            return new Forward("return");
        }
        return new Forward("success", form);
    }

    @Jpf.Action()
    public Forward cancel() {
        doCancel(null);
        return new Forward("return");
    }

    @Jpf.Action( forwards = {
            @Jpf.Forward(name = "retry", path = "/jsp/core/partition/coherencemtcache/CreateCoherenceMTCache.jsp") },
            useFormBean = "_form")
    public Forward finish(CreateCoherenceMTCacheForm form) throws Exception {
        preFinish(form);
        
        // Validate form Fields
        String name = form.getName();
        String cacheName = form.getCacheName();
        String applicationName = form.getApplicationName();

        // A missing or duplicate name redisplays the entry page with the values as entered, using
        // the given error and field message keys.
        if (!validateNameField(name, "name", "core.partition.createcoherencemtcache.errors",
                "core.partition.createcoherencemtcache.name.required",
                "core.partition.createcoherencemtcache.name.duplicate"))
            return new Forward("retry", form);
        // Null and empty are treated alike. For example, an empty cache name adds the general
        // error message and a message tied to the cacheName field, then returns to the form.
        if (cacheName == null || cacheName.length() == 0) {
            addMessage(3, "core.partition.createcoherencemtcache.errors");
            addMessage("cacheName", 3, "core.partition.createcoherencemtcache.cachename.required");
            return new Forward("retry", form);
        }
        if (applicationName == null || applicationName.length() == 0) {
            addMessage(3, "core.partition.createcoherencemtcache.errors");
            addMessage("applicationName", 3, "core.partition.createcoherencemtcache.applicationname.required");
            return new Forward("retry", form);
        }
        // The handle comes from the controller's _form field, not from the action parameter.
        Handle handle = _form.getHandle();
        PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean(((JMXHandle) handle));
        CoherencePartitionCacheConfigMBean coherencePartitionCacheConfigMBean = null;        
        try {
            // The config exists as soon as this call returns, so a setter that throws later leaves
            // a named config behind unless the catch block removes it.
            coherencePartitionCacheConfigMBean = partitionMBean.createCoherencePartitionCacheConfig(name);
            coherencePartitionCacheConfigMBean.setCacheName(cacheName);
            coherencePartitionCacheConfigMBean.setApplicationName(form.getApplicationName());
            coherencePartitionCacheConfigMBean.setShared(form.getShared());
            coherencePartitionCacheConfigMBean.setNotes(form.getNotes());

            
        } catch (Exception e) {
            // The general error message comes first, followed by the exception's own message.
            addMessage(3, "core.partition.createcoherencemtcache.errors");
            addMessage(e);
            // A created config is destroyed, so the retry is not refused as a duplicate name.
            if (coherencePartitionCacheConfigMBean != null) {
                partitionMBean.destroyCoherencePartitionCacheConfig(coherencePartitionCacheConfigMBean);
            }
            return new Forward("retry", form);
        }
        // This is reached only when creation and all four setters succeed.
        postFinish("core.partition.createcoherencemtcache.success");
        return new Forward("return");
    }
    
    // Seeds a unique default name from a message key, blanks the text fields, clears shared, and
    // fills in the partition name for display. It always returns true, so this form never blocks
    // the page flow from starting.
    protected boolean initializeMyForm(ConsoleCreateForm form) {
        CreateCoherenceMTCacheForm myForm = (CreateCoherenceMTCacheForm) form;
        myForm.setName(getUniqueName("core.partition.createcoherencemtcache.name.seed"));
        myForm.setApplicationName("");
        myForm.setCacheName("");
        myForm.setNotes("");
        myForm.setShared(false);
        try {
            Handle handle = _form.getHandle();
            PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean(((JMXHandle) handle));
            // A null partition leaves the partition name unset, while a failed lookup sets it to
            // an empty string.
            if (partitionMBean != null) {
                myForm.setPartitionName(partitionMBean.getName());
            }
        } catch (Exception ex) {
            myForm.setPartitionName("");
        }

        return true;
    }
    
    /**
     * These parameter methods define the details of the create operation, i.e.
     * the type and creation parent MBean.
     */
    @Override
    public String getScopingObjectType() {
        return "Partition";
    }

    // Returns true when the partition has no cache config with this name. A ManagementException is
    // logged and also yields true, so a failed lookup never rejects a name. Other exceptions
    // propagate to the caller.
    protected boolean isUniqueName(String name) {
        try {
            Handle handle = _form.getHandle();
            PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean(((JMXHandle) handle));
            if (partitionMBean.lookupCoherencePartitionCacheConfig(name) == null) {
                return true;
            }
            return false;
        } catch (ManagementException e) {
            if (LOG.isErrorEnabled())
                LOG.error(e);
        }
        return true;
    }
    
}
