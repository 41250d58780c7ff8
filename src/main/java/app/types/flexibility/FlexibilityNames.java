/*
 * Maps flexibility codes 1, 2 and 3 to their display names.
 */
package app.types.flexibility;

public final class FlexibilityNames {

   public static String flexibilityName(final int flexibility) {
      if (flexibility == 1) {
         return "INFLEXIBLE";
      } else if (flexibility == 2) {
         return "FLEXIBLE_UPPER_BOUND";
      } else if (flexibility == 3) {
         return "FLEXIBLE_LOWER_BOUND";
      } else {
         // Any other code yields the text "null", not a null reference.
         return "null";
      }
   }
}
