/*
 * Holds a custom permission's full name as a constant for use in code.
 */
package cn.com.garsator.ebm;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.com.garsator.ebm.permission.JPUSH_MESSAGE";
  }
}
