/*
 * Form bean for partition targeting. Virtual targets and virtual hosts each get an available list,
 * a targeted list and an array of chosen names, so a page can show both lists and post back a
 * selection. Getters return the stored lists and arrays themselves, so any change made through
 * them changes the bean.
 */
package com.bea.console.cvo;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.util.LabelValueBean;

/**
 * Target choices of a partition: virtual targets, or virtual hosts in the create wizard.
 */
public class TargetBean extends ConsoleValueObject
{
  /**
   * Lists hold LabelValueBeans whose label and value are both the target name. They start empty,
   * so a fresh bean answers isEmpty(); a setter given null stores null.
   */
  private List<LabelValueBean> availableVirtualTargets = new ArrayList<LabelValueBean>();
  private List<LabelValueBean> targetedVirtualTargets = new ArrayList<LabelValueBean>();
  /**
   * Names picked in the multi-select; null when nothing was chosen.
   */
  private String[] chosenVirtualTargets;
  /**
   * The virtual host lists also start empty, and the chosen host array stays null until a
   * selection is set.
   */
  private List<LabelValueBean> availableVirtualHosts = new ArrayList<LabelValueBean>();
  private List<LabelValueBean> targetedVirtualHosts = new ArrayList<LabelValueBean>();
  private String[] chosenVirtualHosts;

  public List<LabelValueBean> getAvailableVirtualTargets()
  {
    return availableVirtualTargets;
  }

  public void setAvailableVirtualTargets(List<LabelValueBean> availableVirtualTargets)
  {
    this.availableVirtualTargets = availableVirtualTargets;
  }

  public List<LabelValueBean> getTargetedVirtualTargets()
  {
    return targetedVirtualTargets;
  }

  public void setTargetedVirtualTargets(List<LabelValueBean> targetedVirtualTargets)
  {
    this.targetedVirtualTargets = targetedVirtualTargets;
  }

  public String[] getChosenVirtualTargets()
  {
    // Returns the stored array itself, so a caller who edits its elements edits the bean's
    // selection.
    return chosenVirtualTargets;
  }

  public void setChosenVirtualTargets(String[] chosenVirtualTargets)
  {
    // A null or empty array is stored as given; the bean does not check that the names appear in
    // the available list.
    this.chosenVirtualTargets = chosenVirtualTargets;
  }

  public List<LabelValueBean> getAvailableVirtualHosts()
  {
    return availableVirtualHosts;
  }

  public void setAvailableVirtualHosts(List<LabelValueBean> availableVirtualHosts)
  {
    this.availableVirtualHosts = availableVirtualHosts;
  }

  public List<LabelValueBean> getTargetedVirtualHosts()
  {
    return targetedVirtualHosts;
  }

  public void setTargetedVirtualHosts(List<LabelValueBean> targetedVirtualHosts)
  {
    this.targetedVirtualHosts = targetedVirtualHosts;
  }

  public String[] getChosenVirtualHosts()
  {
    return chosenVirtualHosts;
  }

  public void setChosenVirtualHosts(String[] chosenVirtualHosts)
  {
    this.chosenVirtualHosts = chosenVirtualHosts;
  }
}
