package COM.elrolix.fmeserver.api.apps;

public interface IFMEServerAppSuiteLink {

    /**
     * Stored by ordinal: add new constants only at the end.
     */
    enum LinkType {
        /**
         * By ordinal, URL is 0, APP is 1 and AUTOMATIONAPP is 2.
         */
        URL,
        APP,
        AUTOMATIONAPP
    }
}
