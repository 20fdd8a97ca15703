// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

import weblogic.management.WebLogicMBean;

public interface ConfigurationMBean extends WebLogicMBean {

    String getNotes();

    void setNotes(String notes);

    void unSet(String propertyName);
}
