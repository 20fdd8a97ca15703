/*
 * Routes console access to the in-memory server's MBeans and copies values between value beans and
 * MBeans by reflection. Fetches match bean properties to MBean getters by name, ignoring case, and
 * convert values to the bean's types. Updates first collect every setter call whose converted
 * value differs from the MBean's current value, then invoke them in order, so a conversion failure
 * stops the update before anything is written. Runtime and lifecycle lookups are delegated to the
 * server by name.
 */
package com.bea.console.utils;

import com.bea.console.cvo.ConsoleValueObject;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;

import inmemory.InMemoryServer;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.WebLogicMBean;
import weblogic.management.configuration.ConfigurationMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.mbeanservers.edit.PortablePartitionManagerMBean;
import weblogic.management.runtime.PartitionLifeCycleRuntimeMBean;
import weblogic.management.runtime.PartitionLifeCycleTaskRuntimeMBean;
import weblogic.management.runtime.PartitionRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleTaskRuntimeMBean;
import weblogic.management.runtime.ServerRuntimeMBean;

/**
 * Reaches the server's MBeans for the console: resolves handles, gives the domain and runtime
 * MBeans, and copies same-named properties between value beans and MBeans.
 */
public class MBeanUtils {

    /**
     * Debug log of each attribute write.
     */
    private static final Log LOG = LogFactory.getLog(MBeanUtils.class);

    /** How long parallel runtime readings may take, unless the setting says otherwise. */
    private static final long DEFAULT_SERVER_TIMEOUT_MILLIS = 10000;

    /**
     * Every MBean access goes through the one server instance.
     */
    private static InMemoryServer server() {
        return InMemoryServer.get();
    }

    /** The MBean the handle names, or null once it is gone. */
    public static Object getMBean(JMXHandle handle) throws ManagementException {
        if (handle == null) {
            return null;
        }
        try {
            // Runtime errors from the lookup reach callers as ManagementException.
            return server().lookup(handle.getObjectName());
        } catch (RuntimeException e) {
            throw new ManagementException(e);
        }
    }

    public static DomainMBean getDomainMBean() throws ManagementException {
        return server().getDomain();
    }

    /** The active configuration; changes apply at once, so it is the same tree. */
    public static DomainMBean getActiveDomainMBean() throws ManagementException {
        // Returns the same object as getDomainMBean.
        return server().getDomain();
    }

    public static Handle getDomainHandle() throws ManagementException {
        return new JMXHandle(getDomainMBean());
    }

    /** The setting console.serverTimeoutMillis, else ten seconds. */
    public static long getCachedServerTimeoutMillis() {
        // Read from a system property; an absent or unparseable value gives 10000.
        return Long.getLong("console.serverTimeoutMillis", DEFAULT_SERVER_TIMEOUT_MILLIS).longValue();
    }

    public static PartitionLifeCycleRuntimeMBean getPartitionLifeCycleRuntimeMBean(String partitionName)
            throws ManagementException {
        return server().getPartitionLifeCycleRuntime(partitionName);
    }

    public static PartitionLifeCycleTaskRuntimeMBean getLastPartitionLifeCycleTask(String partitionName) {
        return server().getLastPartitionLifeCycleTask(partitionName);
    }

    public static ServerLifeCycleTaskRuntimeMBean getLastServerLifeCycleTask(String serverName) {
        return server().getLastServerLifeCycleTask(serverName);
    }

    public static ServerLifeCycleRuntimeMBean getServerLifeCycleRuntimeMBean(String serverName) {
        return server().getServerLifeCycleRuntime(serverName);
    }

    public static ServerRuntimeMBean getServerRuntimeMBean(String serverName) {
        return server().getServerRuntime(serverName);
    }

    public static PartitionRuntimeMBean getPartitionRuntimeMBean(ServerMBean serverMBean, PartitionMBean partition) {
        return server().getPartitionRuntime(serverMBean.getName(), partition.getName());
    }

