/*
 * Deletes one property from a partition-scoped Coherence cache configuration by overriding methods
 * of BaseMBeanDelete. doValidateForDeletion adds the selected property's handle to the list of
 * objects to delete. It also adds the property's name to the names list for confirmation.
 * doDeleteObject resolves both handles to MBeans and has the parent cache config destroy the
 * property. The message overrides add the cancel and success texts from the core-partition bundle.
 */
package com.bea.console.actions.core.partition.coherencemtcache.deleteproperty;

import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import java.util.ArrayList;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

import weblogic.management.configuration.CoherencePartitionCacheConfigMBean;
import weblogic.management.configuration.CoherencePartitionCachePropertyMBean;

// =========================================================================
// DeleteCoherenceMTCacheProperty controller class
// This controller deletes a coherence multi-tenant cache config property
// 
// Flow is: This controller
//          finish.do if controller needs to destroy the selected property
//          return if controller does not need to destroy the selected property
// =========================================================================
@Jpf.Controller(
	strutsMerge = "/WEB-INF/struts-merge.xml",
	messageBundles = {
		@Jpf.MessageBundle( bundlePath = "core-partition",
		                      bundleName = "core-partition")
	}, forwards = {
		@Jpf.Forward(name = "confirm", path = "/jsp/common/genericdelete/confirm.jsp" ),
		@Jpf.Forward(name = "finish", path = "finish.do"),
		@Jpf.Forward(name = "return",
			             path = "PartitionCoherenceMTCacheConfig",
			             redirect = true)
	}
)
public class DeleteCoherenceMTCacheProperty extends BaseMBeanDelete {

	private static final long serialVersionUID = 1L;
	private static Log LOG = LogFactory.getLog( DeleteCoherenceMTCacheProperty.class );
	
	 /**
    * Default constructor for this page flow
    */
	public DeleteCoherenceMTCacheProperty() {
		super();
	}

	// Adds the handle unconditionally, so this code never places the property in the excluded
	// list. The property name serves as both label and value of the LabelValueBean.
	protected void doValidateForDeletion( JMXHandle scopingHandle,
			                                  JMXHandle handle,
			                                  ArrayList includedHandles,
			                                  ArrayList includedNames,
			                                  ArrayList excluded ) throws Exception
	{
		CoherencePartitionCacheConfigMBean mtCacheConfig = (CoherencePartitionCacheConfigMBean)MBeanUtils.getMBean(scopingHandle);
		CoherencePartitionCachePropertyMBean propMBean = (CoherencePartitionCachePropertyMBean)MBeanUtils.getMBean(handle);
    String propName = propMBean.getName();
		includedHandles.add( handle );
    includedNames.add( new LabelValueBean( propName, propName ) );
  }

	// The scoping handle must resolve to a CoherencePartitionCacheConfigMBean and handleToDelete
	// to one of its properties. If either MBean has another type, the cast throws
	// ClassCastException, which propagates because the method declares Exception.
	protected void doDeleteObject( JMXHandle scopingHandle, JMXHandle handleToDelete )
    throws Exception 
  {
		CoherencePartitionCacheConfigMBean mtCacheConfig = (CoherencePartitionCacheConfigMBean)MBeanUtils.getMBean(scopingHandle);
		CoherencePartitionCachePropertyMBean propMBean = (CoherencePartitionCachePropertyMBean)MBeanUtils.getMBean(handleToDelete);
    mtCacheConfig.destroyCoherencePartitionCacheProperty(propMBean);
  }
	
	// Names the MBean type that the scoping handle is expected to address, matching the casts in
	// both methods above.
	@Override
	public String getScopingObjectType() {
		return "CoherencePartitionCacheConfig";
	}
	@Override
	protected void addCancelledMsg() {
		// Message keys are resolved in the core-partition bundle declared on the controller.
		addMessage(0, "core.partition.deletecoherencemtcacheproperty.cancelled", "core-partition");
	}
	@Override
	protected void addSuccessMsg() {
		addMessage(1, "core.partition.deletecoherencemtcacheproperty.success", "core-partition");
	}
}
