/*
 * Empty marker class, with no members or behavior, in the app's package.
 */
package us.zalravan.kinduforcouples;

public class DataBindingInfo {
}