    /** The partition's runtime on the first of its servers where it runs, or null. */
    public static PartitionRuntimeMBean getPartitionRuntimeMBean(PartitionMBean partition) {
        // Servers are tried in findEffectiveServerNames order, and the first non-null runtime
        // wins.
        for (String serverName : partition.findEffectiveServerNames()) {
            PartitionRuntimeMBean runtime = server().getPartitionRuntime(serverName, partition.getName());
            if (runtime != null) {
                return runtime;
            }
        }
        return null;
    }

    public static PortablePartitionManagerMBean getPortablePartitionManagerMBean() {
        return server().getPortablePartitionManager();
    }

    /** Clears every reference to the MBean, so that it can be destroyed. */
    public static void removeReferences(JMXHandle handle) throws Exception {
        Object mbean = getMBean(handle);
        if (mbean != null) {
            // Runs only when the handle still resolves; a null handle or one that no longer
            // resolves is a no-op.
            server().removeReferences(mbean);
        }
    }

    public static String getName(Object mbean) {
        // Throws ClassCastException for an object that is not a WebLogicMBean.
        return mbean == null ? null : ((WebLogicMBean) mbean).getName();
    }

    /** The names of the MBeans, joined by ", ". */
    public static String getMBeanArrayString(Object[] mbeans) {
        StringBuilder names = new StringBuilder();
        if (mbeans != null) {
            for (Object mbean : mbeans) {
                if (mbean != null) {
                    // Null entries are skipped without leaving a gap: [A, null, B] gives "A, B",
                    // and a null or empty array gives "".
                    names.append(names.length() == 0 ? "" : ", ").append(getName(mbean));
                }
            }
        }
        return names.toString();
    }

    /** Returns the attribute to its default, "not set" state. */
    public static void unSet(Object mbean, String attributeName) throws Exception {
        ((ConfigurationMBean) mbean).unSet(attributeName);
    }

    /** Copies every MBean attribute that has a bean property of the same name. */
    public static void fetchProperties(ConsoleValueObject bean, Object mbean)
            throws IllegalAccessException, InvocationTargetException {
        // Only writable bean properties are filled, each from the MBean getter of the same name,
        // ignoring case.
        for (PropertyDescriptor property : PropertyUtils.getPropertyDescriptors(bean)) {
            if (property.getWriteMethod() != null) {
                // Nulls overwrite here, so an attribute that reads as null clears the bean's
                // value, except for primitive properties.
                copyToBean(bean, property.getName(), mbean, property.getName(), true);
            }
        }
        // The handle is set only when the bean has none, so a bean keeps the handle it already
        // carries.
        setHandle(bean, mbean);
    }

    /** Copies the listed MBean attributes to the bean properties of the same names. */
    public static void fetchProperties(ConsoleValueObject bean, Object mbean, String[] attributeNames)
            throws IllegalAccessException, InvocationTargetException {
        // Each name is both the bean property and the MBean attribute; names without a match on
        // both sides are skipped.
        for (String attribute : attributeNames) {
            copyToBean(bean, attribute, mbean, attribute, true);
        }
        setHandle(bean, mbean);
    }

    /**
     * Copies one MBean attribute into a bean property of another name. A null value overwrites
     * the bean's only when overwriteWithNull is set.
     */
    public static void fetchProperty(ConsoleValueObject bean, String beanProperty, Object mbean,
            String mbeanAttribute, boolean overwriteWithNull)
            throws IllegalAccessException, InvocationTargetException {
        copyToBean(bean, beanProperty, mbean, mbeanAttribute, overwriteWithNull);
    }

    /**
     * Writes every bean property that the MBean can set under the same name. A value that can't
     * be converted fails the update before anything is written.
     */
    public static void updateProperties(Object mbean, ConsoleValueObject bean, String mappingName) throws Exception {
        List<Object[]> writes = new ArrayList<Object[]>();
        // Only readable properties are considered. The bean's "class" property finds no MBean
        // getter, because attributeOf excludes getClass.
        for (PropertyDescriptor property : PropertyUtils.getPropertyDescriptors(bean)) {
            if (property.getReadMethod() != null) {
                addWrite(writes, mbean, property.getName(), bean, property.getName());
            }
        }
        // Runs only after every property has been converted, so a bad number leaves the MBean
        // untouched.
        write(mbean, writes, mappingName);
    }

