// Stand-in for Firebase core (no published library here): the options of a FirebaseApp. The code
// fills seven string fields through the builder's setters b..h, whose fields its use does not show;
// nothing reads them back.
package com.google.firebase;

public final class FirebaseOptions {
    public final String[] values;

    private FirebaseOptions(String[] values) {
        this.values = values;
    }

    public static final class Builder {
        private final String[] values = new String[7];

        public Builder b(String value) { values[0] = value; return this; }
        public Builder c(String value) { values[1] = value; return this; }
        public Builder d(String value) { values[2] = value; return this; }
        public Builder e(String value) { values[3] = value; return this; }
        public Builder f(String value) { values[4] = value; return this; }
        public Builder g(String value) { values[5] = value; return this; }
        public Builder h(String value) { values[6] = value; return this; }

        public FirebaseOptions build() {
            // This stub accepts any values, even all null. The real builder throws
            // IllegalStateException when no application id is set.
            return new FirebaseOptions(values.clone());
        }
    }
}
