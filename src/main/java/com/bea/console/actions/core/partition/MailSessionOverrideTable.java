/*
 * Lists the mail session overrides of a partition as table rows. Here the handle itself names the
 * partition, with no context lookup. Each override is turned into a row by populateTableRow, which
 * copies three properties, joins the session properties into one string and stores a handle to the
 * override.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.cvo.mail.MailSessionTableBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.StringUtils;
import com.bea.console.utils.table.TableContext;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;

import weblogic.management.configuration.MailSessionOverrideMBean;
import weblogic.management.configuration.PartitionMBean;

public class MailSessionOverrideTable extends BaseTableAction {

    public Collection getCollection(Handle handle, TableContext tableContext) throws ManagementException, IllegalAccessException,
            InstantiationException {
        // The cast requires a handle that names a Partition. This matches the scope type returned
        // below.
        PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
        MailSessionOverrideMBean[] allMailSessionMBeans = partitionMBean.getMailSessionOverrides();
        Collection result = new ArrayList();

        for (MailSessionOverrideMBean oneMail : allMailSessionMBeans) {
            result.add(populateTableRow(oneMail, tableContext));
        }
        return result;
    }

    private MailSessionTableBean populateTableRow(MailSessionOverrideMBean mailSessionMBean, TableContext tableContext)
            throws ManagementException, IllegalAccessException, InstantiationException {
        MailSessionTableBean tableBean = new MailSessionTableBean();
        // Only these three attributes are copied into the row. Other MBean attributes are not
        // read.
        String[] props = { "Name", "SessionUsername", "SessionPassword" };

        try {
            tableBean.setHandle(new JMXHandle(mailSessionMBean));
            MBeanUtils.fetchProperties(tableBean, mailSessionMBean, props);
            // The session properties are joined into one display string with a single space as the
            // separator.
            tableBean.setProperties(StringUtils.propertiesToString(mailSessionMBean.getProperties(), " "));
            return tableBean;
        } catch (InvocationTargetException e) {
            throw new ManagementException(e);
        } catch (IllegalAccessException e) {
            throw new ManagementException(e);
        }

    }

    protected String getScopingObjectType() {
        return "Partition";
    }
}