    /** Writes the listed attributes from the bean properties of the same names. */
    public static void updateProperties(Object mbean, ConsoleValueObject bean, String[] attributeNames,
            String mappingName) throws Exception {
        List<Object[]> writes = new ArrayList<Object[]>();
        for (String attribute : attributeNames) {
            addWrite(writes, mbean, attribute, bean, attribute);
        }
        write(mbean, writes, mappingName);
    }

    public static void updateProperty(Object mbean, ConsoleValueObject bean, String mbeanAttribute,
            String beanProperty, String mappingName) throws Exception {
        List<Object[]> writes = new ArrayList<Object[]>();
        addWrite(writes, mbean, mbeanAttribute, bean, beanProperty);
        write(mbean, writes, mappingName);
    }

    public static void updateProperty(Object mbean, ConsoleValueObject bean, String property,
            String mappingName) throws Exception {
        // Uses the same name on the bean and the MBean.
        updateProperty(mbean, bean, property, property, mappingName);
    }

    /** Copies the plain attributes (not names, not other MBeans) of source onto target. */
    public static void cloneProperties(Object target, Object source) throws Exception {
        // Considers only the public getters of the source.
        for (Method getter : source.getClass().getMethods()) {
            String attribute = attributeOf(getter);
            Class<?> type = getter.getReturnType();
            // Name is skipped so the target keeps its own name. Arrays and MBean references are
            // skipped because they link to other objects.
            if (attribute == null || attribute.equals("Name") || type.isArray()
                    || WebLogicMBean.class.isAssignableFrom(type)) {
                continue;
            }
            // The setter must take exactly the getter's return type: getFoo returning int needs
            // setFoo(int), and setFoo(Integer) is not found.
            Method setter = setter(target, attribute, type);
            if (setter != null) {
                setter.invoke(target, getter.invoke(source));
            }
        }
    }

    private static void setHandle(ConsoleValueObject bean, Object mbean) {
        if (bean.getHandle() == null && mbean != null) {
            bean.setHandle(new JMXHandle(mbean));
        }
    }

    private static void copyToBean(Object bean, String beanProperty, Object mbean, String attribute,
            boolean overwriteWithNull) throws IllegalAccessException, InvocationTargetException {
        // Both sides match names ignoring case; a missing getter, bean property or bean setter
        // makes this a no-op.
        Method getter = getter(mbean, attribute);
        PropertyDescriptor property = descriptor(bean, beanProperty);
        if (getter == null || property == null || property.getWriteMethod() == null) {
            return;
        }
        Object value = getter.invoke(mbean);
        // With overwriteWithNull false, an attribute that reads as null leaves the bean's value as
        // it is.
        if (value == null && !overwriteWithNull) {
            return;
        }
        Object converted = convert(value, property.getPropertyType());
        // Values that cannot be converted, including null for a primitive property, leave the bean
        // unchanged.
        if (converted != NO_VALUE) {
            property.getWriteMethod().invoke(bean, converted);
        }
    }

    /** Adds the setter and converted value when the bean's value differs from the MBean's. */
    private static void addWrite(List<Object[]> writes, Object mbean, String attribute, Object bean,
            String beanProperty) throws Exception {
        PropertyDescriptor property = descriptor(bean, beanProperty);
        Method getter = getter(mbean, attribute);
        if (property == null || property.getReadMethod() == null || getter == null) {
            return;
        }
        // The setter is looked up with the getter's exact return type, under the attribute name as
        // the getter spells it.
        Method setter = setter(mbean, attributeOf(getter), getter.getReturnType());
        Object value = property.getReadMethod().invoke(bean);
        // A null bean value is never written, and neither is anything when the MBean has no
        // matching setter.
        if (setter == null || value == null) {
            return;
        }
        // Converts to the MBean's type, and a bad number throws here, before any write. Example:
        // bean text "8080" for an int getter becomes Integer 8080.
        Object converted = convert(value, getter.getReturnType());
        // Unchanged values are left out, so setters run only for real changes: if the MBean
        // already holds 8080, nothing is added.
        if (converted != NO_VALUE && !equal(converted, getter.invoke(mbean))) {
            writes.add(new Object[] { setter, converted });
        }
    }

