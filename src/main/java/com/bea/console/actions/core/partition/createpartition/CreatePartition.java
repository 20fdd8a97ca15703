/*
 * Drives a multi-page wizard that creates a partition in the domain. begin initializes the form
 * and goes to the identity page. identityEntered validates the name, then moves to the
 * virtual-target page when virtual hosts exist and otherwise straight to the configuration page,
 * where displayAddConfiguration builds the target lists from the targets chosen so far. finish
 * creates the PartitionMBean and sets notes, file system, realm, an optional default resource
 * group and targets, and destroys the partition again if any of those steps throws. The fields
 * freshStart and previousName carry state between actions, so the default system root is
 * regenerated only when the name changes.
 */
package com.bea.console.actions.core.partition.createpartition;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.actionforms.core.partition.createpartition.CreatePartitionForm;
import com.bea.console.cvo.TargetBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.utils.DeploymentUtils;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.MessageResources;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionFileSystemMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.ResourceGroupMBean;
import weblogic.management.configuration.ResourceGroupTemplateMBean;
import weblogic.management.configuration.SecurityConfigurationMBean;
import weblogic.management.configuration.TargetMBean;
import weblogic.management.security.RealmMBean;

@Jpf.Controller(
		forwards = {
			@Jpf.Forward(name="return",
						path = "PartitionTablePage",
						redirect = true),
			 @Jpf.Forward(name = "displayIdentity",
						  path="displayIdentity.do"),
			 
			 @Jpf.Forward(name = "finish",
						  path="finish.do"),

			 @Jpf.Forward(name = "identityForm",
						 path = "/jsp/core/partition/createpartition/CreatePartition.jsp"),
			 
			 @Jpf.Forward(name = "displayAddAvailableTargets",
						  path="displayAddAvailableTargets.do"),
			 
			 
			 @Jpf.Forward(name = "addAvailableTargetsForm",
						 path = "/jsp/core/partition/createpartition/AddAvailableTargets.jsp"),
 
 
			@Jpf.Forward(name="displayAddConfiguration",
						path="displayAddConfiguration.do"),
						
						
			@Jpf.Forward(name="addConfigurationForm",
						path="/jsp/core/partition/createpartition/AddConfiguration.jsp")
			
		},
		strutsMerge = "/WEB-INF/struts-merge.xml",
		messageBundles = {
			@Jpf.MessageBundle(
				bundlePath="core-partition",
				bundleName="core-partition")
		}
)
public class CreatePartition extends CreatePageFlowController
{
	// strongly typed copy of the form bean
	protected CreatePartitionForm _form = null;
	private static Log LOG = LogFactory.getLog(CreatePartition.class);
	// True when the next configuration page should overwrite the root field with a default built
	// from the partition name. identityEntered sets it, and displayAddConfiguration clears it
	// after use.
	private boolean freshStart = true;
	// Name submitted on the last identity step; identityEntered compares against it to tell
	// whether the user changed the name.
	private String previousName = "";

	@Jpf.Action(useFormBean = "_form")
    public Forward begin(CreatePartitionForm form) throws Exception {
		// A failed initialization sends the user back to the partition table.
		if (!doCreateInitialization(form)) {
        	return new Forward("return");
		}
        return new Forward("displayIdentity");
	}
	
	@Jpf.Action(useFormBean = "_form")
	public Forward displayIdentity(CreatePartitionForm form) {
		return new Forward("identityForm");
	}
	
	@Jpf.Action(useFormBean = "_form")
	public Forward identityEntered(CreatePartitionForm form)
	throws Exception {
		String partitionName = form.getName();

        // For example, a first submit of "p1" with previousName "" sets freshStart and remembers
        // "p1". Coming back and submitting "p1" again clears freshStart, so a root the user edited
        // is kept. The name is remembered before validation, so a rejected name counts too.
        if( previousName.equals( partitionName ) )
        {
          freshStart = false;
        }
        else    // user has changed the partition name
        {
          freshStart = true;
          previousName = partitionName;
        }

		if (!validateNameField(partitionName, 
                "name", "core.partition.createpartition.errors",
                "core.partition.createpartition.name.required",
                "core.partition.createpartition.name.duplicate")) {
            return new Forward("identityForm");
		}
		
        // The target page is shown only when the domain offers virtual hosts; otherwise it is
        // skipped.
        if(!form.getTargetBean().getAvailableVirtualHosts().isEmpty())
		{
			return new Forward("displayAddAvailableTargets");
		}
		else
		{
	        TargetBean targetBean = form.getTargetBean();
		    	targetBean.setChosenVirtualHosts(null);
	    		TargetMBean[] chosenTargets =
	        			DeploymentUtils.getTargetMBeans(targetBean);
	    		// The configuration page builds its target list from the chosen targets stored
	    		// here, so they must be set before forwarding.
	    		form.setChosenTargets(chosenTargets);

			return new Forward("displayAddConfiguration");
		}
	}
	
