// Stand-in for the UMP form error, under the obfuscated name the code uses (no published library here).
package c0.d.a.d;

public class e_2 {
    public final int errorCode;
    public final String message;

    public e_2(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
