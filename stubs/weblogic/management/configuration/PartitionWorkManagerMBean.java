// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

public interface PartitionWorkManagerMBean extends ConfigurationMBean {

    int getSharedCapacityPercent();

    void setSharedCapacityPercent(int percent);

    int getFairShare();

    void setFairShare(int fairShare);

    int getMinThreadsConstraintCap();

    void setMinThreadsConstraintCap(int cap);

    int getMaxThreadsConstraint();

    void setMaxThreadsConstraint(int max);
}
