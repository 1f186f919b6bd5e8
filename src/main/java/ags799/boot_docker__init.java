/*
 * Loads the Clojure namespace ags799.boot-docker when the class initializes. The static block
 * fills the static fields with vars, symbols and metadata maps, then runs load inside pushed
 * thread bindings. load enters the namespace, records it as loaded, gives three private vars their
 * metadata and root functions, then invokes two function objects in order.
 */
package ags799;

import clojure.lang.AFn;
import clojure.lang.AReference;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

public class boot_docker__init {

    public static void load() {
        // in-ns creates the namespace if it does not exist, so Namespace.find on the next line
        // returns it; resetMeta then replaces all of its metadata with the export-tasks map.
        try {
            ((IFn)inNs.getRawRoot()).invoke(nsSymbol);
            ((AReference)Namespace.find((Symbol)nsSymbol)).resetMeta((IPersistentMap)nsMeta);
            new boot_docker$loading().invoke();
            // equals compares only namespace and name, not metadata; ags799.boot-docker differs
            // from clojure.core, so the loaded mark is always recorded here.
            if (!((Symbol)nsSymbol).equals(clojureCoreSymbol)) {
                LockingTransaction.runInTransaction(new boot_docker$mark_loaded());
            }
            // setMeta replaces the var's whole metadata map, marking it private with its arglists
            // and source location; bindRoot then installs the function object as the var's root.
            defaultDockerfile.setMeta((IPersistentMap)defaultDockerfileMeta);
            defaultDockerfile.bindRoot(new boot_docker$default_dockerfile());
            spitDefaultDockerfile.setMeta((IPersistentMap)spitDefaultDockerfileMeta);
            spitDefaultDockerfile.bindRoot(new boot_docker$spit_default_dockerfile());
            findJar.setMeta((IPersistentMap)findJarMeta);
            findJar.bindRoot(new boot_docker$find_jar());
            // Each object is built and invoked once, and its result is discarded.
            new boot_docker$dockerfile_override_warning().invoke();
            new boot_docker$dockerfile().invoke();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static {
        initConstants();
        // pushNSandLoader pushes thread bindings that include this class's loader; the finally
        // block pops them even when load throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("ags799.boot_docker__init").getClassLoader());
        try {
            load();
        } finally {
            Var.popThreadBindings();
        }
    }

    public static Var inNs;
    public static AFn nsSymbol;
    public static AFn nsMeta;

    public static AFn clojureCoreSymbol;

    public static Var defaultDockerfile;
    public static AFn defaultDockerfileMeta;

    public static Var spitDefaultDockerfile;
    public static AFn spitDefaultDockerfileMeta;

    public static Var findJar;
    public static AFn findJarMeta;

    /**
     * RT.var interns each var, creating its namespace if needed, so no field is null once load
     * runs.
     */
    public static void initConstants() {
        inNs=(Var)RT.var("clojure.core","in-ns");
        nsSymbol = (AFn)(((IObj)Symbol.intern(null,"ags799.boot-docker")).withMeta(((IPersistentMap)(RT.map(RT.keyword("boot","export-tasks"),Boolean.TRUE)))));
        nsMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword("boot","export-tasks"),Boolean.TRUE))));
        clojureCoreSymbol = (AFn)(Symbol.intern(null,"clojure.core"));
        defaultDockerfile = (Var)RT.var("ags799.boot-docker","default-dockerfile");
        defaultDockerfileMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword(null,"private"),Boolean.TRUE,RT.keyword(null,"arglists"),(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"jar-path"))}))),RT.keyword(null,"line"),7,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"ags799/boot_docker.clj"))));
        spitDefaultDockerfile = (Var)RT.var("ags799.boot-docker","spit-default-dockerfile");
        spitDefaultDockerfileMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword(null,"private"),Boolean.TRUE,RT.keyword(null,"arglists"),(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"dockerfile"),Symbol.intern(null,"jar-path"))}))),RT.keyword(null,"line"),13,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"ags799/boot_docker.clj"))));
        findJar = (Var)RT.var("ags799.boot-docker","find-jar");
        findJarMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword(null,"private"),Boolean.TRUE,RT.keyword(null,"arglists"),(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"files"))}))),RT.keyword(null,"line"),16,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"ags799/boot_docker.clj"))));
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable leaves unwrapped whether checked or
        // not; callers infer T as RuntimeException, so no throws clause is needed.
        throw (T) thrown;
    }

}
