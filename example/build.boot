;; A project's build file, run as Boot runs one; from the project's root:
;; mvn -q test-compile exec:java -Dexec.args="example/build.boot verify uberjar dockerfile"
(ns boot.user
  (:require [boot.core :refer [boot set-env!]]))

(require '[ags799.boot-docker :refer [dockerfile]]
         '[ags799.bootlaces :refer :all]
         '[quavalor.boot-test :refer [test run-tests]])

(set-env! :source-paths #{"example/test"})

(bootlaces! 'org.example/greeter)

(apply boot *command-line-args*)

;; As Boot does when its run ends: idle agent threads would keep the JVM alive.
(shutdown-agents)
