/*
 * Fills the partition general settings form. It copies simple partition properties into the
 * "partitionConfigGeneral" bean and then fills in by hand the values that need lookups. These
 * include the realm name, the job scheduler data source, and the available and default targets. It
 * also builds label/value option lists for the drop-downs: domain realms, global data sources,
 * data source JNDI names and managed executor service templates. Most of those lists start with a
 * blank entry so that no selection is possible. Text comes from the "core-partition" resource
 * bundle, and the scoping type is "Partition".
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.core.partition.PartitionConfigGeneralBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.jdbc.JDBCUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.util.LabelValueBean;

import weblogic.management.configuration.DataSourcePartitionMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.JDBCSystemResourceMBean;
import weblogic.management.configuration.ManagedExecutorServiceTemplateMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.SecurityConfigurationMBean;
import weblogic.management.configuration.TargetMBean;
import weblogic.management.security.RealmMBean;

public class PartitionConfigGeneral extends BaseDisplayAction {

	@Override
	protected void display(ActionMapping actionMapping, HttpServletRequest request, Handle handle, DynaActionForm actionForm) throws Exception {
		this.getResources(request, "core-partition");
		DomainMBean domainMBean = MBeanUtils.getDomainMBean();
        PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
        PartitionConfigGeneralBean valueBean = (PartitionConfigGeneralBean) actionForm.get("partitionConfigGeneral");

        // Partition Realm stuff
		RealmMBean currentRealmMBean = partitionMBean.getRealm();
		// A partition with no realm leaves the bean's realm unset rather than setting it to an
		// empty string.
		if (currentRealmMBean != null) {
			valueBean.setRealm(currentRealmMBean.getName());
		}
		// The two property names are passed along with the general copy; the fields below are set
		// separately after it.
		MBeanUtils.fetchProperties(valueBean, partitionMBean, new String[] {"PrimaryIdentityDomain", "JobSchedulerTableName"});
		// values that can't be fetched simply like AvailableTargets and ChosenTargets
		JDBCSystemResourceMBean ds = partitionMBean.getDataSourceForJobScheduler();
		if (ds != null) {
			valueBean.setDataSourceForJobScheduler(ds.getName());
		}
		TargetMBean[] availableTargets = partitionMBean.getAvailableTargets();
		ArrayList aList = new ArrayList();
		// Each target appears with its name as both label and value, e.g. target "vt1" becomes
		// label "vt1" with value "vt1".
		for (TargetMBean targetMB : availableTargets) {
			String nm = targetMB.getName();
			aList.add(new LabelValueBean(nm, nm));
		}
		valueBean.setAvailableTargets(aList);
		// The partition's default targets fill the chosen side of the target picker.
		TargetMBean[] chosenTargets = partitionMBean.getDefaultTargets();
		ArrayList cList = new ArrayList();
		for (TargetMBean targetMB : chosenTargets) {
			String nm = targetMB.getName();
			cList.add(new LabelValueBean(nm, nm));
		}
		valueBean.setChosenTargets(cList);

		// AvailableRealms needs some massaging of the domain
		SecurityConfigurationMBean sec = domainMBean.getSecurityConfiguration();
		RealmMBean[] allRealmMBeans = sec.getRealms();
		// With no realms defined in the domain, the available-realm list is not set at all.
		if (allRealmMBeans.length > 0) {
			ArrayList allRealmNames = new ArrayList(allRealmMBeans.length + 1);
			// The capacity of length + 1 leaves room for this leading blank option, which stands
			// for no realm.
			allRealmNames.add(new LabelValueBean("", ""));
			for (RealmMBean realmMBean : allRealmMBeans) {
				String name = realmMBean.getName();
				allRealmNames.add(new LabelValueBean(name, name));
			}
			valueBean.setAvailableRealms(allRealmNames);
		}

		// Available DataSources needs some massaging
		JDBCSystemResourceMBean[] allDataSources = JDBCUtils.getAllGlobalDataSources(partitionMBean, false); // exclude Partition DS's
		// Partition-scoped data sources are excluded, so only global ones are offered. With none,
		// the list is not set.
		if (allDataSources.length > 0) {
			ArrayList allDSNames = new ArrayList(allDataSources.length + 1);
			allDSNames.add(0, new LabelValueBean("", ""));
			for (JDBCSystemResourceMBean one : allDataSources) {
				String name = one.getName();
				allDSNames.add(new LabelValueBean(name, name));
			}
			valueBean.setAvailableDataSource(allDSNames);
		}

		valueBean.setBatchJobsDataSourceJndiName(partitionMBean.getBatchJobsDataSourceJndiName());

        // Falls back to an empty string when the partition has no data source partition MBean.
        String defaultDS = "";
		DataSourcePartitionMBean datasourceBean = partitionMBean.getDataSourcePartition();
        if (datasourceBean != null) {
        	defaultDS = datasourceBean.getDefaultDatasource();
        }
		valueBean.setDefaultDatasource(defaultDS);

		// The same global data sources are scanned again, this time expanded into one option per
		// JNDI name.
		JDBCSystemResourceMBean[] allDS = JDBCUtils.getAllGlobalDataSources(partitionMBean, false); // exclude partition DS's
		if (allDS.length > 0) {
			ArrayList allDSJndi = new ArrayList();
			allDSJndi.add(0, new LabelValueBean("", ""));
			for (JDBCSystemResourceMBean one : allDS) {
				String name = one.getName();
				String jndiNames = name;
				// The cast requires the returned list to be an ArrayList.
				ArrayList<String> aryList = (ArrayList<String>)JDBCUtils.getJNDINames(one);
				// A data source with no JNDI names is offered under its own name. For example,
				// "ds1" with none gives label "ds1 : ds1" and value "ds1". If it had names "a" and
				// "b", it would give "ds1 : a"/"a" and "ds1 : b"/"b".
				if (0 == aryList.size()) {
					allDSJndi.add(new LabelValueBean(name + " : " + name, name));
				} else {
					for (String oneS : aryList) {
						allDSJndi.add(new LabelValueBean(name + " : " + oneS, oneS));
					}
				}
			}
			valueBean.setAvailableDataSourceJndiName(allDSJndi);
		}

		MBeanUtils.fetchProperty(valueBean, "ExecutorServiceTemplate", partitionMBean, "BatchJobsExecutorServiceName", false);

		ManagedExecutorServiceTemplateMBean[] executorServiceMBeans = partitionMBean.getManagedExecutorServiceTemplates();
		List executorServicesList = new ArrayList();
		// Template names become options with the name as both label and value.
		for (ManagedExecutorServiceTemplateMBean executorServiceMBean : executorServiceMBeans){
            String nm = executorServiceMBean.getName();
            executorServicesList.add(new LabelValueBean(nm, nm));
        }
		// The blank option is inserted at the front after the loop. Unlike the realm and data
		// source lists, this list is always set, even if the only entry is the blank one.
		executorServicesList.add(0, new LabelValueBean("", ""));
		valueBean.setAvailableExecutorServiceTemplates(executorServicesList);

		valueBean.setResourceDeploymentPlanPath(partitionMBean.getResourceDeploymentPlanPath());


	}

	@Override
	protected String getScopingObjectType() {
		return "Partition";
	}

}
