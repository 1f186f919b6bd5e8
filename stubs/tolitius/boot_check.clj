;; Stand-in for tolitius/boot-check: each linter prints its name and arguments; nothing is linted.
(ns tolitius.boot-check
  (:require [boot.util :as util]))

(defn- linter [name args]
  (fn [next-handler]
    (fn [fileset]
      (util/info "%s %s\n" name (pr-str args))
      (next-handler fileset))))

(defn with-eastwood [& args] (linter "with-eastwood" args))

(defn with-kibit [& args] (linter "with-kibit" args))

(defn with-bikeshed [& args] (linter "with-bikeshed" args))
