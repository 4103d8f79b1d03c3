/*
 * Marker type for a deployment parameter; it declares no methods.
 */
package COM.elrolix.fmeserver.api.deploymentparameter;

public interface IFMEDeploymentParameter {
}
