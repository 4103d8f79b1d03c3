package COM.elrolix.fmeserver.api;

public interface IFMETransformationRequest {

    /**
     * How the result of a transformation is delivered.
     */
    enum ResultMode {
        /**
         * resultModeToInt stores these by ordinal, so keep this order.
         */
        SYNCHRONOUS, ASYNCHRONOUS
    }
}
