// Stand-in for the mediation SDK type MediationCallback (no real ads, no network).
package callback;

public interface MediationCallback {
}
