// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.mbeanservers.edit;

import weblogic.management.mbeanservers.edit.internal.ImportExportPartitionTaskMBean;

public interface PortablePartitionManagerMBean {

    ImportExportPartitionTaskMBean exportPartition(String partitionName, String exportDirectory,
            boolean includeAppBinaries, String keyFile);

    ImportExportPartitionTaskMBean importPartition(String archivePath, String partitionName,
            boolean overwrite, String keyFile);
}
