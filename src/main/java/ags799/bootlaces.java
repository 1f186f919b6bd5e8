/*
 * Registers Boot build tasks in the ags799.bootlaces namespace. Each task has a pair of classes:
 * one warns when the task is already defined, and the other interns its var through deftask, whose
 * root turns keyword options into a map for invoke(Object options). That invoke returns composed
 * middleware. Tasks find each other through vars looked up at call time, so verify, publish and
 * publish-local pick up the current roots of check and uberjar. bootlaces! must run after the
 * tasks exist, since it rebinds their roots with project options.
 */
package ags799;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentCollection;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

import quavalor.boot_test;

import static quavalor.boot_test.callVar;

// (ns ags799.bootlaces ...)
final class bootlaces$loading extends AFunction {
    public Object invoke() {
        // Both strings are read as vectors and applied, so clojure.core is referred and the six
        // libraries are required under this class's loader.
        return boot_test.loading(this, "[clojure.core]",
                "[boot.core boot.util boot.task.built-in clojure.java.shell tolitius.boot-check quavalor.boot-test]");
    }
}

// Marks ags799.bootlaces as loaded.
final class bootlaces$mark_loaded extends AFunction {
    public Object invoke() {
        return boot_test.loaded(bootlaces__init.nsSymbol);
    }
}

// (defn- short-commit-hash [] ...): git's short hash of HEAD.
final class bootlaces$short_commit_hash extends AFunction {
    public Object invoke() {
        // sh returns a map, and its :out text ends with git's newline, which trim drops.
        return ((String)RT.get(callVar("clojure.java.shell", "sh", "git", "rev-parse", "--short", "HEAD"), Keyword.intern("out"))).trim();
    }
}

// (deftask check ...), first half.
final class bootlaces$check_override_warning extends AFunction {
    public Object invoke() {
        // A warning is printed only when the symbol resolves to a var of the current namespace,
        // not to a referred one.
        return boot_test.overridden("check");
    }
}

// (deftask check ...): eastwood, kibit and bikeshed, each failing on warnings.
final class bootlaces$check extends AFunction {
    public Object invoke() {
        // The keys string only shapes the arglists metadata, ([& {:keys [exclude-linters]}]). The
        // root passes any keyword arguments through hash-map.
        return boot_test.deftask("check", "Lints the project with eastwood, kibit and bikeshed; a warning fails the build.",
                "exclude-linters", this);
    }

    public Object invoke(Object options) {
        // Through comp, eastwood's handler sees the fileset first, then kibit's, then bikeshed's.
        // Without :exclude-linters, eastwood gets {:exclude-linters nil}.
        return callVar("clojure.core", "comp",
                callVar("tolitius.boot-check", "with-eastwood", "-t", Keyword.intern("options"),
                        RT.map(Keyword.intern("exclude-linters"), RT.get(options, Keyword.intern("exclude-linters")))),
                callVar("tolitius.boot-check", "with-kibit", "-t"),
                callVar("tolitius.boot-check", "with-bikeshed", "-t"));
    }
}

// (deftask verify ...), first half.
final class bootlaces$verify_override_warning extends AFunction {
    public Object invoke() {
        return boot_test.overridden("verify");
    }
}

// (deftask verify ...): the tests, then check.
final class bootlaces$verify extends AFunction {
    public Object invoke() {
        return boot_test.deftask("verify", "Runs the tests, then check.", "", this);
    }

    public Object invoke(Object options) {
        // Check runs without options, so its exclude-linters is nil here.
        return callVar("clojure.core", "comp", callVar("quavalor.boot-test", "test"), callVar("ags799.bootlaces", "check"));
    }
}

// (deftask uberjar ...), first half.
final class bootlaces$uberjar_override_warning extends AFunction {
    public Object invoke() {
        return boot_test.overridden("uberjar");
    }
}

// (deftask uberjar ...): aot, pom, uber and jar.
final class bootlaces$uberjar extends AFunction {
    public Object invoke() {
        return boot_test.deftask("uberjar", "Builds the project's uberjar; the version defaults to the commit's short hash.", "version project", this);
    }

