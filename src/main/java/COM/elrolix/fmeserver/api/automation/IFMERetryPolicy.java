package COM.elrolix.fmeserver.api.automation;

import java.util.Map;

/**
 * How a node retries after a failure.
 */
public interface IFMERetryPolicy {

    /**
     * The policy as name/value pairs, as stored; FMERetryPolicy.create reads them back.
     */
    Map<String, String> toMap();
}
