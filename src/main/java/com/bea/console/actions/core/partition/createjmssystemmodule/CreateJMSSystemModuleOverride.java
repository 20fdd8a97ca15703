/*
 * Runs a console create wizard that adds a named JMS system resource override to a partition.
 * begin runs the base create initialization, with initializeMyForm clearing the name, and shows
 * the form. finish validates the name and creates the override, and cancel returns to the JMS
 * module override table page. Only the name is given here; finish sets nothing else on the new
 * override.
 */
package com.bea.console.actions.core.partition.createjmssystemmodule;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.actionforms.core.partition.jmsoverride.CreateJMSModuleOverrideForm;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.PartitionMBean;

@Jpf.Controller(
        forwards =
        {
            @Jpf.Forward(name = "return",
                        path = "JmsModulesOverrideTablePage",
                        redirect=true)
        },
        strutsMerge = "/WEB-INF/struts-merge.xml",
        messageBundles =
        {
            @Jpf.MessageBundle(bundlePath="core-partition", bundleName="core-partition")
        }
        )
public class CreateJMSSystemModuleOverride extends CreatePageFlowController
{
    // Form bean bound by begin and finish; finish and isUniqueName read the name and handle
    // through it.
    protected CreateJMSModuleOverrideForm _form = null;
    private static Log LOG = LogFactory.getLog(CreateJMSSystemModuleOverride.class);
    
    @Jpf.Action(
            useFormBean="_form",
            forwards =
            {
                @Jpf.Forward(name = "success", path = "/jsp/core/partition/jmsoverride/CreateJMSModuleOverride.jsp"),
            }
            )
    public Forward begin(CreateJMSModuleOverrideForm form) throws Exception
    {
        // A failed base initialization sends the user back to the override table page without
        // showing the form.
        if (!doCreateInitialization(form))
        {
            return new Forward("return");
        }
        return new Forward("success", form);
    }
    
    @Jpf.Action()
    @Override
    public Forward cancel( )
    {
        // Passes null to the base cancel handling, then redirects to the override table page.
        doCancel( null );
        return new Forward("return");
    }
    
    @Jpf.Action(
            useFormBean = "_form",
            forwards= {
                @Jpf.Forward(name = "retry", path = "/jsp/core/partition/jmsoverride/CreateJMSModuleOverride.jsp"),
                @Jpf.Forward(name = "success", path = "JmsModulesOverrideTablePage", redirect=true)
            }
        )
    public Forward finish( CreateJMSModuleOverrideForm form ) throws Exception
    {
        preFinish( form );

        String jmsModuleName = _form.getName();
        // On a missing or duplicate name, the form is redisplayed with the matching message from
        // the core-partition bundle.
        if (!validateNameField(
                jmsModuleName,
                "name",
                "core.partition.createjmsmoduleoverride.errors",
                "core.partition.createjmsmoduleoverride.name.required",
                "core.partition.createjmsmoduleoverride.name.duplicate"))
        {
            return new Forward("retry", form);
        }
        Handle handle = _form.getHandle();
        PartitionMBean partitionMBean  = (PartitionMBean)MBeanUtils.getMBean((JMXHandle)handle);
        // Creation is the only step, so a failure needs no cleanup. It shows the generic error
        // plus the exception's message and redisplays the form.
        try
        {
            // create the jms module override
            partitionMBean.createJMSSystemResourceOverride(jmsModuleName);
                      
        }
        catch (Exception e)
        {
            addMessage(3, "core.partition.createjmsmoduleoverride.errors");
            addMessage(e);
            return new Forward("retry", form);
        }
        postFinish("core.partition.createjmsmoduleoverride.success");
        // The success forward redirects to the same table page as return.
        return new Forward("success");
    }

    protected boolean initializeMyForm(ConsoleCreateForm form)
    {
        CreateJMSModuleOverrideForm myForm = (CreateJMSModuleOverrideForm) form;
        myForm.setName("");
        return true;
    }

    // A name is unique when the partition has no JMS override under it. A ManagementException
    // while fetching the partition is logged, and the name counts as unique.
    protected boolean isUniqueName(String name)
    {
        try
        {
            Handle handle = _form.getHandle();
            PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils
                    .getMBean((JMXHandle)handle);
            if ( partitionMBean.lookupJMSSystemResourceOverride(name) != null )
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (ManagementException x)
        {
            if (LOG.isErrorEnabled() )
            {
                LOG.error(x);
            }
            
            return true;
        }
        
    }
    
    // Identifies the object kind this wizard's handle is scoped to.
    public String getScopingObjectType( )
    {
        return "Partition";
    }
}
