/*
 * Runs a console create wizard that adds a JDBC system resource override to a partition. begin
 * runs the base class create initialization and shows the form page; initializeMyForm blanks the
 * fields and fills the data source choices. finish validates the chosen name, creates the override
 * on the partition MBean and copies the form's URL, user, password, properties and capacities onto
 * it. cancel leaves for the override table page. All actions share the _form bean, and finish
 * reads from both that field and its form parameter.
 */
package com.bea.console.actions.core.partition.createjdbcsystemresourceoverride;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.actionforms.core.partition.createjdbcsystemresourceoverride.CreateJDBCSystemResourceOverrideForm;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.StringUtils;
import com.bea.console.utils.jdbc.JDBCUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

import weblogic.management.configuration.JDBCPropertyOverrideMBean;
import weblogic.management.configuration.JDBCSystemResourceMBean;
import weblogic.management.configuration.JDBCSystemResourceOverrideMBean;
import weblogic.management.configuration.PartitionMBean;

@Jpf.Controller(
		forwards = 
		{
				@Jpf.Forward(name = "return",
						path = "JDBCSystemResourceOverrideTablePage",
						redirect=true)
		},
		strutsMerge = "/WEB-INF/struts-merge.xml",
		messageBundles = 
		{
				@Jpf.MessageBundle(bundlePath="core-partition", bundleName="core-partition")
		}
		)
public class CreateJDBCSystemResourceOverride extends CreatePageFlowController
{
	// Form bean bound by the useFormBean attribute of begin and finish; finish and isUniqueName
	// read the handle and the entered values through it.
	protected CreateJDBCSystemResourceOverrideForm _form = null;
	private static Log LOG = LogFactory.getLog(CreateJDBCSystemResourceOverride.class);
	
