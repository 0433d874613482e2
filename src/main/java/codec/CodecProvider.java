/*
 * Declares two accessors, one returning a v_2 and one returning a j0.
 */
package codec;

import OooO0o.j0;

import f.v_2;

public interface CodecProvider {
    v_2 getFeatures();

    j0 getCodec();
}
