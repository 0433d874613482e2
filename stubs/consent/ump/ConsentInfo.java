// Stand-in for the UMP consent information under the readable name app/core uses (no published library here);
// c0.d.a.d.c implements it.
package consent.ump;

public interface ConsentInfo {
    int getConsentStatus();
}
