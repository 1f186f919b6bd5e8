;; Stand-in for Boot's built-in tasks: each prints its name and options; nothing is built or sent.
(ns boot.task.built-in
  (:require [boot.core :as core]
            [boot.util :as util]
            [clojure.java.io :as io]))

(defn- task [name options step]
  (fn [next-handler]
    (fn [fileset]
      (util/info "%s %s\n" name (pr-str options))
      (next-handler (step fileset)))))

(defn aot [& {:as options}] (task "aot" options identity))

(defn pom [& {:as options}] (task "pom" options identity))

(defn uber [& {:as options}] (task "uber" options identity))

(defn install [& {:as options}] (task "install" options identity))

(defn jar [& {:as options}]
  (task "jar" options (fn [fileset]
                        (let [dir (core/tmp-dir!)]
                          (spit (io/file dir "project.jar") "")
                          (core/add-asset fileset dir)))))

(defn push [& {:as options}]
  (task "push" options (fn [fileset]
                         (util/info "push to %s\n" (:url ((into {} (:repositories (core/get-env))) (:repo options))))
                         fileset)))
