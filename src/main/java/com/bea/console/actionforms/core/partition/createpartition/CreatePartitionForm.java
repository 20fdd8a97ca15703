/*
 * Holds the choices offered and the values entered while creating a partition, with lists of
 * available realms, resource group templates and targets kept beside the single chosen values.
 * Targets are held in four ways: a target bean, a selected list, a string form and an array of
 * target MBeans. Getters and setters let the form framework read and fill each value. The only
 * logic is in getTargetBean, which builds its bean on first read.
 */
package com.bea.console.actionforms.core.partition.createpartition;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.cvo.TargetBean;

import java.util.ArrayList;

import weblogic.management.configuration.TargetMBean;

/**
 * This class is a member of <tt>com.bea.console.actionforms.core.partition.createpartition</tt>.
 * The sole purpose of this class is to hold form information for creating new Partitions.   
 * This class does not do anything else.   
 * 
 *
 */
public class CreatePartitionForm extends ConsoleCreateForm {
	private static final long serialVersionUID = 1L;
	// Creation Parameters:	
    private ArrayList availableRealms = new ArrayList();
    private ArrayList availableResourceGroupTemplates = new ArrayList();
     
    private String notes;
    private String realm;
    private String resourceGroupTemplate;
    /**
     * This and the other boolean flags start false, so an unset option reads as off.
     */
    private boolean createDefaultResourceGroupEnabled;
    /**
     * Stays null until getTargetBean or setTargetBean is called; read it through the getter.
     */
    private TargetBean targetBean;
    /**
     * Like the option lists above, both target lists start empty rather than null.
     */
    private ArrayList availableTargets = new ArrayList();
    private ArrayList selectedTargets = new ArrayList();
    private String selectedTargetsAsString;
    /**
     * Unlike the lists, this array has no default, so getChosenTargets returns null until a setter
     * runs.
     */
    private TargetMBean chosenTargets[];
    private String root;
    private boolean createOnDemand;
    private boolean preserved;
    /**
     * This is the constructor for the <tt>CreatePartitionForm</tt> class. 
     *
     */
    public CreatePartitionForm() {
    }
    
    public TargetMBean[] getChosenTargets() {
        return chosenTargets;
    }

    public void setChosenTargets(TargetMBean[] chosenTargets) {
        this.chosenTargets = chosenTargets;
    }
    
    /**
     * Lazily creates the bean on first call and keeps it, so later calls return the same instance
     * and changes made through it persist; after setTargetBean(null), the next call builds a fresh
     * one.
     */
    public TargetBean getTargetBean() {
        if ( targetBean == null )
            targetBean = new TargetBean();
        return targetBean;
    }
    
    public void setTargetBean(TargetBean targetBean) {
        this.targetBean = targetBean;
    }

    public ArrayList getAvailableTargets() {
        return availableTargets;
    }
    
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * form.
     */
    public void setAvailableTargets(ArrayList availableTargets) {
        this.availableTargets = availableTargets;
    }

    public ArrayList getSelectedTargets() {
        return selectedTargets;
    }

    public void setSelectedTargets(ArrayList selectedTargets) {
        this.selectedTargets = selectedTargets;
    }    

    public void setSelectedTargetsAsString(String selectedTargetsAsString) {
        this.selectedTargetsAsString = selectedTargetsAsString;
    }

    public String getSelectedTargetsAsString() {
        return selectedTargetsAsString;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }
    
     /**
      * The odd indentation aside, this is a plain getter for the list that setAvailableRealms
      * replaces.
      */
     public ArrayList getAvailableRealms() {
        return availableRealms;
    }
    
    public void setAvailableRealms(ArrayList availableRealms) {
        this.availableRealms = availableRealms;
    }    

    public String getResourceGroupTemplate() {
        return resourceGroupTemplate;
    }

    public void setResourceGroupTemplate(String resourceGroupTemplate) {
        this.resourceGroupTemplate = resourceGroupTemplate;
    }    
    
    public boolean getCreateDefaultResourceGroupEnabled() {
      return createDefaultResourceGroupEnabled;
    }

    public void setCreateDefaultResourceGroupEnabled(boolean createDefaultResourceGroupEnabled) {
        this.createDefaultResourceGroupEnabled = createDefaultResourceGroupEnabled;
    }
    
    public ArrayList getAvailableResourceGroupTemplates() {
        return availableResourceGroupTemplates;
    }
    
    public void setAvailableResourceGroupTemplates(ArrayList availableResourceGroupTemplates) {
        this.availableResourceGroupTemplates = availableResourceGroupTemplates;
    } 
    
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }   

    public boolean getCreateOnDemand() {
        return createOnDemand;
    }

    public void setCreateOnDemand(boolean createOnDemand) {
        this.createOnDemand = createOnDemand;
    }
    
    
    public boolean getPreserved() {
        return preserved;
    }

    public void setPreserved(boolean preserved) {
        this.preserved = preserved;
    }
    
    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }
}
