// Stand-in for the application server, which can't be had here: a small in-memory server that
// holds a domain's configuration and runtime state so the console has something to run on.
// Not the server's own code.
package inmemory;

import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;

import javax.crypto.*;
import javax.crypto.spec.GCMParameterSpec;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import weblogic.management.configuration.*;
import weblogic.management.mbeanservers.edit.PortablePartitionManagerMBean;
import weblogic.management.runtime.*;
import weblogic.management.runtime.ResourceRuntimeMBean.ResourceType;
import weblogic.management.security.RealmMBean;

/**
 * The running in-memory server: the domain configuration (one tree, edit and active view alike),
 * the runtime MBeans, the portable-partition manager and the work manager. It starts from a
 * domain file; the format is described at the top of inmemory/domain.txt.
 */
public final class InMemoryServer {

    private static final String DEFAULT_DOMAIN_FILE = "inmemory/domain.txt";
    private static final Set<String> OPERATOR_ROLES = Set.of("Admin", "Operator");

    private static InMemoryServer running;

    private final Map<String, Object> registry = new ConcurrentHashMap<>();
    private final Map<String, PartitionLifeCycle> lifeCycles = new ConcurrentHashMap<>();
    private final Map<String, ServerRuntimeBean> serverRuntimes = new ConcurrentHashMap<>();
    private final Map<String, PartitionRuntimeBean> partitionRuntimes = new ConcurrentHashMap<>();
    private final Set<String> debugAttributes = new LinkedHashSet<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(job -> {
        Thread t = new Thread(job, "in-memory-server-work");
        t.setDaemon(true);
        return t;
    });
    private final SimpleWorkManager workManager = new SimpleWorkManager(executor);
    private final PartitionArchive archive = new PartitionArchive(this);
    private final SecretKey key;
    private ConfigBean domain;

    /** The running server; the first call starts it from the resource inmemory/domain.txt. */
    public static synchronized InMemoryServer get() {
        if (running == null) {
            start(DEFAULT_DOMAIN_FILE);
        }
        return running;
    }

    /** Starts a fresh server from a domain file (a classpath resource, else a file path). */
    public static synchronized InMemoryServer start(String domainFileResourceOrPath) {
        InMemoryServer next = new InMemoryServer(readLines(domainFileResourceOrPath));
        if (running != null) {
            running.executor.shutdown();
        }
        running = next;
        return running;
    }

    private static List<String> readLines(String source) {
        try (InputStream in = InMemoryServer.class.getClassLoader().getResourceAsStream(source)) {
            if (in != null) {
                return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
            }
            return Files.readAllLines(Path.of(source), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("Can't read the domain file " + source + ": " + e, e);
        }
    }

    private InMemoryServer(List<String> lines) {
        try {
            // The AES key is made afresh on every start and held only in memory, so what encrypt
            // seals can't be opened after a restart or by another instance, unlike WebLogic, which
            // encrypts with the domain's own persisted secret.
            key = KeyGenerator.getInstance("AES").generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                load(line.split("\\s+"));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("Domain file line " + (i + 1) + " (" + line + "): " + e.getMessage(), e);
            }
        }
        if (domain == null || serverRuntimes.isEmpty()) {
            throw new IllegalArgumentException("The domain file names no domain or no server");
        }
    }

