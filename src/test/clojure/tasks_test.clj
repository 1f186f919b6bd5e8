(ns tasks-test
  (:require [ags799.boot-docker :refer [dockerfile]]
            [ags799.bootlaces :as laces]
            [boot.core :as boot]
            [clojure.java.io :as io]
            [clojure.test :as t :refer [deftest is]]
            [quavalor.boot-test :as boot-test]))

(defn- tested
  "Runs task with options through the host over a new source dir holding files (names to texts):
  gives [the test summary on the fileset handed on, or the ExceptionInfo thrown, and all printed].
  The tests run inside go to clojure.test's own report, not to the runner of these tests."
  [files task & options]
  (let [dir (boot/tmp-dir!) out (java.io.StringWriter.)]
    (doseq [[name text] files] (spit (io/file dir name) text))
    (boot/set-env! :source-paths #{(str dir)})
    (binding [t/report (.getRawRoot #'t/report) t/*test-out* out *err* out]
      [(try (:clojure.test/result (meta (boot/boot (apply task options))))
            (catch clojure.lang.ExceptionInfo e e))
       (str out)])))

(def ^:private mixed
  {"mixed.clj" "(ns mixed (:use clojure.test)) (deftest p (is (= 1 1))) (deftest f (is (= {:a 1} {:a 2})))"})

(def ^:private passing {"passing.clj" "(ns passing (:use clojure.test)) (deftest p (is true))"})

(deftest loading
  (intern (create-ns 'boot.user) 'test)
  (dosync (commute @#'clojure.core/*loaded-libs* conj 'boot.user))
  (let [err (java.io.StringWriter.)]
    (binding [*ns* *ns* *err* err] (quavalor.boot_test__init/load))
    (is (re-find #"deftask quavalor.boot-test/test was overridden" (str err))))
  (is (nil? ((ns-map 'boot.user) 'test)))
  (is (= {:boot/export-tasks true} (meta (find-ns 'ags799.bootlaces)))))

(deftest dockerfile-runs-the-jar
  (let [dir (boot/tmp-dir!)]
    (spit (io/file dir "app.jar") "")
    (is (= "FROM eclipse-temurin:8-jre\nCOPY app.jar app.jar\nENTRYPOINT [\"java\", \"-jar\", \"app.jar\"]\n"
           (->> (((dockerfile) identity) (boot/add-resource {} dir))
                boot/output-files
                (some #(when (= "Dockerfile" (:path %)) (slurp (:file %)))))))))

(deftest bootlaces!-sets-repository-and-options
  (laces/bootlaces! 'org.example/greeter)
  (is (= "https://clojars.org/repo/" (:url ((into {} (:repositories (boot/get-env))) "clojars"))))
  (is (= {:project "org.example/greeter"} (:task-options (meta #'laces/publish-local))))
  (is (re-find #"pom \{:project other, :version \"1.0\"\}" (second (tested {} laces/uberjar :project 'other :version "1.0")))))

(deftest check-runs-three-linters
  (is (re-find #"eastwood \(\"-t\" :options \{:exclude-linters #\{:x\}\}\)\nwith-kibit \(\"-t\"\)\nwith-bikeshed \(\"-t\"\)"
               (second (tested {} laces/check :exclude-linters #{:x})))))

(deftest verify-tests-then-checks
  (is (re-find #"(?s)Ran 1 tests.*with-eastwood" (second (tested passing laces/verify))))
  (is (not (re-find #"with-eastwood" (second (tested mixed laces/verify))))))

(deftest uberjar-versions-by-commit
  (laces/bootlaces! 'org.example/greeter)
  (is (re-find #"aot \{:all true\}\npom \{:project org.example/greeter, :version \"[0-9a-f]{4,}\"\}\nuber nil\njar nil"
               (second (tested {} laces/uberjar)))))

(deftest publish-pushes-to-clojars
  (laces/bootlaces! 'org.example/greeter)
  (is (re-find #"(?s)jar nil\npush \{:repo \"clojars\", :pom \"org.example/greeter\"\}" (second (tested {} laces/publish)))))

(deftest publish-local-installs
  (laces/bootlaces! 'org.example/greeter)
  (is (re-find #"(?s)jar nil\ninstall \{:pom \"org.example/greeter\"\}" (second (tested {} laces/publish-local)))))

(deftest run-tests-summary
  (let [[summary out] (tested mixed boot-test/run-tests)]
    (is (= [1 1 0] ((juxt :pass :fail :error) summary)))
    (is (re-find #"only in actual: +\{:a 2\}" out)))
  (let [[summary out] (tested {} boot-test/run-tests)]
    (is (= {:test 0 :pass 0 :fail 0 :error 0} summary))
    (is (re-find #"No namespaces were tested." out))))

(deftest init-loads-requires
  (is (= [1 0] ((juxt :pass :fail)
                (first (tested (assoc mixed "helper.clj" "(ns helper)"
                                      "needs.clj" "(ns needs (:use clojure.test)) (deftest n (is (find-ns 'helper)))")
                               boot-test/run-tests :namespaces '#{needs} :requires '#{helper}))))))

(deftest test-fails-the-build
  (let [[e] (tested mixed boot-test/test)]
    (is (= ["Some tests failed or errored" 1] [(.getMessage e) (:fail (ex-data e))])))
  (is (= 1 (:pass (first (tested passing boot-test/test))))))

(deftest replace-clojure-version
  (is (= '[org.clojure/clojure "1.9.0"] (boot-test/replace-clojure-version "1.9.0" '[org.clojure/clojure "1.8.0" :scope "test"])))
  (is (= '[foo/bar "1.0"] (boot-test/replace-clojure-version "1.9.0" '[foo/bar "1.0"]))))
