/*
 * Builds the configuration page for one partition Coherence cache. It resolves the cache config
 * MBean from the "CoherencePartitionCacheConfig" handle context and copies its properties into the
 * form's cache bean. It then turns each of the cache's property MBeans into a table row carrying
 * its own handle plus Name, Value and Notes, and stores the rows as "contents". Any row, or the
 * whole listing, that fails to load is logged and left out, so the page still renders. Last, it
 * records the bean's handle as context, sets "name" and forwards to "success".
 */
package com.bea.console.actions.core.partition.coherencemtcache;

import com.bea.console.actions.BaseConsoleAction;
import com.bea.console.cvo.core.partition.CoherenceMTCacheBean;
import com.bea.console.cvo.core.partition.PropertyTableBean;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.UsageRecorder;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.CoherencePartitionCacheConfigMBean;
import weblogic.management.configuration.CoherencePartitionCachePropertyMBean;

public class CoherenceMTCacheConfigAction extends BaseConsoleAction {

    private static final Log LOG = LogFactory.getLog(CoherenceMTCacheConfigAction.class);

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        // A null form passes the cast in Java, so the explicit null check below still catches it.
        DynaValidatorForm dynaForm = (DynaValidatorForm) actionForm;
        if (dynaForm == null) {
            throw new IllegalArgumentException("Action Form cannot be null.");
        }

        // Get the handle from the request parameter
        JMXHandle handle = (JMXHandle) getHandleContext(actionForm, request, "CoherencePartitionCacheConfig");
        if (handle == null) {
            throw new IllegalArgumentException("handle must be specified");
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("CoherenceMTConfigAction called for handle " + handle);
        }

        UsageRecorder.note("User is viewing <CoherenceMTCacheConfigAction> for <CoherencePartitionCache> <" + handle
            + ">");

        // The cast assumes the handle names a cache config MBean; a handle to another MBean type
        // fails here with a ClassCastException.
        CoherencePartitionCacheConfigMBean mbean = (CoherencePartitionCacheConfigMBean) MBeanUtils.getMBean(handle);

        CoherenceMTCacheBean data = (CoherenceMTCacheBean) dynaForm.get("coherenceMTCacheConfig");
        // Called with no property-name list, unlike the per-property call below, which limits
        // copying to Name, Value and Notes.
        MBeanUtils.fetchProperties(data, mbean);

        // Filled with PropertyTableBean rows; it stays empty if reading the properties array
        // fails.
        Collection co = new ArrayList();
        try {
            CoherencePartitionCachePropertyMBean[] properties = mbean.getCoherencePartitionCacheProperties();

            for (int i = 0; i < properties.length; i++) {
                // The per-row try means one bad property is logged and skipped while the rest are
                // still listed.
                try {
                    CoherencePartitionCachePropertyMBean property = properties[i];
                    PropertyTableBean bean = new PropertyTableBean();
                    bean.setHandle(new JMXHandle(property));
                    MBeanUtils.fetchProperties(bean, property, new String[] { "Name", "Value", "Notes" });

                    co.add(bean);
                } catch (Exception ex) {
                    if (LOG.isErrorEnabled()) {
                        LOG.error(ex);
                    }
                }
            }
        } catch (Exception ex) {
            if (LOG.isErrorEnabled()) {
                LOG.error(ex);
            }
        }

        dynaForm.set("contents", co);

        // Uses the handle held by the populated form bean, the counterpart of the getHandleContext
        // lookup above.
        setHandleContext(actionForm, request, data.getHandle());

        dynaForm.set("name", data.getName());

        return actionMapping.findForward("success");
    }
}
