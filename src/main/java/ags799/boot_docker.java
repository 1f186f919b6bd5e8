package ags799;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;

import java.io.File;

import quavalor.boot_test;

import static quavalor.boot_test.callVar;

// (ns ags799.boot-docker ...)
final class boot_docker$loading extends AFunction {
    public Object invoke() {
        return boot_test.loading(this, "[clojure.core]", "[boot.core boot.util]");
    }
}

// Marks ags799.boot-docker as loaded.
final class boot_docker$mark_loaded extends AFunction {
    public Object invoke() {
        return boot_test.loaded(boot_docker__init.nsSymbol);
    }
}

// (defn- default-dockerfile [jar-path] ...): a Java 8 JRE image that runs the jar.
final class boot_docker$default_dockerfile extends AFunction {
    public Object invoke(Object jarPath) {
        // The jar is copied to the same relative path in the image and run from there, so for
        // "app.jar" all three places read app.jar.
        return String.format("FROM eclipse-temurin:8-jre\nCOPY %1$s %1$s\nENTRYPOINT [\"java\", \"-jar\", \"%1$s\"]\n", jarPath);
    }
}

// (defn- spit-default-dockerfile [dockerfile jar-path] ...)
final class boot_docker$spit_default_dockerfile extends AFunction {
    public Object invoke(Object dockerfile, Object jarPath) {
        return callVar("clojure.core", "spit", dockerfile, ((IFn)boot_docker__init.defaultDockerfile.getRawRoot()).invoke(jarPath));
    }
}

// (defn- find-jar [files] ...): the fileset path of the first jar among files.
final class boot_docker$find_jar extends AFunction {
    public Object invoke(Object files) {
        // Only the first jar that by-ext returns is used, and any others are ignored.
        return callVar("boot.core", "tmp-path", RT.first(callVar("boot.core", "by-ext", RT.vector(".jar"), files)));
    }
}

// (deftask dockerfile ...), first half.
final class boot_docker$dockerfile_override_warning extends AFunction {
    public Object invoke() {
        return boot_test.overridden("dockerfile");
    }
}

// (deftask dockerfile ...): writes a Dockerfile for the fileset's jar into a new directory and
// adds that directory to the fileset as a resource.
final class boot_docker$dockerfile extends AFunction {
    public Object invoke() {
        return boot_test.deftask("dockerfile", "Adds to the fileset a Dockerfile that runs the fileset's jar.", "", this);
    }

    public Object invoke(Object options) {
        return boot_test.handler(new AFunction() {
            public Object invoke(Object fileset) {
                Object dir = callVar("boot.core", "tmp-dir!");
                // Only output files are searched, so the jar must come from a task earlier in the
                // pipeline.
                Object jar = ((IFn)boot_docker__init.findJar.getRawRoot()).invoke(callVar("boot.core", "output-files", fileset));
                ((IFn)boot_docker__init.spitDefaultDockerfile.getRawRoot()).invoke(new File((File)dir, "Dockerfile"), jar);
                // The Dockerfile sits in a fresh temp directory, so add-resource brings it into
                // the fileset; the committed fileset is what handler passes on.
                return callVar("boot.core", "commit!", callVar("boot.core", "add-resource", fileset, dir));
            }
        });
    }
}
