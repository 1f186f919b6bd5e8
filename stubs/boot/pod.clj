;; Stand-in for Boot's boot.pod: a pod is a namespace with its own class loader over the env's paths
;; and its own *loaded-libs*. The test classpath holds the dependencies.
(ns boot.pod
  (:require [clojure.java.io :as io]))

(defn- pod [{:keys [source-paths resource-paths]}]
  (let [loader (clojure.lang.DynamicClassLoader. (clojure.lang.RT/baseLoader))]
    (doseq [path (concat source-paths resource-paths)]
      (.addURL loader (.toURL (.toURI (io/file path)))))
    {:loader loader :libs (ref @@#'clojure.core/*loaded-libs*)
     :ns (binding [*ns* (create-ns (gensym "pod"))] (refer-clojure) *ns*)}))

(defn eval-in* [{:keys [loader libs ns]} expr]
  (with-bindings {#'*ns* ns clojure.lang.Compiler/LOADER loader #'clojure.core/*loaded-libs* libs}
    (eval expr)))

(defn pod-pool [env & {:keys [init]}]
  (let [current (atom nil)]
    (fn ([] @current)
        ([command] (case command
                     :refresh (reset! current (doto (pod env) init))
                     :shutdown (reset! current nil))))))
