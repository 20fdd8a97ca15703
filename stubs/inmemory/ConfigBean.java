// Stand-in for the application server, which can't be had here: part of the small in-memory
// server the console runs on. Not the server's own code.
package inmemory;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.*;

import weblogic.management.WebLogicMBean;
import weblogic.management.configuration.*;

/**
 * One configuration MBean: a map of attributes and a set of owned children, behind a
 * java.lang.reflect.Proxy of its interface. Methods are served by their names:
 * <ul>
 * <li>getX / isX read attribute X (unset primitives give 0 or false, unset arrays an empty one);
 * setX writes it (null clears it; arrays lose their null slots, null means empty).</li>
 * <li>A getter of an MBean type with a setter is a reference; without a setter it gives the
 * child of that type (a contained child or an optional owned singleton). A getter of an MBean
 * array with a setter is a reference list; without one it lists the children of that type.</li>
 * <li>createX(name) adds a child, lookupX(name) finds one (null if missing), destroyX(bean)
 * removes it and its descendants; destroyX of a reference (there is a setX) only clears the
 * link. A null argument to destroyX does nothing.</li>
 * <li>addX(v) / removeX(v) change the String[] attribute Xs and say whether it changed.</li>
 * <li>setX(clear) where the interface has getXEncrypted and no getX stores the value encrypted.</li>
 * <li>unSet(X) clears attribute X.</li>
 * </ul>
 * All calls hold the server's lock.
 */
final class ConfigBean implements InvocationHandler {

    private static final Object NOT_COMPUTED = new Object();
    private static final Map<Class<?>, Map<String, Method>> METHODS = new ConcurrentHashMap<>();

    final InMemoryServer server;
    final Class<?> type;
    final String name;
    final ConfigBean parent;
    final Object proxy;
    final Map<String, Object> attributes = new LinkedHashMap<>();
    final Map<Class<?>, Map<String, ConfigBean>> children = new LinkedHashMap<>();
    boolean alive = true;

