/*
 * Category names for analytics events; WHITE_RABBIT contains a space, unlike the action values.
 */
package us.zalravan.ga;

public interface GACategories {
    String IDEAS = "Ideas";
    String MATCHES = "Matches";
    String SETTINGS = "Settings";
    String WHITE_RABBIT = "White Rabbit";
}
