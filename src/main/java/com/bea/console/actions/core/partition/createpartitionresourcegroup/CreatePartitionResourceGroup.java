/*
 * Creates a resource group inside a partition through a console wizard page flow. begin prepares
 * the form, and the initializeMyForm override fills in a unique default name, the template choices
 * and the target choices. finish validates the input and creates the group on the partition MBean.
 * It then applies the template, the default-target flag, the targets and the notes. If any of
 * those later steps fail, the new group is destroyed and the page is shown again. The partition is
 * always resolved from the handle held on the `_form` bean, which the actions and the name check
 * share.
 */
package com.bea.console.actions.core.partition.createpartitionresourcegroup;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.actionforms.core.partition.createpartitionresourcegroup.CreatePartitionResourceGroupForm;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.MessageResources;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.ResourceGroupMBean;
import weblogic.management.configuration.ResourceGroupTemplateMBean;
import weblogic.management.configuration.TargetMBean;

/**
 * The "return" forward redirects to the partition's resource groups table; cancel, a failed begin
 * and a successful finish all go there.
 */
@Jpf.Controller(forwards = {
		@Jpf.Forward(name = "return", path = "PartitionResourceGroupsTablePage", redirect = true)
	},
	strutsMerge = "/WEB-INF/struts-merge.xml",
messageBundles = {
        @Jpf.MessageBundle(bundlePath = "core-partition",
     bundleName =  "core-partition")
})
public class CreatePartitionResourceGroup extends CreatePageFlowController {
    // Form bean bound to begin and finish through useFormBean; initializeMyForm and isUniqueName
    // read the partition handle from it.
    protected CreatePartitionResourceGroupForm _form = null;
    private static Log LOG = LogFactory
            .getLog(CreatePartitionResourceGroup.class);

    @Jpf.Action(useFormBean = "_form",
            forwards = {
                @Jpf.Forward(name = "success",
                        path = "/jsp/core/partition/createpartitionresourcegroup/CreatePartitionResourceGroup.jsp")
            })
    public Forward begin(CreatePartitionResourceGroupForm form) throws Exception {

        // If initialization fails, the wizard is skipped and the user goes straight back to the
        // table page.
        if( !doCreateInitialization(form)){
           return new Forward("return");
        }
        return new Forward("success", form);
    }

    @Jpf.Action
    public Forward cancel() {
        doCancel(null);
        return new Forward("return");
    }


    @Jpf.Action(useFormBean = "_form",
            forwards = {
                @Jpf.Forward(name = "retry",
                        path = "/jsp/core/partition/createpartitionresourcegroup/CreatePartitionResourceGroup.jsp")
            })
    public Forward finish(CreatePartitionResourceGroupForm form) throws Exception {
        preFinish(form);
        String resourceGroupName = form.getName();
        // The name must be non-empty and unused in the partition; the duplicate check relies on
        // the isUniqueName override below.
        if (!validateNameField(resourceGroupName, "name", "core.partition.createpartitionresourcegroup.errors",
                "core.partition.createpartitionresourcegroup.name.required","core.partition.createpartitionresourcegroup.name.duplicate")) {
            return new Forward("retry", form);
        }
        boolean useDefaultTarget = form.isUseDefaultTarget();
        String selectedTargetList = form.getSelectedTargets();
        // Using the default target and choosing explicit targets are mutually exclusive, so both
        // together send the user back to the page with an error.
        if(useDefaultTarget && !StringUtils.isEmptyString(selectedTargetList)){
        	addMessage(3, "core.partition.createpartitionresourcegroup.targeterror");
        	return new Forward("retry", form);
        }

        Handle handle = _form.getHandle();
        PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils
                .getMBean((JMXHandle) handle);
        // create ResourceGroupMBean
        ResourceGroupMBean resourceGroupMBean = null;
        // A creation failure needs no cleanup because no group exists yet, so the method only
        // reports the error and redisplays the page.
        try {
            resourceGroupMBean = partitionMBean
                    .createResourceGroup(resourceGroupName);

        } catch (Exception e) {
            addMessage(3, "core.partition.createpartitionresourcegroup.errors");
            addMessage(e);
            return new Forward("retry", form);
        }
        DomainMBean domainMBean = MBeanUtils.getDomainMBean() ;
        try {
            // set ResourceGroupTemplateMBean
            String resourceTemplate = form.getResourceTemplate();
            // An empty template value is the "not assigned" choice offered in initializeMyForm, so
            // no template is set; a name that no longer resolves in the domain is also ignored.
            if( resourceTemplate != null && resourceTemplate.length() > 0 ){
                ResourceGroupTemplateMBean resourceGroupTemplateMBean = domainMBean.lookupResourceGroupTemplate(resourceTemplate);
                if( resourceGroupTemplateMBean != null ){
                    resourceGroupMBean.setResourceGroupTemplate(resourceGroupTemplateMBean);
                }
            }

            //Set up the Target and UseDefaultTarget fields on this RG.
            resourceGroupMBean.setUseDefaultTarget(useDefaultTarget);

            // With no targets selected, the targets are cleared by passing null.
            if( StringUtils.isEmptyString(selectedTargetList)){
                resourceGroupMBean.setTargets( null );
            }else{
            	// Selected targets arrive as a single tab-separated string of target names.
            	String[] selectedTargetNames = selectedTargetList.split("\t");
            	TargetMBean[] targetMBeans = new TargetMBean[selectedTargetNames.length];
            	int i = 0;
            	for(String nm : selectedTargetNames){
            		TargetMBean t = domainMBean.lookupInAllTargets(nm);

            		// Names that do not resolve to a target are skipped without taking a slot, so
            		// i counts only resolved targets.
            		if(t == null){
            			if( LOG.isDebugEnabled()){
            				LOG.debug( "Virtual Target doesn't exist: " + nm );
            				//this should not happen, just ignore
            				continue;
            			}
            		}else{
            			targetMBeans[i++] = t;
            		}
            	}
            	// The array is trimmed to the resolved entries; for example, "a\tb\tc" with b
            	// unresolved fills two of three slots, and copyOf(…, 2) yields the targets for a
            	// and c.
            	resourceGroupMBean.setTargets( Arrays.copyOf( targetMBeans, i ) );
            }

            // set notes
            String notes = form.getNotes();
            if (notes != null && notes.length() > 0) {
                resourceGroupMBean.setNotes(notes);
            }
            postFinish("core.partition.createpartitionresourcegroup.success");
            return new Forward("return");
        } catch (Exception e) {
            addMessage(e);
            addMessage(3,
            			"core.partition.createpartitionresourcegroup.errors");
            // The group was already created on the partition, so it is removed. A failed setup
            // then leaves no half-configured group behind, and the same name stays free for the
            // retry.
            partitionMBean.destroyResourceGroup(resourceGroupMBean);
            return new Forward("retry", form);
        }
    }

