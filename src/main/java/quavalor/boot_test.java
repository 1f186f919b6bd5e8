package quavalor;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.IMeta;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Ref;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import static quavalor.boot_test.callVar;

// What the function classes of the three namespaces share.
public final class boot_test {

    // Calls the current root of the var ns/name with args.
    public static Object callVar(String ns, String name, Object... args) {
        // The root is read on every call, so a later bindRoot takes effect. With no args, RT.seq
        // gives null and the zero-argument arity runs.
        return ((IFn)RT.var(ns, name).getRawRoot()).applyTo(RT.seq(args));
    }

    // An ns form's body, run with the compiler's loader bound to that of fn's class.
    public static Object loading(Object fn, String refer, String requires) {
        // The binding is popped in finally, so it is undone even when refer or require throws.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, fn.getClass().getClassLoader()));
        try {
            // The string is read as the argument list, and refer runs before require. For example,
            // "[clojure.core :exclude [test]]" runs (refer 'clojure.core :exclude '[test]).
            callVar("clojure.core", "apply", RT.var("clojure.core", "refer").getRawRoot(), RT.readString(refer));
            return callVar("clojure.core", "apply", RT.var("clojure.core", "require").getRawRoot(), RT.readString(requires));
        } finally {
            Var.popThreadBindings();
        }
    }

    // Adds the namespace's symbol to *loaded-libs*.
    public static Object loaded(Object nsSymbol) {
        // commute needs a running transaction, so a caller must be inside one.
        return ((Ref)RT.var("clojure.core", "*loaded-libs*").deref()).commute((IFn)RT.var("clojure.core", "conj").getRawRoot(), RT.list(nsSymbol));
    }

    // First half of deftask: warns when the current namespace already defines the task.
    public static Object overridden(String name) {
        Object ns = RT.CURRENT_NS.deref();
        Object existing = callVar("clojure.core", "resolve", Symbol.intern(name));
        // Vars referred from another namespace also resolve, but they give no warning.
        if (existing instanceof Var && ((Var)existing).ns == ns) {
            return callVar("boot.util", "warn", "deftask %s/%s was overridden\n", ns, Symbol.intern(name));
        }
        return null;
    }

    // Second half of deftask: the task's root gives the map of its keyword options to body, which
    // returns the middleware.
    public static Object deftask(String name, String doc, String keys, IFn body) {
        Var task = Var.intern((Namespace)RT.CURRENT_NS.deref(), Symbol.intern(name));
        // setMeta replaces all earlier metadata of the var. keys is spliced into the arglists:
        // "version project" gives ([& {:keys [version project]}]), and "" gives an empty keys
        // vector.
        task.setMeta(RT.map(Keyword.intern("boot.core/task"), Boolean.TRUE, Keyword.intern("doc"), doc,
                Keyword.intern("arglists"), RT.readString("([& {:keys [" + keys + "]}])")));
        // hash-map turns the keyword arguments into the map that body gets, so (uberjar :version
        // "1") passes {:version "1"}. An odd number of arguments makes hash-map throw.
        task.bindRoot(callVar("clojure.core", "comp", body, RT.var("clojure.core", "hash-map").getRawRoot()));
        return task;
    }

    // Middleware that hands each fileset through step to the next handler.
    public static IFn handler(final IFn step) {
        return new AFunction() {
            public Object invoke(final Object next) {
                return new AFunction() {
                    public Object invoke(Object fileset) {
                        // step runs before next, so next sees the fileset that step returned.
                        return ((IFn)next).invoke(step.invoke(fileset));
                    }
                };
            }
        };
    }

    // An options map as the keyword arguments that a task takes.
    public static Object arguments(Object options) {
        // {:a 1 :b 2} becomes (:a 1 :b 2), and nil options give an empty seq.
        return callVar("clojure.core", "apply", RT.var("clojure.core", "concat").getRawRoot(), options);
    }

    // Evaluates in the pod the form made from format and the printed arg.
    static Object inPod(Object pod, String format, Object arg) {
        // arg is printed and read back, so it must print readably. A literal % in format has to be
        // written %%.
        return callVar("boot.pod", "eval-in*", pod, RT.readString(String.format(format, RT.printString(arg))));
    }
}

// (ns quavalor.boot-test ...): clojure.core but test, this namespace's task.
final class boot_test$loading extends AFunction {
    public Object invoke() {
        return boot_test.loading(this, "[clojure.core :exclude [test]]", "[boot.core boot.pod boot.util]");
    }
}

// Marks quavalor.boot-test as loaded.
final class boot_test$mark_loaded extends AFunction {
    public Object invoke() {
        return boot_test.loaded(boot_test__init.nsSymbol);
    }
}

// (defn init [requires fresh-pod] ...): loads requires and the test libraries into the pod.
final class boot_test$init extends AFunction {
    public Object invoke(Object requires, Object freshPod) {
        // nil requires prints as nil, which concat treats as empty, so then only the test
        // libraries load.
        return boot_test.inPod(freshPod, "(do (apply require (concat '%s"
                + " '[clojure.test clojure.tools.namespace.find pjstadig.humane-test-output]))"
                + " (pjstadig.humane-test-output/activate!))", requires);
    }
}