    private synchronized void load(String[] w) {
        if (!w[0].equals("domain") && domain == null) {
            throw new IllegalArgumentException("the domain line must come first");
        }
        ConfigBean security = domain == null ? null : domain.children(SecurityConfigurationMBean.class).iterator().next();
        ConfigBean management = domain == null ? null : domain.children(ResourceManagementMBean.class).iterator().next();
        ConfigBean bean;
        switch (w[0]) {
            case "domain":
                domain = new ConfigBean(this, DomainMBean.class, w[1], null);
                created(domain);
                domain.attributes.put("RootDirectory", new File(w[2]).getAbsolutePath());
                break;
            case "machine": domain.addChild(MachineMBean.class, w[1]); break;
            case "cluster": domain.addChild(ClusterMBean.class, w[1]); break;
            case "server":
                bean = domain.addChild(ServerMBean.class, w[1]);
                bean.attributes.put("Machine", named(domain, MachineMBean.class, w[2]).proxy);
                if (w.length > 3) {
                    bean.attributes.put("Cluster", named(domain, ClusterMBean.class, w[3]).proxy);
                }
                serverRuntimes.put(w[1], new ServerRuntimeBean(this, w[1], w[2]));
                break;
            case "virtual-target":
                TargetMBean[] targets = new TargetMBean[w.length - 2];
                for (int i = 0; i < targets.length; i++) {
                    targets[i] = Objects.requireNonNull(getDomain().lookupInAllTargets(w[i + 2]), "no target " + w[i + 2]);
                }
                domain.addChild(VirtualTargetMBean.class, w[1]).attributes.put("Targets", targets);
                break;
            case "realm": security.addChild(RealmMBean.class, w[1]); break;
            case "template": domain.addChild(ResourceGroupTemplateMBean.class, w[1]); break;
            case "data-source":
                domain.addChild(JDBCSystemResourceMBean.class, w[1]).attributes.put("JNDINames", Arrays.copyOfRange(w, 2, w.length));
                break;
            case "resource-manager":
                bean = management.addChild(ResourceManagerMBean.class, w[1]);
                if (w.length > 2) {
                    bean.attributes.put("FairShare", Integer.valueOf(w[2]));
                }
                break;
            case "trigger": // kept as "name TYPE value" entries in the manager's Triggers
                bean = named(management, ResourceManagerMBean.class, w[1]);
                ResourceType.valueOf(w[3]);
                Long.parseLong(w[4]);
                List<String> triggers = new ArrayList<>(List.of((String[]) bean.attributes.getOrDefault("Triggers", new String[0])));
                triggers.add(w[2] + " " + w[3] + " " + w[4]);
                bean.attributes.put("Triggers", triggers.toArray(new String[0]));
                break;
            case "work-manager":
                bean = domain.addChild(PartitionWorkManagerMBean.class, w[1]);
                String[] numbers = {"SharedCapacityPercent", "FairShare", "MinThreadsConstraintCap", "MaxThreadsConstraint"};
                for (int i = 0; i < numbers.length; i++) {
                    bean.attributes.put(numbers[i], Integer.valueOf(w[2 + i]));
                }
                break;
            case "executor-template": domain.addChild(ManagedExecutorServiceTemplateMBean.class, w[1]); break;
            case "debug-attribute": debugAttributes.add(w[1]); break;
            default: throw new IllegalArgumentException("unknown entry " + w[0]);
        }
    }

    private static ConfigBean named(ConfigBean parent, Class<?> type, String name) {
        return Objects.requireNonNull(parent.child(type, name), "no " + ConfigBean.typeName(type) + " " + name);
    }

    // ---- configuration

    public DomainMBean getDomain() { return (DomainMBean) domain.proxy; }
    ConfigBean domainBean() { return domain; }

    /** Called for each configuration bean made: registers it and adds what comes with it. */
    void created(ConfigBean bean) {
        register(bean.objectName(), bean.proxy);
        if (bean.type == DomainMBean.class) {
            bean.addChild(SecurityConfigurationMBean.class, bean.name);
            bean.addChild(ResourceManagementMBean.class, bean.name);
        } else if (bean.type == PartitionMBean.class) {
            bean.attributes.put("PartitionID", UUID.randomUUID().toString());
            bean.addChild(PartitionFileSystemMBean.class, bean.name);
            bean.addChild(PartitionLogMBean.class, bean.name).attributes.put("EnabledServerDebugAttributes", new String[0]);
            bean.addChild(JTAPartitionMBean.class, bean.name);
            bean.addChild(DataSourcePartitionMBean.class, bean.name);
            lifeCycles.put(bean.name, new PartitionLifeCycle(this, (PartitionMBean) bean.proxy));
        }
    }

    /** Called for each configuration bean destroyed. */
    void destroyed(ConfigBean bean) {
        registry.remove(canonical(bean.objectName()), bean.proxy);
        if (bean.type == PartitionMBean.class) {
            lifeCycles.remove(bean.name);
            partitionRuntimes.values().removeIf(r -> r.partition == bean.proxy);
        }
    }

    void register(String objectName, Object mbean) { registry.put(canonical(objectName), mbean); }

    static String objectName(String name, String type) {
        return "com.bea:Name=" + quote(name) + ",Type=" + type;
    }

    static String quote(String value) {
        return value.matches(".*[,=:\"*?\\\\\\n].*") ? ObjectName.quote(value) : value;
    }

    private static String canonical(String objectName) {
        try {
            return new ObjectName(objectName).getCanonicalName();
        } catch (MalformedObjectNameException | NullPointerException e) {
            return null;
        }
    }

    /** The object-name text of a configuration or runtime MBean this server made. */
    public String getObjectName(Object mbean) {
        ConfigBean bean = ConfigBean.of(mbean);
        if (bean != null) {
            return bean.objectName();
        }
        if (mbean instanceof RuntimeBean) {
            return ((RuntimeBean) mbean).objectName();
        }
        throw new IllegalArgumentException("Not an MBean of this server: " + mbean);
    }

