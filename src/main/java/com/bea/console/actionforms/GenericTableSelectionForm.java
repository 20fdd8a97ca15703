/*
 * A plain Struts ActionForm bean with no behaviour of its own. Each field is reached only through
 * its getter and setter, which is how request population fills it and how
 * BaseConsoleAction.findHandle reads its handle.
 */
package com.bea.console.actionforms;

import com.bea.console.handles.Handle;

import java.util.Collection;

import org.apache.struts.action.ActionForm;

/**
 * Form of a page that acts on rows chosen from a table: the scope's handle and name, the table
 * contents, the chosen rows, and for the confirm page the included and excluded ones.
 */
public class GenericTableSelectionForm extends ActionForm {

    private static final long serialVersionUID = 1L;

    /**
     * findHandle uses this handle only when its object type matches the action's scope.
     */
    private Handle handle;
    private String name;
    /**
     * A raw collection, so element types are not checked. A reflective printer that tests the
     * first element shows its items as rows when that element is a bean.
     */
    private Collection contents;
    /**
     * An array, so a repeated request parameter can name several chosen rows at once.
     */
    private Handle[] chosenContents;
    /**
     * A raw collection like contents; no element type is enforced.
     */
    private Collection chosenContentBeans;
    private Collection excludedContentBeans;

    public Handle getHandle() {
        return handle;
    }

    public void setHandle(Handle handle) {
        this.handle = handle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Collection getContents() {
        return contents;
    }

    public void setContents(Collection contents) {
        this.contents = contents;
    }

    public Handle[] getChosenContents() {
        return chosenContents;
    }

    public void setChosenContents(Handle[] chosenContents) {
        this.chosenContents = chosenContents;
    }

    public Collection getChosenContentBeans() {
        return chosenContentBeans;
    }

    public void setChosenContentBeans(Collection chosenContentBeans) {
        this.chosenContentBeans = chosenContentBeans;
    }

    public Collection getExcludedContentBeans() {
        return excludedContentBeans;
    }

    public void setExcludedContentBeans(Collection excludedContentBeans) {
        this.excludedContentBeans = excludedContentBeans;
    }
}