// (defn replace-clojure-version [new-version [artifact version :as dep]] ...)
final class boot_test$replace_clojure_version extends AFunction {
    public Object invoke(Object newVersion, Object dep) {
        Object artifact = RT.nth(dep, 0, null);
        // Only the org.clojure/clojure entry is replaced, and as a two-element vector, so any
        // options after its version, such as :scope, are dropped.
        return Symbol.intern("org.clojure", "clojure").equals(artifact) ? Tuple.create(artifact, newVersion) : dep;
    }
}

// (deftask run-tests ...), first half.
final class boot_test$run_tests_override_warning extends AFunction {
    public Object invoke() {
        return boot_test.overridden("run-tests");
    }
}

// (deftask run-tests ...): each fileset gets a fresh pod from the task's pool.
final class boot_test$run_tests extends AFunction {
    public Object invoke() {
        return boot_test.deftask("run-tests", "Runs clojure.test in a fresh pod over the namespaces given or found in"
                + " the fileset; the summary goes on its metadata as :clojure.test/result.", "clojure namespaces requires", this);
    }

    public Object invoke(Object options) {
        final Object namespaces = RT.get(options, Keyword.intern("namespaces"));
        Object clojure = RT.get(options, Keyword.intern("clojure"));
        Object env = callVar("boot.core", "get-env");
        Object deps = callVar("clojure.core", "into", RT.get(env, Keyword.intern("dependencies")), boot_test__init.basePodDeps.getRawRoot());
        if (clojure != null) {
            deps = callVar("clojure.core", "mapv", callVar("clojure.core", "partial", boot_test__init.replaceClojureVersion.getRawRoot(), clojure), deps);
        }
        // There is one pool per built task, not per fileset. init gets requires from the partial
        // and the pod as its last argument.
        final IFn pool = (IFn)callVar("boot.pod", "pod-pool", RT.assoc(env, Keyword.intern("dependencies"), deps),
                Keyword.intern("init"), callVar("clojure.core", "partial", boot_test__init.init.getRawRoot(), RT.get(options, Keyword.intern("requires"))));
        // The pool is shut down through Boot's cleanup functions rather than by this task.
        callVar("clojure.core", "swap!", RT.var("boot.core", "cleanup-fns").getRawRoot(), RT.var("clojure.core", "conj").getRawRoot(), new AFunction() {
            public Object invoke() {
                return pool.invoke(Keyword.intern("shutdown"));
            }
        });
        return boot_test.handler(new AFunction() {
            public Object invoke(Object fileset) {
                // :refresh gives each fileset a fresh pod, so no loaded state carries over between
                // runs.
                Object pod = pool.invoke(Keyword.intern("refresh"));
                // A namespaces option skips discovery in the fileset's input directories. %%
                // becomes the anonymous function's % after format.
                Object tested = namespaces != null ? namespaces : boot_test.inPod(pod, "(mapcat #(clojure.tools.namespace.find/find-namespaces-in-dir (java.io.File. %%)) '%s)",
                        callVar("clojure.core", "map", RT.var("clojure.core", "str").getRawRoot(), callVar("boot.core", "input-dirs", fileset)));
                Object summary;
                // Empty or nil namespaces still yield a zero summary, so test sees no failures
                // instead of a missing result.
                if (RT.seq(tested) != null) {
                    // %1$s appears twice, so the same namespaces are required and then run.
                    summary = boot_test.inPod(pod, "(do (apply require '%1$s) (apply clojure.test/run-tests '%1$s))", tested);
                } else {
                    callVar("boot.util", "info", "No namespaces were tested.\n");
                    summary = RT.readString("{:test 0 :pass 0 :fail 0 :error 0}");
                }
                // This key must match the one that test reads from the metadata.
                return callVar("clojure.core", "vary-meta", fileset, RT.var("clojure.core", "assoc").getRawRoot(), Keyword.intern("clojure.test/result"), summary);
            }
        });
    }
}

// (deftask test ...), first half.
final class boot_test$test_override_warning extends AFunction {
    public Object invoke() {
        return boot_test.overridden("test");
    }
}

// (deftask test ...): run-tests, then fails when any test failed or errored.
final class boot_test$test extends AFunction {
    public Object invoke() {
        return boot_test.deftask("test", "Runs run-tests and fails when a test failed or errored.",
                "clojure namespaces requires", this);
    }

    public Object invoke(Object options) {
        return callVar("clojure.core", "comp",
                callVar("clojure.core", "apply", RT.var("quavalor.boot-test", "run-tests").getRawRoot(), boot_test.arguments(options)),
                boot_test.handler(new AFunction() {
                    public Object invoke(Object fileset) {
                        Object summary = RT.get(((IMeta)fileset).meta(), Keyword.intern("clojure.test/result"));
                        // This relies on the summary holding numeric :fail and :error. Their sum
                        // decides, so one failure or one error is enough.
                        if (((Number)RT.get(summary, Keyword.intern("fail"))).longValue() + ((Number)RT.get(summary, Keyword.intern("error"))).longValue() > 0) {
                            // The summary travels as the exception's data.
                            throw new ExceptionInfo("Some tests failed or errored", (IPersistentMap)summary);
                        }
                        return fileset;
                    }
                }));
    }
}
