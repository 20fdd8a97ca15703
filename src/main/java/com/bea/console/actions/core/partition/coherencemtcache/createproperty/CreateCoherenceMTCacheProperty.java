/*
 * Runs the page flow that adds a property to a Coherence partition cache config. The config is
 * found from the "CoherencePartitionCacheConfig" handle in the page context, not from the form.
 * initializeMyForm refuses to start when that config is shared, which makes begin return to the
 * config page. finish validates the name, creates the property, then sets its value and notes. If
 * setting the fields or finishing fails, the new property is destroyed and the entry page is shown
 * again.
 */
package com.bea.console.actions.core.partition.coherencemtcache.createproperty;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.actionforms.core.partition.createpartition.CreatePartitionPropertyForm;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.CoherencePartitionCacheConfigMBean;
import weblogic.management.configuration.CoherencePartitionCachePropertyMBean;

@Jpf.Controller(forwards = { @Jpf.Forward(name = "return", path = "PartitionCoherenceMTCacheConfig", redirect = true) }, strutsMerge = "/WEB-INF/struts-merge.xml", messageBundles = { @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition") })
public class CreateCoherenceMTCacheProperty extends CreatePageFlowController  {

	protected CreatePartitionPropertyForm _form = null;
	private static Log LOG = LogFactory.getLog(CreateCoherenceMTCacheProperty.class);

	@Jpf.Action(forwards = { @Jpf.Forward(name = "success", path = "/jsp/core/partition/coherencemtcache/CreateCoherenceMTCacheProperty.jsp") }, useFormBean = "_form")
	public Forward begin(CreatePartitionPropertyForm form) throws Exception {
		if (!doCreateInitialization(form)) {
			return new Forward("return");
		}
		return new Forward("success", form);
	}

	@Jpf.Action()
	public Forward cancel() {
		doCancel(null);
		return new Forward("return");
	}

	@Jpf.Action(forwards = { @Jpf.Forward(name = "retry", path = "/jsp/core/partition/coherencemtcache/CreateCoherenceMTCacheProperty.jsp") }, useFormBean = "_form")
	public Forward finish(CreatePartitionPropertyForm form) throws Exception {
		preFinish(form);

			// Validate form Fields
			String propName = form.getName();
			// Uniqueness is judged by isUniqueName against the properties of the current cache
			// config.
			if (!validateNameField(propName, "name",
					"core.partition.createcoherencemtcacheproperty.errors",
					"core.partition.createcoherencemtcacheproperty.name.required",
					"core.partition.createcoherencemtcacheproperty.name.duplicate"))
				return new Forward("retry");

			JMXHandle handle = (JMXHandle) getHandleContext(null, "CoherencePartitionCacheConfig");
			// A missing handle throws out of the action instead of redisplaying the page with a
			// message.
			if (null == handle)
				throw new IllegalArgumentException("handle must be specified");
			CoherencePartitionCacheConfigMBean cacheConfigMBean = (CoherencePartitionCacheConfigMBean) MBeanUtils.getMBean(handle);

			CoherencePartitionCachePropertyMBean propMBean = null;
			// If creation fails, nothing exists yet, so there is nothing to undo before retrying.
			try {
				propMBean = cacheConfigMBean.createCoherencePartitionCacheProperty(propName);
			} catch (Exception e) {
				addMessage(3,
						"core.partition.createcoherencemtcacheproperty.errors");
				addMessage(e);
				return new Forward("retry");
			}
			// postFinish sits inside this try block, so if it throws, the property is destroyed as
			// well.
			try {
				propMBean.setValue(form.getValue());
				propMBean.setNotes(form.getNotes());

				postFinish("core.partition.createcoherencemtcacheproperty.success");
			} catch (Exception e) {
				addMessage(3,
						"core.partition.createcoherencemtcacheproperty.errors");
				addMessage(e);
				// Removing the half-set property keeps a retry with the same name from being
				// rejected as a duplicate.
				cacheConfigMBean.destroyCoherencePartitionCacheProperty(propMBean);
				return new Forward("retry");
			}
			return new Forward("return");
		}

	@Override
	protected boolean initializeMyForm(ConsoleCreateForm form) {
		
		// Only a shared config blocks the form. If the lookup fails and returns null, the form
		// still initializes. For example, when isShared() is true, an error is added and false is
		// returned, so begin redirects to the config page.
		CoherencePartitionCacheConfigMBean cacheConfigMBean = getCoherenceMTCacheConfigMBean();
		if (null != cacheConfigMBean && cacheConfigMBean.isShared()) {
			addMessage(3,
					"core.partition.coherencemtcache.sharedproperty.error");
			return false;
		}
		CreatePartitionPropertyForm myForm = (CreatePartitionPropertyForm) form;
		myForm.setName("");
		myForm.setValue("");
		myForm.setNotes("");
		return true;
	}

	@Override
	protected boolean isUniqueName(String name) {
		CoherencePartitionCacheConfigMBean cacheConfigMBean = getCoherenceMTCacheConfigMBean();
		// Returns true when the cache config has no property with this name.
		return (null == cacheConfigMBean.lookupCoherencePartitionCacheProperty(name));
	}

	// Every failure here is printed and turned into null, including the IllegalArgumentException
	// for a missing handle.
	private CoherencePartitionCacheConfigMBean getCoherenceMTCacheConfigMBean() {
		try {
			JMXHandle handle = (JMXHandle) getHandleContext(null, "CoherencePartitionCacheConfig");
			if (null == handle)
				throw new IllegalArgumentException("handle must be specified");

			return (CoherencePartitionCacheConfigMBean) MBeanUtils.getMBean(handle);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