	@Jpf.Action(useFormBean = "_form")
    public Forward displayAddAvailableTargets(CreatePartitionForm form)
	{
		// show the previously chosen targets as the targeted virtual hosts

		TargetBean targetBean = form.getTargetBean();
		
		// clear the chosen virtual hosts
		targetBean.setChosenVirtualHosts(null);

    		// On the first visit chosenTargets is still null from initializeMyForm, so nothing is
    		// pre-targeted. Coming back from the configuration page, the earlier picks reappear.
    		if (form.getChosenTargets() != null) {
	        	Collection asArray = Arrays.asList(form.getChosenTargets());
			targetBean.setTargetedVirtualHosts(DeploymentUtils.getTargets(asArray));
		}
	    				
		return new Forward("addAvailableTargetsForm");
	}
	
	@Jpf.Action(useFormBean = "_form")
	public Forward availableTargetsSelected(CreatePartitionForm form)
	throws Exception {
	        // Converts the selection in the target bean to MBeans and stores them; the
	        // configuration page and its selected-target filter are built from this array.
	        TargetMBean[] chosenTargets = 
	        			DeploymentUtils.getTargetMBeans(form.getTargetBean());
			form.setChosenTargets(chosenTargets);
		return new Forward("displayAddConfiguration");
	}
	
	@Jpf.Action(useFormBean = "_form")
    public Forward displayAddConfiguration(CreatePartitionForm form)
	{
		try {
		    
		        // If it's a fresh start we will display a different default
		        // System root - other wise we let the user put in a different
		        // name and keep the existing value in the system root field
		        
                if(freshStart)
                {
                  // For example, a domain root of /d and the name p1 give /d/partitions/p1/system.
                  String root = MBeanUtils.getDomainMBean().getRootDirectory() +
                        "/partitions/" + form.getName() + "/system";
                  
                  form.setRoot( root );
                  freshStart = false;
                }
                
			    // Set up available targets list from the chosen targets
			    
			    TargetMBean[] availableTargets = form.getChosenTargets();
			    ArrayList<LabelValueBean> availableList = new ArrayList<LabelValueBean>();

			    // Each chosen target becomes one option whose label and value are both its name.
			    for( TargetMBean targetMB : availableTargets )
			    {
				String nm = targetMB.getName();
			        availableList.add( new LabelValueBean( nm, nm ) );
			    }
			    
			    form.setAvailableTargets( availableList );

			    // Set up selected targets

			    ArrayList selectedTargets = new ArrayList();

			    String selectedTargetAsString =
			        form.getSelectedTargetsAsString();

			    // The string holds tab-separated target names from an earlier submission, such as
			    // "vt1\tvt2".
			    if( !StringUtils.isEmptyString( selectedTargetAsString ) )
			    {
                                String[] selectedTargetNames =
                                    selectedTargetAsString.split( "\t" );

		                for( String nm : selectedTargetNames )
			        {
                                   // A name is kept only if it still appears among the available
                                   // targets: with available vt1 and selected "vt1\tvt3", only vt1
                                   // stays selected. The break stops at the first match, so a name
                                   // is added once per occurrence in the string.
                                   for (LabelValueBean oneLVBean:availableList)
                                   {
                                      if ((oneLVBean.getValue()).equals(nm))
                                      {
                                        selectedTargets.add( new LabelValueBean( nm, nm ) );
                                        break;
                                      }
                                   }
			        }
			    }
			    
			    form.setSelectedTargets( selectedTargets );
		}
		catch(Exception ex )
		{
		  // Any failure while building the lists, including a null chosen-target array in the
		  // loop, is only logged at debug level. The page is then shown with whatever was set
		  // before the failure.
		  if( LOG.isDebugEnabled() )
		  {
		    LOG.debug( ex );
		  }
		}

		return new Forward("addConfigurationForm");
	}
	    
	
	/**
	 * Handles the cancel function
	 * @jpf:action
	 */
	@Jpf.Action()
	public Forward cancel()
	{
		doCancel(null);
		return new Forward("return");
	}

