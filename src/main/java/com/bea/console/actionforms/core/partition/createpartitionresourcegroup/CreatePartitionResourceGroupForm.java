package com.bea.console.actionforms.core.partition.createpartitionresourcegroup;

import com.bea.console.actionforms.ConsoleCreateForm;

import java.util.ArrayList;

/**
 * This class is a member of <tt>com.bea.console.actionforms.core.partition.createpartitionresourcegroup</tt>.
 * The sole purpose of this class is to hold form information for creating new Partition Resource Group.   
 * This class does not do anything else.   
 * 
 *
 */
public class CreatePartitionResourceGroupForm extends ConsoleCreateForm {
	private static final long serialVersionUID = 1L;
	// Creation Parameters:	

    private String notes;
    private String partitionName;
    /**
     * Unlike the two target lists below, this list starts null. Callers must set it before reading
     * it or handle the null.
     */
    private ArrayList availableResourceTemplates;
    private String resourceTemplate;
    private ArrayList availableTargets = new ArrayList();
    /**
     * Here the chosen targets are a list and selectedTargets is a String. In CreatePartitionForm
     * selectedTargets is the list, so the names do not carry over between the two forms.
     */
    private ArrayList chosenTargets = new ArrayList();
    /**
     * This is set independently of chosenTargets. Nothing here keeps the two consistent.
     */
    private String selectedTargets;
    private boolean useDefaultTarget;
    
    
    public CreatePartitionResourceGroupForm() {
    }


	/**
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}


	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}


	/**
	 * @param partitionName the partitionName to set
	 */
	public void setPartitionName(String partitionName) {
		this.partitionName = partitionName;
	}


	/**
	 * @return the partitionName
	 */
	public String getPartitionName() {
		return partitionName;
	}


	/**
	 * @param availableResourceTemplates the availableResourceTemplates to set
	 */
	public void setAvailableResourceTemplates(ArrayList availableResourceTemplates) {
		this.availableResourceTemplates = availableResourceTemplates;
	}


	/**
	 * @return the availableResourceTemplates
	 */
	public ArrayList getAvailableResourceTemplates() {
		return availableResourceTemplates;
	}


	/**
	 * @param resourceTemplate the resourceTemplate to set
	 */
	public void setResourceTemplate(String resourceTemplate) {
		this.resourceTemplate = resourceTemplate;
	}


	/**
	 * @return the resourceTemplate
	 */
	public String getResourceTemplate() {
		return resourceTemplate;
	}


	/**
	 * @param availableTargets the availableTargets to set
	 */
	public void setAvailableTargets(ArrayList availableTargets) {
		this.availableTargets = availableTargets;
	}


	/**
	 * @return the availableTargets
	 */
	public ArrayList getAvailableTargets() {
		return availableTargets;
	}


	/**
	 * @param chosenTargets the chosenTargets to set
	 */
	public void setChosenTargets(ArrayList chosenTargets) {
		this.chosenTargets = chosenTargets;
	}


	/**
	 * @return the chosenTargets
	 */
	public ArrayList getChosenTargets() {
		return chosenTargets;
	}


	/**
	 * @param selectedTargets the selectedTargets to set
	 */
	public void setSelectedTargets(String selectedTargets) {
		this.selectedTargets = selectedTargets;
	}


	/**
	 * @return the selectedTargets
	 */
	public String getSelectedTargets() {
		return selectedTargets;
	}


	/**
	 * @param useDefaultTarget the useDefaultTarget to set
	 */
	public void setUseDefaultTarget(boolean useDefaultTarget) {
		this.useDefaultTarget = useDefaultTarget;
	}


	/**
	 * @return the useDefaultTarget
	 */
	public boolean isUseDefaultTarget() {
		return useDefaultTarget;
	}
}
