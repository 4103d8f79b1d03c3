package COM.elrolix.fmeserver.database;

/**
 * Describes one parameter marker of a named statement: its position and what it binds.
 */
public class FMEServerDBStmtParmInfo {

    /**
     * VALUE is a plain ? marker. The others are the ?LIMIT, ?OFFSET and ?OFFSET_PLUS_LIMIT paging
     * markers.
     */
    public enum ParamType {
        VALUE, LIMIT, OFFSET, OFFSET_PLUS_LIMIT
    }

    private final int paramIndex_;
    private final ParamType paramType_;
    private final int valueIndex_;

    /**
     * @param paramIndex the 1-based position of the marker in the prepared statement
     * @param valueIndex the caller's value bound at this marker, or -1 to take the values in order
     */
    public FMEServerDBStmtParmInfo(int paramIndex, ParamType paramType, int valueIndex) {
        paramIndex_ = paramIndex;
        paramType_ = paramType;
        valueIndex_ = valueIndex;
    }

    public int getParamIndex() {
        return paramIndex_;
    }

    public ParamType getParamType() {
        return paramType_;
    }

    public int getValueIndex() {
        return valueIndex_;
    }
}
