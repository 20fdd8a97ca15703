package com.bea.console.actionforms.core.partition.exportpartition;

import com.bea.console.actionforms.ConsoleCreateForm;

/**
 * This class is a member of <tt>com.bea.console.actionforms.core.partition.exportpartition</tt>.
 * This is the form for the export partition action.
 * 
 */


public class ExportPartitionForm extends ConsoleCreateForm{
	
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String selectedPath;
	private String partitionName;
	/**
	 * This defaults to false, so application bits are left out of the export unless it is set.
	 */
	private boolean	includeAppBinary;
	/**
	 * This stays null until setKeyFile is called. No value is checked here.
	 */
	private String keyFile;
	
	/**
     * Returns the selectedPath
     * 
     * @return The selectedPath
     */
    public String getSelectedPath() {
        return selectedPath;
    }

    /**
     * Sets the selectedPath
     * 
     * @param selectedPath The selectedPath to set
     */
    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    /**
     * Returns the partitionName
     * 
     * @return The partitionName
     */
    public String getPartitionName() {
        return partitionName;
    }

    /**
     * Sets the partitionName
     * 
     * @param partitionName The partitionName to set
     */
    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    /**
     * Gets the includeAppBinary property 
     * @return Returns true if application bits are included when exporting the partition
     */
    public boolean isIncludeAppBinary() {
    	return includeAppBinary;
    }
    
    /**
     * Sets includeAppBinary property
     */
    public void setIncludeAppBinary(boolean includeAppBinary) {
        this.includeAppBinary = includeAppBinary;
    }

	/**
	 * @return the keyFile
	 */
	public String getKeyFile() {
		return keyFile;
	}

	/**
	 * @param keyFile the keyFile to set
	 */
	public void setKeyFile(String keyFile) {
		this.keyFile = keyFile;
	}
	
}