	/**
	 * Handles the finish function
	 * @jpf:action
	 */
	@Jpf.Action(useFormBean = "_form")
    public Forward finish(CreatePartitionForm form) throws Exception {
		
	  
	  preFinish(form);
	  String partitionName = form.getName();

	  if (!validateNameField(partitionName, 
                "name", "core.partition.createpartition.errors",
                "core.partition.createpartition.name.required",
                "core.partition.createpartition.name.duplicate")) {
            return new Forward("identityForm");
	  }


	  // Create partition
	  DomainMBean domainMBean = 
			MBeanUtils.getDomainMBean();
	  // we need to create mbeans ourselves for rollbacks 
	  PartitionMBean partitionMBean = null;
        
        // Creation is kept apart from the rest: if it throws, there is nothing to roll back, and
        // the user just returns to the identity step.
        try {
                // first the partition itself
			partitionMBean = domainMBean.createPartition(partitionName);
            
            } catch (Exception e) {
			addMessage(3, "core.partition.createpartition.errors");
			addMessage(e);
			return new Forward("displayIdentity");
	  }
	  
	  try {
		// now set values on partition
		String notes = form.getNotes();
		// Empty notes leave the partition's notes untouched; the same rule applies to the root and
		// the realm below.
		if (notes != null && notes.length() > 0) {
			partitionMBean.setNotes(notes);
		}


		PartitionFileSystemMBean fileSystem = partitionMBean.getSystemFileSystem();

		// Set system file system attributes
		String root = form.getRoot();
		if (root != null && root.length() > 0) {
			fileSystem.setRoot(root);
		}
		fileSystem.setCreateOnDemand(form.getCreateOnDemand());
		fileSystem.setPreserved(form.getPreserved());

		// Set realm
		String realmName = form.getRealm();
		if (realmName != null && realmName.length() > 0) {
			// The realm is looked up by name in the domain's security configuration. The
			// empty-valued "not assigned" option from initializeMyForm skips this block.
			RealmMBean realmMBean = domainMBean.getSecurityConfiguration().lookupRealm(realmName);
			partitionMBean.setRealm(realmMBean);
		}

   		// Create default resource group?
		if (form.getCreateDefaultResourceGroupEnabled()) {
			// Assign resource group template, if any
			String resourceGroupTemplateName = form.getResourceGroupTemplate();
			// The empty value of the "not assigned" template option makes useTemplate false, so no
			// template is looked up.
			boolean useTemplate = !StringUtils.isEmptyString(resourceGroupTemplateName);

			String resourceGroupName;

			try
			{
				// The group name comes from the core-partition bundle: with a template named T it
				// is the templated message filled with T, otherwise a fixed message.
				MessageResources resources = getResourceBundle(getResourceBundleKey());
				Locale locale = getRequest().getLocale();
				if (useTemplate)
				{
					resourceGroupName = resources.getMessage(locale, 
						"core.partition.createpartition.defaultresourcegroupnamewithtemplate",
						new Object[] { resourceGroupTemplateName } );
				}
				else
				{
					resourceGroupName = resources.getMessage(locale, 
						"core.partition.createpartition.defaultresourcegroupname");
				}
				
			}
			catch (Exception ex)
			{
				// If the bundle or message lookup throws, the group is simply named "default".
				resourceGroupName = "default";
			}
		
			ResourceGroupMBean resourceGroupMBean = partitionMBean.createResourceGroup(resourceGroupName);
			if (useTemplate) {
				resourceGroupMBean.setResourceGroupTemplate(domainMBean.lookupResourceGroupTemplate(resourceGroupTemplateName));
			}
		}

		TargetBean targetBean = form.getTargetBean();
		// Available targets come from the target bean, while the default targets below are
		// resolved by name from the whole domain.
		partitionMBean.setAvailableTargets(DeploymentUtils.getTargetMBeans(targetBean));

		// Assign default targets
		String selectedTargetAsString = form.getSelectedTargetsAsString();

            if( !StringUtils.isEmptyString( selectedTargetAsString ) )
            {
                String[] selectedTargetNames = selectedTargetAsString.split( "\t" );
                TargetMBean[] targetMBeans = new TargetMBean[selectedTargetNames.length];

                int i = 0;

                for( String nm : selectedTargetNames )
                {
                    // Names are looked up among all domain targets; a name that is not found is
                    // logged at debug level and skipped.
                    TargetMBean t1 = domainMBean.lookupInAllTargets( nm );

                    if( t1 == null )
                    {
                        if( LOG.isDebugEnabled() )
                {
                  LOG.debug( "Virtual Target doesn't exist: " + nm );
                }
                    }
                    else
                    {
                // i counts only the targets that were found, so they are packed at the front. For
                // "a\tb\tc" with b missing, the array is [a, c, null] and i is 2.
                targetMBeans[i++] = t1;
            }
                }

                // drop the unused slots of targets that were not found
                partitionMBean.setDefaultTargets( Arrays.copyOf( targetMBeans, i ) );
        }

      postFinish("core.partition.createpartition.success");
	  return new Forward("return");

	    } catch (Exception e) {
			addMessage(3,"core.partition.createpartition.errors");
			addMessage(e);
			// Any failure after creation destroys the new partition, so the name is free again
			// when the user retries from the identity page.
			domainMBean.destroyPartition( partitionMBean );
			return new Forward("displayIdentity");
	  }
	}
	
