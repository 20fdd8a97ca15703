package com.bea.console.actionforms.core.partition.lifecycle;

import com.bea.console.actionforms.GenericTableSelectionForm;

/**
 * This class is a member of <tt>com.bea.console.actionforms.core.partition.lifecycle</tt>.
 * The sole purpose of this class is to hold form information for lifecycle actions on Partition  
 * This class does not do anything else.   
 * 
 *
 */
public class PartitionLifecycleForm extends GenericTableSelectionForm {
	/**
	 * Changing this value breaks deserialization of forms serialized under the old value.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * This is the transitionType variable of type String.
     */
	private String transitionType;
    
    /**
     * This is the constructor for the <tt>PartitionLifecycleForm</tt> class. 
     *
     */
    public PartitionLifecycleForm() {
        
    }
    
    /**
     * Returns the transitionType
     * 
     * @return The transitionType
     */
    public String getTransitionType() {
        return transitionType;
    }

    /**
     * Sets the transitionType
     * 
     * @param transitionType The transitionType to set
     */
    public void setTransitionType(String transitionType) {
        // The transition type is null until set, and any string is accepted here without a check
        // against known transitions.
        this.transitionType = transitionType;
    }
}
