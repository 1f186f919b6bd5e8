/*
 * Loads the Clojure namespace ags799.bootlaces during class initialization: initConstants fills
 * the static fields, then load enters the namespace, marks it loaded, binds a private no-argument
 * var, invokes five warning/definition pairs in turn, and last binds the public bootlaces! var
 * with its doc string. Bindings pushed around load are popped whether it completes or throws.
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

public class bootlaces__init {

    public static void load() {
        try {
            ((IFn)inNs.getRawRoot()).invoke(nsSymbol);
            ((AReference)Namespace.find((Symbol)nsSymbol)).resetMeta((IPersistentMap)nsMeta);
            new bootlaces$loading().invoke();
            // Skipped only for clojure.core; for ags799.bootlaces the symbols differ, so the
            // loaded mark is recorded.
            if (!((Symbol)nsSymbol).equals(clojureCoreSymbol)) {
                LockingTransaction.runInTransaction(new bootlaces$mark_loaded());
            }
            // The arglists in this metadata hold one empty vector, so the function takes no
            // arguments; the map also marks the var private.
            shortCommitHash.setMeta((IPersistentMap)shortCommitHashMeta);
            shortCommitHash.bindRoot(new bootlaces$short_commit_hash());
            // Each override-warning object is invoked just before its matching definition object,
            // in five pairs; every object is built, invoked once and its result discarded.
            new bootlaces$check_override_warning().invoke();
            new bootlaces$check().invoke();
            new bootlaces$verify_override_warning().invoke();
            new bootlaces$verify().invoke();
            new bootlaces$uberjar_override_warning().invoke();
            new bootlaces$uberjar().invoke();
            new bootlaces$publish_override_warning().invoke();
            new bootlaces$publish().invoke();
            new bootlaces$publish_local_override_warning().invoke();
            new bootlaces$publish_local().invoke();
            // bootlaces! is bound last and carries no private flag; its doc string requires
            // calling it before any bootlaces task.
            bootlaces.setMeta((IPersistentMap)bootlacesMeta);
            bootlaces.bindRoot(new bootlaces$bootlaces_BANG_());
        } catch (Throwable thrown) {
            // rethrow itself throws the original throwable; the throw keyword here only satisfies
            // the compiler.
            throw rethrow(thrown);
        }
    }

    static {
        initConstants();
        // Bindings pushed here, including the class loader, are popped in the finally block
        // whether load completes or throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("ags799.bootlaces__init").getClassLoader());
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

    public static Var shortCommitHash;
    public static AFn shortCommitHashMeta;

    public static Var bootlaces;
    public static AFn bootlacesMeta;

    /**
     * Must run before load, which dereferences every field set here; RT.var interns the three
     * namespace vars in ags799.bootlaces.
     */
    public static void initConstants() {
        inNs=(Var)RT.var("clojure.core","in-ns");
        nsSymbol = (AFn)(((IObj)Symbol.intern(null,"ags799.bootlaces")).withMeta(((IPersistentMap)(RT.map(RT.keyword("boot","export-tasks"),Boolean.TRUE)))));
        nsMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword("boot","export-tasks"),Boolean.TRUE))));
        clojureCoreSymbol = (AFn)(Symbol.intern(null,"clojure.core"));
        shortCommitHash = (Var)RT.var("ags799.bootlaces","short-commit-hash");
        shortCommitHashMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword(null,"private"),Boolean.TRUE,RT.keyword(null,"arglists"),(PersistentList.create(Arrays.asList(new Object[]{Tuple.create()}))),RT.keyword(null,"line"),9,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"ags799/bootlaces.clj"))));
        bootlaces = (Var)RT.var("ags799.bootlaces","bootlaces!");
        bootlacesMeta = (AFn)(((IPersistentMap)(RT.map(RT.keyword(null,"arglists"),(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"project"))}))),RT.keyword(null,"doc"),"A setup function that must be called before any bootlaces tasks are called.\n\n  The only parameter is the project's group ID and artifact ID separated by a\n  slash, given as a symbol. For example, 'org.clojure/clojure.",RT.keyword(null,"line"),53,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"ags799/bootlaces.clj"))));
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
