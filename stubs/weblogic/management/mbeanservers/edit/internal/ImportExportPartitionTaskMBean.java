// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.mbeanservers.edit.internal;

public interface ImportExportPartitionTaskMBean {

    int getState();

    Exception getError();
}
