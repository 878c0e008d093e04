/*
 * Holds the package's custom permission names as string constants, so code can refer to them
 * without repeating the literal strings.
 */
package com.calvonex.sens8CN;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.calvonex.sens8CN.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="com.calvonex.sens8CN.permission.JPUSH_MESSAGE";
    public static final String MESSAGE="com.calvonex.sens8CN.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.calvonex.sens8CN.permission.MIPUSH_RECEIVE";
    public static final String RECEIVE_ADM_MESSAGE="com.calvonex.sens8CN.permission.RECEIVE_ADM_MESSAGE";
  }
}
