/*
 * Adds the cloned object's handle, as a bean property, to the table-selection form; every other
 * member is inherited.
 */
package com.bea.console.actionforms;

import com.bea.console.handles.Handle;

/**
 * Form of a create wizard: the new object's name, the handle of the scope it is created in, and
 * when cloning, the handle of the object copied. Rows chosen in a table may start a wizard too.
 */
public class ConsoleCreateForm extends GenericTableSelectionForm {

    private static final long serialVersionUID = 1L;

    /**
     * Exposed through a public getter and setter, so population and reflection see it as the
     * property clonedObjectHandle.
     */
    private Handle clonedObjectHandle;

    public ConsoleCreateForm() {
        super();
    }

    public Handle getClonedObjectHandle() {
        return clonedObjectHandle;
    }

    public void setClonedObjectHandle(Handle clonedObjectHandle) {
        this.clonedObjectHandle = clonedObjectHandle;
    }
}
