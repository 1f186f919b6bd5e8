;; Stand-in for Boot's boot.util: its messages, format-style, to stderr.
(ns boot.util)

(defn- say [fmt args] (binding [*out* *err*] (print (apply format fmt args)) (flush)))

(defn warn [fmt & args] (say fmt args))

(defn info [fmt & args] (say fmt args))
