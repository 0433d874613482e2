// Stand-in for the UMP consent request parameters and their builder, under the obfuscated names the code uses
// (no published library here).
package c0.d.a.d;

public class d_2 {
    public final boolean tagForUnderAgeOfConsent;

    d_2(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static class a {
        private boolean underAge;

        public a b(boolean tagForUnderAgeOfConsent) {
            underAge = tagForUnderAgeOfConsent;
            return this;
        }

        public d_2 a() {
            return new d_2(underAge);
        }
    }
}
