package COM.elrolix.fmeserver.api;

public class FMETransformationRequest implements IFMETransformationRequest {

    /**
     * Integer code stored in the job tables for the given result mode.
     */
    public static int resultModeToInt(ResultMode mode) {
        // Uses the ordinal, so SYNCHRONOUS is 0 and ASYNCHRONOUS is 1.
        return mode.ordinal();
    }
}