    public Object invoke(Object options) {
        // With no :version, git is asked for the short hash. (uberjar :version "1.0") uses "1.0"
        // and never runs git.
        Object version = RT.get(options, Keyword.intern("version"));
        return callVar("clojure.core", "comp",
                callVar("boot.task.built-in", "aot", Keyword.intern("all"), Boolean.TRUE),
                callVar("boot.task.built-in", "pom", Keyword.intern("project"), RT.get(options, Keyword.intern("project")),
                        Keyword.intern("version"), version != null ? version : ((IFn)bootlaces__init.shortCommitHash.getRawRoot()).invoke()),
                callVar("boot.task.built-in", "uber"),
                callVar("boot.task.built-in", "jar"));
    }
}

// (deftask publish ...), first half.
final class bootlaces$publish_override_warning extends AFunction {
    public Object invoke() {
        return boot_test.overridden("publish");
    }
}

// (deftask publish ...): uberjar, then push to the clojars repository.
final class bootlaces$publish extends AFunction {
    public Object invoke() {
        return boot_test.deftask("publish", "Builds the uberjar and pushes it to clojars.", "project", this);
    }

    public Object invoke(Object options) {
        // Uberjar is called bare, but after bootlaces! its root already carries :project. The
        // "clojars" repo name matches the entry that bootlaces! appends.
        return callVar("clojure.core", "comp", callVar("ags799.bootlaces", "uberjar"), callVar("boot.task.built-in", "push",
                Keyword.intern("pom"), RT.get(options, Keyword.intern("project")), Keyword.intern("repo"), "clojars"));
    }
}

// (deftask publish-local ...), first half.
final class bootlaces$publish_local_override_warning extends AFunction {
    public Object invoke() {
        return boot_test.overridden("publish-local");
    }
}

// (deftask publish-local ...): uberjar, then install to the local repository.
final class bootlaces$publish_local extends AFunction {
    public Object invoke() {
        return boot_test.deftask("publish-local", "Builds the uberjar and installs it to the local repository.", "project", this);
    }

    public Object invoke(Object options) {
        // The version is left to uberjar's default, so an install without bootlaces! options gets
        // the commit hash and a nil project.
        return callVar("clojure.core", "comp", callVar("ags799.bootlaces", "uberjar"),
                callVar("boot.task.built-in", "install", Keyword.intern("pom"), RT.get(options, Keyword.intern("project"))));
    }
}

// (defn bootlaces! [project] ...): the clojars deploy repository and the tasks' options.
final class bootlaces$bootlaces_BANG_ extends AFunction {
    public Object invoke(Object project) {
        // :repositories holds [name settings] pairs, and conj appends the clojars pair.
        Object repositories = RT.get(callVar("boot.core", "get-env"), Keyword.intern("repositories"));
        // An unset variable gives null, so the username or password is nil.
        callVar("boot.core", "set-env!", Keyword.intern("repositories"), RT.conj((IPersistentCollection)repositories,
                RT.vector("clojars", RT.map(Keyword.intern("url"), "https://clojars.org/repo/",
                        Keyword.intern("username"), System.getenv("CLOJARS_USERNAME"),
                        Keyword.intern("password"), System.getenv("CLOJARS_PASSWORD")))));
        options("uberjar", RT.map(Keyword.intern("project"), project));
        // Publish and publish-local get the project's string form, while uberjar gets the value
        // unchanged.
        options("publish", RT.map(Keyword.intern("project"), project.toString()));
        return options("publish-local", RT.map(Keyword.intern("project"), project.toString()));
    }

    // As Boot's task-options!: the task's new root puts options before the caller's, and the
    // var's :task-options metadata holds them.
    private static Object options(String task, Object options) {
        Var var = RT.var("ags799.bootlaces", task);
        // {:project p} flattens to (:project p) ahead of the caller's arguments. hash-map keeps
        // the last duplicate, so (uberjar :project q) still builds q. A second bootlaces! call
        // wraps the first partial, and its project wins.
        var.bindRoot(callVar("clojure.core", "apply", RT.var("clojure.core", "partial").getRawRoot(), var.getRawRoot(), boot_test.arguments(options)));
        // The new options replace any earlier :task-options entry. The call returns the updated
        // metadata map.
        return var.alterMeta((IFn)RT.var("clojure.core", "assoc").getRawRoot(), RT.list(Keyword.intern("task-options"), options));
    }
}
