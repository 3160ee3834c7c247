// Stand-in for the mediation SDK type MediationParams (no real ads, no network).
package params;

public class MediationParams {
}