	protected boolean initializeMyForm(ConsoleCreateForm form)
	{
		try
		{
			CreatePartitionForm myForm = (CreatePartitionForm)form;

			// The starting name is produced by getUniqueName from the seed message key.
			myForm.setName(getUniqueName("core.partition.createpartition.name.seed"));
			myForm.setNotes("");
			myForm.setRealm("");
			myForm.setCreateOnDemand(true);
			myForm.setPreserved(true);
			myForm.setRoot("");
                        // Clearing previousName makes the first identity submission count as a
                        // name change, so a default root gets generated.
                        previousName = "";
			myForm.setChosenTargets(null);
			myForm.setCreateDefaultResourceGroupEnabled(true);

			TargetBean targetBean = new TargetBean();
			myForm.setTargetBean(targetBean);
            
            // The available virtual hosts are loaded here; whether the list is empty later decides
            // if identityEntered shows the target page.
            targetBean.setAvailableVirtualHosts(DeploymentUtils.getAvailableVirtualTargetTargets(null));
            targetBean.setTargetedVirtualHosts(null);
            targetBean.setChosenVirtualHosts(null);
            
			DomainMBean domainMBean = MBeanUtils.getDomainMBean();

			ResourceGroupTemplateMBean[] allResourceGroupTemplateMBeans = domainMBean.getResourceGroupTemplates();
			ArrayList allTemplates = new ArrayList();
			// The template list is set only when the domain has templates. Its first entry is a
			// localized "not assigned" label with an empty value.
			if (allResourceGroupTemplateMBeans.length > 0)
			{
                MessageResources resources = getResources(getRequest(), "core-partition");
				allTemplates.add(new LabelValueBean(resources.getMessage(
						getLocale(getRequest()), "not.assigned"),""));
				for (ResourceGroupTemplateMBean resourceGroupTemplateMBean : allResourceGroupTemplateMBeans)
				{
		 			String name = resourceGroupTemplateMBean.getName();
		 			allTemplates.add(new LabelValueBean(name, name));
				}

	    	myForm.setAvailableResourceGroupTemplates(allTemplates);
			}
	    
            SecurityConfigurationMBean sec = domainMBean.getSecurityConfiguration();
            RealmMBean[] allRealmMBeans = sec.getRealms();

            if (allRealmMBeans.length > 0)
            {
                // Sized for all realms plus the leading "not assigned" entry, whose empty value
                // makes finish set no realm.
                ArrayList allRealmNames = new ArrayList(allRealmMBeans.length + 1);
                MessageResources resources = getResources(getRequest(), "core-partition");

                allRealmNames.add(new LabelValueBean( resources.getMessage( getLocale(getRequest()), "not.assigned"), "" ));

                for(RealmMBean realmMBean : allRealmMBeans)
                {
                    String name = realmMBean.getName();
                    allRealmNames.add(new LabelValueBean(name, name));
                }

                myForm.setAvailableRealms(allRealmNames);
            }
			return true;
		}

	    catch (Exception e) {
	    	if (LOG.isDebugEnabled())
			{
			LOG.debug(e);
			}
			// Any exception during setup is logged at debug level and reported as a failed
			// initialization.
			return false;
		}
	}

	protected boolean isUniqueName(String name) {
	    try {
	        DomainMBean domainMBean = 
	                MBeanUtils.getDomainMBean();
            PartitionMBean partition =
                domainMBean.lookupPartition(name);
	        // A null lookup means no partition of that name exists, so the name is unique.
	        if (partition==null) return true; else return false;
	    }
	    catch (ManagementException me) {
	        if (LOG.isErrorEnabled()) {
	            LOG.error(me);
	        }
	        // A ManagementException is logged and the name is treated as unique, leaving any
	        // conflict to surface when createPartition runs in finish.
	        return true;
	    }
	}
}