    ConfigBean(InMemoryServer server, Class<?> type, String name, ConfigBean parent) {
        this.server = server;
        this.type = type;
        this.name = name;
        this.parent = parent;
        this.proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    /** The bean behind a proxy this server made, else null. */
    static ConfigBean of(Object mbean) {
        boolean ours = mbean != null && Proxy.isProxyClass(mbean.getClass());
        return ours && Proxy.getInvocationHandler(mbean) instanceof ConfigBean bean ? bean : null;
    }

    static String typeName(Class<?> type) { return type.getSimpleName().replaceFirst("MBean$", ""); }

    /** "com.bea:Name=n,Type=T" plus Type=Name of each ancestor below the domain. */
    String objectName() {
        StringBuilder text = new StringBuilder(InMemoryServer.objectName(name, typeName(type)));
        for (ConfigBean a = parent; a != null && a.parent != null; a = a.parent) {
            text.append(',').append(typeName(a.type)).append('=').append(InMemoryServer.quote(a.name));
        }
        return text.toString();
    }

    /** The partition this bean is or belongs to, else null. */
    ConfigBean partition() {
        return type == PartitionMBean.class ? this : parent == null ? null : parent.partition();
    }

    Collection<ConfigBean> children(Class<?> childType) {
        Map<String, ConfigBean> map = children.get(childType);
        return map == null ? List.of() : new ArrayList<>(map.values());
    }

    ConfigBean child(Class<?> childType, String childName) {
        Map<String, ConfigBean> map = children.get(childType);
        return map == null ? null : map.get(childName);
    }

    /** Adds a live child and registers it; a name in use throws IllegalArgumentException. */
    ConfigBean addChild(Class<?> childType, String childName) {
        if (childName == null || childName.trim().isEmpty()) {
            throw new IllegalArgumentException("A " + typeName(childType) + " needs a name");
        }
        if (child(childType, childName) != null) {
            throw new IllegalArgumentException(typeName(childType) + " " + childName + " already exists in " + objectName());
        }
        ConfigBean child = new ConfigBean(server, childType, childName, this);
        children.computeIfAbsent(childType, t -> new LinkedHashMap<>()).put(childName, child);
        server.created(child);
        return child;
    }

    private void kill() {
        children.values().forEach(kind -> kind.values().forEach(ConfigBean::kill));
        alive = false;
        server.destroyed(this);
    }

    static Method method(Class<?> type, String name) {
        return METHODS.computeIfAbsent(type, t -> {
            Map<String, Method> byName = new ConcurrentHashMap<>();
            for (Method m : t.getMethods()) {
                byName.putIfAbsent(m.getName(), m);
            }
            return byName;
        }).get(name);
    }

    /** Whether the interface has a getter for one child of that type (contained or singleton). */
    static boolean holdsOne(Class<?> type, Class<?> childType) {
        return Arrays.stream(type.getMethods())
                .anyMatch(m -> m.getParameterCount() == 0 && m.getReturnType() == childType && m.getName().startsWith("get"));
    }

    private boolean hasSetter(String attribute) {
        Method m = method(type, "set" + attribute);
        return m != null && m.getParameterCount() == 1;
    }

    private static boolean isBeanType(Class<?> c) { return WebLogicMBean.class.isAssignableFrom(c); }

    private static boolean live(Object bean) {
        ConfigBean b = of(bean);
        return b == null || b.alive;
    }

    @Override
    public Object invoke(Object self, Method m, Object[] args) throws Throwable {
        String n = m.getName();
        int argc = args == null ? 0 : args.length;
        Object arg = argc == 0 ? null : args[0];
        Class<?> rt = m.getReturnType();
        synchronized (server) {
            switch (n) {
                case "toString": return objectName();
                case "hashCode": return System.identityHashCode(self);
                case "equals": return self == arg;
                case "getName": return name;
                case "getParent": return parent == null ? null : parent.proxy;
                case "unSet":
                    attributes.remove(arg);
                    attributes.remove(arg + "Encrypted");
                    return null;
                default:
            }
            Object computed = computed(n, arg);
            if (computed != NOT_COMPUTED) {
                return computed;
            }
            if (n.startsWith("create") && argc == 1 && isBeanType(rt)) {
                String x = n.substring(6);
                Method single = method(type, "get" + x);
                if (single != null && single.getReturnType() == rt && !children(rt).isEmpty()) {
                    throw new IllegalArgumentException(objectName() + " already has a " + x);
                }
                return addChild(rt, (String) arg).proxy;
            }
            if (n.startsWith("destroy") && argc == 1) {
                destroy(n.substring(7), arg);
                return null;
            }
            if (n.startsWith("lookup") && argc == 1 && isBeanType(rt)) {
                ConfigBean c = child(rt, (String) arg);
                return c == null ? null : c.proxy;
            }
            if (n.startsWith("add") && argc == 1 && rt == boolean.class) {
                return change(n.substring(3) + "s", (String) arg, true);
            }
            if (n.startsWith("remove") && argc == 1 && rt == boolean.class) {
                return change(n.substring(6) + "s", (String) arg, false);
            }
            if (n.startsWith("get") && argc == 0) {
                return get(n.substring(3), rt);
            }
            if (n.startsWith("is") && argc == 0 && rt == boolean.class) {
                return get(n.substring(2), rt);
            }
            if (n.startsWith("set") && argc == 1) {
                set(n.substring(3), m.getParameterTypes()[0], arg);
                return null;
            }
        }
        // Any member the name rules above don't cover throws here, whereas WebLogic's own
        // configuration beans implement every method of their interfaces.
        throw new UnsupportedOperationException(typeName(type) + "." + n + " is not served by the in-memory server");
    }

    private Object get(String attribute, Class<?> rt) {
        Object value = attributes.get(attribute);
        boolean reference = hasSetter(attribute);
        if (rt.isArray() && isBeanType(rt.getComponentType())) {
            Object[] items = value != null ? Arrays.stream((Object[]) value).filter(ConfigBean::live).toArray()
                    : reference ? new Object[0] : children(rt.getComponentType()).stream().map(c -> c.proxy).toArray();
            return Arrays.copyOf(items, items.length, rt.asSubclass(Object[].class));
        }
        if (isBeanType(rt)) {
            if (value != null || reference) {
                return live(value) ? value : null;
            }
            Collection<ConfigBean> owned = children(rt);
            return owned.isEmpty() ? null : owned.iterator().next().proxy;
        }
        // An unset attribute reads as 0, false, an empty array or null here rather than the
        // attribute's declared WebLogic default; a server's ListenPort, for example, reads 0 here
        // but 7001 in WebLogic.
        if (value == null) {
            if (rt == int.class) return 0;
            if (rt == long.class) return 0L;
            if (rt == boolean.class) return false;
            if (rt.isArray() && rt != byte[].class) return Array.newInstance(rt.getComponentType(), 0);
            return null;
        }
        return copy(value);
    }

    private void set(String attribute, Class<?> pt, Object value) {
        Method encryptedGetter = method(type, "get" + attribute + "Encrypted");
        if (encryptedGetter != null && method(type, "get" + attribute) == null) {
            if (value == null) {
                attributes.remove(attribute + "Encrypted");
            } else {
                attributes.put(attribute + "Encrypted", server.encrypt((String) value));
            }
        } else if (pt.isArray() && pt != byte[].class) {
            Object[] kept = value == null ? new Object[0] : Arrays.stream((Object[]) value).filter(Objects::nonNull).toArray();
            attributes.put(attribute, Arrays.copyOf(kept, kept.length, pt.asSubclass(Object[].class)));
        } else if (value == null) {
            attributes.remove(attribute);
        } else {
            attributes.put(attribute, copy(value));
        }
    }

    private static Object copy(Object value) {
        if (value instanceof Object[]) {
            return ((Object[]) value).clone();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        if (value instanceof Properties) {
            Properties p = new Properties();
            p.putAll((Properties) value);
            return p;
        }
        return value;
    }

    private void destroy(String x, Object bean) {
        if (bean == null) {
            return;
        }
        if (hasSetter(x)) {
            if (attributes.get(x) == bean) {
                attributes.remove(x);
            }
            return;
        }
        ConfigBean c = of(bean);
        if (c == null || c.parent != this || child(c.type, c.name) != c) {
            throw new IllegalArgumentException(bean + " is not a child of " + objectName());
        }
        children.get(c.type).remove(c.name);
        c.kill();
    }

    private boolean change(String attribute, String value, boolean add) {
        if (value == null) {
            return false;
        }
        List<String> values = new ArrayList<>(Arrays.asList((String[]) get(attribute, String[].class)));
        boolean changed = add ? !values.contains(value) && values.add(value) : values.remove(value);
        attributes.put(attribute, values.toArray(new String[0]));
        return changed;
    }

    /** The members the server works out rather than stores. */
    private Object computed(String n, Object arg) {
        if (type == PartitionMBean.class && n.equals("findEffectiveServerNames")) {
            Set<String> names = new LinkedHashSet<>();
            for (TargetMBean t : (TargetMBean[]) get("DefaultTargets", TargetMBean[].class)) {
                addServers(t, names, new LinkedHashSet<>());
            }
            return names.toArray(new String[0]);
        }
        if (type == PartitionMBean.class && n.equals("getManagedExecutorServiceTemplates")) {
            // A partition offers the domain's templates.
            List<Object> all = new ArrayList<>();
            for (ConfigBean c : server.domainBean().children(ManagedExecutorServiceTemplateMBean.class)) {
                all.add(c.proxy);
            }
            return all.toArray(new ManagedExecutorServiceTemplateMBean[0]);
        }
        if (type == JDBCSystemResourceOverrideMBean.class && n.matches("get(Initial|Min|Max)Capacity")
                && !attributes.containsKey(n.substring(3))) {
            // Unset: -1, the data source's own value applies.
            return -1;
        }
        if (type == DomainMBean.class && n.equals("lookupInAllTargets")) {
            for (Class<?> t : List.of(ServerMBean.class, ClusterMBean.class, VirtualTargetMBean.class)) {
                ConfigBean c = child(t, (String) arg);
                if (c != null) {
                    return c.proxy;
                }
            }
            return null;
        }
        return NOT_COMPUTED;
    }

    /** The servers a target reaches: a server itself, a cluster's members, a virtual target's targets. */
    private void addServers(TargetMBean target, Set<String> names, Set<Object> seen) {
        if (!seen.add(target)) {
            return;
        }
        if (target instanceof ServerMBean) {
            names.add(target.getName());
        } else if (target instanceof ClusterMBean) {
            for (ConfigBean s : server.domainBean().children(ServerMBean.class)) {
                if (s.attributes.get("Cluster") == target) {
                    names.add(s.name);
                }
            }
        } else if (target instanceof VirtualTargetMBean) {
            for (TargetMBean t : ((VirtualTargetMBean) target).getTargets()) {
                addServers(t, names, seen);
            }
        }
    }
}
