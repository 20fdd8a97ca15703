/*
 * Builds option lists for target pickers and turns chosen names back into target MBeans, all read
 * from the domain MBean. getAvailableVirtualTargetTargets gathers the names other partitions
 * already offer and lists the virtual targets that remain. getTargetMBeans looks the chosen names
 * up across all targets of the domain.
 */
package com.bea.console.utils;

import com.bea.console.cvo.TargetBean;
import com.bea.console.exceptions.ManagementException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.struts.util.LabelValueBean;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.TargetMBean;
import weblogic.management.configuration.VirtualTargetMBean;

/**
 * Targets for the target pickers: which virtual targets a partition may take, and the chosen
 * target names as MBeans.
 */
public class DeploymentUtils {

    /**
     * The domain's virtual targets that no other partition has among its available targets. A
     * null name means a partition not created yet.
     */
    public static List<LabelValueBean> getAvailableVirtualTargetTargets(String partitionName)
            throws ManagementException {
        DomainMBean domain = MBeanUtils.getDomainMBean();
        Set<String> taken = new HashSet<String>();
        for (PartitionMBean partition : domain.getPartitions()) {
            // The partition being edited is skipped, so its own targets stay available. With a
            // null name no partition matches, so every partition's targets count as taken.
            if (!partition.getName().equals(partitionName)) {
                for (TargetMBean target : partition.getAvailableTargets()) {
                    // Names are compared, not MBeans, so any target with the same name as a
                    // virtual target blocks it.
                    taken.add(target.getName());
                }
            }
        }
        List<LabelValueBean> available = new ArrayList<LabelValueBean>();
        for (VirtualTargetMBean target : domain.getVirtualTargets()) {
            // Example: with virtual targets VT1 and VT2, and partition P2 offering VT2, the result
            // for P1 is VT1 only, while for P2 it is both.
            if (!taken.contains(target.getName())) {
                // Label and value are both the target name.
                available.add(new LabelValueBean(target.getName(), target.getName()));
            }
        }
        return available;
    }

    /** The targets as name options. */
    public static List<LabelValueBean> getTargets(Collection targetMBeans) {
        List<LabelValueBean> targets = new ArrayList<LabelValueBean>();
        for (Object target : targetMBeans) {
            // Each entry must be a WebLogicMBean, because getName casts it; a null entry gives a
            // null label and value.
            String name = MBeanUtils.getName(target);
            targets.add(new LabelValueBean(name, name));
        }
        return targets;
    }

    /** The targets the bean's chosen virtual targets or hosts name; unknown names are left out. */
    public static TargetMBean[] getTargetMBeans(TargetBean bean) throws ManagementException {
        DomainMBean domain = MBeanUtils.getDomainMBean();
        List<TargetMBean> targets = new ArrayList<TargetMBean>();
        // Virtual targets come before hosts in the result, each in the order chosen; a null array
        // is skipped.
        for (String[] names : new String[][] { bean.getChosenVirtualTargets(), bean.getChosenVirtualHosts() }) {
            if (names != null) {
                for (String name : names) {
                    // Names that are not found are dropped, so the result may be shorter than the
                    // list of choices.
                    TargetMBean target = domain.lookupInAllTargets(name);
                    if (target != null) {
                        targets.add(target);
                    }
                }
            }
        }
        return targets.toArray(new TargetMBean[targets.size()]);
    }
}
