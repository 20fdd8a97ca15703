/*
 * Saves edits from the cache config form to the partition cache config MBean. Cache name and
 * application name must be non-empty, and a cache marked shared may not already have properties.
 * Each failed check throws a localized message before any setter runs, so a rejected submit writes
 * nothing. The name checks also attach a field-level message through addMessage, which builds it
 * from the "core-partition" resources.
 */
package com.bea.console.actions.core.partition.coherencemtcache;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.CoherenceMTCacheBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.ConsoleMessage;
import com.bea.console.utils.ConsoleUtils;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.MessageUtils;
import com.bea.console.utils.UsageRecorder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.CoherencePartitionCacheConfigMBean;

public class CoherenceMTCacheConfigUpdatedAction extends BaseUpdateAction {

    private static final Log LOG = LogFactory.getLog(CoherenceMTCacheConfigUpdatedAction.class);

    public void update(ActionMapping actionMapping, HttpServletRequest request, Handle handle, DynaValidatorForm form)
        throws Exception {
        if (LOG.isTraceEnabled()) {
            LOG.trace("\"" + actionMapping.getName() + "\" called for handle " + handle);
        }

        UsageRecorder.note("User has submitted changes to <" + actionMapping.getName() + "> for <" + handle + ">");

        CoherencePartitionCacheConfigMBean mbean = (CoherencePartitionCacheConfigMBean) MBeanUtils
            .getMBean((JMXHandle) handle);
        CoherenceMTCacheBean data = (CoherenceMTCacheBean) form.get("coherenceMTCacheConfig");

        // Only null or zero-length is rejected; a name of spaces passes. The field message marks
        // the input, and the exception carries the same key's text localized for the request.
        if (data.getCacheName() == null || data.getCacheName().length() == 0) {
            addMessage(request, "cacheName", 3,
                "core.partition.createcoherencemtcache.cachename.required.error");
            throw new Exception(getResources(request, "core-partition").getMessage(request.getLocale(),
                "core.partition.createcoherencemtcache.cachename.required.error"));
        }
        if (data.getApplicationName() == null || data.getApplicationName().length() == 0) {
            addMessage(request, "applicationName", 3,
                "core.partition.createcoherencemtcache.applicationname.required.error");
            throw new Exception(getResources(request, "core-partition").getMessage(request.getLocale(),
                "core.partition.createcoherencemtcache.applicationname.required.error"));
        }
        // The property count comes from the MBean, not the form. For example, shared=true with one
        // existing property throws, while shared=false with any count goes on to the setters.
        boolean isShared = data.getShared();

        // A shared cache must not have any properties
        if (isShared && mbean.getCoherencePartitionCacheProperties().length >= 1) {
            throw new Exception(getResources(request, "core-partition").getMessage(request.getLocale(),
                "core.partition.coherencemtcache.sharedproperty.error"));
        }

        // Shared is written before the two names, so these calls run in this order once validation
        // passes.
        mbean.setShared(data.getShared());

        mbean.setCacheName(data.getCacheName());
        mbean.setApplicationName(data.getApplicationName());

    }

    /**
     * The severity is passed unchanged to ConsoleMessage, and the field name ties the message to
     * that form input.
     */
    public void addMessage(HttpServletRequest request, String fieldName, int severity, String messageKey) {
        MessageResources resources = ConsoleUtils.getMessageResources(request, "core-partition");
        ConsoleMessage message = new ConsoleMessage(messageKey, severity, resources.getConfig());
        message.setFieldName(fieldName);
        MessageUtils.addMessage(request, message);
    }

}
