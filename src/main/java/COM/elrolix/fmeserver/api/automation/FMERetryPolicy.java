package COM.elrolix.fmeserver.api.automation;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class FMERetryPolicy implements IFMERetryPolicy {

    /**
     * These keys are shared by toMap and create. Renaming one stops stored policies from being
     * read back.
     */
    private static final String kNumRetries = "numRetries";
    private static final String kRetryInterval = "retryInterval";

    private final int numRetries;
    private final int retryInterval;

    /**
     * @param numRetries how many times to retry
     * @param retryInterval seconds to wait between retries
     */
    public FMERetryPolicy(int numRetries, int retryInterval) {
        this.numRetries = numRetries;
        this.retryInterval = retryInterval;
    }

    /**
     * Builds a policy from the map written by toMap; a missing or non-numeric value gives empty.
     */
    public static Optional<IFMERetryPolicy> create(Map<String, String> map) {
        String numRetries = map.get(kNumRetries);
        String retryInterval = map.get(kRetryInterval);
        // Both keys are required; a map holding only one gives empty.
        if (numRetries == null || retryInterval == null) {
            return Optional.empty();
        }
        try {
            // Example: numRetries "3" and retryInterval "10" give three retries ten seconds apart.
            // Negative numbers parse and are accepted.
            return Optional.of(new FMERetryPolicy(Integer.parseInt(numRetries), Integer.parseInt(retryInterval)));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    @Override
    public Map<String, String> toMap() {
        // A fresh map on each call, so callers may change it.
        Map<String, String> map = new HashMap<>();
        map.put(kNumRetries, Integer.toString(numRetries));
        map.put(kRetryInterval, Integer.toString(retryInterval));
        return map;
    }
}
