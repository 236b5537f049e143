/*
 * Integer ids for bindable property names, which the mapper turns back into strings.
 */
package us.zalravan.kinduforcouples;

public class BR {
  public static final int _all = 0;
  public static final int appBar = 2;
  public static final int consentState = 1;
}