    // Sets the form defaults and builds the template and target option lists; any exception is
    // logged at debug level and returns false, which ends begin.
    @Override
    protected boolean initializeMyForm(ConsoleCreateForm form) {
        CreatePartitionResourceGroupForm myForm = (CreatePartitionResourceGroupForm) form;
        // generate uniquename
        myForm.setName(getUniqueName("core.partition.createpartitionresourcegroup.name.seed"));

        myForm.setNotes("");
        myForm.setResourceTemplate("");

        myForm.setUseDefaultTarget(true);
        try {
            Handle handle = _form.getHandle();
            PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils
                    .getMBean((JMXHandle) handle);
            if( partitionMBean != null )
                myForm.setPartitionName( partitionMBean.getName()) ;
            DomainMBean domainMBean = MBeanUtils.getDomainMBean() ;
            ResourceGroupTemplateMBean[] allResourceGroupTemplateMBeans = domainMBean.getResourceGroupTemplates() ;
            // The template list is set only when the domain has at least one template. Its first
            // entry is the localized "not assigned" label with an empty value.
            if( allResourceGroupTemplateMBeans.length > 0 ){
                ArrayList allResourceGroupTemplateNames = new ArrayList( allResourceGroupTemplateMBeans.length + 1 ) ;
                MessageResources resources = getResources(getRequest(), "core-partition");
                allResourceGroupTemplateNames.add(new LabelValueBean(resources
						.getMessage( getLocale( getRequest()),"not.assigned"), ""));
                for(  ResourceGroupTemplateMBean templateMBean : allResourceGroupTemplateMBeans ){
                    String name = templateMBean.getName() ;
                    //Only offer templates not already referenced by a resource group in this Partition.
                    if( notRefByOtherRG(name, partitionMBean) ){
                            allResourceGroupTemplateNames.add(new LabelValueBean(name, name));
                    }
                }
                myForm.setAvailableResourceTemplates( allResourceGroupTemplateNames ) ;
            }


            //Initialize the available target choices...
            TargetMBean[] availableTargets = partitionMBean.getAvailableTargets();
            ArrayList aList = new ArrayList();
            for( TargetMBean targetMB : availableTargets ){
            	String nm = targetMB.getName();
            	aList.add(new LabelValueBean(nm, nm));
            }
            myForm.setAvailableTargets(aList);

            return true;

        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(e);
            }
            return false;
        }
    }

    // Linear scan of the partition's resource groups; groups without a template are skipped, and
    // an empty partition accepts every template name.
    private boolean notRefByOtherRG(String rgTemplateName,
            PartitionMBean partitionMBean) {
        ResourceGroupMBean[] partitionRGs = partitionMBean.getResourceGroups();
        for (ResourceGroupMBean oneRG : partitionRGs) {
            if (oneRG.getResourceGroupTemplate() != null
                    && rgTemplateName.equals(oneRG.getResourceGroupTemplate()
                            .getName())) {
                return false;
            }
        }
        return true;
    }

    // A name is unique when the partition has no resource group by that name. If the lookup throws
    // ManagementException, the error is logged and the name is still reported as unique.
    @Override
    protected boolean isUniqueName(String name) {

        try {
            Handle handle = _form.getHandle();
            PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils
                    .getMBean((JMXHandle) handle);
            if (partitionMBean.lookupResourceGroup(name) == null) {
                return true;
            } else {
                return false;
            }
        } catch (ManagementException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error(e);
            }
        }

        return true;
    }

    @Override
    public String getScopingObjectType() {
        return ("Partition");
    }

}
