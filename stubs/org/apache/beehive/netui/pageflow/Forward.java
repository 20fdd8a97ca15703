// Stand-in for the page-flow framework, kept to the members the console uses,
// because the real library can't be had here.
package org.apache.beehive.netui.pageflow;

public class Forward {

    private final String name;
    private final Object formBean;

    public Forward(String name) {
        this(name, null);
    }

    public Forward(String name, Object formBean) {
        this.name = name;
        this.formBean = formBean;
    }

    public String getName() {
        return name;
    }

    public Object getFormBean() {
        return formBean;
    }
}
