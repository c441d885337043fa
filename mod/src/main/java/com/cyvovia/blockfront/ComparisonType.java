/*
 * Each constant compares two numbers after converting both to double, testing a against b in that
 * order, so GREATER_THAN.compare(15, 10) is true. HealthCondition and StatCondition save the
 * constant by ordinal, so reordering the constants changes how saved data reads.
 */
package com.cyvovia.blockfront;

public enum ComparisonType {
   EQUALS {
      @Override
      public boolean compare(Number a, Number b) {
         return a.doubleValue() == b.doubleValue();
      }
   },
   GREATER_THAN {
      @Override
      public boolean compare(Number a, Number b) {
         return a.doubleValue() > b.doubleValue();
      }
   },
   LESS_THAN {
      @Override
      public boolean compare(Number a, Number b) {
         return a.doubleValue() < b.doubleValue();
      }
   },
   GREATER_THAN_OR_EQUAL {
      @Override
      public boolean compare(Number a, Number b) {
         return a.doubleValue() >= b.doubleValue();
      }
   },
   LESS_THAN_OR_EQUAL {
      @Override
      public boolean compare(Number a, Number b) {
         return a.doubleValue() <= b.doubleValue();
      }
   };

   public abstract boolean compare(Number a, Number b);
}
