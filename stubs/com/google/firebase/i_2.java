// Stand-in for Firebase core (no published library here): the options of a FirebaseApp. The code
// fills seven string fields through the builder's setters b..h; nothing reads them back.
package com.google.firebase;

public final class i_2 {
    public final String[] values;

    private i_2(String[] values) {
        this.values = values;
    }

    public static final class b {
        private final String[] values = new String[7];

        public b b(String value) { values[0] = value; return this; }
        public b c(String value) { values[1] = value; return this; }
        public b d(String value) { values[2] = value; return this; }
        public b e(String value) { values[3] = value; return this; }
        public b f(String value) { values[4] = value; return this; }
        public b g(String value) { values[5] = value; return this; }
        public b h(String value) { values[6] = value; return this; }

        public i_2 a() {
            return new i_2(values.clone());
        }
    }
}
