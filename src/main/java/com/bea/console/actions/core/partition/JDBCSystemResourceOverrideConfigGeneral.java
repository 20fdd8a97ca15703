/*
 * Loads one JDBC system resource override into its form bean so the override's general settings
 * can be shown. The override MBean is found from the request handle, and its properties are copied
 * into the bean. Its property overrides are then split into three newline-separated "name=value"
 * texts: plain values, system-property references and encrypted values. The update action reads
 * these three texts back.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.core.partition.JDBCSystemResourceOverrideConfigGeneralBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

import weblogic.management.configuration.JDBCPropertyOverrideMBean;
import weblogic.management.configuration.JDBCSystemResourceOverrideMBean;

public class JDBCSystemResourceOverrideConfigGeneral extends BaseDisplayAction {

    @Override
    protected void display(ActionMapping actionMapping, HttpServletRequest request, Handle handle, DynaActionForm actionForm)
            throws Exception {
        JDBCSystemResourceOverrideMBean jdbcSystemResourceOverrideMBean = (JDBCSystemResourceOverrideMBean) MBeanUtils
                .getMBean((JMXHandle) handle);
        JDBCSystemResourceOverrideConfigGeneralBean valueBean = (JDBCSystemResourceOverrideConfigGeneralBean) actionForm
                .get("jdbcSystemResourceOverrideConfigGeneral");

        MBeanUtils.fetchProperties(valueBean, jdbcSystemResourceOverrideMBean);
        valueBean.setJdbcSystemResourceOverrideName(jdbcSystemResourceOverrideMBean.getName());
        // The confirmation field starts out equal to the stored password, so an unchanged form
        // passes the password-match check in the update action.
        valueBean.setConfirmPassword(valueBean.getPassword());

        String properties = "";
        String systemProperties = "";
        String encryptedProperties = "";

        JDBCPropertyOverrideMBean[] props = jdbcSystemResourceOverrideMBean.getJDBCPropertyOverrides();
        // Each override goes into only one text, checked in this order: plain value, then
        // system-property value, then encrypted value. An override with all three null appears in
        // none of them.
        for (int i = 0; i < props.length; i++) {
            // get the property bean and determine which type of property it is
            if (props[i].getValue() != null) {
                properties += props[i].getName() + "=" + props[i].getValue() + "\n";
            } else if (props[i].getSysPropValue() != null) {
                systemProperties += props[i].getName() + "=" + props[i].getSysPropValue() + "\n";
            } else if (props[i].getEncryptedValueEncrypted() != null) {
                // The secret itself is never shown. The update action treats the exact text
                // "********" as "leave unchanged", so resubmitting the masked line keeps the
                // stored encrypted value.
                encryptedProperties += props[i].getName() + "=********" + "\n";
            }
        }
        valueBean.setProperties(properties);
        valueBean.setSystemProperties(systemProperties);
        valueBean.setEncryptedProperties(encryptedProperties);
    }

    /**
     * The scope type is the override itself, because the handle given to display names the
     * override MBean.
     */
    protected String getScopingObjectType() {
        return "JDBCSystemResourceOverride";
    }
}
