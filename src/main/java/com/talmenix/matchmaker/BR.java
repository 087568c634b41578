/*
 * Ids of bindable layout variables; each value indexes the same name in
 * DataBinderMapper.InnerBrLookup.
 */
package com.talmenix.matchmaker;

public class BR {
  public static final int _all = 0;
  public static final int match = 1;
  public static final int product = 2;
  public static final int scoreboard = 3;
}
