;; Stand-in for pjstadig/humane-test-output: a failed (is (= expected actual)) also prints the diff.
(ns pjstadig.humane-test-output
  (:require [clojure.data :as data]
            [clojure.test :as test]))

(defonce ^:private plain-fail (get-method test/report :fail))

(defn activate! []
  (defmethod test/report :fail [{:keys [actual] :as m}]
    (plain-fail m)
    (when (and (seq? actual) (seq? (second actual)) (= '= (first (second actual))))
      (let [[_ expected actual] (second actual)
            [only-expected only-actual] (data/diff expected actual)]
        (test/with-test-out
          (println "  only in expected:" (pr-str only-expected))
          (println "  only in actual:  " (pr-str only-actual)))))))
