;; Stand-in for Boot's boot.core: the env, a fileset that maps dirs to their marks, and the run.
(ns boot.core
  (:require [clojure.java.io :as io]))

(def ^:private env (atom {:dependencies []}))

(defn get-env [] @env)

(defn set-env! [& settings] (apply swap! env assoc settings))

(def cleanup-fns (atom []))

(defn tmp-dir! [] (doto (java.io.File/createTempFile "boot" "") .delete .mkdir))

(defn add-resource [fileset dir] (assoc fileset dir #{:input :output}))

(defn add-asset [fileset dir] (assoc fileset dir #{:output}))

(defn commit! [fileset] fileset)

(defn input-dirs [fileset] (for [[dir marks] fileset :when (:input marks)] dir))

(defn output-files [fileset]
  (for [[dir marks] fileset :when (:output marks) f (file-seq dir) :when (.isFile f)]
    {:path (str (.relativize (.toPath dir) (.toPath f))) :file f}))

(defn by-ext [exts files] (filter (fn [{:keys [path]}] (some #(.endsWith path %) exts)) files))

(defn tmp-path [file] (:path file))

(defn boot
  "Runs the tasks, middleware or names, then copies the output files into target/."
  [& tasks]
  (let [{:keys [source-paths resource-paths]} (get-env)
        fileset (merge (zipmap (map io/file source-paths) (repeat #{:input}))
                       (zipmap (map io/file resource-paths) (repeat #{:input :output})))
        task (apply comp (for [t tasks] (if (string? t) ((resolve (symbol t))) t)))]
    (try
      (let [fileset ((task identity) fileset)]
        (doseq [{:keys [path file]} (output-files fileset)]
          (io/copy file (doto (io/file "target" path) io/make-parents)))
        fileset)
      (finally
        (doseq [f @cleanup-fns] (f))
        (reset! cleanup-fns [])))))
