package com.bea.console.actionforms.core.partition.coherencemtcache;

import com.bea.console.actionforms.ConsoleCreateForm;

/**
 * This class is a member of <tt>com.bea.console.actionforms.core.partition.coherencemtcache</tt>.
 * The sole purpose of this class is to hold form information for coherence.   
 * This class does not do anything else.   
 * 
 * 
 */
public class CreateCoherenceMTCacheForm extends ConsoleCreateForm {
	private static final long serialVersionUID = 1L;
	// Creation Parameters:	
    private Boolean shared;
    private String notes;
    private String partitionName;    
    private String applicationName;
    private String cacheName;
    
	/**
     * This is the constructor for the <tt>CreateCoherenceMTCacheForm</tt> class. 
     *
     */
    public CreateCoherenceMTCacheForm() {
    }

    // Creation Parameters:
    public boolean getShared() {
    	// Unset counts as not shared.
    	return this.shared != null && this.shared;
    }
    
    /**
     * The parameter is a primitive boolean, so once this setter runs the field is never null
     * again. Only a form whose setter has not been called reports false through the null check in
     * getShared.
     */
    public void setShared(boolean value) {
    	this.shared = value;
    }
   
    /**
     * Strings in this form are stored exactly as given, and each getter returns null until its
     * setter is called.
     */
    public String getNotes() {
    	return this.notes;
    }
    
    public void setNotes(String value) {
    	this.notes = value;
    }
   
    public String getPartitionName() {
    	return this.partitionName;
    }
    
    public void setPartitionName(String value) {
    	this.partitionName = value;
    }
    
    public String getApplicationName() {
    	return this.applicationName;
    }
    
    public void setApplicationName(String value) {
    	this.applicationName = value;
    }
    
    public String getCacheName() {
    	return this.cacheName;
    }
    
    public void setCacheName(String value) {
    	this.cacheName = value;
    }
    
    
}
