// Stand-in for the UMP consent form under the readable name app/core uses (no published library here): the form
// c0.d.a.d.f_2 loads.
package consent.ump;

public class ConsentDialog extends c0.d.a.d.b {
}