    /** The MBean named by the text (key order doesn't matter); null when unknown or gone. */
    public Object lookup(String objectName) {
        String name = canonical(objectName);
        Object mbean = name == null ? null : registry.get(name);
        ConfigBean bean = ConfigBean.of(mbean);
        if (bean != null) {
            synchronized (this) {
                return bean.alive ? mbean : null;
            }
        }
        return mbean instanceof RuntimeBean && ((RuntimeBean) mbean).live() ? mbean : null;
    }

    /** Clears every reference other beans hold to the MBean. */
    public synchronized void removeReferences(Object mbean) {
        for (Object o : registry.values()) {
            ConfigBean bean = ConfigBean.of(o);
            if (bean == null || !bean.alive) {
                continue;
            }
            for (Map.Entry<String, Object> e : new ArrayList<>(bean.attributes.entrySet())) {
                if (e.getValue() == mbean) {
                    bean.attributes.remove(e.getKey());
                } else if (e.getValue() instanceof Object[]) {
                    Object[] values = (Object[]) e.getValue();
                    List<Object> kept = new ArrayList<>(Arrays.asList(values));
                    if (kept.removeIf(v -> v == mbean)) {
                        e.setValue(kept.toArray((Object[]) Array.newInstance(
                                values.getClass().getComponentType(), kept.size())));
                    }
                }
            }
        }
    }

    /** A live bean of the type and name in the domain or, failing that, in the given partition. */
    synchronized Object find(Class<?> type, String name, ConfigBean partition) {
        Object inPartition = null;
        for (Object o : registry.values()) {
            ConfigBean bean = ConfigBean.of(o);
            if (bean != null && bean.alive && type.isInstance(o) && bean.name.equals(name)) {
                if (bean.partition() == null) {
                    return o;
                }
                inPartition = bean.partition() == partition ? o : inPartition;
            }
        }
        return inPartition;
    }

    byte[] encrypt(String clearText) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public Set<String> getPartitionScopedDebugAttributes() { return Collections.unmodifiableSet(debugAttributes); }

    // ---- runtime

    public PartitionLifeCycleRuntimeMBean getPartitionLifeCycleRuntime(String partitionName) {
        return lifeCycle(partitionName);
    }

    PartitionLifeCycle lifeCycle(String partitionName) {
        return partitionName == null ? null : lifeCycles.get(partitionName);
    }

    public PartitionLifeCycleTaskRuntimeMBean getLastPartitionLifeCycleTask(String partitionName) {
        PartitionLifeCycle lifeCycle = lifeCycle(partitionName);
        return lifeCycle == null ? null : lifeCycle.lastTask();
    }

    /** The partition's runtime on that server, or null unless it runs there (RUNNING or ADMIN). */
    public synchronized PartitionRuntimeMBean getPartitionRuntime(String serverName, String partitionName) {
        PartitionLifeCycle lifeCycle = lifeCycle(partitionName);
        ServerRuntimeBean serverRuntime = serverName == null ? null : serverRuntimes.get(serverName);
        if (lifeCycle == null || serverRuntime == null) {
            return null;
        }
        String state = lifeCycle.getState();
        boolean up = state.equals(PartitionRuntimeMBean.State.RUNNING.name())
                || state.equals(PartitionRuntimeMBean.State.ADMIN.name());
        if (!up || !Arrays.asList(lifeCycle.partition.findEffectiveServerNames()).contains(serverName)) {
            return null;
        }
        return partitionRuntimes.computeIfAbsent(serverName + "\n" + partitionName,
                k -> new PartitionRuntimeBean(this, serverRuntime, lifeCycle.partition));
    }

    public ServerLifeCycleRuntimeMBean getServerLifeCycleRuntime(String serverName) {
        ServerRuntimeBean server = serverName == null ? null : serverRuntimes.get(serverName);
        return server == null ? null : server.lifeCycle;
    }

    /** No lifecycle operation is ever run on a server here, so there is no last task. */
    public ServerLifeCycleTaskRuntimeMBean getLastServerLifeCycleTask(String serverName) { return null; }

    public ServerRuntimeMBean getServerRuntime(String serverName) {
        return serverName == null ? null : serverRuntimes.get(serverName);
    }

    public PortablePartitionManagerMBean getPortablePartitionManager() { return archive; }
    public commonj.work.WorkManager getWorkManager() { return workManager; }

    /** Runs the job in the background. */
    public void execute(Runnable job) { executor.execute(job); }

    /** Operations on partition lifecycle runtimes are open to the roles Admin and Operator. */
    public boolean isInvokeAllowed(Predicate<String> userInRole) {
        return OPERATOR_ROLES.stream().anyMatch(userInRole);
    }
}
