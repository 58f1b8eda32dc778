// Stand-in for the Misarel native method-body dispatcher (proprietary, on no registry): the native
// declarations the everisk files call. Its library is not here and is not loaded, so a call fails
// with UnsatisfiedLinkError.
package com.misarel.andJni;

public class JniLib1512723589 {
    public static native int cI(Object[] args);

    public static native long cJ(Object[] args);

    public static native Object cL(Object[] args);

    public static native short cS(Object[] args);

    public static native void cV(Object[] args);

    public static native boolean cZ(Object[] args);
}
