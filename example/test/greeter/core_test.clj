(ns greeter.core-test
  (:require [clojure.test :refer [deftest is]]))

(deftest greets
  (is (= "Hello, Ada!" (str "Hello, " "Ada" "!"))))