	@Jpf.Action(
			useFormBean="_form",
			forwards =
			{
				@Jpf.Forward(name = "success", path = "/jsp/core/partition/createjdbcsystemresourceoverride/CreateJDBCSystemResourceOverride.jsp"),
			}
			)
	public Forward begin(CreateJDBCSystemResourceOverrideForm form) throws Exception
	{
		// When the base initialization fails, the wizard goes straight back to the override table
		// page instead of showing the form.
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
                @Jpf.Forward(name = "retry", path = "/jsp/core/partition/createjdbcsystemresourceoverride/CreateJDBCSystemResourceOverride.jsp"),
            }
        )
    public Forward finish( CreateJDBCSystemResourceOverrideForm form ) throws Exception
    {
        preFinish( form );
       
        String jdbcsystemresourceoverrideName = _form.getJdbcSystemResourceOverrideName();
        // On a missing or duplicate name, the form page is shown again with its entered values and
        // the matching message.
        if (!validateNameField(
                jdbcsystemresourceoverrideName,
                "jdbcSystemResourceOverrideName",
                "core.partition.createjdbcsystemresourceoverride.errors",
                "core.partition.createjdbcsystemresourceoverride.name.required",
                "core.partition.createjdbcsystemresourceoverride.name.duplicate"))
        {
            return new Forward("retry", form);
        }
        Handle handle = _form.getHandle();
        PartitionMBean partitionMBean  = (PartitionMBean)MBeanUtils.getMBean((JMXHandle)handle);
        // The override name doubles as the data source name, so it gets a second emptiness check
        // here.
        String dataSourceName = form.getJdbcSystemResourceOverrideName();
    	if (StringUtils.isEmptyString(dataSourceName)){
    		addMessage(3, "core.partition.createjdbcsystemresourceoverride.datasourcenamerequired");
    		return new Forward("retry", form);
    	}
    	// An extra duplicate check against the partition's existing overrides compares names
    	// exactly and case-sensitively, so "ds1" and "DS1" do not clash here.
    	JDBCSystemResourceOverrideMBean[] overrideMBeans = partitionMBean.getJDBCSystemResourceOverrides();
    	//check if duplicate with the existing overrides
    	for(JDBCSystemResourceOverrideMBean one :overrideMBeans){
    		if(dataSourceName.equals(one.getName())){
    			addMessage(3, "core.partition.createjdbcsystemresourceoverride.datasourcenameduplicate");
        		return new Forward("retry", form);
    		}
    	}
        // Declared outside the try so the catch block can destroy an override that creation
        // already produced.
        JDBCSystemResourceOverrideMBean jdbcSystemResourceOverrideMBean = null;
        try
        {
            // Actually create the data source override
            jdbcSystemResourceOverrideMBean = partitionMBean.createJDBCSystemResourceOverride(_form.getJdbcSystemResourceOverrideName());
            // URL and user are set only when non-empty, so a blank field leaves that attribute as
            // creation left it.
            String url = _form.getUrl();
            if ((url != null) && (url.length() > 0))
            {
                jdbcSystemResourceOverrideMBean.setURL(_form.getUrl());

            }
            String user = _form.getUser();
            if ((user != null) && (user.length() > 0))
            {
                jdbcSystemResourceOverrideMBean.setUser(_form.getUser());

            }
            String password = _form.getPassword();
            if ((password != null) && (password.length() > 0))
            {
                // A non-empty password must equal its confirmation. On mismatch, the just-created
                // override is destroyed before retrying, so the partition keeps no half-filled
                // override.
                String confirmPassword = _form.getConfirmPassword();
                if (!password.equals(confirmPassword))
                {
                	addMessage(3,  "core.partition.createjdbcsystemresourceoverride.pswdnotmatch");
    				
                	partitionMBean.destroyJDBCSystemResourceOverride(jdbcSystemResourceOverrideMBean);
                    return new Forward("retry", form);
                }
                jdbcSystemResourceOverrideMBean.setPassword(password);
                
            }
                       
            // Each name in the parsed properties text becomes a property override holding a plain
            // value.
            Properties props = StringUtils.stringToProperties(form.getProperties());
            
			Enumeration e = props.propertyNames();
			while (e.hasMoreElements()) {
				String propName = (String)e.nextElement();
				JDBCPropertyOverrideMBean propBean = jdbcSystemResourceOverrideMBean.createJDBCPropertyOverride(propName);
				propBean.setValue(props.getProperty(propName));
			}
			
			// System properties create property overrides the same way, but their values go
			// through setSysPropValue instead of setValue.
			Properties sysProps = StringUtils.stringToProperties(form.getSystemProperties());
			
			Enumeration syse = sysProps.propertyNames();
			while (syse.hasMoreElements()) {
				String sPropName = (String)syse.nextElement();
				JDBCPropertyOverrideMBean sysPropBean = jdbcSystemResourceOverrideMBean.createJDBCPropertyOverride(sPropName);
				sysPropBean.setSysPropValue(sysProps.getProperty(sPropName));
			}
			
            /* set capacity - initial, min and max */
            int initialCapacity = _form.getInitialCapacity();
            // Any negative capacity, including the -1 that initializeMyForm starts with, unsets
            // the attribute instead of storing it. For example, initial 5, min -1 and max 20 sets
            // initial and max and unsets min.
            if (initialCapacity >= 0)
            {
                jdbcSystemResourceOverrideMBean.setInitialCapacity(initialCapacity);
            }
            else {
            	MBeanUtils.unSet(jdbcSystemResourceOverrideMBean,"InitialCapacity");
            }
            
            int minCapacity = _form.getMinCapacity();
            if (minCapacity >= 0)
            {
            	jdbcSystemResourceOverrideMBean.setMinCapacity(minCapacity);
            }
            else{
            	MBeanUtils.unSet(jdbcSystemResourceOverrideMBean,"MinCapacity");
            }
            int maxCapacity = _form.getMaxCapacity();
            if (maxCapacity >= 0)
            {
            	jdbcSystemResourceOverrideMBean.setMaxCapacity(maxCapacity);
            }
            else{
            	MBeanUtils.unSet(jdbcSystemResourceOverrideMBean,"MaxCapacity");
            }
            
        }
        
        catch (Exception e)
        {
        	// Any failure from creation onward shows the generic error plus the exception's
        	// message, destroys a created override so the retry is no duplicate, and redisplays
        	// the form.
        	addMessage(3, "core.partition.createjdbcsystemresourceoverride.errors");
            addMessage(e);
            if (jdbcSystemResourceOverrideMBean != null) {
            	partitionMBean.destroyJDBCSystemResourceOverride(jdbcSystemResourceOverrideMBean);
            }
            return new Forward("retry", form);
        }
        // Reached only when every step succeeded; postFinish gets the success message key, then
        // the redirect returns to the table page.
        postFinish("core.partition.createjdbcsystemresourceoverride.success");
        return new Forward("return");
    }

	// Resets the text fields to empty and each capacity to -1, which finish treats as unset. It
	// then offers every global data source name as both label and value and preselects the first
	// as the override name. A failure while loading the choices is only logged at debug level, and
	// true is still returned, so the page shows without the choices set.
	protected boolean initializeMyForm(ConsoleCreateForm form)
	{
		CreateJDBCSystemResourceOverrideForm myForm = (CreateJDBCSystemResourceOverrideForm) form;
		myForm.setJdbcSystemResourceOverrideName("");
		myForm.setUrl("");
		myForm.setUser("");
		myForm.setPassword("");
		myForm.setConfirmPassword("");
				
		/* Overview properties */
		myForm.setInitialCapacity(-1);
		myForm.setMinCapacity(-1);
		myForm.setMaxCapacity(-1);

		/* Load data source options */
		try {
			PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils
					.getMBean((JMXHandle) form.getHandle());
			JDBCSystemResourceMBean[] allGlobalDataSources = JDBCUtils
					.getAllGlobalDataSources(partitionMBean, false);
			ArrayList<LabelValueBean> aList = new ArrayList<LabelValueBean>();
			for (JDBCSystemResourceMBean jdbc : allGlobalDataSources) {
				String nm = jdbc.getName();
				aList.add(new LabelValueBean(nm, nm));
			}
			myForm.setDataSourceSelections(aList);
			if (aList.size()> 0){
				myForm.setJdbcSystemResourceOverrideName(aList.get(0).getValue());
			}
		} catch (Exception ex) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(ex);
			}
		}
		return true;
	}

	// A name is unique when the partition has no override under it. If the partition MBean cannot
	// be obtained, the ManagementException is logged and the name counts as unique.
	protected boolean isUniqueName(String name)
    {
        try
        {
            Handle handle = _form.getHandle();
            PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils
                    .getMBean((JMXHandle)handle);
            if ( partitionMBean.lookupJDBCSystemResourceOverride(name) != null )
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
