// Stand-in for Firebase Storage (no published library here): the upload task under the name part
// of the code uses, with its result snapshot b.
package com.google.firebase.storage;

public class g0 extends c0_2 {
    g0() {
    }

    public static final class b {
        b() {
        }
    }
}
