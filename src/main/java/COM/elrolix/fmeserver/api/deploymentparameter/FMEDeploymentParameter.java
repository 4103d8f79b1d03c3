/*
 * Holds one deployment parameter: its name, value text, JSON form, update time and owner name and
 * id, all fixed at construction.
 */
package COM.elrolix.fmeserver.api.deploymentparameter;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class FMEDeploymentParameter implements IFMEDeploymentParameter {

    private final String name;
    private final String value;
    /**
     * Stored by reference next to value; nothing here checks that the two agree.
     */
    private final JSONObject json;
    private final Date updated;
    private final String owner;
    private final UUID ownerId;

    public FMEDeploymentParameter(String name, String value, JSONObject json, Date updated, String owner, UUID ownerId) {
        this.name = name;
        this.value = value;
        this.json = json;
        this.updated = updated;
        this.owner = owner;
        this.ownerId = ownerId;
    }
}
