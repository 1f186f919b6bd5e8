/*
 * Loads the Clojure namespace quavalor.boot-test when the class initializes. initConstants fills
 * the static fields; load then enters the namespace, marks it loaded, binds base-pod-deps to a
 * constant dependency vector and init to a function, removes the test mapping from boot.user if
 * that library is already loaded, binds replace-clojure-version, and invokes two
 * warning/definition pairs in order.
 */
package quavalor;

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

public class boot_test__init {

    public static void load() {
        try {
            ((IFn)inNs.getRawRoot()).invoke(nsSymbol);
            ((AReference)Namespace.find((Symbol)nsSymbol)).resetMeta((IPersistentMap)nsMeta);
            new boot_test$loading().invoke();
            // Symbol equality ignores metadata. With the symbols set in initConstants this
            // compares quavalor.boot-test to clojure.core, so the transaction runs.
            if (!((Symbol)nsSymbol).equals(clojureCoreSymbol)) {
                LockingTransaction.runInTransaction(new boot_test$mark_loaded());
            }
            basePodDeps.setMeta((IPersistentMap)basePodDepsMeta);
            // Unlike the other vars, the root is the data value itself rather than a function
            // object, and its metadata has no arglists or private flag.
            basePodDeps.bindRoot(basePodDepsValue);
            init.setMeta((IPersistentMap)initMeta);
            // init's metadata has no private flag and lists two parameters, requires and
            // fresh-pod.
            init.bindRoot(new boot_test$init());
            // Unmap boot.user/test when boot.user is already loaded
            Object loaded = ((IFn)((IFn)loadedLibs.getRawRoot()).invoke()).invoke(bootUserSymbol);
            // loaded-libs returns a set, and invoking a set with a symbol yields that symbol or
            // nil; nil and false both count as not loaded, following Clojure truthiness.
            if (loaded != null && loaded != Boolean.FALSE) {
                ((IFn)nsUnmap.getRawRoot()).invoke(bootUserSymbolArg, testSymbol);
            }
            // The unmapping runs before the run-tests and test objects are invoked below, so any
            // earlier boot.user/test mapping is gone by then.
            replaceClojureVersion.setMeta((IPersistentMap)replaceClojureVersionMeta);
            replaceClojureVersion.bindRoot(new boot_test$replace_clojure_version());
            new boot_test$run_tests_override_warning().invoke();
            new boot_test$run_tests().invoke();
            new boot_test$test_override_warning().invoke();
            new boot_test$test().invoke();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static {
        initConstants();
        // The finally block pops what pushNSandLoader pushed, even when load throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("quavalor.boot_test__init").getClassLoader());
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

    public static Var basePodDeps;
    public static AFn basePodDepsMeta;
    /**
     * A fixed value bound directly as the root of base-pod-deps.
     */
    public static AFn basePodDepsValue;

    public static Var init;
    public static AFn initMeta;

    public static Var loadedLibs;
    /**
     * bootUserSymbol and bootUserSymbolArg are equal symbols; the first is looked up in
     * loaded-libs, the second names the namespace passed to ns-unmap.
     */
    public static AFn bootUserSymbol;

    public static Var nsUnmap;
    public static AFn bootUserSymbolArg;
    public static AFn testSymbol;

    public static Var replaceClojureVersion;
    public static AFn replaceClojureVersionMeta;

    public static void initConstants() {
        inNs=(Var)RT.var("clojure.core","in-ns");
        nsSymbol = (AFn)(((IObj)Symbol.intern(null,"quavalor.boot-test")).withMeta(((IPersistentMap)(RT.map(RT.keyword("boot","export-tasks"),Boolean.TRUE)))));
        nsMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword("boot","export-tasks"),Boolean.TRUE))));
        clojureCoreSymbol = (AFn)(Symbol.intern(null,"clojure.core"));
        basePodDeps = (Var)RT.var("quavalor.boot-test","base-pod-deps");
        basePodDepsMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword(null,"line"),8,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"quavalor/boot_test.clj"))));
        // Two dependency vectors, each holding an artifact symbol, a version string and
        // :exclusions naming org.clojure/clojure; Tuple.create builds small persistent vectors.
        basePodDepsValue = (AFn)(Tuple.create(Tuple.create(Symbol.intern("org.clojure","tools.namespace"),"0.2.11",RT.keyword(null,"exclusions"),Tuple.create(Symbol.intern("org.clojure","clojure"))),Tuple.create(Symbol.intern("pjstadig","humane-test-output"),"0.6.0",RT.keyword(null,"exclusions"),Tuple.create(Symbol.intern("org.clojure","clojure")))));
        init = (Var)RT.var("quavalor.boot-test","init");
        initMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword(null,"arglists"),(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"requires"),Symbol.intern(null,"fresh-pod"))}))),RT.keyword(null,"line"),12,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"quavalor/boot_test.clj"))));
        loadedLibs = (Var)RT.var("clojure.core","loaded-libs");
        bootUserSymbol = (AFn)(Symbol.intern(null,"boot.user"));
        nsUnmap = (Var)RT.var("clojure.core","ns-unmap");
        bootUserSymbolArg = (AFn)(Symbol.intern(null,"boot.user"));
        testSymbol = (AFn)(Symbol.intern(null,"test"));
        replaceClojureVersion = (Var)RT.var("quavalor.boot-test","replace-clojure-version");
        // The arglists show destructuring: the second argument is an artifact/version pair, also
        // bound whole as dep.
        replaceClojureVersionMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword(null,"arglists"),(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"new-version"),Tuple.create(Symbol.intern(null,"artifact"),Symbol.intern(null,"version"),RT.keyword(null,"as"),Symbol.intern(null,"dep")))}))),RT.keyword(null,"doc"),"Given a desired Clojure version and an artifact/version pair,\n  return the artifact/version pair, updated if it was for Clojure.",RT.keyword(null,"line"),68,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"quavalor/boot_test.clj"))));
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the given throwable as is; the declared RuntimeException return value is never
        // produced.
        throw (T) thrown;
    }

}