    private static void write(Object mbean, List<Object[]> writes, String mappingName) throws Exception {
        // Writes run in the order they were collected; if a setter throws, the rest are not run
        // and the earlier ones stay applied.
        for (Object[] write : writes) {
            // Guarded so that the message string is built only when debug logging is on.
            if (LOG.isDebugEnabled()) {
                LOG.debug(mappingName + ": " + ((Method) write[0]).getName() + " of " + mbean + " to " + write[1]);
            }
            ((Method) write[0]).invoke(mbean, write[1]);
        }
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Marks a value that can't be converted to the wanted type. */
    private static final Object NO_VALUE = new Object();

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            // Null cannot go into a primitive, so it is marked unconvertible; for object types
            // null passes through.
            return type.isPrimitive() ? NO_VALUE : null;
        }
        // Primitive targets are checked against their wrapper, since reflection gives and takes
        // boxed values.
        Class<?> wanted = wrapper(type);
        if (wanted.isInstance(value)) {
            return value;
        }
        // MBean references and arrays are never converted through their text.
        if (WebLogicMBean.class.isAssignableFrom(value.getClass()) || value.getClass().isArray()) {
            return NO_VALUE;
        }
        // Properties become text through StringUtils with one entry per line; anything else uses
        // toString.
        String text = value instanceof Properties ? StringUtils.propertiesToString((Properties) value, "\n")
                : value.toString();
        try {
            if (wanted == String.class) {
                return text;
            }
            if (wanted == Properties.class) {
                return StringUtils.stringToProperties(text);
            }
            // Blank text gives NO_VALUE rather than a number or boolean, so nothing is written.
            if (text.trim().length() == 0) {
                return NO_VALUE;
            }
            if (wanted == Integer.class) {
                // Example: " 42 " becomes 42, while "4x2" throws IllegalArgumentException.
                return Integer.valueOf(text.trim());
            }
            if (wanted == Long.class) {
                return Long.valueOf(text.trim());
            }
            if (wanted == Boolean.class) {
                // Boolean.valueOf gives true only for "true" in any case; any other text gives
                // false.
                return Boolean.valueOf(text.trim());
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number: " + text);
        }
        // Types not handled above give NO_VALUE unless the value already had that type.
        return NO_VALUE;
    }

    private static Class<?> wrapper(Class<?> type) {
        // Only int, long and boolean are mapped, so other primitives stay primitive and fail the
        // isInstance check.
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        return type;
    }

    private static PropertyDescriptor descriptor(Object bean, String name) {
        for (PropertyDescriptor property : PropertyUtils.getPropertyDescriptors(bean)) {
            // Case is ignored, so "listenPort" matches "ListenPort"; the first match in descriptor
            // order wins.
            if (property.getName().equalsIgnoreCase(name)) {
                return property;
            }
        }
        return null;
    }

    /** The attribute a no-argument getX or isX method reads, or null. */
    private static String attributeOf(Method method) {
        String name = method.getName();
        if (method.getParameterCount() != 0 || method.getReturnType() == void.class) {
            return null;
        }
        // Example: getListenPort gives "ListenPort" and isEnabled gives "Enabled". getClass and
        // getParent are excluded, so neither is ever copied or cloned.
        if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass") && !name.equals("getParent")) {
            return name.substring(3);
        }
        if (name.startsWith("is") && name.length() > 2) {
            return name.substring(2);
        }
        return null;
    }

    private static Method getter(Object mbean, String attribute) {
        for (Method method : mbean.getClass().getMethods()) {
            // The first matching public method wins; for methods that are not getters, attributeOf
            // gives null and equalsIgnoreCase is false.
            if (attribute.equalsIgnoreCase(attributeOf(method))) {
                return method;
            }
        }
        return null;
    }

    private static Method setter(Object mbean, String attribute, Class<?> type) {
        for (Method method : mbean.getClass().getMethods()) {
            // The parameter type must match exactly, so a boxed type never matches a primitive
            // one.
            if (method.getName().equalsIgnoreCase("set" + attribute) && method.getParameterCount() == 1
                    && method.getParameterTypes()[0] == type) {
                return method;
            }
        }
        return null;
    }
}
