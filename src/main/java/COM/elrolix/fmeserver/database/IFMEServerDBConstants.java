/*
 * Holds, as String constants on one interface that declares no methods, the configuration keys and
 * database api names that callers pass by value. The first block holds row keys for system
 * settings such as proxy, session, password policy, engine limits and licensing; after that come a
 * single JSON key and then, under headings by table or feature, the api names. Fields of an
 * interface are public, static and final by the language rules, so entries written as static final
 * have exactly the access of those written as public static final. Each value is a compile-time
 * constant, so the compiler copies its text into every class that uses it, and a changed value
 * only reaches classes compiled again afterwards. What travels at run time is the string value,
 * never the field name, and in a number of entries the two are worded differently.
 */
package COM.elrolix.fmeserver.database;

/**
 * Configuration keys and database api names.
 */
public interface IFMEServerDBConstants
{
	// Keys in the database
	/***
	 * Key name for a boolean value to determine if the proxy is enabled or disabled in the system configurations table.
	 */
	public static final String kIsProxyEnabled = "PROXY_IS_ENABLED";
	/**
	 * Every proxy setting shares the PROXY_ prefix in its stored key, so a prefix match on stored
	 * rows gathers the whole group, including the enabled flag above it. The Java names do not
	 * share one prefix, though: most begin kProxy, but the flag begins kIsProxy and the bypass
	 * list begins kNonProxy, so a search by field name has to try all three spellings. Only the
	 * flag has a documented value type; the host and the other rows get none here.
	 */
	public static final String kProxyHost = "PROXY_HOST";
	/**
	 * Field name and stored text differ: code written against kNonProxyHosts reads and writes the
	 * row keyed PROXY_BYPASS_HOSTS. A search of stored settings for NON_PROXY therefore finds
	 * nothing. Renaming the field leaves the stored key untouched, while changing the string
	 * points every recompiled caller at a different row that rows saved under the old text do not
	 * match.
	 */
	public static final String kNonProxyHosts = "PROXY_BYPASS_HOSTS";
	/**
	 * The port arrives as whatever the PROXY_PORT row holds; this constant fixes only the key
	 * text, not a type, range or default, so a reader that needs a number has to convert it and
	 * settle what an empty or non-numeric row means.
	 */
	public static final String kProxyPort = "PROXY_PORT";
	/**
	 * Scheme, host and port are three separate rows, so putting a full proxy address together
	 * takes three reads under three keys, and writing one of them leaves the other two as they
	 * were.
	 */
	public static final String kProxyScheme = "PROXY_SCHEME";
	/**
	 * PROXY_REQUIRES_AUTHENTICATION does not begin with PROXY_AUTHENTICATION_, while the next
	 * three keys do. A prefix match on PROXY_AUTHENTICATION_ therefore returns the user name,
	 * password and method rows but leaves this flag out, and a match on PROXY_ returns all four
	 * along with the other proxy rows.
	 */
	public static final String kProxyRequiresAuthentication = "PROXY_REQUIRES_AUTHENTICATION";
	public static final String kProxyAuthenticationUserName = "PROXY_AUTHENTICATION_USERNAME";
	/**
	 * Only the key text under which the proxy password is kept lives here; the password value
	 * itself never appears in this interface.
	 */
	public static final String kProxyAuthenticationPassword = "PROXY_AUTHENTICATION_PASSWORD";
	public static final String kProxyAuthenticationMethod = "PROXY_AUTHENTICATION_METHOD";
	/**
	 * For these web-session and password-policy keys, each Java name is the camel-cased form of
	 * its stored key with a k in front. For example, kAllowOnlyOneWebSession maps to
	 * ALLOW_ONLY_ONE_WEB_SESSION, so, unlike the proxy bypass list, a setting can be found from
	 * either spelling.
	 */
	public static final String kAllowOnlyOneWebSession = "ALLOW_ONLY_ONE_WEB_SESSION";
	/**
	 * The expiration flag and the day count below are separate rows with no common prefix. A
	 * search for the prefix PASSWORD_ finds only the two keys ending in _ENABLED, this one and
	 * PASSWORD_REUSE_CHECK_ENABLED. It does not find DAYS_UNTIL_PASSWORD_EXPIRATION or
	 * NUM_PASSWORDS_INELIGIBLE_FOR_REUSE.
	 */
	public static final String kPasswordExpirationEnabled = "PASSWORD_EXPIRATION_ENABLED";
	public static final String kDaysUntilPasswordExpiration = "DAYS_UNTIL_PASSWORD_EXPIRATION";
	/**
	 * The reuse switch and the count of earlier passwords barred from reuse are likewise two rows,
	 * one beginning PASSWORD_ and one beginning NUM_, so reading one never returns the other and a
	 * single prefix does not gather both.
	 */
	public static final String kPasswordReuseCheckEnabled = "PASSWORD_REUSE_CHECK_ENABLED";
	public static final String kNumPasswordsIneligibleForReuse = "NUM_PASSWORDS_INELIGIBLE_FOR_REUSE";
	/**
	 * Engine limits live under ENGINES_-prefixed keys whose text does not mirror the Java names:
	 * kMaxQueueCount reads ENGINES_MAXNUMQUEUES and kMaxJobRetries reads ENGINES_MAXJOBRETRIES. No
	 * underscore separates the words after the prefix, so a search for MAX_JOB or QUEUE_COUNT
	 * finds neither.
	 */
	public static final String kMaxQueueCount = "ENGINES_MAXNUMQUEUES";
	public static final String kMaxJobRetries = "ENGINES_MAXJOBRETRIES";
	/**
	 * The four license keys switch to lower snake case under a license_payg_ prefix. Case is part
	 * of the key text: LICENSE_PAYG_INIT and license_payg_init are different strings to
	 * String.equals, so a lookup written in the upper-case style of the keys above would not match
	 * these rows.
	 */
	public static final String kPAYGLicenseInit = "license_payg_init";
	public static final String kPAYGIsEnabled = "license_payg_is_enabled";
	public static final String kPAYGClientId = "license_payg_clientid";
	/**
	 * Like its three neighbours this key is lower case. Nothing here fixes whether its row holds a
	 * time, a date text or something else, so the format has to be read from where the row is
	 * written.
	 */
	public static final String kPAYGLastLowCreditNotification = "license_payg_lastlowcreditnotification";
	
	/**
	 * Back in upper snake case after the license keys. DATA_COLLECTION_ENABLED follows the
	 * NAME_ENABLED pattern of PASSWORD_EXPIRATION_ENABLED and PASSWORD_REUSE_CHECK_ENABLED, while
	 * the proxy flag reads PROXY_IS_ENABLED; a search for IS_ENABLED finds only the proxy flag.
	 */
	public static final String kDataCollectionEnabled = "DATA_COLLECTION_ENABLED";

	/**
	 * These two api names sit above the database api heading but follow the same kDB_ naming. The
	 * value of kDB_UpdateJobQueueNumRetries, updateJobQueue_numRetries, is the one api name in
	 * this block with an underscore inside it, so it has to be copied character for character and
	 * a search for updateJobQueueNumRetries finds nothing.
	 */
	static final String kDB_UpdateJobTag = "updateJobTag";
	static final String kDB_UpdateJobQueueNumRetries = "updateJobQueue_numRetries";

	// Keys used for FME Servers database api
	// Jobs
	static final String kDB_GetJobRunningByContextID = "getJobRunningByContextID";
	/**
	 * Running-job names use two word orders. The context-id lookup above and this tag lookup read
	 * getJobRunningBy..., while the engine, job-id and user lookups that follow read
	 * getRunningJobBy..., so a text search for getRunningJob misses these first two.
	 */
	static final String kDB_GetJobRunningByTag = "getJobRunningByTag";
	static final String kDB_GetRunningJobByEngine = "getRunningJobByEngine";
	static final String kDB_GetRunningJobByJobID = "getRunningJobByJobID";
	static final String kDB_GetRunningJobByUser = "getRunningJobByUser";
	/**
	 * The two names ending in Exists differ from plain lookups only by that suffix;
	 * getRunningJobByJobIDExists and getRunningJobByJobID are distinct values.
	 * getRunningOrCompletedJobByJobIDExists is the only job name whose state words add
	 * OrCompleted, so choosing among these three sends three different api names for the same job
	 * id.
	 */
	static final String kDB_GetRunningOrCompletedJobByJobIDExists = "getRunningOrCompletedJobByJobIDExists";
	static final String kDB_GetRunningJobByJobIDExists = "getRunningJobByJobIDExists";
	static final String kDB_GetRunningJobByUserID = "getRunningJobByUserID";
	/**
	 * The state words between get and ByJobID are what set these names apart: QueuedOrRunning
	 * here, Running above and Archived below. Swapping kDB_GetQueuedOrRunningJobByJobID for
	 * kDB_GetRunningJobByJobID changes the api name sent even though both name a job id as their
	 * key.
	 */
	static final String kDB_GetQueuedOrRunningJobByJobID = "getQueuedOrRunningJobByJobID";
	static final String kDB_GetArchivedJobByJobID = "getArchivedJobByJobID";
	/**
	 * The two QueuedAndPulled list names differ only by the word Automation. They are separate
	 * values, so a caller that wants both lists issues both names rather than one.
	 */
	static final String kDB_GetAllQueuedAndPulledJobs = "getAllQueuedAndPulledJobs";
	static final String kDB_GetAllQueuedAndPulledAutomationJobs = "getAllQueuedAndPulledAutomationJobs";
	/**
	 * This is the one running-job name keyed by EngineMgrHost; getAllRunningJobs on the next line
	 * has no By part at all, and the two are separate values.
	 */
	static final String kDB_GetAllRunningJobsByEngineMgrHost = "getAllRunningJobsByEngineMgrHost";
	static final String kDB_GetAllRunningJobs = "getAllRunningJobs";
	/**
	 * Completed-job deletions come as five names that differ only in their By part: ID, User,
	 * UserID, All and Date. ByUser and ByUserID are distinct values, so one cannot stand in for
	 * the other without sending a different api name. deleteAllCompletedJobs is the only one of
	 * the five with no key named.
	 */
	static final String kDB_DeleteCompletedJobsByID = "deleteCompletedJobsByID";
	static final String kDB_DeleteCompletedJobsByUser = "deleteCompletedJobsByUser";
	static final String kDB_DeleteCompletedJobsByUserID = "deleteCompletedJobsByUserID";
	static final String kDB_DeleteAllCompletedJobs = "deleteAllCompletedJobs";
	static final String kDB_DeleteCompletedJobsByDate = "deleteCompletedJobsByDate";
	/**
	 * This is the single deletion name for queued jobs. Its value reads deleteJobFromQueuedJobs,
	 * with From rather than By, so a search for deleteQueuedJob or ...ByID misses it.
	 */
	static final String kDB_DeleteJobFromQueuedJobs = "deleteJobFromQueuedJobs";

	/**
	 * General job names pair a list with a count where both exist: getJobs with getNumJobs, and
	 * the running and completed counts below. A listing and its count are separate api names, so a
	 * change meant to apply to both has to be made to both entries.
	 */
	static final String kDB_GetJobs = "getJobs";
	static final String kDB_GetJobSummaries = "getJobSummaries";
	static final String kDB_GetNumJobs = "getNumJobs";
	static final String kDB_InsertJob = "insertJob";
	static final String kDB_InsertCompletedJob = "insertCompletedJob";
	/**
	 * Here and on the next line the field name continues after kDB_ with a lower-case get and
	 * update, unlike the upper-case Get and Update used elsewhere. A search for kDB_Get or
	 * kDB_Update misses both fields, though the values, getResultClientByID and
	 * updateResultClientByID, follow the usual camel case.
	 */
	static final String kDB_getResultClientByID = "getResultClientByID";
	static final String kDB_updateResultClientByID = "updateResultClientByID";
	static final String kDB_UpdateJobRunning = "updateJobRunning";
	static final String kDB_GetJobDetailsByJobID = "getJobDetailsByJobID";
	static final String kDB_GetNumRunningJobs = "getNumRunningJobs";
	static final String kDB_GetNumCompletedJobs = "getNumCompletedJobs";

	// Services
	static final String kDB_GetServiceIDByName = "getServiceIDByName";
	/**
	 * Service lists come in three scopes: all services, authenticated services and services
	 * filtered by the enabled flag. The last one carries the flag in its name as ByIsEnabled, so a
	 * search for ByEnabled finds nothing here.
	 */
	static final String kDB_GetServicesAll = "getServicesAll";
	static final String kDB_GetAllAuthenticatedServices = "getAllAuthenticatedServices";
	static final String kDB_GetServicesByIsEnabled = "getServicesByIsEnabled";
	static final String kDB_GetServiceByName = "getServiceByName";
	/**
	 * getServiceWithProps is the one service read whose name says it includes properties.
	 * getServiceByName and the property reads further down are separate values, so reading a
	 * service and its properties can take one name or several.
	 */
	static final String kDB_GetServiceWithProps = "getServiceWithProps";
	static final String kDB_AddService = "addService";
	/**
	 * This entry breaks the kDB_ naming: the field is kAddServiceJsonProperties and its value is
	 * addServiceProperties, with no Json in it. A search for kDB_ or for the word Json misses it,
	 * so it is most easily found by its value text.
	 */
	static final String kAddServiceJsonProperties = "addServiceProperties";
	static final String kDB_UpdateServiceByName = "updateServiceByName";
	/**
	 * URL updates have their own name beside the general updateServiceByName. Both are keyed by
	 * name, and picking one or the other sends a different api name.
	 */
	static final String kDB_UpdateServiceURLByName = "updateServiceURLByName";
	static final String kDB_RemoveServiceByName = "removeServiceByName";
	/**
	 * Service properties have two read names, by ID and by ID with category, but only one deletion
	 * name, deleteServicePropsByID, with no category form.
	 */
	static final String kDB_GetServicePropsByID = "getServicePropsByID";
	static final String kDB_GetServicePropsByIDCategory = "getServicePropsByIDCategory";
	static final String kDB_InsertServiceProp = "insertServiceProp";
	static final String kDB_DeleteServicePropsByID = "deleteServicePropsByID";

	// Repositories
	static final String kDB_GetRepositoryIDByName = "getRepositoryIDByName";
	/**
	 * Repository listings appear in three scopes in their names: all, filtered and by owner.
	 * Counts exist as getNumFilteredRepositories and getNumRepositoriesByOwner; each is a separate
	 * value from its list, so list and count change independently.
	 */
	static final String kDB_GetRepositoriesAll = "getRepositoriesAll";
	static final String kDB_GetRepositories = "getRepositories";
	static final String kDB_GetRepositoryByName = "getRepositoryByName";
	static final String kDB_GetNumFilteredRepositories = "getNumFilteredRepositories";
	static final String kDB_GetRepositoriesAllByOwner = "getRepositoriesAllByOwner";
	static final String kDB_GetRepositoriesByOwner = "getRepositoriesByOwner";
	static final String kDB_GetNumRepositoriesByOwner = "getNumRepositoriesByOwner";
	static final String kDB_GetFilteredRepositories = "getFilteredRepositories";
	static final String kDB_GetARRepositories = "getARRepositories";
	static final String kDB_GetNumARRepositories = "getNumARRepositories";
	/**
	 * The value says Exist, not Exists as in the job names above, so a search for Exists or
	 * ResourceExists misses getAppResourceExistByOwner.
	 */
	static final String kDB_GetAppResourceExistByOwner = "getAppResourceExistByOwner";
	static final String kDB_AddRepository = "addRepository";
	static final String kDB_UpdateRepository = "updateRepository";
	static final String kDB_RemoveRepositoryByName = "removeRepositoryByName";
	/**
	 * This case-insensitive lookup returns a repository name by its value text. It is a different
	 * api name from getRepositoryByName two lines up, so a caller that wants case-insensitive
	 * matching must pick this constant explicitly.
	 */
	static final String kDB_GetRepositoryNameCaseInsensitive = "getRepositoryNameCaseInsensitive";
	static final String kDB_GetRepositoryWithStatsByName = "getRepositoryWithStatsByName";
	/**
	 * Counter names abbreviate in the field and spell out in the value. For example,
	 * kDB_IncrRepoWorkspaceCount sends incrementRepositoryWorkspaceCount and
	 * kDB_DecrRepoWorkspaceCount sends decrementRepositoryWorkspaceCount. The same holds for the
	 * Format, Transformer, Template and ResFile pairs below, so a value search should use
	 * increment, decrement and Repository, not Incr, Decr and Repo.
	 */
	static final String kDB_IncrRepoWorkspaceCount = "incrementRepositoryWorkspaceCount";
	static final String kDB_DecrRepoWorkspaceCount = "decrementRepositoryWorkspaceCount";
	static final String kDB_IncrRepoFormatCount = "incrementRepositoryFormatCount";
	static final String kDB_DecrRepoFormatCount = "decrementRepositoryFormatCount";
	static final String kDB_IncrRepoTransformerCount = "incrementRepositoryTransformerCount";
	static final String kDB_DecrRepoTransformerCount = "decrementRepositoryTransformerCount";
	static final String kDB_IncrRepoTemplateCount = "incrementRepositoryTemplateCount";
	static final String kDB_DecrRepoTemplateCount = "decrementRepositoryTemplateCount";
	static final String kDB_IncrRepoResFileCount = "incrementRepositoryResFileCount";
	static final String kDB_DecrRepoResFileCount = "decrementRepositoryResFileCount";
	/**
	 * Besides increment and decrement, the resource-file count also has a minus name, and the
	 * resource-file size has add and minus names. The words Minus and Add are kept in the value,
	 * as in minusRepositoryResFileCount and addRepositoryResFileSize, unlike Incr and Decr above.
	 */
	static final String kDB_MinusRepoResFileCount = "minusRepositoryResFileCount";
	static final String kDB_AddRepoResFileSize = "addRepositoryResFileSize";
	static final String kDB_MinusRepoResFileSize = "minusRepositoryResFileSize";
	/**
	 * This name, getItemResFileStats, sits under the Repositories heading although its text names
	 * items. It sends an item-level value, not a repository one, so it is not part of the
	 * repository counter set above it.
	 */
	static final String kDB_GetItemResFileStats = "getItemResFileStats";
	/**
	 * Field and value differ: kDB_GetNumWorkspaces sends getNumAllWorkspaces. No constant here has
	 * the value getNumWorkspaces, so a search by that text finds nothing.
	 */
	static final String kDB_GetNumWorkspaces = "getNumAllWorkspaces";

	// Items
	static final String kDB_GetItemIDByName = "getItemIDByName";
	/**
	 * This item-id lookup adds a repository ID and WritesARData to the name used by
	 * getItemIDByName above. The two are distinct values, so they cannot be swapped even for the
	 * same item name.
	 */
	static final String kDB_GetItemIDByNameAndRepositoryIDAndWritesARData = "getItemIDByNameAndRepositoryIDAndWritesARData";
	static final String kDB_GetItemByName = "getItemByName";
	static final String kDB_GetItemInfoByName = "getItemInfoByName";
	static final String kDB_GetItemsAllByType = "getItemsAllByType";
	/**
	 * Summary reads come as a list by type, a single summary by name, an unfiltered list and its
	 * count. getItemSummaryByName is singular and getItemSummaries plural, so a search has to
	 * allow for both forms.
	 */
	static final String kDB_GetItemSummariesAllByType = "getItemSummariesAllByType";
	static final String kDB_GetItemSummaryByName = "getItemSummaryByName";
	static final String kDB_GetItemSummaries = "getItemSummaries";
	static final String kDB_GetNumItemSummaries = "getNumItemSummaries";
	/**
	 * The field reads ByRepositoryType, but the value reads getItemSummariesByRepositoryAndType,
	 * with And between the two words. The count on the next line, getNumItemSummariesByType, names
	 * only Type, so the listing and its count do not carry the same By part.
	 */
	static final String kDB_GetItemSummariesByRepositoryType = "getItemSummariesByRepositoryAndType";	
	static final String kDB_GetNumItemSummariesByType = "getNumItemSummariesByType";	
	/**
	 * The recently-published listing and its count are a matched pair, both spelled with
	 * RecentPublished in field and value alike.
	 */
	static final String kDB_GetRecentPublishedItemSummaries = "getRecentPublishedItemSummaries";	
	static final String kDB_GetNumRecentPublishedItemSummaries = "getNumRecentPublishedItemSummaries";	
	/**
	 * Workspace summaries and the by-user-and-type summaries each pair a list with a count. Every
	 * field here matches its value word for word after kDB_ and a lower-cased first letter.
	 */
	static final String kDB_GetWorkspaceSummaries = "getWorkspaceSummaries";
	static final String kDB_GetNumWorkspaceSummaries = "getNumWorkspaceSummaries";
	static final String kDB_GetItemSummariesByUserAndType = "getItemSummariesByUserAndType";
	static final String kDB_GetNumItemSummariesByUserAndType = "getNumItemSummariesByUserAndType";
	/**
	 * Item removal uses the verb remove in removeItemByName, where jobs use delete. A search for
	 * deleteItem finds only the item-property and item-service names, not this removal.
	 */
	static final String kDB_InsertItem = "insertItem";
	static final String kDB_UpdateItem = "updateItem";
	static final String kDB_RemoveItemByName = "removeItemByName"; 
	/**
	 * Item metrics have three write names, update, reset and replace, each a distinct value.
	 * Changing which one a caller uses changes the api entry that receives the call.
	 */
	static final String kDB_UpdateItemMetrics = "updateItemMetrics";
	static final String kDB_ResetItemMetrics = "resetItemMetrics";
	static final String kDB_ReplaceItemMetrics = "replaceItemMetrics";
	static final String kDB_GetItemNameCaseInsenstive = "getItemNameCaseInsensitive";
	/**
	 * Favourites are added and removed by insert and remove names. The read names that follow
	 * split by repository and user, by user alone, or neither, and each list has its own count.
	 */
	static final String kDB_InsertFavoriteItem = "insertFavoriteItem";
	static final String kDB_RemoveFavoriteItem = "removeFavoriteItem";
	static final String kDB_GetFavoriteItemSummary = "getFavoriteItemSummary";
	/**
	 * The field names shorten to ByRepUser, but both values, getFavoriteItemSummariesByRepAndUser
	 * and its count getNumFavoriteItemSummariesByRepAndUser, insert And. The ByUser pair below has
	 * no such gap because its key is a single word.
	 */
	static final String kDB_GetFavoriteItemSummariesByRepUser = "getFavoriteItemSummariesByRepAndUser";
	static final String kDB_GetNumFavoriteItemSummariesByRepUser = "getNumFavoriteItemSummariesByRepAndUser";
	static final String kDB_GetFavoriteItemSummariesByUser = "getFavoriteItemSummariesByUser";
	static final String kDB_GetNumFavoriteItemSummariesByUser = "getNumFavoriteItemSummariesByUser";
	static final String kDB_GetFavoriteItemSummaries = "getFavoriteItemSummaries";
	static final String kDB_GetNumFavoriteItemSummaries = "getNumFavoriteItemSummaries";
	/**
	 * WithStats sets this favourite read apart from getFavoriteItemSummary above; the two are
	 * separate values.
	 */
	static final String kDB_GetFavoriteItemSummaryWithStats = "getFavoriteItemSummaryWithStats";
	static final String kDB_GetItemNameAndRepositoryByID = "getItemNameAndRepositoryByID";
	/**
	 * The thumbnail has only a read name and an update name, both keyed by the item, with no
	 * insert or delete of its own in this group.
	 */
	static final String kDB_GetItemThumbnail = "getItemThumbnail";
	static final String kDB_UpdateItemThumbnail = "updateItemThumbnail";
	/**
	 * These five item counter names mirror the five repository ones: increment, decrement and
	 * minus for the resource-file count, add and minus for its size. The values spell increment
	 * and decrement in full as the repository ones do, so the two sets can be found by the same
	 * words.
	 */
	static final String kDB_IncrItemResFileCount = "incrementItemResFileCount";
	static final String kDB_DecrItemResFileCount = "decrementItemResFileCount";
	static final String kDB_MinusItemResFileCount = "minusItemResFileCount";
	static final String kDB_AddItemResFileSize = "addItemResFileSize";
	static final String kDB_MinusItemResFileSize = "minusItemResFileSize";

	// Item Props
	static final String kDB_GetItemPropIDByIDCategoryName = "getItemPropIDByIDCategoryName";
	/**
	 * Item properties are keyed by item ID, category and name in different combinations.
	 * getItemPropIDByIDCategoryName names all three, while deletion comes by ID alone or by ID
	 * plus category.
	 */
	static final String kDB_GetItemPropsByIDCategory = "getItemPropsByIDCategory";
	static final String kDB_GetItemProp = "getItemProp";
	static final String kDB_GetItemPropsByID = "getItemPropsByID";
	static final String kDB_InsertItemProp = "insertItemProp";
	static final String kDB_UpdateItemProp = "updateItemProp";
	static final String kDB_DeleteItemPropsByID = "deleteItemPropsByID";
	static final String kDB_DeleteItemPropsByIDCategory = "deleteItemPropsByIDCategory";

	// ItemRes
	static final String kDB_GetItemResIDByName = "getItemResIDByName";
	/**
	 * Item resources are read by name, by item id and name, or all at once. The name lookup and
	 * the item-id-and-name lookup are separate values.
	 */
	static final String kDB_GetItemResByName = "getItemResByName";
	static final String kDB_GetItemResByItemIdAndName = "getItemResByItemIdAndName";
	static final String kDB_GetItemResAll = "getItemResAll";
	static final String kDB_InsertItemRes = "insertItemRes";
	static final String kDB_UpdateItemResByID = "updateItemResByID";
	/**
	 * The file-size update has its own name apart from updateItemResByID on the line above. A
	 * caller that changes only the size and one that changes the whole resource send different api
	 * names.
	 */
	static final String kDB_UpdateItemResFileSize = "updateItemResFileSize";
	static final String kDB_RemoveItemResByID = "removeItemResByID";
	static final String kDB_GetItemResNameCaseInsensitive = "getItemResNameCaseInsensitive";

	// Item Services
	static final String kDB_GetItemServiceByName = "getItemServiceByName";
	/**
	 * Item services are read by name, by ID, as names by item ID, by type and by item name.
	 * getItemServiceNamesByItemID is the one that names Names in its text.
	 */
	static final String kDB_GetItemServiceByID = "getItemServiceByID";
	static final String kDB_GetItemServiceNamesByItemID = "getItemServiceNamesByItemID";
	static final String kDB_GetItemServicesAllByType = "getItemServicesAllByType";
	static final String kDB_GetItemServicesAllByItemName = "getItemServicesAllByItemName";
	/**
	 * Registered items have a by-type read and an unfiltered read. getItemRegistrations and
	 * getServiceSummariesByItemID follow as separate names, so they are not covered by either of
	 * these two.
	 */
	static final String kDB_GetRegisteredItemsByType = "getRegisteredItemsByType";
	static final String kDB_GetAllRegisteredItems = "getAllRegisteredItems";
	static final String kDB_GetItemRegistrations = "getItemRegistrations";
	static final String kDB_GetServiceSummariesByItemID = "getServiceSummariesByItemID";
	static final String kDB_InsertItemService = "insertItemService";
	static final String kDB_DeleteItemService = "deleteItemService";

	// Datasets
	// datasets, dataset_props
	static final String kDB_GetDatasets = "getDatasets";
	/**
	 * Datasets and their properties sit under one heading. Datasets have get, insert and delete
	 * names; properties have get, insert and delete keyed by ID.
	 */
	static final String kDB_InsertDataset = "insertDataset";
	static final String kDB_DeleteDatasets = "deleteDatasets";
	static final String kDB_GetDatasetPropsByID = "getDatasetPropsByID";
	static final String kDB_InsertDatasetProp = "insertDatasetProp";
	static final String kDB_DeleteDatasetPropsByID = "deleteDatasetPropsByID";
	// parameters 
	static final String kDB_GetParameters = "getParameters";
	/**
	 * Parameters have a plain get, insert and delete trio with no key named in any of the three
	 * values.
	 */
	static final String kDB_InsertParameter = "insertParameter";
	static final String kDB_DeleteParameters = "deleteParameters";
	// json parameters 
	static final String kDB_GetAllJsonParameterNames = "getAllJsonParameterNames";
	/**
	 * The JSON parameter reads differ by scope in their names: all names, all parameters,
	 * top-level parameters and one parameter by name. These are four distinct values beside the
	 * insert and delete names.
	 */
	static final String kDB_GetAllJsonParameters = "getAllJsonParameters";
	static final String kDB_GetTopLevelJsonParameters = "getTopLevelJsonParameters";
	static final String kDB_GetJsonParameterByName = "getJsonParameterByName";
	static final String kDB_InsertJsonParameter = "insertJsonParameter";
	static final String kDB_DeleteJsonParameters = "deleteJsonParameters";
	// featuretypes, featuretypes_props
	static final String kDB_GetFeatureTypes = "getFeatureTypes";
	/**
	 * Feature types have get and insert names; their properties have get, insert and delete keyed
	 * by ID.
	 */
	static final String kDB_InsertFeatureType = "insertFeatureType";
	static final String kDB_GetFeatureTypePropsByID = "getFeatureTypePropsByID";
	static final String kDB_InsertFeatureTypeProp = "insertFeatureTypeProp";
	static final String kDB_DeleteFeatureTypePropsByID = "deleteFeatureTypePropsByID";
	// attributes
	static final String kDB_GetAttributes = "getAttributes";
	/**
	 * Attributes have only get and insert names under this heading.
	 */
	static final String kDB_InsertAttribute = "insertAttribute";

	// UserAccounts, UserRoles, assigned_user_roles, app_resources, assigned_roles, permissions
	static final String kDB_GetUserAccountIDByName = "getUserAccountIDByName"; 
	/**
	 * Account-id lookups come by name, by name and type, and case-insensitively further down. Each
	 * is a separate value, so a name match that must ignore case goes through the CaseInsensitive
	 * forms, not this one.
	 */
	static final String kDB_GetUserAccountIDByNameAndType = "getUserAccountIDByNameAndType";
	static final String kDB_GetUserAccountNameByID = "getUserAccountNameByID"; 
	static final String kDB_GetFilteredUserAccounts = "getFilteredUserAccounts"; 
	/**
	 * Three case-insensitive lookups sit together: enabled account name, enabled account id, and
	 * any account id. Only the first two carry Enabled in their text.
	 */
	static final String kDB_GetEnabledUserAccountNameByNameCaseInsensitive = "getEnabledUserAccountNameByNameCaseInsensitive";
	static final String kDB_GetEnabledUserAccountIDByNameCaseInsensitive = "getEnabledUserAccountIDByNameCaseInsensitive";
	static final String kDB_GetUserAccountIDByNameCaseInsensitive = "getUserAccountIDByNameCaseInsensitive";
	static final String kDB_GetUserRoleIDByName = "getUserRoleIDByName";
	static final String kDB_GetUserRoleNameByID = "getUserRoleNameByID";
	static final String kDB_GetAppResourceIDByName = "getAppResourceIDByName";
	static final String kDB_GetUserAccountByName = "getUserAccountByName";
	/**
	 * getUserAccountByNameCaseInsensitive is the whole-account counterpart of getUserAccountByName
	 * above. The CaseInsensitive suffix is the only difference in the value.
	 */
	static final String kDB_GetUserAccountByNameCaseInsensitive = "getUserAccountByNameCaseInsensitive";
	static final String kDB_GetUserAccountByID = "getUserAccountByID";
	/**
	 * kDB_GetEnabledAccountCaseInsensitive sends getEnabledAccountCaseInsensitive. The value has
	 * no User part and no By part, and it is distinct from
	 * getEnabledUserAccountNameByNameCaseInsensitive and
	 * getEnabledUserAccountIDByNameCaseInsensitive above.
	 */
	static final String kDB_GetEnabledAccountCaseInsensitive = "getEnabledAccountCaseInsensitive";
	static final String kDB_GetUserRoleByName = "getUserRoleByName";
	static final String kDB_GetUserRoleByID = "getUserRoleByID";
	static final String kDB_GetAppResourceByName = "getAppResourceByName"; 
	static final String kDB_GetAppResourceByNameAndOwner = "getAppResourceByNameAndOwner"; 
	/**
	 * This lookup is keyed ByUsername, one word, where the account lookups above say ByName, so a
	 * search for EmailByName finds nothing.
	 */
	static final String kDB_GetEmailByUsername = "getEmailByUsername";
	static final String kDB_AddUserAccount = "addUserAccount";
	static final String kDB_AddUserRole = "addUserRole";
	static final String kDB_AddAppResource = "addAppResource";
	static final String kDB_AddCategory = "addCategory";
	/**
	 * Account updates come with and without password in two names: updateUserAccountByID and
	 * updateUserAccountNoPasswordByID. Which one is used is fixed by the constant the caller
	 * passes.
	 */
	static final String kDB_UpdateUserAccountByID = "updateUserAccountByID";
	static final String kDB_UpdateUserAccountNoPasswordByID = "updateUserAccountNoPasswordByID";
	static final String kDB_UpdateUserRoleByID = "updateUserRoleByID";
	static final String kDB_UpdateAppResourceByID = "updateAppResourceByID";
	static final String kDB_UpdateAppResourceOwner = "updateAppResourceOwner";
	static final String kDB_UpdateCategoryByID = "updateCategoryByID";
	/**
	 * Removals come by name and by ID for accounts and roles. Application resources and categories
	 * have only a by-name removal here.
	 */
	static final String kDB_RemoveUserAccountByName = "removeUserAccountByName";
	static final String kDB_RemoveUserAccountByID = "removeUserAccountByID";
	static final String kDB_RemoveUserRoleByName = "removeUserRoleByName";
	static final String kDB_RemoveUserRoleByID = "removeUserRoleByID";
	static final String kDB_RemoveAppResourceByName = "removeAppResourceByName";
	static final String kDB_RemoveCategoryByName = "removeCategoryByName";
	/**
	 * Token role lookups come by account name and by account ID. The first returns names by its
	 * text, getTokenRoleNamesByAccountName; the second says Roles.
	 */
	static final String kDB_GetTokenRoleNamesByAccountName = "getTokenRoleNamesByAccountName";
	static final String kDB_GetTokenRolesByAccountID = "getTokenRolesByAccountID";
	static final String kDB_GetUserAccounts = "getUserAccounts";
	static final String kDB_GetUserRoles = "getUserRoles";
	static final String kDB_GetFilteredUserRoles = "getFilteredUserRoles";
	static final String kDB_GetAllUserRoles = "getAllUserRoles";
	static final String kDB_GetAllAppResources = "getAllAppResources";
	static final String kDB_GetAppResourcesByCategory = "getAppResourcesByCategory";
	static final String kDB_GetNumAppResourcesByCategory = "getNumAppResourcesByCategory";
	/**
	 * Role-assignment deletions are keyed by account ID, by account and role ID, and by role ID.
	 * The last one is worded from the role side, deleteAssignedUserAccountsByRoleID.
	 */
	static final String kDB_DeleteAssignedRolesByUserAccountID = "deleteAssignedRolesByUserAccountID";
	static final String kDB_DeleteAssignedRolesByAccountIDAndRoleID = "deleteAssignedRolesByAccountIDAndRoleID";
	static final String kDB_DeleteAssignedUserAccountsByRoleID = "deleteAssignedUserAccountsByRoleID";
	static final String kDB_InsertUserAccountAssignedRole = "insertUserAccountAssignedRole";
	static final String kDB_DeleteAssignedRolesByUserTokenID = "deleteAssignedRolesByUserTokenID"; // usertoken_assigned_user_roles
	static final String kDB_InsertUserTokenAssignedRole = "insertUserTokenAssignedRole";
	/**
	 * Permission deletions mix plural and singular wording, so searches must allow for both. This
	 * one reads deletePermissionsBy... in both field and value, while the next two fields say
	 * DeletePermissions but their values say deletePermission.
	 */
	static final String kDB_DeletePermissionsByAppResourceIDAndRoleID = "deletePermissionsByAppResourceIDAndRoleID";
	/**
	 * The field says DeletePermissions but the value says
	 * deletePermissionByAppResourcePermissionAndRole, singular. The next line and the category
	 * form further down do the same, so a search for deletePermissionsBy misses all three values.
	 */
	static final String kDB_DeletePermissionsByAppResourcePermissionAndRole = "deletePermissionByAppResourcePermissionAndRole";
	static final String kDB_DeletePermissionsByAppResourcePermission = "deletePermissionByAppResourcePermission";
	/**
	 * Role removals by resource and by category, deleteRolesByAppResourceID and
	 * deleteRolesByCategoryID, are separate from the permission deletions around them.
	 */
	static final String kDB_DeleteRolesByAppResourceID = "deleteRolesByAppResourceID";
	static final String kDB_DeletePermissionsByCategoryIDAndRoleID = "deletePermissionsByCategoryIDAndRoleID";
	static final String kDB_DeletePermissionsByCategoryPermissionAndRole = "deletePermissionByCategoryPermissionAndRole";
	static final String kDB_DeleteRolesByCategoryID = "deleteRolesByCategoryID";
	static final String kDB_DeletePermissionsByCategoryID = "deletePermissionsByCategoryID";
	/**
	 * Grants are written with four insert names: resource role, category role, category permission
	 * and permission action. The action one is paired with the existence check on the line after
	 * it.
	 */
	static final String kDB_InsertAppResourceAssignedRole = "insertAppResourceAssignedRole";
	static final String kDB_InsertCategoryAssignedRole = "insertCategoryAssignedRole";
	static final String kDB_InsertCategoryPermission = "insertCategoryPermission";
	static final String kDB_InsertPermissionAssignedAction = "insertPermissionAssignedAction";
	static final String kDB_GetPermissionAssignedActionExist = "getPermissionAssignedActionExist";
	static final String kDB_GetAssignedUserRolesByUserName = "getAssignedUserRolesByUserName"; // assigned_account_roles
	/**
	 * Assigned-role reads come keyed by account ID, token, token ID, resource name, account ID
	 * again under another name, and client ID. getAssignedUserRolesByAccountID and
	 * getAssignedUserRolesByUserAccountID are separate values.
	 */
	static final String kDB_GetAssignedUserRolesByAccountID = "getAssignedUserRolesByAccountID";
	static final String kDB_GetAssignedUserRolesByToken = "getAssignedUserRolesByToken"; //usertoken_assigned_user_roles
	static final String kDB_GetAssignedUserRolesByTokenID = "getAssignedUserRolesByTokenID";
	/**
	 * These three names run from token to role: a token by role ID, a role ID by token ID, and a
	 * role name by token ID.
	 */
	static final String kDB_GetAssignedTokenByRoleID = "getAssignedTokenByRoleID";
	static final String kDB_GetRoleIDByAssignedTokenID = "getRoleIDByAssignedTokenID";
	static final String kDB_GetRoleNameByAssignedTokenID = "getRoleNameByAssignedTokenID";
	static final String kDB_GetAssignedUserAccountsByRoleName = "getAssignedUserAccountsByRoleName";
	static final String kDB_GetAssignedUserAccountsByRoleID = "getAssignedUserAccountsByRoleID";
	static final String kDB_GetAssignedUserRolesByAppResourceName = "getAssignedUserRolesByAppResourceName";
	static final String kDB_GetAssignedUserRolesByUserAccountID = "getAssignedUserRolesByUserAccountID";
	static final String kDB_GetAssignedUserRolesByClientID = "getAssignedUserRolesByClientID";
	/**
	 * Password updates differ in both the field and the key named.
	 * updateUserAccountPasswordHashByUsername names a hash and a Username key;
	 * updateUserAccountPasswordByID names neither.
	 */
	static final String kDB_UpdateUserAccountPasswordHashByUsername = "updateUserAccountPasswordHashByUsername";
	static final String kDB_UpdateUserAccountPasswordByID = "updateUserAccountPasswordByID";
	/**
	 * Email updates come by name and by ID as two values. The ByName form is keyed like the other
	 * by-name account names, not ByUsername as the email read above.
	 */
	static final String kDB_UpdateUserAccountEmailByName = "updateUserAccountEmailByName";
	static final String kDB_UpdateUserAccountEmailByID = "updateUserAccountEmailByID";
	/**
	 * The account, role and category counts each stand alone. The Filtered forms are separate
	 * values from the unfiltered ones.
	 */
	static final String kDB_GetNumUserAccounts = "getNumUserAccounts";
	static final String kDB_GetNumFilteredUserAccounts = "getNumFilteredUserAccounts";
	static final String kDB_GetNumUserRoles = "getNumUserRoles";
	static final String kDB_GetNumFilteredUserRoles = "getNumFilteredUserRoles";
	static final String kDB_GetNumCategories = "getNumCategories";
	static final String kDB_GetPermissionsByType = "getPermissionsByType";

	// UserToken
	static final String kDB_GetUserTokenIDByName = "getUserTokenIDByName";
	/**
	 * Token-id lookups come by name and by name with owner ID. The two are separate values, so one
	 * cannot stand in for the other.
	 */
	static final String kDB_GetUserTokenIDByNameAndOwnerID = "getUserTokenIDByNameAndOwnerID";
	static final String kDB_GetUserTokenNameByID = "getUserTokenNameByID";
	static final String kDB_GetTokenAccountByToken = "getTokenAccountByToken";
	static final String kDB_GetUserTokenByName = "getUserTokenByName";
	static final String kDB_GetUserTokenByID = "getUserTokenByID";
	static final String kDB_GetUserTokenOwner = "getUserTokenOwner";
	/**
	 * getUserTokenByValue and getUserTokenByToken are two distinct names whose By parts differ.
	 */
	static final String kDB_GetUserTokenByValue = "getUserTokenByValue";
	static final String kDB_GetUserTokenByToken = "getUserTokenByToken";
	static final String kDB_GetUserTokens = "getUserTokens";
	static final String kDB_GetAllUserTokens = "getAllUserTokens";
	static final String kDB_GetNumUserTokens = "getNumUserTokens";
	static final String kDB_GetEnabledSessionTokenNamesByUser = "getEnabledSessionTokenNamesByUser";
	/**
	 * Token insert and update are the plain forms. The two NoTokenChange updates that follow are
	 * separate values.
	 */
	static final String kDB_InsertUserToken = "insertUserToken";
	static final String kDB_UpdateUserToken = "updateUserToken";
	/**
	 * Two updates carry the NoTokenChange suffix: one keyed ByID and one with no key named. The
	 * plain updateUserToken above has neither suffix.
	 */
	static final String kDB_UpdateUserTokenByIDNoTokenChange = "updateUserTokenByIDNoTokenChange";
	static final String kDB_UpdateUserTokenNoTokenChange = "updateUserTokenNoTokenChange";
	/**
	 * Disabling comes as a per-user disable and a disable of every other session token for that
	 * user. The second name carries AllOther and Session, so the two are not swapped by accident.
	 */
	static final String kDB_DisableUserTokenByUser = "disableUserTokenByUser";
	static final String kDB_DisableAllOtherSessionTokensByUser = "disableAllOtherSessionTokensByUser";
	/**
	 * Token removals come in four forms: all, plain, by name and by ID. All four use the verb
	 * remove, while the expiry cleanup on the line after them uses delete.
	 */
	static final String kDB_RemoveAllUserTokens = "removeAllUserTokens";
	static final String kDB_RemoveUserToken = "removeUserToken";
	static final String kDB_RemoveUserTokenByName = "removeUserTokenByName";
	static final String kDB_RemoveUserTokenByID = "removeUserTokenByID";
	/**
	 * This is the one token name with the verb delete. Its key names both a system type and an
	 * expiration date.
	 */
	static final String kDB_DeleteUserTokenBySystemTypeAndExpirationDate = "deleteUserTokenBySystemTypeAndExpirationDate";
	/**
	 * Single-field token updates follow: enabled flag by name and by ID, expiration date,
	 * description and value. Each is its own api name, so changing one field does not send the
	 * general update.
	 */
	static final String kDB_UpdateUserTokenIsEnabled = "updateUserTokenIsEnabled";
	static final String kDB_UpdateUserTokenIsEnabledByID = "updateUserTokenIsEnabledByID";
	static final String kDB_UpdateUserTokenExpirationDate = "updateUserTokenExpirationDate";
	static final String kDB_UpdateUserTokenDescription = "updateUserTokenDescription";
	static final String kDB_UpdateUserTokenValue = "updateUserTokenValue";

	/**
	 * Field and value differ: kDB_GetApplicationResourceCategories sends getAppResourceCategories,
	 * and kDB_GetApplicationResourceCategory on the next line sends getAppResourceCategoryByName.
	 * Value searches should use AppResource, not ApplicationResource.
	 */
	static final String kDB_GetApplicationResourceCategories = "getAppResourceCategories";
	static final String kDB_GetApplicationResourceCategory = "getAppResourceCategoryByName";
	/**
	 * Category and permission lookups by name return IDs. The names after it read permissions by
	 * resource or category with a role ID.
	 */
	static final String kDB_GetCategoryIDByName = "getCategoryIDByName";
	static final String kDB_GetPermissionNamesByAppResourceAndRoleID = "getPermissionNamesByAppResourceAndRoleID";
	static final String kDB_GetPermissionIDByName = "getPermissionIDByName";
	static final String kDB_GetAllUserRoleNames = "getAllUserRoleNames";
	static final String kDB_GetAssignedUserRolesByAppResourceAndActionName = "getAssignedUserRolesByAppResourceAndActionName";
	static final String kDB_GetAssignedUserRolesByCategoryName = "getAssignedUserRolesByCategoryName";
	static final String kDB_GetResourcePermissionsByCategoryName = "getResourcePermissionsByCategoryName";
	static final String kDB_GetCategoryPermissionsByCategoryName = "getCategoryPermissionsByCategoryName";
	/**
	 * getCategoryPermissionID is singular and getCategoryPermissionIDs further down plural. The
	 * two are separate values that differ by one letter.
	 */
	static final String kDB_GetCategoryPermissionID = "getCategoryPermissionID";
	static final String kDB_GetCategoryPermissions = "getCategoryPermissions";
	static final String kDB_GetAppResourcePermissionID = "getAppResourcePermissionID";
	static final String kDB_GetAppResourcePermissions = "getAppResourcePermissions";
	static final String kDB_GetAppResourceID = "getAppResourceID";
	/**
	 * getAppResource has no By part, unlike getAppResourceByName among the account names above.
	 * The two are distinct values.
	 */
	static final String kDB_GetAppResource = "getAppResource";
	static final String kDB_GetCategoryPermissionIDs = "getCategoryPermissionIDs";
	static final String kDB_GetPermissionNamesByCategoryAndRoleID = "getPermissionNamesByCategoryAndRoleID";
	static final String kDB_GetAssignedUserRolesByCategoryAndActionName = "getAssignedUserRolesByCategoryAndActionName";
	/**
	 * Category-permission role reads are keyed three ways: by permission name, by permission and
	 * user ID, and by permission and role name. The resource-permission reads below mirror the
	 * same three keys.
	 */
	static final String kDB_GetAssignedUserRolesByCategoryPermissionName = "getAssignedUserRolesByCategoryPermissionName";
	static final String kDB_GetAssignedUserRolesByCategoryPermissionAndUserID = "getAssignedUserRolesByCategoryPermissionAndUserID";
	static final String kDB_GetAssignedUserRolesByCategoryPermissionAndRoleName = "getAssignedUserRolesByCategoryPermissionAndRoleName";
	/**
	 * Granted category permissions are read filtered, by role ID, by category and role ID, and by
	 * user ID as four separate names.
	 */
	static final String kDB_GetFilteredGrantedCategoryPermissions = "getFilteredGrantedCategoryPermissions";
	static final String kDB_GetGrantedCategoryPermissionsByRoleID = "getGrantedCategoryPermissionsByRoleID";
	static final String kDB_GetGrantedCategoryPermissionsByCategoryAndRoleID = "getGrantedCategoryPermissionsByCategoryAndRoleID";
	static final String kDB_GetGrantedCategoryPermissionsByUserID = "getGrantedCategoryPermissionsByUserID";	
	static final String kDB_GetAssignedUserRolesByResourcePermissionName = "getAssignedUserRolesByResourcePermissionName";
	static final String kDB_GetAssignedUserRolesByResourcePermissionAndUserID = "getAssignedUserRolesByResourcePermissionAndUserID";
	static final String kDB_GetAssignedUserRolesByResourcePermissionAndRoleName = "getAssignedUserRolesByResourcePermissionAndRoleName";
	/**
	 * Granted items have a filtered page, an all-filtered read and a filtered count. The count
	 * matches the filter wording of the two lists.
	 */
	static final String kDB_GetFilteredGrantedItems = "getFilteredGrantedItems";
	static final String kDB_GetAllFilteredGrantedItems = "getAllFilteredGrantedItems";
	static final String kDB_GetNumFilteredGrantedItems = "getNumFilteredGrantedItems";
	static final String kDB_GetFilteredGrantedItemPermissions = "getFilteredGrantedItemPermissions";
	static final String kDB_GetGrantedItemPermissionsByRoleAndAppResID = "getGrantedItemPermissionsByRoleAndAppResID";
	static final String kDB_GetGrantedItemPermissionsByAccountAndAppResID = "getGrantedItemPermissionsByAccountAndAppResID";
	static final String kDB_GetGrantedItemPermissionsByAppResID = "getGrantedItemPermissionsByAppResID";
	/**
	 * The roles-by-resource-and-permission read and the action-id lookup are followed by two add
	 * names, addPermission and addAction, which use add rather than insert.
	 */
	static final String kDB_GetRolesByAppResAndPermission = "getRolesByAppResAndPermission";
	static final String kDB_GetActionIDByName = "getActionIDByName";
	static final String kDB_AddPermission = "addPermission";
	static final String kDB_AddAction = "addAction";
	// LDAP
	static final String kDB_GetLdapServerNameById = "getLdapServerNameById";
	/**
	 * LDAP names mix Id and ID. The server lookups and the property names say Id, as in
	 * getLdapServerById and getLdapServerPropertiesByServerId, while the update and remove names
	 * keyed by the server say ByID. The exact capitalisation has to be copied.
	 */
	static final String kDB_GetLdapServerIdByName = "getLdapServerIdByName";
	static final String kDB_AddLdapServer = "addLdapServer";
	static final String kDB_AddLdapServerPropertyByServerId = "addLdapServerPropertyByServerId";
	static final String kDB_GetAllLdapServers = "getAllLdapServers";
	/**
	 * Server lists come as all, plain, and with limit and offset. The count on the line after them
	 * starts with a different field prefix.
	 */
	static final String kDB_GetLdapServers = "getLdapServers";
	static final String kDB_GetLdapServersWithLimitAndOffset = "getLdapServersWithLimitAndOffset";
	/**
	 * This field starts kDb_ rather than kDB_, so a search for kDB_ misses it. Its value,
	 * getNumLdapServers, follows the usual pattern.
	 */
	static final String kDb_GetNumLdapServers = "getNumLdapServers";
	static final String kDB_GetLdapServerByName = "getLdapServerByName";
	static final String kDB_GetLdapServerByNameAndType = "getLdapServerByNameAndType";
	static final String kDB_GetLdapServerById = "getLdapServerById";
	static final String kDB_GetLdapServerByIdAndType = "getLdapServerByIdAndType";
	static final String kDB_GetLdapServerPropertiesByServerId = "getLdapServerPropertiesByServerId";
	/**
	 * Server updates come by name, by ID and by ID without password. The last-synchronized and
	 * search-password updates are separate single-field names.
	 */
	static final String kDB_UpdateLdapServerByName = "updateLdapServerByName";
	static final String kDB_UpdateLdapServerByID = "updateLdapServerByID";
	static final String kDB_UpdateLdapServerByIDNoPassword = "updateLdapServerByIDNoPassword";
	static final String kDB_UpdateLdapServerLastSynchronizedByName = "updateLdapServerLastSynchronizedByName";
	static final String kDB_UpdateLdapServerLastSynchronizedByID = "updateLdapServerLastSynchronizedByID";
	static final String kDB_UpdateLdapServerSearchPasswordByID = "updateLdapServerSearchPasswordByID";
	static final String kDB_UpdateLdapServerPropertyByID = "updateLdapServerPropertyByID";
	static final String kDB_RemoveLdapServerByName = "removeLdapServerByName";
	static final String kDB_RemoveLdapServerByID = "removeLdapServerByID";
	static final String kDB_RemoveLdapServerPropertiesByServerId = "removeLdapServerPropertiesByServerId";
	/**
	 * User links are added with or without a server id in the name, updated and removed by account
	 * ID, and read plain or by distinguished name. The role-link names below mirror this set.
	 */
	static final String kDB_AddLdapUserLink = "addLdapUserLink";
	static final String kDB_AddLdapUserLinkByServerId = "addLdapUserLinkByServerId";
	static final String kDB_UpdateLdapUserLinkByUserAccountID = "updateLdapUserLinkByUserAccountID";
	static final String kDB_RemoveLdapUserLinkByUserAccountID = "removeLdapUserLinkByUserAccountID";
	static final String kDB_GetLdapUserLink = "getLdapUserLink";
	static final String kDB_GetLdapUserLinkByDistinguishedName = "getLdapUserLinkByDistinguishedName";
	/**
	 * This name maps an authentication id to an account name, and the two after it list account
	 * names by server. The same by-server pair exists for role names below.
	 */
	static final String kDB_GetUserAccountNameByAuthenticationId = "getUserAccountNameByAuthenticationId";
	static final String kDB_GetUserAccountNamesByLdapServer = "getUserAccountNamesByLdapServer";
	static final String kDB_GetUserAccountNamesByLdapServerID = "getUserAccountNamesByLdapServerID";
	static final String kDB_AddLdapRoleLink = "addLdapRoleLink";
	static final String kDB_AddLdapRoleLinkByServerId = "addLdapRoleLinkByServerId";
	static final String kDB_UpdateLdapRoleLinkByRoleID = "updateLdapRoleLinkByRoleID";
	static final String kDB_RemoveLdapRoleLinkByRoleID = "removeLdapRoleLinkByRoleID";
	static final String kDB_GetLdapRoleLink = "getLdapRoleLink";
	static final String kDB_GetLdapRoleLinkByDistinguishedName = "getLdapRoleLinkByDistinguishedName";
	static final String kDB_GetUserRoleNamesByLdapServer = "getUserRoleNamesByLdapServer";
	static final String kDB_GetUserRoleNamesByLdapServerID = "getUserRoleNamesByLdapServerID";
	/**
	 * getSsoLdapServers is the one server read with Sso in its text.
	 */
	static final String kDB_GetSsoLdapServers = "getSsoLdapServers";
	/**
	 * Account enable and password-change names sit under the LDAP heading although their text
	 * names user accounts, not LDAP. A search within the account group above misses them.
	 */
	static final String kDB_GetUserAccountIsEnabledByName = "getUserAccountIsEnabledByName";
	static final String kDB_UpdateUserAccountIsEnabledByName = "updateUserAccountIsEnabledByName";
	static final String kDB_UpdateUserAccountIsEnabledByID = "updateUserAccountIsEnabledByID";
	static final String kDB_UpdateUserAccountPasswordChangeNeededByID = "updateUserAccountPasswordChangeNeededByID";
	static final String kDB_UpdateUserAccountPasswordChangeNeededByName = "updateUserAccountPasswordChangeNeededByName";
	/**
	 * This is the one password-change name with All and System in its text and no key; it is
	 * distinct from the by-ID and by-name forms above.
	 */
	static final String kDB_UpdateAllSystemUserAccountsPasswordChangeNeeded = "updateAllSystemUserAccountsPasswordChangeNeeded";
	
	// Azure AD 
	static final String kDB_GetAzureADTenantByName = "getAzureADTenantByName";
	/**
	 * Azure AD tenants are read by name, by id, as the primary tenant and as a list. Counts are
	 * kept separately for all tenants and for secondary tenants.
	 */
	static final String kDB_GetAzureADTenantById = "getAzureADTenantById";
	static final String kDB_GetAzureADPrimaryTenant = "getAzureADPrimaryTenant";
	static final String kDB_GetAzureADTenants = "getAzureADTenants";
	static final String kDB_GetAzureADTenantsCount = "getAzureADTenantsCount";
	static final String kDB_GetAzureADSecondaryTenantsCount = "getAzureADSecondaryTenantsCount";
	static final String kDB_AddAzureADTenant = "addAzureADTenant";
	static final String kDB_UpdateAzureADTenant = "updateAzureADTenant";
	static final String kDB_UpdateAzureADTenantLastSynchronized = "updateAzureADTenantLastSynchronized";
	static final String kDB_RemoveAzureADTenantByName = "removeAzureADTenantByName";
	/**
	 * User and role links for Azure AD each have a get-by-remote-id name and an add name.
	 * getAzureADRoleByRoleIdAndTenantId is keyed by both ids.
	 */
	static final String kDB_GetUserLinkByAzureADUserId = "getUserLinkByAzureADUserId";
	static final String kDB_AddUserLinkForAzureADUser = "addUserLinkForAzureADUser";
	static final String kDB_GetRoleLinkByAzureADRoleId = "getRoleLinkByAzureADRoleId";
	static final String kDB_GetAzureADRoleByRoleIdAndTenantId = "getAzureADRoleByRoleIdAndTenantId";
	static final String kDB_AddRoleLinkForAzureADRole = "addRoleLinkForAzureADRole";
	static final String kDB_GetAllAzureADTenants = "getAllAzureADTenants";
	static final String kDB_GetAzureADRoleLinkByTenantId = "getAzureADRoleLinkByTenantId";
	static final String kDB_GetAzureADRoleLinkByRoleId = "getAzureADRoleLinkByRoleId";
	static final String kDB_GetAzureADAccountLinkByAccountId = "getAzureADAccountLinkByAccountId";
	/**
	 * The remove and update link names here drop AD: removeAzureRoleLinkByRoleID,
	 * removeAzureUserLinkByUserAccountID and their update forms. A search for AzureAD misses these
	 * four.
	 */
	static final String kDB_RemoveAzureRoleLinkByRoleID = "removeAzureRoleLinkByRoleID";
	static final String kDB_RemoveAzureUserLinkByUserAccountID = "removeAzureUserLinkByUserAccountID";
	static final String kDB_UpdateAzureRoleLinkByRoleID = "updateAzureRoleLinkByRoleID";
	static final String kDB_UpdateAzureUserLinkByUserAccountID = "updateAzureUserLinkByUserAccountID";
	
	// Azure Login State
	static final String kDB_InsertAzureLoginState = "insertAzureLoginState";
	/**
	 * Login-state rows are inserted, removed and read singly, and removed in bulk by age. The bulk
	 * name is the only one with OlderThan.
	 */
	static final String kDB_RemoveAzureLoginState = "removeAzureLoginState";
	static final String kDB_GetAzureLoginState = "getAzureLoginState";
	static final String kDB_RemoveExpiredAzureLoginStatesOlderThan = "removeExpiredAzureLoginStatesOlderThan";
	
	// Registrations
	static final String kDB_InsertClientRegistration = "insertClientReg";
	/**
	 * Registration fields spell out ClientRegistration, but the values shorten to ClientReg, as in
	 * deleteClientReg. A value search must use ClientReg.
	 */
	static final String kDB_DeleteClientRegistration = "deleteClientReg";
	/**
	 * kDB_GetClientRegistration sends getClientRegByID; the ByID part appears only in the value,
	 * not in the field.
	 */
	static final String kDB_GetClientRegistration = "getClientRegByID";
	static final String kDB_UpdateClientRegistration = "updateClientReg";

	// keys for json
	static final String kAppResourceId = "appresource_id";

	// SCHEDULED_TASKS
	static final String kDB_GetScheduleTaskIDByName = "getScheduleTaskIDByName";
	/**
	 * Scheduled-task single reads return a category, a name or an owner id from a task id. Each is
	 * its own value.
	 */
	static final String kDB_GetScheduleCategoryByTaskID = "getScheduleCategoryByTaskID";
	static final String kDB_GetScheduleNameByTaskID = "getScheduleNameByTaskID";
	static final String kDB_GetScheduleOwnerIDByTaskID = "getScheduleOwnerIDByTaskID";
	/**
	 * The value is scheduleTaskExists, with no get in front, although the field is
	 * kDB_GetScheduleTaskExists. A search for getScheduleTaskExists finds nothing.
	 */
	static final String kDB_GetScheduleTaskExists = "scheduleTaskExists";
	static final String kDB_AddScheduleTask = "addScheduleTask";
	static final String kDB_UpdateScheduleTask = "updateScheduleTask";
	/**
	 * The field reads UpdateScheduleTaskEnabled but the value is updateScheduleTaskIsEnabled, with
	 * Is added.
	 */
	static final String kDB_UpdateScheduleTaskEnabled = "updateScheduleTaskIsEnabled";
	static final String kDB_RemoveScheduleTaskByID = "removeScheduleTaskByID";
	/**
	 * Schedule metrics have update, reset, reset by ID and replace as four separate names,
	 * mirroring the item metrics names plus a by-ID reset.
	 */
	static final String kDB_UpdateScheduleMetrics = "updateScheduleMetrics";
	static final String kDB_ResetScheduleMetrics = "resetScheduleMetrics";
	static final String kDB_ResetScheduleMetricsByID = "resetScheduleMetricsByID";
	static final String kDB_ReplaceScheduleMetrics = "replaceScheduleMetrics";
	static final String kDB_DisableScheduleTaskByName = "disableScheduleTaskByName";
	static final String kDB_GetScheduleTaskByName = "getScheduleTaskByName";
	/**
	 * The field reads GetScheduleTaskByID but the value is getScheduledTaskByID, with Scheduled.
	 * getScheduleTaskByName on the line above keeps Schedule, so the pair is not spelled alike.
	 */
	static final String kDB_GetScheduleTaskByID = "getScheduledTaskByID";
	/**
	 * Task lists come as schedule tasks, automation tasks, all schedule tasks and
	 * schedule-plus-automation tasks. The counts below pair with three of them by name.
	 */
	static final String kDB_GetScheduleTasks = "getScheduleTasks";
	static final String kDB_GetAutomationTasks = "getAutomationTasks";
	static final String kDB_GetAllScheduleTasks = "getAllScheduleTasks";
	static final String kDB_GetScheduleAndAutomationTasks = "getScheduleAndAutomationTasks";
	static final String kDB_GetScheduleTaskCategories = "getScheduleTaskCategories";
	static final String kDB_GetNumScheduleTaskCategories = "getNumScheduleTaskCategories";
	static final String kDB_GetScheduleTasksByOwner = "getScheduleTasksByOwner";
	/**
	 * The count names mirror the lists above: plain, by owner, automation, and
	 * schedule-plus-automation. The filtered pair follows on the next two lines.
	 */
	static final String kDB_GetNumScheduleTasks = "getNumScheduleTasks";
	static final String kDB_GetNumScheduleTasksByOwner = "getNumScheduleTasksByOwner";
	static final String kDB_GetNumAutomationTasks = "getNumAutomationTasks";
	static final String kDB_GetNumScheduleAndAutomationTasks= "getNumScheduleAndAutomationTasks";
	static final String kDB_GetFilteredScheduleTasks = "getFilteredScheduleTasks";
	static final String kDB_GetNumFilteredScheduleTasks = "getNumFilteredScheduleTasks";
	/**
	 * Statistics and counts by recurrence type are aggregate reads with no task key in their
	 * names.
	 */
	static final String kDB_GetScheduledTaskStatistics = "getScheduledTaskStatistics";
	static final String kDB_GetScheduleTaskCountsByRecurrenceType =  "getScheduleTaskCountsByRecurrenceType";
	static final String kDB_UpdateScheduleLastTriggered = "updateScheduleLastTriggered";
	
	// SCHEDULE TAGS
	static final String kDB_InsertScheduleTag = "insertScheduleTag";
	/**
	 * Schedule tags are updated, deleted by ID or by name, and read by ID, by name, paged, all,
	 * and as a count.
	 */
	static final String kDB_UpdateScheduleTag = "updateScheduleTag";
	static final String kDB_DeleteScheduleTagByID = "deleteScheduleTagByID";
	static final String kDB_DeleteScheduleTagByName = "deleteScheduleTagByName";
	static final String kDB_GetScheduleTagByID = "getScheduleTagByID";
	static final String kDB_GetScheduleTagByName = "getScheduleTagByName";
	static final String kDB_GetScheduleTags = "getScheduleTags";
	static final String kDB_GetAllScheduleTags = "getAllScheduleTags";
	static final String kDB_GetNumScheduleTags = "getNumScheduleTags";
	
	// SCHEDULE ASSIGNED TAGS
	static final String kDB_InsertScheduleAssignedTag = "insertScheduleAssignedTag";
	/**
	 * Tag assignments are inserted, deleted by ID and read by ID. getScheduleCountByTagID on the
	 * line after counts schedules by tag.
	 */
	static final String kDB_DeleteScheduleAssignedTagsByID = "deleteScheduleAssignedTagsByID";
	static final String kDB_GetScheduleAssignedTagsByID = "getScheduleAssignedTagsByID";
	static final String kDB_GetScheduleCountByTagID = "getScheduleCountByTagID";

	// TOPICS
	static final String kDB_InsertTopic = "insertTopic";
	/**
	 * Topics are updated by ID or by name but deleted only by name. ID and name convert each way
	 * through the two lookups below.
	 */
	static final String kDB_UpdateTopicByID = "updateTopicByID";
	static final String kDB_UpdateTopicByName = "updateTopicByName";
	static final String kDB_DeleteTopicByName = "deleteTopicByName";
	static final String kDB_GetTopicIDByName = "getTopicIDByName";
	static final String kDB_GetTopicNameByID = "getTopicNameByID";
	static final String kDB_UpdateTopicIsEnabled = "updateTopicIsEnabled";
	static final String kDB_GetTopicByName = "getTopicByName";
	static final String kDB_GetTopicById = "getTopicById";
	/**
	 * The filtered and by-owner topic lists each pair with a count of matching wording.
	 */
	static final String kDB_GetFilteredTopics = "getFilteredTopics";
	static final String kDB_GetNumFilteredTopics = "getNumFilteredTopics";
	static final String kDB_GetTopicsByOwner = "getTopicsByOwner";
	static final String kDB_GetNumTopicsByOwner = "getNumTopicsByOwner";
	
	
	// AGGREGATORS
	static final String kDB_AddAggregator = "addAggregator";
	/**
	 * Aggregators have add and get names, topic links, a lookup from an input topic, a list, a
	 * lookup by correlation id and a bulk delete. The add names use add, not insert.
	 */
	static final String kDB_GetAggregator = "getAggregator";
	static final String kDB_AddAggregatorTopic = "addAggregatorTopic";
	static final String kDB_GetAggregatorTopics = "getAggregatorTopics";
	static final String kDB_GetAggregatorIdsByInputTopic = "getAggregatorIdsByInputTopic";
	static final String kDB_GetAggregators = "getAggregators";
	static final String kDB_GetAggregatorIdByCorrelationId = "getAggregatorIdByCorrelationId";
	static final String kDB_DeleteAggregators = "deleteAggregators";
	/**
	 * Active aggregates and their references each have add and delete names.
	 * getActiveAggregateRefUpstream is the only read on the references.
	 */
	static final String kDB_AddActiveAggregate = "addActiveAggregate";
	static final String kDB_GetActiveAggregate = "getActiveAggregate";
	static final String kDB_DeleteActiveAggregate = "deleteActiveAggregate";
	static final String kDB_AddActiveAggregateRef = "addActiveAggregateRef";
	static final String kDB_DeleteActiveAggregateRef = "deleteActiveAggregateRef";
	static final String kDB_GetActiveAggregateRefUpstream = "getActiveAggregateRefUpstream";
	
	
	
	// SUBSCRIPTIONS
	static final String kDB_InsertSubscription = "insertSubscription";
	/**
	 * Subscriptions are updated by ID and deleted by name. Lists come plain, by owner and by
	 * subscriber, each with its count except the by-subscriber-ID list.
	 */
	static final String kDB_UpdateSubscriptionByID = "updateSubscriptionByID";
	static final String kDB_DeleteSubscriptionByName = "deleteSubscriptionByName";
	static final String kDB_GetSubscriptionIDByName = "getSubscriptionIDByName";
	static final String kDB_GetNumSubscriptions = "getNumSubscriptions";
	static final String kDB_GetSubscriptionByName = "getSubscriptionByName";
	static final String kDB_GetSubscriptions = "getSubscriptions";
	static final String kDB_GetSubscriptionsByOwner = "getSubscriptionsByOwner";
	static final String kDB_GetNumSubscriptionsByOwner = "getNumSubscriptionsByOwner";
	static final String kDB_GetSubscriptionsBySubscriber = "getSubscriptionsBySubscriber";
	static final String kDB_GetNumSubscriptionsBySubscriber = "getNumSubscriptionsBySubscriber";
	static final String kDB_GetSubscriptionsBySubscriberID = "getSubscriptionsBySubscriberID";
	/**
	 * These two reads take a topic name, one with a subscriber name as well. Both are keyed by
	 * text names rather than ids.
	 */
	static final String kDB_GetSubscriptionsByTopicNameAndSubscriberName = "getSubscriptionsByTopicNameAndSubscriberName";
	static final String kDB_GetSubscribersByTopicName = "getSubscribersByTopicName";
	/**
	 * Subscription-topic links are inserted, read by both IDs, and deleted by ID or by ID and
	 * type.
	 */
	static final String kDB_InsertSubscriptionTopic = "insertSubscriptionTopic";
	static final String kDB_GetSubscriptionTopicBySubscriptionAndTopicID = "getSubscriptionTopicBySubscriptionAndTopicID";
	static final String kDB_DeleteSubscriptionTopicsByID = "deleteSubscriptionTopicsByID";
	static final String kDB_DeleteSubscriptionTopicsByIDAndType = "deleteSubscriptionTopicsByIDAndType";
	static final String kDB_InsertSubscriptionProp = "insertSubscriptionProp";
	static final String kDB_DeleteSubscriptionPropsByID = "deleteSubscriptionPropsByID";
	/**
	 * This deletion removes one property by its name and the subscription ID, unlike the ID-wide
	 * property deletion on the line above.
	 */
	static final String kDB_DeleteSubscriptionPropByPropNameAndSubscriptionID = "deleteSubscriptionPropByPropNameAndSubscriptionID";
	
	// SUBSCRIBERS
	static final String kDB_InsertSubscriber = "insertSubscriber";
	/**
	 * Subscribers are updated by ID and deleted by name. Names and IDs convert through two
	 * lookups.
	 */
	static final String kDB_UpdateSubscriberByID = "updateSubscriberByID";
	static final String kDB_DeleteSubscriberByName = "deleteSubscriberByName";
	static final String kDB_GetSubscriberIDByName = "getSubscriberIDByName";
	static final String kDB_GetNumSubscribers = "getNumSubscribers";
	static final String kDB_GetSubscriberByName = "getSubscriberByName";
	static final String kDB_GetSubscriberNameByID= "getSubscriberNameByID";
	static final String kDB_GetSubscribers = "getSubscribers";
	static final String kDB_InsertSubscriberProp = "insertSubscriberProp";
	static final String kDB_DeleteSubscriberPropsByID = "deleteSubscriberPropsByID";
	static final String kDB_GetSubscriberPropsByID = "getSubscriberPropsByID";
	/**
	 * These subscription-property names sit under the SUBSCRIBERS heading although their text
	 * names subscriptions. A search within the subscription group above misses them.
	 */
	static final String kDB_GetSubscriptionPropsByID = "getSubscriptionPropsByID";
	/**
	 * The field ends AndId but the value ends AndID: getSubscriptionPropByNameAndID. The
	 * publication form below keeps AndID in both.
	 */
	static final String kDB_GetSubscriptionPropByNameAndId = "getSubscriptionPropByNameAndID";
	static final String kDB_GetTopicsBySubscriptionID = "getTopicsBySubscriptionID";
	static final String kDB_GetSubscriptionProps = "getSubscriptionProps";
	static final String kDB_UpdateSubscriptionPropValueByID = "updateSubscriptionPropValueByID";	
	


	
	// PUBLICATIONS
	static final String kDB_InsertPublication = "insertPublication";
	/**
	 * Publications follow the subscription layout: update by ID, delete by name, list and count
	 * plain and by owner, and topics and properties by ID.
	 */
	static final String kDB_UpdatePublicationByID = "updatePublicationByID";
	static final String kDB_DeletePublicationByName = "deletePublicationByName";
	static final String kDB_GetPublicationIDByName = "getPublicationIDByName";
	static final String kDB_GetNumPublications = "getNumPublications";
	static final String kDB_GetNumPublicationsByOwner = "getNumPublicationsByOwner";
	static final String kDB_GetPublicationByName = "getPublicationByName";
	static final String kDB_GetPublications = "getPublications";
	static final String kDB_GetPublicationsByOwner = "getPublicationsByOwner";
	static final String kDB_GetPublicationsByPublisherID = "getPublicationsByPublisherID";
	static final String kDB_GetPublicationTopicByPublicationAndTopicID = "getPublicationTopicByPublicationAndTopicID";
	static final String kDB_InsertPublicationTopic = "insertPublicationTopic";
	static final String kDB_DeletePublicationTopicsByID = "deletePublicationTopicsByID";
	static final String kDB_GetTopicsByPublicationID = "getTopicsByPublicationID";
	static final String kDB_InsertPublicationProp = "insertPublicationProp";
	static final String kDB_DeletePublicationPropsByID = "deletePublicationPropsByID";
	static final String kDB_GetPublicationPropsByID = "getPublicationPropsByID";
	/**
	 * Unlike the subscription form, field and value here both end AndID.
	 */
	static final String kDB_GetPublicationPropByNameAndID = "getPublicationPropByNameAndID";
	static final String kDB_GetPublicationProps = "getPublicationProps";
	static final String kDB_UpdatePublicationPropValueByID = "updatePublicationPropValueByID";

	
	// PUBLISHERS
	static final String kDB_InsertPublisher = "insertPublisher";
	/**
	 * Publishers follow the subscriber layout: update by ID, delete by name, and name-ID
	 * conversion both ways.
	 */
	static final String kDB_UpdatePublisherByID = "updatePublisherByID";
	static final String kDB_DeletePublisherByName = "deletePublisherByName";
	static final String kDB_GetPublisherIDByName = "getPublisherIDByName";
	static final String kDB_GetNumPublishers = "getNumPublishers";
	static final String kDB_GetPublisherByName = "getPublisherByName";
	static final String kDB_GetPublisherNameByID = "getPublisherNameByID";
	static final String kDB_GetPublishers = "getPublishers";
	static final String kDB_InsertPublisherProp = "insertPublisherProp";
	static final String kDB_DeletePublisherPropsByID = "deletePublisherPropsByID";
	static final String kDB_GetPublisherPropsByID = "getPublisherPropsByID";
	
	/**
	 * These two duplicate checks on publisher configuration properties differ only by ByID in name
	 * and value.
	 */
	static final String kDB_GetPublisherConfigPropDuplicate = "getPublisherConfigPropDuplicate";
	static final String kDB_GetPublisherConfigPropDuplicateByID = "getPublisherConfigPropDuplicateByID";

	
// NOTIFICATIONS
	static final String kDB_InsertNotifReqTracker = "insertNotifReqTracker";
	/**
	 * Notification trackers are read and deleted by ID, and read and status-updated by SubAggID.
	 */
	static final String kDB_DeleteNotifReqTrackerByID = "deleteNotifReqTrackerByID";
	static final String kDB_GetNotifReqTrackerByID = "getNotifReqTrackerByID";
	static final String kDB_GetNotifReqTrackerBySubAggID = "getNotifReqTrackerBySubAggID";
	static final String kDB_UpdateNotifReqTrackerStatusBySubAggID = "updateNotifReqTrackerStatusBySubAggID";
	/**
	 * This notification count is grouped by type in a single read, with no key named.
	 */
	static final String kDB_GetNumNotificationsGroupedByType = "getNumNotificationsGroupedByType";

// SYSTEM EVENTS
	static final String kDB_InsertCompletedSystemEvent = "insertCompletedSystemEvent";	
	/**
	 * Completed system events are read plain, by name and by filters, each with a count. Deletions
	 * come by ID, all at once, or by date.
	 */
	static final String kDB_GetCompletedSystemEvents = "getCompletedSystemEvents";
	static final String kDB_GetCompletedSystemEventsByName = "getCompletedSystemEventsByName";
	static final String kDB_GetCompletedSystemEventsByFilters = "getCompletedSystemEventsByFilters";
	static final String kDB_GetNumCompletedSystemEventsByFilters = "getNumCompletedSystemEventsByFilters";
	static final String kDB_GetNumCompletedSystemEvents = "getNumCompletedSystemEvents";
	static final String kDB_GetNumCompletedSystemEventsByName = "getNumCompletedSystemEventsByName";
	static final String kDB_DeleteCompletedSystemEventByID = "deleteCompletedSystemEventByID";
	static final String kDB_DeleteAllCompletedSystemEvents = "deleteAllCompletedSystemEvents";
	static final String kDB_DeleteCompletedSystemEventsByDate = "deleteCompletedSystemEventsByDate";
	/**
	 * Event configurations are inserted, updated by name, listed, read by name and counted. The
	 * enabled flag has its own update, and so do the flag and the send-email flag together.
	 */
	static final String kDB_InsertSystemEventConfig =  "insertSystemEventConfig";
	static final String kDB_UpdateSystemEventConfigByName =  "updateSystemEventConfigByName";
	static final String kDB_GetSystemEventConfigs = "getSystemEventConfigs";
	static final String kDB_GetSystemEventConfigByName = "getSystemEventConfigByName";
	static final String kDB_GetNumSystemEventConfigs = "getNumSystemEventConfigs";
	static final String kDB_UpdateSystemEventConfigIsEnabled = "updateSystemEventConfigIsEnabled";	
	static final String kDB_UpdateSystemEventConfigIsEnabledIsSendEmailByName = "updateSystemEventConfigIsEnabledIsSendEmailByName";	
	static final String kDB_GetSystemEventConfigIdByName = "getSystemEventConfigIdByName";	
	/**
	 * Event-configuration properties are read and deleted by ID or by ID and category, as four
	 * names, with one insert.
	 */
	static final String kDB_GetSystemEventConfigPropsByID = "getSystemEventConfigPropsByID";
	static final String kDB_GetSystemEventConfigPropsByIDAndCategory = "getSystemEventConfigPropsByIDAndCategory";
	static final String kDB_InsertSystemEventConfigProp = "insertSystemEventConfigProp";
	static final String kDB_DeleteSystemEventConfigPropsByID = "deleteSystemEventConfigPropsByID";
	static final String kDB_DeleteSystemEventConfigPropsByIDAndCategory = "deleteSystemEventConfigPropsByIDAndCategory";
	
	// DEFAULT_DEPLOYMENT
	static final String kDB_GetDefaultDeployment = "getDefaultDeployment";
	
	// NODES
	static final String kDB_GetRegisteredNodeByName = "getRegisteredNodeByName";
	/**
	 * Nodes come in two sets, plain and registered, each with by-name reads, all-reads, counts,
	 * insert and delete. A registered-node name and a plain-node name are separate values.
	 */
	static final String kDB_GetNodeByName = "getNodeByName";
	static final String kDB_GetAllRegisteredNodes = "getAllRegisteredNodes";
	static final String kDB_GetAllNodes = "getAllNodes";
	static final String kDB_GetNodes = "getNodes";
	static final String kDB_GetNumRegisteredNodes = "getNumRegisteredNodes";
	static final String kDB_GetNumNodes = "getNumNodes";
	static final String kDB_InsertNode = "insertNode";
	static final String kDB_DeleteNodeByName = "deleteNodeByName";
	static final String kDB_InsertRegisteredNode = "insertRegisteredNode";
	static final String kDB_DeleteRegisteredNode = "deleteRegisteredNode";
	
	// PROCESS_CONFIG
	static final String kDB_InsertProcessConfig = "insertProcessConfig";
	/**
	 * Process configurations are inserted, deleted by name, and read all, by type or by name.
	 */
	static final String kDB_DeleteProcessConfigByName = "deleteProcessConfigByName";
	static final String kDB_GetAllProcessConfigs = "getAllProcessConfigs";
	static final String kDB_GetAllProcessConfigsByType = "getAllProcessConfigsByType";
	static final String kDB_GetProcessConfigByName = "getProcessConfigByName";
	
	// CLEANUP_TASK
	static final String kDB_GetAllCleanupTasks = "getAllCleanupTasks";
	/**
	 * Cleanup tasks are read all, by name and as an ID by name, and inserted, updated and deleted
	 * by name.
	 */
	static final String kDB_GetCleanupTaskByName = "getCleanupTaskByName";
	static final String kDB_GetCleanupTaskIDByName = "getCleanupTaskIDByName";
	static final String kDB_InsertCleanupTask = "insertCleanupTask";
	static final String kDB_UpdateCleanupTaskByName = "updateCleanupTaskByName";
	static final String kDB_DeleteCleanupTaskByName = "deleteCleanupTaskByName";
	
	// CLEANUP_CONFIG
	static final String kDB_GetCleanupConfig = "getCleanupConfig";
	/**
	 * The cleanup configuration group also holds file-delete task reads, an enabled-flag update
	 * for tasks by name, and system cleanup task reads and update.
	 */
	static final String kDB_UpdateCleanupConfig = "updateCleanupConfig";
	static final String kDB_GetAllCleanupFileDeleteTasks = "getAllCleanupFileDeleteTasks";
	static final String kDB_GetNumCleanupFileDeleteTasks = "getNumCleanupFileDeleteTasks";
	static final String kDB_UpdateCleanupTaskEnabledByName = "updateCleanupTaskEnabledByName";
	static final String kDB_GetAllSystemCleanupTasks = "getAllSystemCleanupTasks";
	static final String kDB_GetSystemCleanupTask = "getSystemCleanupTask";
	static final String kDB_UpdateSystemCleanupTask = "updateSystemCleanupTask";
	
	//SHARED_RESOURCES
	static final String kDB_GetAllSharedResourceTypes = "getAllSharedResourceTypes";
	/**
	 * Shared resources pair a type table with the resources themselves. Types are listed all and
	 * looked up by name to an ID, and resources are keyed by name.
	 */
	static final String kDB_GetSharedResourceTypeIDByName = "getSharedResourceTypeIDByName";
	static final String kDB_InsertSharedResource = "insertSharedResource";
	static final String kDB_UpdateSharedResourceByName = "updateSharedResourceByName";
	static final String kDB_DeleteSharedResourceByName = "deleteSharedResourceByName";
	static final String kDB_GetSharedResourceByName = "getSharedResourceByName";
	static final String kDB_GetSharedResourceIDByName = "getSharedResourceIDByName";
	/**
	 * Macro definitions are read by type, not by resource name, unlike most names in this group.
	 */
	static final String kDB_GetSharedResourceMacroDefsByType = "getSharedResourceMacroDefsByType";
	static final String kDB_GetAllSharedResources = "getAllSharedResources";
	static final String kDB_GetSharedResources = "getSharedResources";
	static final String kDB_GetNumSharedResources = "getNumSharedResources";
	static final String kDB_GetSharedResourcesByOwner = "getSharedResourcesByOwner";
	static final String kDB_GetNumSharedResourcesByOwner = "getNumSharedResourcesByOwner";
	static final String kDB_InsertSharedResourceProp = "insertSharedResourceProp";
	static final String kDB_DeleteSharedResourcePropsByID = "deleteSharedResourcePropsByID";
	static final String kDB_GetSharedResourcePropsByID = "getSharedResourcePropsByID";
	static final String kDB_GetAllSharedResourceProps = "getAllSharedResourceProps";
	static final String kDB_UpdateSharedResourcePropValueByID = "updateSharedResourcePropValueByID";
	/**
	 * This name goes from a resource name to its type, the reverse of the by-type read above.
	 */
	static final String kDB_GetSharedResourceTypeByResourceName = "getSharedResourceTypeByResourceName";
	
	// Projects
	static final String kDB_GetProjectsAll = "getProjectsAll";
	/**
	 * Project lists come all, filtered, by owner and by owner with a limit. Counts exist for
	 * filtered and by owner.
	 */
	static final String kDB_GetFilteredProjects = "getFilteredProjects";
	static final String kDB_GetProjectsByOwner = "getProjectsByOwner";
	static final String kDB_GetProjectsByOwnerWithLimit = "getProjectsByOwnerWithLimit";
	static final String kDB_GetProjectByName = "getProjectByName";
	static final String kDB_GetProjectByID = "getProjectByID";
	static final String kDB_GetNumFilteredProjects = "getNumFilteredProjects";
	static final String kDB_GetNumProjectsByOwner = "getNumProjectsByOwner";
	static final String kDB_InsertProject = "insertProject";
	static final String kDB_UpdateProject = "updateProject";
	static final String kDB_DeleteProjectByName = "deleteProjectByName";
	static final String kDB_DeleteProjectByID = "deleteProjectByID";
	static final String kDB_GetProjectIDByName = "getProjectIDByName";
	static final String kDB_GetProjectNameByID = "getProjectNameByID";
	/**
	 * Recent projects by user come with and without a limit. The count on the following line names
	 * ByUser.
	 */
	static final String kDB_GetRecentProjectsByUser = "getRecentProjectsByUser";
	static final String kDB_GetRecentProjectsByUserWithLimit = "getRecentProjectsByUserWithLimit";
	static final String kDB_GetNumProjectsByUser = "getNumProjectsByUser";
	/**
	 * The project icon has get, update and delete names in two forms: one with no key named and
	 * one ByID.
	 */
	static final String kDB_GetProjectIcon = "getProjectIcon";
	static final String kDB_GetProjectIconByID = "getProjectIconByID";
	static final String kDB_UpdateProjectIcon = "updateProjectIcon";
	static final String kDB_UpdateProjectIconByID = "updateProjectIconByID";
	static final String kDB_DeleteProjectIcon = "deleteProjectIcon";
	static final String kDB_DeleteProjectIconByID = "deleteProjectIconByID";
	/**
	 * Each kind of project content that follows has its own set of insert, list, single read and
	 * delete names. For sub-projects the list name reads getProjectSubProjectIDs and two group
	 * deletions exist: deleteProjectSubProjects and deleteSubProjectsByID.
	 */
	static final String kDB_InsertProjectSubProject = "insertProjectSubProject";
	static final String kDB_GetProjectSubProjectIDs = "getProjectSubProjectIDs";
	static final String kDB_DeleteProjectSubProjects = "deleteProjectSubProjects";
	/**
	 * This value drops Project: deleteSubProjectsByID. A search for deleteProjectSubProject finds
	 * the other two deletions but not this one.
	 */
	static final String kDB_DeleteSubProjectsByID = "deleteSubProjectsByID";
	static final String kDB_GetProjectSubProjectById = "getProjectSubProjectById";
	static final String kDB_DeleteProjectSubProjectById = "deleteProjectSubProjectById";
	/**
	 * Repositories, repository items, schedules, topics, subscriptions and publications each
	 * follow the five-name pattern: insert, list, by-id read, delete all and delete by id. The
	 * order of the five varies from set to set.
	 */
	static final String kDB_InsertProjectRepo = "insertProjectRepo";
	static final String kDB_GetProjectRepos = "getProjectRepos";
	static final String kDB_GetProjectRepoById = "getProjectRepoById";
	static final String kDB_DeleteProjectRepos = "deleteProjectRepos";
	static final String kDB_DeleteProjectRepoById = "deleteProjectRepoById";
	static final String kDB_InsertProjectRepoItem = "insertProjectRepoItem";
	static final String kDB_GetProjectRepoItems = "getProjectRepoItems";
	static final String kDB_DeleteProjectRepoItems = "deleteProjectRepoItems";
	static final String kDB_DeleteProjectRepoItemById = "deleteProjectRepoItemById";
	static final String kDB_GetProjectRepoItemById = "getProjectRepoItemById";
	static final String kDB_InsertProjectSchedule = "insertProjectSchedule";
	static final String kDB_GetProjectSchedules = "getProjectSchedules";
	static final String kDB_GetProjectScheduleById = "getProjectScheduleById";
	static final String kDB_DeleteProjectSchedules = "deleteProjectSchedules";
	static final String kDB_DeleteProjectScheduleById = "deleteProjectScheduleById";
	static final String kDB_InsertProjectTopic = "insertProjectTopic";
	static final String kDB_GetProjectTopics = "getProjectTopics";
	static final String kDB_DeleteProjectTopics = "deleteProjectTopics";
	static final String kDB_GetProjectTopicById = "getProjectTopicById";
	static final String kDB_DeleteProjectTopicById = "deleteProjectTopicById";
	static final String kDB_InsertProjectSubscription = "insertProjectSubscription";
	static final String kDB_GetProjectSubscriptions = "getProjectSubscriptions";
	static final String kDB_DeleteProjectSubscriptions = "deleteProjectSubscriptions";
	static final String kDB_DeleteProjectSubscriptionById = "deleteProjectSubscriptionById";
	static final String kDB_GetProjectSubscriptionById = "getProjectSubscriptionById";
	static final String kDB_InsertProjectPublication = "insertProjectPublication";
	static final String kDB_GetProjectPublications = "getProjectPublications";
	static final String kDB_DeleteProjectPublications = "deleteProjectPublications";
	static final String kDB_GetProjectPublicationById = "getProjectPublicationById";
	static final String kDB_DeleteProjectPublicationById = "deleteProjectPublicationById";
	static final String kDB_InsertProjectSharedResource = "insertProjectSharedResource";
	static final String kDB_GetProjectSharedResources = "getProjectSharedResources";
	static final String kDB_GetProjectSharedResourceById = "getProjectSharedResourceById";
	static final String kDB_DeleteProjectSharedResources = "deleteProjectSharedResources";
	static final String kDB_DeleteProjectSharedResourceById = "deleteProjectSharedResourceById";
	/**
	 * Shared-resource paths follow the pattern, but the single read is
	 * getProjectSharedResourcePath with no ById.
	 */
	static final String kDB_InsertProjectSharedResourcePath = "insertProjectSharedResourcePath";
	static final String kDB_GetProjectSharedResourcePaths = "getProjectSharedResourcePaths";
	static final String kDB_GetProjectSharedResourcePath = "getProjectSharedResourcePath";
	static final String kDB_DeleteProjectSharedResourcePaths = "deleteProjectSharedResourcePaths";
	static final String kDB_DeleteProjectSharedResourcePathById = "deleteProjectSharedResourcePathById";
	static final String kDB_InsertProjectCleanupTask = "insertProjectCleanupTask";
	static final String kDB_GetProjectCleanupTasks = "getProjectCleanupTasks";
	static final String kDB_DeleteProjectCleanupTasks = "deleteProjectCleanupTasks";
	static final String kDB_GetProjectCleanupTaskById = "getProjectCleanupTaskById";
	static final String kDB_DeleteProjectCleanupTaskById = "deleteProjectCleanupTaskById";
	static final String kDB_InsertProjectNamedConnection = "insertProjectNamedConnection";
	static final String kDB_GetProjectNamedConnections = "getProjectNamedConnections";
	static final String kDB_DeleteProjectNamedConnections = "deleteProjectNamedConnections";
	static final String kDB_DeleteProjectNamedConnectionById = "deleteProjectNamedConnectionById";
	/**
	 * Named connections are the one project content kind read singly by name,
	 * getProjectNamedConnectionByName, rather than ById.
	 */
	static final String kDB_GetProjectNamedConnectionByName = "getProjectNamedConnectionByName";
	static final String kDB_InsertProjectUserAccount = "insertProjectUserAccount";
	static final String kDB_GetProjectUserAccounts =  "getProjectUserAccounts";
	static final String kDB_DeleteProjectUserAccounts =  "deleteProjectUserAccounts";
	static final String kDB_GetProjectUserAccountById =  "getProjectUserAccountById";
	static final String kDB_DeleteProjectUserAccountById =  "deleteProjectUserAccountById";
	static final String kDB_InsertProjectUserToken = "insertProjectUserToken";
	static final String kDB_GetProjectUserTokens =  "getProjectUserTokens";
	static final String kDB_GetProjectUserTokenById =  "getProjectUserTokenById";
	static final String kDB_DeleteProjectUserTokens =  "deleteProjectUserTokens";
	static final String kDB_DeleteProjectUserTokenById =  "deleteProjectUserTokenById";
	static final String kDB_InsertProjectRole = "insertProjectRole";
	static final String kDB_GetProjectRoles =  "getProjectRoles";
	static final String kDB_DeleteProjectRoles =  "deleteProjectRoles";
	static final String kDB_GetProjectRoleById =  "getProjectRoleById";
	static final String kDB_DeleteProjectRoleById =  "deleteProjectRoleById";
	static final String kDB_InsertProjectAutomation = "insertProjectAutomation";
	static final String kDB_GetProjectAutomations =  "getProjectAutomations";
	static final String kDB_DeleteProjectAutomations =  "deleteProjectAutomations";
	static final String kDB_GetProjectAutomationById =  "getProjectAutomationById";
	/**
	 * The single automation deletion is deleteProjectAutomation, with no ById, unlike most single
	 * deletions in this group.
	 */
	static final String kDB_DeleteProjectAutomation =  "deleteProjectAutomation";
	static final String kDB_InsertProjectApp = "insertProjectApp";
	static final String kDB_GetProjectApps =  "getProjectApps";
	static final String kDB_DeleteProjectApps =  "deleteProjectApps";
	static final String kDB_GetProjectAppById =  "getProjectAppById";
	/**
	 * The single app deletion is likewise deleteProjectApp, with no ById.
	 */
	static final String kDB_DeleteProjectApp =  "deleteProjectApp";
	static final String kDB_InsertProjectAppSuite = "insertProjectAppSuite";
	static final String kDB_GetProjectAppSuites =  "getProjectAppSuites";
	static final String kDB_GetProjectAppSuiteById =  "getProjectAppSuiteById";
	static final String kDB_DeleteProjectAppSuites =  "deleteProjectAppSuites";
	static final String kDB_DeleteProjectAppSuiteById =  "deleteProjectAppSuiteById";
	static final String kDB_InsertProjectAutomationApp = "insertProjectAutomationApp";
	static final String kDB_GetProjectAutomationApps =  "getProjectAutomationApps";
	static final String kDB_GetProjectAutomationAppById =  "getProjectAutomationAppById";
	static final String kDB_DeleteProjectAutomationApps =  "deleteProjectAutomationApps";
	static final String kDB_DeleteProjectAutomationAppById =  "deleteProjectAutomationAppById";
	static final String kDB_InsertProjectStream = "insertProjectStream";
	static final String kDB_GetProjectStreams =  "getProjectStreams";
	static final String kDB_DeleteProjectStreams =  "deleteProjectStreams";
	static final String kDB_GetProjectStreamById =  "getProjectStreamById";
	static final String kDB_DeleteProjectStreamById =  "deleteProjectStreamById";
	static final String kDB_InsertProjectPackage = "insertProjectPackage";
	static final String kDB_GetProjectPackages =  "getProjectPackages";
	static final String kDB_GetProjectPackageById =  "getProjectPackageById";
	static final String kDB_DeleteProjectPackages= "deleteProjectPackages";
	static final String kDB_DeleteProjectPackageById =  "deleteProjectPackageById";
	static final String kDB_InsertProjectARApp = "insertProjectARApp";
	static final String kDB_GetProjectARApps =  "getProjectARApps";
	static final String kDB_GetProjectARAppById =  "getProjectARAppById";
	static final String kDB_DeleteProjectARApps =  "deleteProjectARApps";
	static final String kDB_DeleteProjectARAppById =  "deleteProjectARAppById";
	
	/**
	 * Project items are read as a count, as a list, unpaginated and singly. The unpaginated form
	 * is a separate value from the plain list.
	 */
	static final String kDB_GetNumProjectItems = "getNumProjectItems";
	static final String kDB_GetAllProjectItems = "getAllProjectItems";
	static final String kDB_GetAllProjectItemsUnpaginated = "getAllProjectItemsUnpaginated";
	static final String kDB_GetProjectItem = "getProjectItem";
	
	/**
	 * Deployment parameters for a project follow the insert, delete-all, delete-by-id, list and
	 * by-id read pattern.
	 */
	static final String kDB_InsertProjectDeploymentParameter ="insertProjectDeploymentParameter";
	static final String kDB_DeleteProjectDeploymentParameters ="deleteProjectDeploymentParameters";
	static final String kDB_DeleteProjectDeploymentParameterById ="deleteProjectDeploymentParameterById";
	static final String kDB_GetProjectDeploymentParameters ="getProjectDeploymentParameters";
	static final String kDB_GetProjectDeploymentParameterById ="getProjectDeploymentParameterById";
	
	// VERSION CONTROL
	static final String kDB_GetVersionControl = "getVersionControl";
	/**
	 * Version control has one get, insert, update and delete name each, with no key named in any
	 * of them.
	 */
	static final String kDB_InsertVersionControl = "insertVersionControl";
	static final String kDB_UpdateVersionControl = "updateVersionControl";
	static final String kDB_DeleteVersionControl = "deleteVersionControl";

	// COMMITS
	static final String kDB_InsertCommit = "insertCommit";
	/**
	 * Commits come in three scopes, everything, by repository and by item, each with an all-read,
	 * a paged read and a count, plus one insert and one delete-all: eleven names in all.
	 */
	static final String kDB_DeleteAllCommits = "deleteAllCommits";
	static final String kDB_GetAllCommits = "getAllCommits";
	static final String kDB_GetCommits = "getCommits";
	static final String kDB_GetNumCommits = "getNumCommits";
	static final String kDB_GetAllCommitsByRepository = "getAllCommitsByRepository";
	static final String kDB_GetCommitsByRepository = "getCommitsByRepository";
	static final String kDB_GetNumCommitsByRepository = "getNumCommitsByRepository";
	static final String kDB_GetAllCommitsByItem = "getAllCommitsByItem";
	static final String kDB_GetCommitsByItem = "getCommitsByItem";
	static final String kDB_GetNumCommitsByItem = "getNumCommitsByItem";

	// PASSWORD RESETS
	public static final String kDB_GetPasswordReset = "getPasswordReset";
	/**
	 * Password resets have get and insert names, an update, and a read and update of the enabled
	 * flag. These five are the only public api names this early in the interface.
	 */
	public static final String kDB_InsertPasswordReset = "insertPasswordReset";
	public static final String kDB_UpdatePasswordReset = "updatePasswordReset";
	public static final String kDB_GetPasswordResetIsEnabled = "getPasswordResetIsEnabled";
	public static final String kDB_UpdatePasswordResetIsEnabled = "updatePasswordResetIsEnabled";

	// PASSWORD REUSE
	static final String kDB_GetPasswordHistoryByAccountIdWithLimit = "getPasswordHistoryByAccountIdWithLimit";
	/**
	 * Password history is read by account with a limit, or by account, password and salt, and is
	 * inserted and trimmed by the delete-stale name.
	 */
	static final String kDB_GetPasswordHistoryByAccountIdAndPasswordAndSalt = "getPasswordHistoryByAccountIdAndPasswordAndSalt";
	static final String kDB_InsertPasswordHistory = "insertPasswordHistory";
	static final String kDB_DeleteStalePasswordHistory = "deleteStalePasswordHistory";

	// MIGRATION JOBS
	static final String kDB_GetMigrationJobs = "getMigrationJobs";
	/**
	 * Migration jobs are listed plain, all filtered, by user, by content type, and by both. The
	 * count is a single unfiltered name.
	 */
	static final String kDB_GetAllMigrationJobsFiltered = "getAllMigrationJobsFiltered";
	static final String kDB_GetNumMigrationJobs = "getNumMigrationJobs";
	static final String kDB_GetMigrationJobsByUser = "getMigrationJobsByUser";
	static final String kDB_GetMigrationJobsByContentType = "getMigrationJobsByContentType";
	static final String kDB_GetMigrationJobsByUserAndContentType = "getMigrationJobsByUserAndContentType";
	static final String kDB_GetMigrationJobById = "getMigrationJobById";
	/**
	 * Running migration jobs are read all or by host. The three updates that follow change done,
	 * details and status by ID separately.
	 */
	static final String kDB_GetRunningMigrationJobs = "getRunningMigrationJobs";
	static final String kDB_GetRunningMigrationJobsByHost = "getRunningMigrationJobsByHost";
	static final String kDB_UpdateMigrationJobDoneById = "updateMigrationJobDoneById";
	static final String kDB_UpdateMigrationJobDetailsById = "updateMigrationJobDetailsById";
	static final String kDB_UpdateMigrationJobStatusById = "updateMigrationJobStatusById";
	static final String kDB_InsertMigrationJob = "insertMigrationJob";
	static final String kDB_DeleteMigrationJobById = "deleteMigrationJobById";

	// IMPORT
	static final String kDB_InsertImport = "insertImport";
	/**
	 * Imports have insert, get, owner read, status and primary-project updates by ID, and delete.
	 */
	static final String kDB_GetImport = "getImport";
	static final String kDB_GetImportOwner = "getImportOwner";
	static final String kDB_UpdateImportStatusById = "updateImportStatusById";
	static final String kDB_UpdateImportPrimaryProject = "updateImportPrimaryProject";
	static final String kDB_DeleteImport = "deleteImport";
	static final String kDB_InsertImportItem = "insertImportItem";
	static final String kDB_GetImports = "getImports";
	static final String kDB_GetNumImports = "getNumImports";
	static final String kDB_GetImportItems = "getImportItems";
	/**
	 * Unowned import items have their own list and count names beside the general ones.
	 */
	static final String kDB_GetUnownedImportItems = "getUnownedImportItems";
	static final String kDB_GetAllImportItemsUnpaginated = "getAllImportItemsUnpaginated";
	static final String kDB_GetImportItemCount = "getImportItemCount";
	static final String kDB_GetUnownedImportItemCount = "getUnownedImportItemCount";
	static final String kDB_GetPrimaryProject = "getPrimaryProject";
	static final String kDB_UpdateImportRequest = "updateImportRequest";
	static final String kDB_UpdateImportPreviewActions = "updateImportPreviewActions";
	static final String kDB_UpdateImportItem = "updateImportItem";
	static final String kDB_DeleteImportItems = "deleteImportItems";
	/**
	 * Item selection is cleared for a job in one name and set per item in another. The two are
	 * separate values.
	 */
	static final String kDB_DeselectAllImportItemsForJob = "deselectAllImportItemsForJob";
	static final String kDB_SetImportItemSelected = "setImportItemSelected";
	
	// QUEUE_NODES
	static final String kDB_InsertQueueNode = "insertQueueNode";
	/**
	 * Queue nodes are read by name, by active flag, as a list and as a count, and updated and
	 * removed by name.
	 */
	static final String kDB_GetQueueNodeByName = "getQueueNodeByName";
	static final String kDB_GetQueueNodeByIsActive = "getQueueNodeByIsActive";
	static final String kDB_GetQueueNodes = "getQueueNodes";
	static final String kDB_GetNumQueueNodes = "getNumQueueNodes";
	static final String kDB_UpdateQueueNodeByName = "updateQueueNodeByName";
	static final String kDB_RemoveQueueNodeByName = "removeQueueNodeByName";

	
	// AUTOMATIONS
	static final String kDB_GetAutomationCanvasNodePortsById = "getAutomationCanvasNodePortsById";
	/**
	 * Canvas node ports are read by ID and by node ID. Canvas parameters are read by ID and by
	 * object ID. The by-ID and by-object-ID forms are separate values.
	 */
	static final String kDB_GetAutomationCanvasNodePortsByNodeId = "getAutomationCanvasNodePortsByNodeId";
	static final String kDB_GetAutomationCanvasParametersById = "getAutomationCanvasParametersById";
	static final String kDB_GetAutomationCanvasParametersByObjectId = "getAutomationCanvasParametersByObjectId";
	static final String kDB_GetAutomationParametersById = "getAutomationParametersById";
	static final String kDB_GetAutomationPortAttributesById = "getAutomationPortAttributesById";
	/**
	 * The field reads GetAutomationEncryptedParameters but the value is
	 * getAllAutomationEncryptedParameters, with All added.
	 */
	static final String kDB_GetAutomationEncryptedParameters = "getAllAutomationEncryptedParameters";
	static final String kDB_UpdateAutomationEncryptedParameter = "updateAutomationEncryptedParameter";
	static final String kDB_GetAutomationCanvasNodesById = "getAutomationCanvasNodesById";
	static final String kDB_GetAutomationCanvasLinksById = "getAutomationCanvasLinksById";
	static final String kDB_DeleteAutomationCanvasNodesById = "deleteAutomationCanvasNodesById";
	static final String kDB_InsertAutomationCanvasNode = "insertAutomationCanvasNode";
	static final String kDB_InsertAutomationCanvasNodePorts = "insertAutomationCanvasNodePorts";
	static final String kDB_InsertAutomationCanvasParameters = "insertAutomationCanvasParameters";
	/**
	 * The field names CanvasNodeParameters but the value is deleteAutomationCanvasParameters
	 * without Node. The by-ID form further down keeps Node in its value,
	 * deleteAutomationCanvasNodeParametersById.
	 */
	static final String kDB_DeleteAutomationCanvasNodeParameters = "deleteAutomationCanvasParameters";
	static final String kDB_InsertAutomationParameter = "insertAutomationParameter";
	static final String kDB_DeleteAutomationParametersById = "deleteAutomationParametersById";
	static final String kDB_DeleteAutomationPortAttributesById = "deleteAutomationPortAttributesById";
	static final String kDB_DeleteAutomationCanvasNodeParametersById = "deleteAutomationCanvasNodeParametersById";
	static final String kDB_DeleteAutomationCanvasLinksById = "deleteAutomationCanvasLinksById";
	static final String kDB_InsertAutomationCanvasLink = "insertAutomationCanvasLink";
	static final String kDB_InsertAutomation = "insertAutomation";
	/**
	 * The field reads GetAllAutomations but the value is getAutomations, without All.
	 */
	static final String kDB_GetAllAutomations = "getAutomations";
	static final String kDB_GetNumAutomations = "getNumAutomations";
	static final String kDB_GetFilteredAutomations = "getFilteredAutomations";

	/**
	 * Automations are also listed with errors and warnings and by tag; the by-tag list pairs with
	 * a count.
	 */
	static final String kDB_GetNumFilteredAutomations = "getNumFilteredAutomations";
	static final String kDB_GetAutomationsWithErrorsAndWarnings = "getAutomationsWithErrorsAndWarnings";
	static final String kDB_GetAutomationsByTag = "getAutomationsByTag";
	static final String kDB_GetNumAutomationsByTag = "getNumAutomationsByTag";
	static final String kDB_GetAutomationById = "getAutomationById";
	static final String kDB_UpdateAutomationById = "updateAutomationById";
	static final String kDB_UpdateAutomationTimeById = "updateAutomationTimeById";
	static final String kDB_EnableAutomationById = "enableAutomationById";
	static final String kDB_DeleteAutomationById = "deleteAutomationById";
	static final String kDB_GetAutomationThumbnail = "getAutomationThumbnail";
	static final String kDB_UpdateAutomationThumbnail = "updateAutomationThumbnail";
	/**
	 * Log entries come in two forms, plain and WithEventId, for insert, read and count, so each
	 * action has two values.
	 */
	static final String kDB_InsertAutomationLogEntry = "insertAutomationLogEntry";
	static final String kDB_InsertAutomationLogEntryWithEventId = "insertAutomationLogEntryWithEventId";
	static final String kDB_GetAutomationLogEntries = "getAutomationLogEntries";
	static final String kDB_GetAutomationLogEntriesWithEventId = "getAutomationLogEntriesWithEventId";
	static final String kDB_GetNumAutomationLogEntries = "getNumAutomationLogEntries";
	/**
	 * The debug log count is getAllNumAutomationDebugLogEntries, with All before Num. The trim on
	 * the next line removes debug logs by a number of entries.
	 */
	static final String kDB_GetAllNumAutomationDebugLogEntries = "getAllNumAutomationDebugLogEntries";
	static final String kDB_DeleteAutomationDebugLogsByNumEntries = "deleteAutomationDebugLogsByNumEntries";
	static final String kDB_GetNumAutomationLogEntriesWithEventId = "getNumAutomationLogEntriesWithEventId";
	static final String kDB_GetAutomationEventIds = "getAutomationEventIds";
	static final String kDB_DeleteAutomationLogEntries = "deleteAutomationLogEntries";
	static final String kDB_DeleteAutomationLogEntriesOlderThan = "deleteAutomationLogEntriesOlderThan";
	/**
	 * The manual-trigger flag and the JSON-prompt flag each have their own update by ID.
	 */
	static final String kDB_UpdateAutomationHasManualTriggerById = "updateAutomationHasManualTriggerById";
	static final String kDB_UpdateAutomationHasJsonPromptById = "updateAutomationHasJsonPromptById";
	/**
	 * Automation metrics have get, insert, update and delete names.
	 */
	static final String kDB_GetAutomationMetrics = "getAutomationMetrics";
	static final String kDB_InsertAutomationMetrics = "insertAutomationMetrics";
	static final String kDB_UpdateAutomationMetrics = "updateAutomationMetrics";
	static final String kDB_DeleteAutomationMetrics = "deleteAutomationMetrics";
	/**
	 * Manual parameters have a delete, an insert, a read by ID, a read of all, and an update keyed
	 * by automation id and parameter name.
	 */
	static final String kDB_DeleteAutomationManualParameters = "deleteAutomationManualParameters";
	static final String kDB_InsertAutomationManualParameter = "insertAutomationManualParameter";
	static final String kDB_GetAutomationManualParametersById = "getAutomationManualParametersById";
	static final String kDB_GetAllAutomationManualParameters = "getAllAutomationManualParameters";
	static final String kDB_UpdateAutomationManualParameterByAutomationIdAndParameterName = "updateAutomationManualParameterByAutomationIdAndParameterName";
	/**
	 * These two reads by ID return workspace nodes, and repositories with workspaces, from an
	 * automation.
	 */
	static final String kDB_GetAutomationCanvasWorkspaceNodesById = "getAutomationCanvasWorkspaceNodesById";
	static final String kDB_GetAutomationRepositoriesAndWorkspacesById = "getAutomationRepositoriesAndWorkspacesById";
	/**
	 * Logging mode has an update and a read by ID; log statistics have get, update, insert and
	 * delete.
	 */
	static final String kDB_UpdateAutomationLoggingModeById = "updateAutomationLoggingModeById";
	static final String kDB_GetAutomationLoggingModeById = "getAutomationLoggingModeById";
	static final String kDB_GetAutomationLogStats = "getAutomationLogStats";
	static final String kDB_UpdateAutomationLogStats = "updateAutomationLogStats";
	static final String kDB_InsertAutomationLogStats = "insertAutomationLogStats";
	static final String kDB_DeleteAutomationLogStats = "deleteAutomationLogStats";
	/**
	 * Status rows are inserted, deleted and read by ID.
	 */
	static final String kDB_InsertAutomationStatus = "insertAutomationStatus";
	static final String kDB_DeleteAutomationStatus = "deleteAutomationStatus";
	static final String kDB_GetAutomationStatusById = "getAutomationStatusById";
	
	/**
	 * Event counts are inserted, deleted, read by ID, and read and updated by topic name.
	 */
	static final String kDB_InsertAutomationEventCount = "insertAutomationEventCount";
	static final String kDB_DeleteAutomationEventCounts = "deleteAutomationEventCounts";
	static final String kDB_GetAutomationEventCountsById = "getAutomationEventCountsById";
	static final String kDB_GetAutomationEventCountByTopicName = "getAutomationEventCountByTopicName";
	static final String kDB_UpdateAutomationEventCountByTopicName = "updateAutomationEventCountByTopicName";

	/**
	 * These two totals take no key in their names.
	 */
	static final String kDB_GetAutomationTotalCount = "getAutomationTotalCount";
	static final String kDB_GetAutomationNodeCounts = "getAutomationNodeCounts";
	
	/**
	 * Tag assignments for automations are inserted, deleted by ID, read by ID, and read in full.
	 */
	static final String kDB_InsertAutomationAssignedTag = "insertAutomationAssignedTag";
	static final String kDB_DeleteAutomationAssignedTagsByID = "deleteAutomationAssignedTagsByID";
	static final String kDB_GetAutomationAssignedTagsByID = "getAutomationAssignedTagsByID";
	static final String kDB_GetAllAssignedAutomationTags = "getAllAssignedAutomationTags";
		
	/**
	 * Automation tags are inserted, updated, deleted by ID or by name, listed in full or paged,
	 * counted, and read by name or ID.
	 */
	static final String kDB_InsertAutomationTag = "insertAutomationTag";
	static final String kDB_UpdateAutomationTag = "updateAutomationTag";
	static final String kDB_DeleteAutomationTagByID = "deleteAutomationTagByID";
	static final String kDB_DeleteAutomationTagByName = "deleteAutomationTagByName";
	static final String kDB_GetAllAutomationTags = "getAllAutomationTags";
	static final String kDB_GetAutomationTags = "getAutomationTags";
	static final String kDB_GetNumAutomationTags = "getNumAutomationTags";
	static final String kDB_GetAutomationTagByName = "getAutomationTagByName";
	static final String kDB_GetAutomationTagByID = "getAutomationTagByID";
	static final String kDB_GetAutomationCountByTagID =  "getAutomationCountByTagID";
	
	/**
	 * OAuthV1 rows are inserted, read, updated and deleted by token, and deleted by expiration.
	 */
	static final String kDB_InsertOAuthV1 = "insertOAuthV1";
	static final String kDB_GetOAuthV1ByToken = "getOAuthV1ByToken";
	static final String kDB_UpdateOAuthV1ByToken = "updateOAuthV1ByToken";
	static final String kDB_DeleteOAuthV1ByToken = "deleteOAuthV1ByToken";
	static final String kDB_DeleteOAuthV1ByExpiration = "deleteOAuthV1ByExpiration";


	// LAST INSERT IDS
	static final String kDB_GetServiceLastInsertID = "getServiceLastInsertID";
	/**
	 * The sixteen last-insert-ID names each name the table whose new row id they return. None of
	 * them takes a key in its name.
	 */
	static final String kDB_GetItemLastInsertID = "getItemLastInsertID";
	static final String kDB_GetDatasetLastInsertID = "getDatasetLastInsertID";
	static final String kDB_GetFeatureTypeLastInsertID = "getFeatureTypeLastInsertID";
	static final String kDB_GetJobsLastInsertID = "getJobsLastInsertID";
	static final String kDB_GetAppResourceLastInsertID = "getAppResourceLastInsertID";
	static final String kDB_GetCategoryLastInsertID = "getCategoryLastInsertID";
	static final String kDB_GetSubscriptionLastInsertID = "getSubscriptionLastInsertID";
	static final String kDB_GetSubscriberLastInsertID = "getSubscriberLastInsertID";
	static final String kDB_GetPublicationLastInsertID = "getPublicationLastInsertID";
	static final String kDB_GetPublisherLastInsertID = "getPublisherLastInsertID";
	static final String kDB_GetSharedResourceLastInsertID = "getSharedResourceLastInsertID";
	static final String kDB_GetActionLastInsertID = "getActionLastInsertID";
	static final String kDB_GetTagLastInsertID = "getTagLastInsertID";
	static final String kDB_GetMigrationJobsLastInsertID = "getMigrationJobsLastInsertID";
	static final String kDB_GetSystemEventConfigLastInsertID = "getSystemEventConfigLastInsertID";

	// TAGS
	public static final String kDB_GetTagIdByName = "getTagIdByName";
	/**
	 * Tag names here use Id, as in getTagIdByName and getNumEnginesForTagById, where many groups
	 * above use ID.
	 */
	public static final String kDB_GetTagNameById = "getTagNameById";
	public static final String kDB_GetTagWithDetailsByName = "getTagWithDetailsByName";
	public static final String kDB_GetTagByName = "getTagByName";
	public static final String kDB_GetAllTagNames = "getAllTagNames";
	public static final String kDB_GetTags = "getTags";
	public static final String kDB_GetTagsWithDetails = "getTagsWithDetails";
	public static final String kDB_GetNumTags = "getNumTags";
	public static final String kDB_InsertTag = "insertTag";
	/**
	 * The value is tagExists, with no get.
	 */
	public static final String kDB_TagExists = "tagExists";
	/**
	 * Tag statistics are read by name, inserted, updated and reset as four names.
	 */
	public static final String kDB_GetTagStatisticsByName = "getTagStatisticsByName";
	public static final String kDB_InsertTagStatistics = "insertTagStatistics";
	public static final String kDB_UpdateTagStatistics = "updateTagStatistics";
	public static final String kDB_ResetTagStatistics = "resetTagStatistics";
	public static final String kDB_UpdateTagDescriptionPriority = "updateTagDescriptionPriority";
	public static final String kDB_UpdateTagType = "updateTagType";
	public static final String kDB_DeleteTagByName = "deleteTagByName";
	/**
	 * Engines for a tag are counted, read by tag name, inserted and deleted by tag id.
	 * deleteEngineTagByEngineName removes by engine name instead.
	 */
	public static final String kDB_GetNumEnginesForTagById = "getNumEnginesForTagById";
	public static final String kDB_GetAssignedEnginesByTagName = "getAssignedEnginesByTagName";
	public static final String kDB_InsertEngineInstanceForTagById = "insertEngineInstanceForTagById";
	public static final String kDB_DeleteEnginesForTagById = "deleteEnginesForTagById";
	public static final String kDB_DeleteEngineTagByEngineName = "deleteEngineTagByEngineName";
	public static final String kDB_GetDefaultTag = "getDefaultTag";
	public static final String kDB_GetTagMetrics = "getTagMetrics";
	public static final String kDB_GetTagEngineMetrics = "getTagEngineMetrics";

	// JOB ROUTING
	public static final String kDB_GetJobRouteRulesEnabled = "getJobRouteRulesEnabled";
	/**
	 * Job routing has two enabled-rule reads, one unkeyed and one by tag name for repository
	 * rules.
	 */
	public static final String kDB_GetJobRouteRepositoryRulesEnabledByTagName = "getJobRouteRepositoryRulesEnabledByTagName";
	/**
	 * getItemMetricsByName sits under JOB ROUTING although its text names item metrics; the other
	 * item metrics names are in the items group.
	 */
	public static final String kDB_GetItemMetricsByName = "getItemMetricsByName";

	// ENGINE ASSIGNMENT
	public static final String kDB_GetEngineAssignRulesEnabled = "getEngineAssignRulesEnabled";

	// JOB ROUTE RULES
	public static final String kDB_GetJobRouteRules = "getJobRouteRules";
	/**
	 * Job route rules are read paged, all, by type, as a count and by id, and inserted, updated,
	 * expression-updated, deleted, reordered and enabled or disabled.
	 */
	public static final String kDB_GetAllJobRouteRules = "getAllJobRouteRules";
	public static final String kDB_GetJobRouteRulesByType = "getJobRouteRulesByType";
	public static final String kDB_GetNumJobRouteRules = "getNumJobRouteRules";
	public static final String kDB_GetJobRouteRuleById = "getJobRouteRuleById";
	public static final String kDB_InsertJobRouteRule = "insertJobRouteRule";
	public static final String kDB_UpdateJobRouteRule = "updateJobRouteRule";
	public static final String kDB_UpdateJobRouteRuleExp = "updateJobRouteRuleExp";
	public static final String kDB_DeleteJobRouteRuleById = "deleteJobRouteRuleById";
	public static final String kDB_UpdateJobRouteRuleOrderId = "updateJobRouteRuleOrderId";
	public static final String kDB_UpdateJobRouteRuleIsEnabled = "updateJobRouteRuleIsEnabled";
	/**
	 * The legacy rule insert and the legacy rule id lookup by tag id are separate from the plain
	 * rule names.
	 */
	public static final String kDB_InsertLegacyJobRouteRule = "insertLegacyJobRouteRule";
	public static final String kDB_GetLegacyJobRouteRuleIdByTagId = "getLegacyJobRouteRuleIdByTagId";
	/**
	 * These engine-assign rule-queue names sit under JOB ROUTE RULES. Their deletions are keyed by
	 * id, by id and tag id, or by tag id.
	 */
	public static final String kDB_GetEngineAssignRuleQueuesById = "getEngineAssignRuleQueuesById";
	public static final String kDB_DeleteEngineAssignRuleQueuesById = "deleteEngineAssignRuleQueuesById";
	public static final String kDB_DeleteEngineAssignRuleQueuesByIdAndTagId = "deleteEngineAssignRuleQueuesByIdAndTagId";
	public static final String kDB_DeleteEngineAssignRuleQueuesByTagId = "deleteEngineAssignRuleQueuesByTagId";
	public static final String kDB_InsertEngineAssignRuleQueue = "insertEngineAssignRuleQueue";

	// ENGINE ASSIGNMENT RULES
	public static final String kDB_GetAllEngineAssignRules = "getAllEngineAssignRules";
	/**
	 * Engine assignment rules are read all or by type. The NoStreams forms on the next line,
	 * together with the count after them, form a separate list-and-count set.
	 */
	public static final String kDB_GetEngineAssignRulesByType = "getEngineAssignRulesByType";
	public static final String kDB_GetAllEngineAssignRulesNoStreams = "getAllEngineAssignRulesNoStreams";
	public static final String kDB_GetEngineAssignRulesNoStreams = "getEngineAssignRulesNoStreams";
	/**
	 * This stream read by tag name sits between the NoStreams names but carries Stream in its
	 * text.
	 */
	public static final String kDB_GetEngineAssignRuleStreamByTagName = "getEngineAssignRuleStreamByTagName";
	public static final String kDB_GetNumEngineAssignRulesNoStreams = "getNumEngineAssignRulesNoStreams";
	public static final String kDB_GetEngineAssignRuleById = "getEngineAssignRuleById";
	/**
	 * This read names Name or Stream rules enabled by tag id; the next one names Name rules by tag
	 * id alone.
	 */
	public static final String kDB_GetEngineAssignNameOrStreamRulesEnabledByTagId = "getEngineAssignNameOrStreamRulesEnabledByTagId";
	public static final String kDB_GetEngineAssignNameRulesByTagId = "getEngineAssignNameRulesByTagId";
	public static final String kDB_InsertEngineAssignRule = "insertEngineAssignRule";
	public static final String kDB_UpdateEngineAssignRule = "updateEngineAssignRule";
	public static final String kDB_UpdateEngineAssignRuleExp = "updateEngineAssignRuleExp";
	public static final String kDB_DeleteEngineAssignRuleById = "deleteEngineAssignRuleById";
	public static final String kDB_DeleteAllEngineAssignRules = "deleteAllEngineAssignRules";
	public static final String kDB_UpdateEngineAssignRuleIsEnabled = "updateEngineAssignRuleIsEnabled";
	/**
	 * The legacy engine-assign insert and id lookup mirror the legacy job-route pair above.
	 */
	public static final String kDB_InsertLegacyEngineAssignRule = "insertLegacyEngineAssignRule";
	public static final String kDB_GetLegacyEngineAssignRuleIdByTagId = "getLegacyEngineAssignRuleIdByTagId";
	
	// ACTIVE PERIODS
	public static final String kDB_GetNumActivePeriods = "getNumActivePeriods";
	/**
	 * Active periods are counted, read paged, all and by id, and inserted, updated and deleted by
	 * id.
	 */
	public static final String kDB_GetActivePeriods = "getActivePeriods";
	public static final String kDB_GetAllActivePeriods = "getAllActivePeriods";
	public static final String kDB_GetActivePeriodById = "getActivePeriodById";
	public static final String kDB_InsertActivePeriod = "insertActivePeriod";
	public static final String kDB_UpdateActivePeriod = "updateActivePeriod";
	public static final String kDB_DeleteActivePeriodById = "deleteActivePeriodById";
	/**
	 * Engine-rule links to active periods are read by period id, inserted, and deleted by period.
	 * The lines after cover the reverse direction.
	 */
	public static final String kDB_GetEngineRulesByActivePeriodId = "getEngineRulesByActivePeriodId";
	public static final String kDB_InsertEngineRuleActivePeriod = "insertEngineRuleActivePeriod";
	public static final String kDB_DeleteEngineRulesByActivePeriod = "deleteEngineRulesByActivePeriod";
	/**
	 * The field ends ByEngineRuleID but the value is deleteActivePeriodsByEngineRule, with no ID.
	 */
	public static final String kDB_DeleteActivePeriodsByEngineRuleID = "deleteActivePeriodsByEngineRule";
	public static final String kDB_GetActivePeriodsByEngineRuleId = "getActivePeriodsByEngineRuleId";
	public static final String kDB_GetActivePeriodIDsByEngineAssignRuleID = "getActivePeriodIDsByEngineAssignRuleID";

	// ENGINE ASSIGNMENT RULE PROPS
	public static final String kDB_GetEngineAssignRuleProps = "getEngineAssignRuleProps";
	/**
	 * Rule properties are read, inserted, deleted and read by name.
	 */
	public static final String kDB_InsertEngineAssignRuleProp = "insertEngineAssignRuleProp";
	public static final String kDB_DeleteEngineAssignRuleProp = "deleteEngineAssignRuleProp";
	public static final String kDB_GetEngineAssignRulePropByName = "getEngineAssignRulePropByName";

	// ENGINES
	public static final String kDB_GetNumEngines = "getNumEngines";
	/**
	 * Engines are counted, listed plain or detailed, and listed as names by tags. Single engines
	 * are inserted, read, deleted and updated by name.
	 */
	public static final String kDB_GetEngines = "getEngines";
	public static final String kDB_GetDetailedEngines = "getDetailedEngines";
	public static final String kDB_GetEngineNamesByTags = "getEngineNamesByTags";
	public static final String kDB_InsertEngine = "insertEngine";
	public static final String kDB_GetEngineByName = "getEngineByName";
	public static final String kDB_DeleteEngineByName = "deleteEngineByName";
	/**
	 * This is the one engine deletion keyed by an updated-at value rather than a name.
	 */
	public static final String kDB_DeleteEnginesByUpdatedAt = "deleteEnginesByUpdatedAt";
	public static final String kDB_UpdateEngineByName = "updateEngineByName";
	/**
	 * Active engines not assigned to a stream have a list and a count, and the next name lists
	 * engine names assigned to a stream.
	 */
	public static final String kDB_GetActiveEnginesUnassignedToStream = "getActiveEnginesUnassignedToStream";
	public static final String kDB_GetNumActiveEnginesUnassignedToStream = "getNumActiveEnginesUnassignedToStream";
	public static final String kDB_GetEngineNamesAssignedToStream = "getEngineNamesAssignedToStream";
	public static final String kDB_GetNumConnectedEnginesByType = "getNumConnectedEnginesByType";
	
	// LOCK
	public static final String kDB_InsertLockVal = "insertLockVal";
	/**
	 * Lock values have insert, get, update and delete names, plus a conditional update.
	 */
	public static final String kDB_GetLockVal = "getLockVal";
	public static final String kDB_UpdateLockVal = "updateLockVal";
	/**
	 * Unlike updateLockVal, this value carries a condition in its name, updateLockIsExpiredOrMine.
	 */
	public static final String kDB_UpdateLockIsExpiredOrMine = "updateLockIsExpiredOrMine";
	public static final String kDB_DeleteLockVal = "deleteLockVal";

	// CORE NODE
	public static final String kDB_InsertCoreNode = "insertCoreNode";
	/**
	 * Core nodes are inserted, read, read by leader flag and read all.
	 */
	public static final String kDB_GetCoreNode = "getCoreNode";
	public static final String kDB_GetCoreNodeByIsLeader = "getCoreNodeByIsLeader";
	public static final String kDB_GetAllCoreNodes = "getAllCoreNodes";
	/**
	 * getAllCoreNodeNamesOrderByNumEngines is the only name here containing OrderBy.
	 */
	public static final String kDB_GetAllCoreNodeNamesOrderByNumEngines = "getAllCoreNodeNamesOrderByNumEngines";

	/**
	 * Core nodes are updated and deleted, expired ones are read, and engine counts come in
	 * standard and dynamic forms, with remote-core-node variants.
	 */
	public static final String kDB_UpdateCoreNode = "updateCoreNode";
	public static final String kDB_DeleteCoreNode = "deleteCoreNode";
	public static final String kDB_GetExpiredCoreNodes = "getExpiredCoreNodes";
	public static final String kDB_GetNumStandardEngines = "getNumStandardEngines";
	public static final String kDB_GetNumStandardEnginesRemoteCoreNodes = "getNumStandardEnginesRemoteCoreNodes";
	public static final String kDB_GetNumDynamicEnginesRemoteCoreNodes = "getNumDynamicEnginesRemoteCoreNodes";
	public static final String kDB_UpdateNumEnginesCoreNode = "updateNumEnginesCoreNode";
	public static final String kDB_GetNumCoreNodes = "getNumCoreNodes";
	public static final String kDB_GetNumDynamicEngines = "getNumDynamicEngines";

	// CONFIG NODE
	public static final String kDB_InsertConfigNode = "insertConfigNode";
	/**
	 * Config nodes and publisher nodes follow the same set: insert, update, get and delete by
	 * name, plus an expired read. Publisher nodes add a read by leader flag.
	 */
	public static final String kDB_UpdateConfigNodeByName = "updateConfigNodeByName";
	public static final String kDB_GetConfigNodeByName = "getConfigNodeByName";
	public static final String kDB_GetExpiredConfigNodes = "getExpiredConfigNodes";
	public static final String kDB_DeleteConfigNodeByName = "deleteConfigNodeByName";

	// PUBLISHER NODE
	public static final String kDB_InsertPublisherNode = "insertPublisherNode";
	public static final String kDB_UpdatePublisherNodeByName = "updatePublisherNodeByName";
	public static final String kDB_GetPublisherNodeByName = "getPublisherNodeByName";
	public static final String kDB_GetExpiredPublisherNodes = "getExpiredPublisherNodes";
	public static final String kDB_DeletePublisherNodeByName = "deletePublisherNodeByName";
	public static final String kDB_GetPublisherNodeByIsLeader = "getPublisherNodeByIsLeader";
			
	// HEALTH NODE
	public static final String kDB_InsertNodeHealth = "insertNodeHealth";
	/**
	 * Health rows have insert, update, get by name, and get by name and process.
	 */
	public static final String kDB_UpdateNodeHealthByName = "updateNodeHealthByName";
	public static final String kDB_GetNodeHealthByName = "getNodeHealthByName";
	public static final String kDB_GetNodeHealthByNameAndProcess = "getNodeHealthByNameAndProcess";
	public static final String kDB_GetExpiredHealthNodes = "getExpiredHealthNodes";
	/**
	 * Two word orders meet here: insert, update and get say NodeHealth, while the expired read and
	 * this deletion say HealthNode, so a search for one order misses the other.
	 */
	public static final String kDB_DeleteHealthNode = "deleteHealthNode";
	
	// CONFIG
	public static final String kDB_GetConfig = "getConfig";
	/**
	 * Config rows are got, updated, added and removed. Properties are read all or singly, updated,
	 * and read for password rules.
	 */
	public static final String kDB_UpdateConfig = "updateConfig";
	public static final String kDB_AddConfig = "addConfig";
	public static final String kDB_RemoveConfig = "removeConfig";
	public static final String kDB_GetAllConfigProps = "getAllConfigProps";
	public static final String kDB_GetConfigProp = "getConfigProp";
	public static final String kDB_UpdateConfigProp = "updateConfigProp";
	public static final String kDB_GetConfigPropPasswordRules = "getConfigPropPasswordRules";
	/**
	 * The field reads GetUnaddressedPrompts but the value is getUnaddressedPromptNames.
	 */
	public static final String kDB_GetUnaddressedPrompts = "getUnaddressedPromptNames";
	public static final String kDB_UpdatePromptActionState = "updatePromptActionState";
	
	// USER_UI_CONFIG
	public static final String kDB_GetUserUIConfig = "getUserUIConfig";
	/**
	 * User UI configuration is read per user, inserted, updated and read in full.
	 */
	public static final String kDB_InsertUserUIConfig = "insertUserUIConfig";
	public static final String kDB_UpdateUserUIConfig = "updateUserUIConfig";
	public static final String kDB_GetAllUserUIConfig = "getAllUserUIConfig";
	
	// SERVER_APPS
		public static final String kDB_GetAppsAll = "getAppsAll";
		/**
		 * Workspace apps are listed all, with a limit and filtered, with counts for all and
		 * filtered. The lines after cover token and id lookups by name, id and token id.
		 */
		public static final String kDB_GetAppsAllWithLimit = "getAppsAllWithLimit";
		public static final String kDB_GetFilteredApps = "getFilteredApps";
		public static final String kDB_GetAllAppsTokens = "getAllAppsTokens";
		public static final String kDB_GetNumAppsAll = "getNumAppsAll";
		public static final String kDB_GetNumFilteredApps = "getNumFilteredApps";
		public static final String kDB_GetNumServerAppsGroupedByType = "getNumServerAppsGroupedByType";
		public static final String kDB_GetAppIDByName = "getAppIDByName";
		public static final String kDB_GetAppTokenIDByID = "getAppTokenIDByID";
		public static final String kDB_GetAppTokenByName = "getAppTokenByName";
		public static final String kDB_GetAppIDByNameCaseInsensitive = "getAppIDByNameCaseInsensitive";
		public static final String kDB_GetAppIDByTokenID = "getAppIDByTokenID";
		public static final String kDB_GetAppNameByID = "getAppNameByID";
		public static final String kDB_InsertApp = "insertApp";
		public static final String kDB_UpdateApp = "updateApp";
		/**
		 * Apps have a plain update, an update with token, and a token-only update as three values.
		 */
		public static final String kDB_UpdateAppWithToken = "updateAppWithToken";
		public static final String kDB_UpdateAppToken = "updateAppToken";
		public static final String kDB_GetAppByName = "getAppByName";
		public static final String kDB_GetAppByID = "getAppByID";
		public static final String kDB_GetAppByNameCaseInsensitive = "getAppByNameCaseInsensitive";
		public static final String kDB_DeleteAppByID = "deleteAppByID";
		public static final String kDB_InsertAppParam = "insertAppParam";
		public static final String kDB_GetAppParams = "getAppParams";
		public static final String kDB_DeleteAppParams = "deleteAppParams";
		public static final String kDB_InsertAppDynamicParamsConfig = "insertAppDynamicParamsConfig";
		public static final String kDB_UpdateAppDynamicParamsConfig = "updateAppDynamicParamsConfig";
		public static final String kDB_GetAppDynamicParamsConfig = "getAppDynamicParamsConfig";
		public static final String kDB_InsertAppStyling = "insertAppStyling";
		public static final String kDB_GetAppStyling = "getAppStyling";
		public static final String kDB_UpdateAppStyling = "updateAppStyling";
		/**
		 * Workspace apps carry five image slots, icon, heading, banner, footer and footer banner,
		 * each with get, update and delete. The AR app, app suite and automation app groups repeat
		 * the same fifteen names.
		 */
		public static final String kDB_GetAppIcon = "getAppIcon";
		public static final String kDB_UpdateAppIcon = "updateAppIcon";
		public static final String kDB_DeleteAppIcon = "deleteAppIcon";
		public static final String kDB_GetAppHeadingImage = "getAppHeadingImage";
		public static final String kDB_UpdateAppHeadingImage = "updateAppHeadingImage";
		public static final String kDB_DeleteAppHeadingImage = "deleteAppHeadingImage";
		public static final String kDB_GetAppBannerImage = "getAppBannerImage";
		public static final String kDB_UpdateAppBannerImage = "updateAppBannerImage";
		public static final String kDB_DeleteAppBannerImage = "deleteAppBannerImage";
		public static final String kDB_GetAppFooterImage = "getAppFooterImage";
		public static final String kDB_UpdateAppFooterImage = "updateAppFooterImage";
		public static final String kDB_DeleteAppFooterImage = "deleteAppFooterImage";
		public static final String kDB_GetAppFooterBannerImage = "getAppFooterBannerImage";
		public static final String kDB_UpdateAppFooterBannerImage = "updateAppFooterBannerImage";
		public static final String kDB_DeleteAppFooterBannerImage = "deleteAppFooterBannerImage";
		/**
		 * AR apps mirror the workspace app names with AR in front, including parameters, dynamic
		 * parameter configuration, styling and the five image slots.
		 */
		public static final String kDB_InsertARApp = "insertARApp";
		public static final String kDB_GetARAppByID = "getARAppByID";
		public static final String kDB_GetARAppNameByID = "getARAppNameByID";
		public static final String kDB_GetARAppByName = "getARAppByName";
		public static final String kDB_GetARApps = "getARApps";
		public static final String kDB_GetARAppsByUsername = "getARAppsByUsername";
		public static final String kDB_GetNumARApps = "getNumARApps";
		public static final String kDB_GetARAppIDByName = "getARAppIDByName";
		public static final String kDB_GetARAppIDByNameCaseInsensitive = "getARAppIDByNameCaseInsensitive";
		public static final String kDB_GetARAppIDByTokenID = "getARAppIDByTokenID";
		public static final String kDB_UpdateARApp = "updateARApp";
		public static final String kDB_UpdateARAppWithToken = "updateARAppWithToken";
		public static final String kDB_DeleteARAppByID = "deleteARAppByID";
		public static final String kDB_GetARAppToken = "getARAppToken";
		public static final String kDB_GetAllARAppsTokens = "getAllARAppsTokens";
		public static final String kDB_GetARAppTokenIDByID = "getARAppTokenIDByID";
		public static final String kDB_UpdateARAppToken = "updateARAppToken";
		public static final String kDB_InsertARAppParam = "insertARAppParam";
		public static final String kDB_GetARAppParams = "getARAppParams";
		public static final String kDB_DeleteARAppParams = "deleteARAppParams";
		public static final String kDB_InsertARAppDynamicParamsConfig = "insertARAppDynamicParamsConfig";
		public static final String kDB_UpdateARAppDynamicParamsConfig = "updateARAppDynamicParamsConfig";
		public static final String kDB_GetARAppDynamicParamsConfig = "getARAppDynamicParamsConfig";
		public static final String kDB_InsertARAppStyling = "insertARAppStyling";
		public static final String kDB_UpdateARAppStyling = "updateARAppStyling";
		public static final String kDB_GetARAppStyling = "getARAppStyling";
		public static final String kDB_GetARAppIcon = "getARAppIcon";
		public static final String kDB_UpdateARAppIcon = "updateARAppIcon";
		public static final String kDB_DeleteARAppIcon = "deleteARAppIcon";
		public static final String kDB_GetARAppHeadingImage = "getARAppHeadingImage";
		public static final String kDB_UpdateARAppHeadingImage = "updateARAppHeadingImage";
		public static final String kDB_DeleteARAppHeadingImage = "deleteARAppHeadingImage";
		public static final String kDB_GetARAppBannerImage = "getARAppBannerImage";
		public static final String kDB_UpdateARAppBannerImage = "updateARAppBannerImage";
		public static final String kDB_DeleteARAppBannerImage = "deleteARAppBannerImage";
		public static final String kDB_GetARAppFooterImage = "getARAppFooterImage";
		public static final String kDB_UpdateARAppFooterImage = "updateARAppFooterImage";
		public static final String kDB_DeleteARAppFooterImage = "deleteARAppFooterImage";
		public static final String kDB_GetARAppFooterBannerImage = "getARAppFooterBannerImage";
		public static final String kDB_UpdateARAppFooterBannerImage = "updateARAppFooterBannerImage";
		public static final String kDB_DeleteARAppFooterBannerImage = "deleteARAppFooterBannerImage";	
	
	/**
	 * App suites are listed all, with a limit and filtered. Counts exist for all and filtered, and
	 * names and ids convert both ways.
	 */
	public static final String kDB_GetAppSuitesAll = "getAppSuitesAll";
	public static final String kDB_GetAppSuitesAllWithLimit = "getAppSuitesAllWithLimit";
	public static final String kDB_GetNumAppSuitesAll = "getNumAppSuitesAll";
	public static final String kDB_GetFilteredAppSuites = "getFilteredAppSuites";
	public static final String kDB_GetNumFilteredAppSuites = "getNumFilteredAppSuites";
	public static final String kDB_GetAppSuiteNameByID = "getAppSuiteNameByID";
	public static final String kDB_GetAppSuiteIDByName = "getAppSuiteIDByName";
	public static final String kDB_GetAppSuiteIDByNameCaseInsensitive = "getAppSuiteIDByNameCaseInsensitive";
	public static final String kDB_InsertAppSuite = "insertAppSuite";
	public static final String kDB_UpdateAppSuite = "updateAppSuite";
	public static final String kDB_GetAppSuiteByName = "getAppSuiteByName";
	public static final String kDB_GetAppSuiteByNameCaseInsensitive = "getAppSuiteByNameCaseInsensitive";
	public static final String kDB_DeleteAppSuiteByID = "deleteAppSuiteByID";
	public static final String kDB_GetAppSuiteByID = "getAppSuiteByID";
	/**
	 * Suite links have insert, update, list, count and delete names. The link image has its own
	 * get, update and delete on top of the five slots shared with apps.
	 */
	public static final String kDB_InsertAppSuiteLink = "insertAppSuiteLink";
	public static final String kDB_UpdateAppSuiteLink = "updateAppSuiteLink";
	public static final String kDB_GetAppSuiteLinks = "getAppSuiteLinks";
	public static final String kDB_GetNumAppSuiteLinks = "getNumAppSuiteLinks";
	public static final String kDB_DeleteAppSuiteLink = "deleteAppSuiteLink";
	public static final String kDB_GetAppSuiteStyling = "getAppSuiteStyling";
	public static final String kDB_GetAppSuiteIcon = "getAppSuiteIcon";
	public static final String kDB_UpdateAppSuiteIcon = "updateAppSuiteIcon";
	public static final String kDB_DeleteAppSuiteIcon = "deleteAppSuiteIcon";
	public static final String kDB_GetAppSuiteHeadingImage = "getAppSuiteHeadingImage";
	public static final String kDB_UpdateAppSuiteHeadingImage = "updateAppSuiteHeadingImage";
	public static final String kDB_DeleteAppSuiteHeadingImage = "deleteAppSuiteHeadingImage";
	public static final String kDB_GetAppSuiteBannerImage = "getAppSuiteBannerImage";
	public static final String kDB_UpdateAppSuiteBannerImage = "updateAppSuiteBannerImage";
	public static final String kDB_DeleteAppSuiteBannerImage = "deleteAppSuiteBannerImage";
	public static final String kDB_GetAppSuiteFooterImage = "getAppSuiteFooterImage";
	public static final String kDB_UpdateAppSuiteFooterImage = "updateAppSuiteFooterImage";
	public static final String kDB_DeleteAppSuiteFooterImage = "deleteAppSuiteFooterImage";
	public static final String kDB_GetAppSuiteFooterBannerImage = "getAppSuiteFooterBannerImage";
	public static final String kDB_UpdateAppSuiteFooterBannerImage = "updateAppSuiteFooterBannerImage";
	public static final String kDB_DeleteAppSuiteFooterBannerImage = "deleteAppSuiteFooterBannerImage";
	public static final String kDB_GetAppSuiteLinkImage = "getAppSuiteLinkImage";
	public static final String kDB_UpdateAppSuiteLinkImage = "updateAppSuiteLinkImage";
	public static final String kDB_DeleteAppSuiteLinkImage = "deleteAppSuiteLinkImage";
	
	// AUTOMATIONS APPS
	public static final String kDB_GetAutomationAppsAll = "getAutomationsAppsAll";
	/**
	 * The first name above, kDB_GetAutomationAppsAll, sends getAutomationsAppsAll with Automations
	 * plural, while this and the rest of the group say AutomationApp.
	 */
	public static final String kDB_GetAutomationAppsAllWithLimit = "getAutomationAppsAllWithLimit";
	public static final String kDB_GetFilteredAutomationApps = "getFilteredAutomationApps";
	public static final String kDB_GetNumAutomationApps = "getNumAutomationApps";
	public static final String kDB_GetNumFilteredAutomationApps = "getNumFilteredAutomationApps";
	public static final String kDB_InsertAutomationApp = "insertAutomationApp";
	public static final String kDB_UpdateAutomationApp = "updateAutomationApp";
	public static final String kDB_UpdateAutomationAppWithToken = "updateAutomationAppWithToken";
	public static final String kDB_GetAutomationAppTokenByID = "getAutomationAppTokenByID";
	public static final String kDB_GetAutomationAppTokenIDByID = "getAutomationAppTokenIDByID";
	public static final String kDB_GetAutomationAppIDByTokenID = "getAutomationAppIDByTokenID";
	/**
	 * Two by-ID reads exist for automation apps: getAutomationAppByIDV4 and getAutomationAppByID.
	 * They are separate values.
	 */
	public static final String kDB_GetAutomationAppByIDV4 = "getAutomationAppByIDV4";
	public static final String kDB_GetAutomationAppByID = "getAutomationAppByID";
	public static final String kDB_GetAutomationAppByName = "getAutomationAppByName";
	public static final String kDB_DeleteAutomationAppByID = "deleteAutomationAppByID";
	public static final String kDB_GetAutomationAppIDByNameCaseInsensitive = "getAutomationAppIDByNameCaseInsensitive";
	public static final String kDB_GetAutomationAppNameByID = "getAutomationAppNameByID";
	/**
	 * This count is keyed by automation id and counts automation apps that use it.
	 */
	public static final String kDB_GetNumAutomationAppsWithAutomationId = "getNumAutomationAppsWithAutomationId";
	public static final String kDB_GetAutomationAppStyling = "getAutomationAppStyling";
	public static final String kDB_GetAllAutomationAppsTokens = "getAllAutomationAppsTokens";
	public static final String kDB_UpdateAutomationAppToken = "updateAutomationAppToken";
	public static final String kDB_InsertAutomationAppParam = "insertAutomationAppParam";
	public static final String kDB_DeleteAutomationAppParams = "deleteAutomationAppParams";
	public static final String kDB_GetAutomationAppParams = "getAutomationAppParams";
	public static final String kDB_GetAutomationAppIcon = "getAutomationAppIcon";
	public static final String kDB_UpdateAutomationAppIcon = "updateAutomationAppIcon";
	public static final String kDB_DeleteAutomationAppIcon = "deleteAutomationAppIcon";
	public static final String kDB_GetAutomationAppHeadingImage = "getAutomationAppHeadingImage";
	public static final String kDB_UpdateAutomationAppHeadingImage = "updateAutomationAppHeadingImage";
	public static final String kDB_DeleteAutomationAppHeadingImage = "deleteAutomationAppHeadingImage";
	public static final String kDB_GetAutomationAppBannerImage = "getAutomationAppBannerImage";
	public static final String kDB_UpdateAutomationAppBannerImage = "updateAutomationAppBannerImage";
	public static final String kDB_DeleteAutomationAppBannerImage = "deleteAutomationAppBannerImage";
	public static final String kDB_GetAutomationAppFooterImage = "getAutomationAppFooterImage";
	public static final String kDB_UpdateAutomationAppFooterImage = "updateAutomationAppFooterImage";
	public static final String kDB_DeleteAutomationAppFooterImage = "deleteAutomationAppFooterImage";
	public static final String kDB_GetAutomationAppFooterBannerImage = "getAutomationAppFooterBannerImage";
	public static final String kDB_UpdateAutomationAppFooterBannerImage = "updateAutomationAppFooterBannerImage";
	public static final String kDB_DeleteAutomationAppFooterBannerImage = "deleteAutomationAppFooterBannerImage";

	// JOB STATS
	static final String kDB_GetJobStatByType = "getJobStatByType";
	/**
	 * Job statistics by type have get, update and add names; the add uses add, not insert.
	 */
	static final String kDB_UpdateJobStatByType = "updateJobStatByType";
	static final String kDB_AddJobStat = "addJobStat";

	//DEPENDENCIES 
	public static final String kDB_InsertDependencyForAutomation = "insertDependencyForAutomation";
	/**
	 * Dependencies are kept per owner kind: automation, schedule, app, AR app, app suite,
	 * automation app, stream, workspace and token. Apps, AR apps and automation apps also have
	 * single-dependency delete and get names.
	 */
	public static final String kDB_DeleteDependenciesForAutomation = "deleteDependenciesForAutomation";
	public static final String kDB_GetAllDependenciesForAutomation = "getAllDependenciesForAutomation";
	public static final String kDB_InsertDependencyForSchedule = "insertDependencyForSchedule";
	public static final String kDB_DeleteDependenciesForSchedule = "deleteDependenciesForSchedule";
	public static final String kDB_GetAllDependenciesForSchedule = "getAllDependenciesForSchedule";
	public static final String kDB_InsertDependencyForApp = "insertDependencyForApp";
	public static final String kDB_DeleteDependenciesForApp = "deleteDependenciesForApp";
	public static final String kDB_DeleteDependencyForApp = "deleteDependencyForApp";
	public static final String kDB_GetAllDependenciesForApp = "getAllDependenciesForApp";
	public static final String kDB_GetDependencyForApp = "getDependencyForApp";
	public static final String kDB_InsertDependencyForARApp = "insertDependencyForARApp";
	public static final String kDB_DeleteDependenciesForARApp = "deleteDependenciesForARApp";
	public static final String kDB_DeleteDependencyForARApp = "deleteDependencyForARApp";
	public static final String kDB_GetAllDependenciesForARApp = "getAllDependenciesForARApp";
	public static final String kDB_GetDependencyForARApp = "getDependencyForARApp";
	public static final String kDB_InsertDependencyForAppSuite = "insertDependencyForAppSuite";
	public static final String kDB_DeleteDependenciesForAppSuite = "deleteDependenciesForAppSuite";
	public static final String kDB_GetAllDependenciesForAppSuite = "getAllDependenciesForAppSuite";
	public static final String kDB_InsertDependencyForAutomationApp = "insertDependencyForAutomationApp";
	public static final String kDB_DeleteDependenciesForAutomationApp = "deleteDependenciesForAutomationApp";
	public static final String kDB_DeleteDependencyForAutomationApp = "deleteDependencyForAutomationApp";
	public static final String kDB_GetAllDependenciesForAutomationApp = "getAllDependenciesForAutomationApp";
	public static final String kDB_GetDependencyForAutomationApp = "getDependencyForAutomationApp";
	public static final String kDB_InsertDependencyForStream = "insertDependencyForStream";
	public static final String kDB_DeleteDependenciesForStream = "deleteDependenciesForStream";
	public static final String kDB_GetAllDependenciesForStream = "getAllDependenciesForStream";
	public static final String kDB_InsertDependencyForWorkspace = "insertDependencyForWorkspace";
	public static final String kDB_DeleteDependenciesForWorkspace = "deleteDependenciesForWorkspace";
	public static final String kDB_GetAllDependenciesForWorkspace = "getAllDependenciesForWorkspace";
	public static final String kDB_GetDependencyForWorkspace = "getDependencyForWorkspace";
	/**
	 * Workspaces have a by-type dependency read in addition to the all-read and single read.
	 */
	public static final String kDB_GetDependenciesForWorkspaceByType = "getDependenciesForWorkspaceByType";
	public static final String kDB_InsertDependencyForToken = "insertDependencyForToken";
	/**
	 * Token dependencies are deleted by token and also by user ID, as two values.
	 */
	public static final String kDB_DeleteDependenciesForToken = "deleteDependenciesForToken";
	public static final String kDB_DeleteDependenciesForTokenByUserID = "deleteDependenciesForTokenByUserID";
	public static final String kDB_GetAllDependenciesForToken = "getAllDependenciesForToken";
	
	//BROADCAST MESSAGES 
	public static final String kDB_InsertBroadcastMessage = "insertBroadcastMessage";
	/**
	 * Broadcast messages are updated, deleted and read by id. Lists and counts come plain and by
	 * enabled flag.
	 */
	public static final String kDB_UpdateBroadcastMessageById = "updateBroadcastMessageById";
	public static final String kDB_DeleteBroadcastMessageById = "deleteBroadcastMessageById";
	public static final String kDB_GetBroadcastMessageById = "getBroadcastMessageById";
	public static final String kDB_GetBroadcastMessages = "getBroadcastMessages";
	public static final String kDB_GetBroadcastMessagesByEnabled = "getBroadcastMessagesByEnabled";
	/**
	 * This read is keyed by SafeId, separate from the plain by-id read above.
	 */
	public static final String kDB_GetBroadcastMessageBySafeId = "getBroadcastMessageBySafeId";
	public static final String kDB_GetNumBroadcastMessages = "getNumBroadcastMessages";
	public static final String kDB_GetNumBroadcastMessagesByEnabled = "getNumBroadcastMessagesByEnabled";
		
	// CLIENT SESSIONS
	public static final String kDB_InsertClientSession = "insertClientSession";
	/**
	 * Client sessions have a general update by id and several narrower ones: expiry in seconds
	 * from now, expiry, expiry and client number, and increment or decrement of the client number.
	 */
	public static final String kDB_UpdateClientSessionById = "updateClientSessionById";
	public static final String kDB_UpdateClientSessionExpirySecsFromNowById = "updateClientSessionExpirySecsFromNowById";
	public static final String kDB_DeleteClientSessionByExpiry = "deleteClientSessionByExpiry";
	public static final String kDB_GetClientSessionById = "getClientSessionById";
	public static final String kDB_UpdateClientSessionDecrementClientNumById = "updateClientSessionDecrementClientNumById";
	public static final String kDB_UpdateClientSessionIncrementClientNumById = "updateClientSessionIncrementClientNumById";
	public static final String kDB_UpdateClientSessionExpiryById = "updateClientSessionExpiryById";
	public static final String kDB_UpdateClientSessionExpiryClientNumById = "updateClientSessionExpiryClientNumById";
	/**
	 * The not-expired count is separate from the plain count at the end of this group.
	 */
	public static final String kDB_GetNumClientSessionsNotExpired = "getNumClientSessionsNotExpired";
	public static final String kDB_GetClientSessions = "getClientSessions";
	public static final String kDB_GetNumClientSessions = "getNumClientSessions";
	
	// CLIENT SESSION PERSISTED PROPERTIES
	public static final String kDB_GetClientSessionPropByType = "getClientSessionPropByType";
	/**
	 * Persisted session properties are read and updated by type, and added.
	 */
	public static final String kDB_UpdateClientSessionPropByType = "updateClientSessionPropByType";
	public static final String kDB_AddClientSessionProp = "addClientSessionProp";
	
	// ANALYTICS 
	// JOB METRICS
	public static final String kDB_GetJobSubmittedCountIntervalsBySecond = "getJobSubmittedCountIntervalsBySecond";
	/**
	 * Job counts are read over intervals for four measures, submitted, finished, started and
	 * overlap, each at six granularities from second to year: twenty-four names in all.
	 */
	public static final String kDB_GetJobSubmittedCountIntervalsByMinute = "getJobSubmittedCountIntervalsByMinute";
	public static final String kDB_GetJobSubmittedCountIntervalsByHour = "getJobSubmittedCountIntervalsByHour";
	public static final String kDB_GetJobSubmittedCountIntervalsByDay = "getJobSubmittedCountIntervalsByDay";
	public static final String kDB_GetJobSubmittedCountIntervalsByMonth = "getJobSubmittedCountIntervalsByMonth";
	public static final String kDB_GetJobSubmittedCountIntervalsByYear = "getJobSubmittedCountIntervalsByYear";
	public static final String kDB_GetJobFinishedCountIntervalsBySecond = "getJobFinishedCountIntervalsBySecond";
	public static final String kDB_GetJobFinishedCountIntervalsByMinute = "getJobFinishedCountIntervalsByMinute";
	public static final String kDB_GetJobFinishedCountIntervalsByHour = "getJobFinishedCountIntervalsByHour";
	public static final String kDB_GetJobFinishedCountIntervalsByDay = "getJobFinishedCountIntervalsByDay";
	public static final String kDB_GetJobFinishedCountIntervalsByMonth = "getJobFinishedCountIntervalsByMonth";
	public static final String kDB_GetJobFinishedCountIntervalsByYear = "getJobFinishedCountIntervalsByYear";
	public static final String kDB_GetJobStartedCountIntervalsBySecond = "getJobStartedCountIntervalsBySecond";
	public static final String kDB_GetJobStartedCountIntervalsByMinute = "getJobStartedCountIntervalsByMinute";
	public static final String kDB_GetJobStartedCountIntervalsByHour = "getJobStartedCountIntervalsByHour";
	public static final String kDB_GetJobStartedCountIntervalsByDay = "getJobStartedCountIntervalsByDay";
	public static final String kDB_GetJobStartedCountIntervalsByMonth = "getJobStartedCountIntervalsByMonth";
	public static final String kDB_GetJobStartedCountIntervalsByYear = "getJobStartedCountIntervalsByYear";
	public static final String kDB_GetJobOverlapCountIntervalsBySecond = "getJobOverlapCountIntervalsBySecond";
	public static final String kDB_GetJobOverlapCountIntervalsByMinute = "getJobOverlapCountIntervalsByMinute";
	public static final String kDB_GetJobOverlapCountIntervalsByHour = "getJobOverlapCountIntervalsByHour";
	public static final String kDB_GetJobOverlapCountIntervalsByDay = "getJobOverlapCountIntervalsByDay";
	public static final String kDB_GetJobOverlapCountIntervalsByMonth = "getJobOverlapCountIntervalsByMonth";
	public static final String kDB_GetJobOverlapCountIntervalsByYear = "getJobOverlapCountIntervalsByYear";
	/**
	 * The total and the snapshot names follow: snapshot counts grouped by source type, a clear,
	 * and separate success and failure increments.
	 */
	public static final String kDB_GetJobMetricsTotal = "getJobMetricsTotal";
	public static final String kDB_GetSnapshotJobCountsGroupedBySourceType = "getSnapshotJobCountsGroupedBySourceType";
	public static final String kDB_ClearSnapshotJobCounts = "clearSnapshotJobCounts";
	public static final String kDB_IncrementSnapshotSuccessJobCount = "incrementSnapshotSuccessJobCount";
	public static final String kDB_IncrementSnapshotFailureJobCount = "incrementSnapshotFailureJobCount";

	// STREAMS
	public static final String kDB_InsertStream = "insertStream";
	/**
	 * Streams are inserted, updated, read singly and by name, and listed plain or with engine
	 * counts, with two count names.
	 */
	public static final String kDB_UpdateStream = "updateStream";
	public static final String kDB_GetStream = "getStream";
	public static final String kDB_GetStreamName = "getStreamName";
	public static final String kDB_GetStreams = "getStreams";
	public static final String kDB_GetAllStreamsWithEngineCount = "getAllStreamsWithEngineCount";
	public static final String kDB_GetStreamsCount = "getStreamsCount";
	public static final String kDB_GetStreamsCountAll = "getStreamsCountAll";
	public static final String kDB_RemoveStream = "removeStream";
	/**
	 * Stream state changes have their own names: to deleting, to in sync, and the enabled flag.
	 */
	public static final String kDB_UpdateStreamToDeleting = "updateStreamToDeleting";
	public static final String kDB_UpdateStreamToInSync = "updateStreamToInSync";
	public static final String kDB_UpdateStreamEnabled = "updateStreamEnabled";
	
	// remote engine 
	public static final String kDB_InsertRemoteEngineConnection = "insertRemoteEngineConnection";
	/**
	 * Remote engine connections have a general update, single-field updates for status, uploaded
	 * config, uploaded key and password, and full-field updates with password or all fields.
	 */
	public static final String kDB_UpdateRemoteEngineConnection = "updateRemoteEngineConnection";
	public static final String kDB_UpdateRemoteEngineConnectionStatus = "updateRemoteEngineConnectionStatus";
	public static final String kDB_UpdateRemoteEngineConnectionUploadedConfig = "updateRemoteEngineConnectionUploadedConfig";
	public static final String kDB_UpdateRemoteEngineConnectionUploadedKey = "updateRemoteEngineConnectionUploadedKey";
	public static final String kDB_UpdateRemoteEngineConnectionWithPassword = "updateRemoteEngineConnectionWithPassword";
	public static final String kDB_UpdateRemoteEngineConnectionWithAllFields = "updateRemoteEngineConnectionWithAllFields";
	public static final String kDB_UpdateRemoteEngineConnectionPassword = "updateRemoteEngineConnectionPassword";
	/**
	 * The two reset-all names clear config and key across every connection, matching the uploaded
	 * config and key updates above.
	 */
	public static final String kDB_ResetAllRemoteEngineConnectionConfig = "resetAllRemoteEngineConnectionConfig";
	public static final String kDB_ResetAllRemoteEngineConnectionKey = "resetAllRemoteEngineConnectionKey";
	public static final String kDB_DeleteRemoteEngineConnection = "deleteRemoteEngineConnection";
	/**
	 * Standard-engine counts for remote engines come in two names, one with Other; a third, with
	 * RemoteCoreNodes, sits in the core node group.
	 */
	public static final String kDB_GetNumStandardEnginesRemoteEngines = "getNumStandardEnginesRemoteEngines";
	public static final String kDB_GetNumStandardEnginesOtherRemoteEngines = "getNumStandardEnginesOtherRemoteEngines";
	public static final String kDB_GetRemoteEngineConnections = "getRemoteEngineConnections";
	public static final String kDB_GetAllRemoteEngineConnections = "getAllRemoteEngineConnections";
	public static final String kDB_GetNumRemoteEngineConnections = "getNumRemoteEngineConnections";
	public static final String kDB_GetRemoteEngineConnectionByID = "getRemoteEngineConnectionByID";
	/**
	 * Assigned queues for a connection are inserted, deleted in full by ID or singly, and read by
	 * ID. Connections can be read back from a queue id or a queue name.
	 */
	public static final String kDB_InsertRemoteEngineConnectionAssignedQueue = "insertRemoteEngineConnectionAssignedQueue";
	public static final String kDB_DeleteRemoteEngineConnectionAssignedQueuesByID = "deleteRemoteEngineConnectionAssignedQueuesByID";
	public static final String kDB_DeleteRemoteEngineConnectionAssignedQueue = "deleteRemoteEngineConnectionAssignedQueue";
	public static final String kDB_GetRemoteEngineConnectionAssignedQueuesByID = "getRemoteEngineConnectionAssignedQueuesByID";
	public static final String kDB_GetRemoteEngineConnectionByAssignedQueueID = "getRemoteEngineConnectionByAssignedQueueID";
	public static final String kDB_GetRemoteEngineConnectionByAssignedQueueName = "getRemoteEngineConnectionByAssignedQueueName";
	/**
	 * These proxy names belong to remote engine connections and are api names, unlike the PROXY_
	 * configuration keys at the top.
	 */
	public static final String kDB_InsertRemoteEngineConnectionProxy = "insertRemoteEngineConnectionProxy";
	public static final String kDB_UpdateRemoteEngineConnectionProxy = "updateRemoteEngineConnectionProxy";
	public static final String kDB_GetRemoteEngineConnectionProxyByID = "getRemoteEngineConnectionProxyByID";
	public static final String kDB_DeleteRemoteEngineConnectionProxyByID = "deleteRemoteEngineConnectionProxyByID";
	/**
	 * Remote engine items have six names: delete, delete all, delete all by ID, insert, update and
	 * get by ID. The NC, web service and package sets below repeat the pattern, but each names its
	 * read without ById.
	 */
	public static final String kDB_DeleteRemoteEngineItem = "deleteRemoteEngineItem";
	public static final String kDB_DeleteAllRemoteEngineItem = "deleteAllRemoteEngineItem";
	public static final String kDB_DeleteAllRemoteEngineItemByID = "deleteAllRemoteEngineItemByID";
	public static final String kDB_InsertRemoteEngineItem = "insertRemoteEngineItem";
	public static final String kDB_UpdateRemoteEngineItem = "updateRemoteEngineItem";
	public static final String kDB_GetRemoteEngineItemByID = "getRemoteEngineItemByID";

	/**
	 * The NC set mirrors the item set name for name, with getRemoteEngineNC as its read.
	 */
	public static final String kDB_DeleteRemoteEngineNC = "deleteRemoteEngineNC";
	public static final String kDB_DeleteAllRemoteEngineNC = "deleteAllRemoteEngineNC";
	public static final String kDB_DeleteAllRemoteEngineNCByID = "deleteAllRemoteEngineNCByID";
	public static final String kDB_InsertRemoteEngineNC = "insertRemoteEngineNC";
	public static final String kDB_UpdateRemoteEngineNC = "updateRemoteEngineNC";
	public static final String kDB_GetRemoteEngineNC = "getRemoteEngineNC";
	
	/**
	 * The web service set mirrors the same six-name pattern.
	 */
	public static final String kDB_DeleteRemoteEngineWebService = "deleteRemoteEngineWebService";
	public static final String kDB_DeleteAllRemoteEngineWebService = "deleteAllRemoteEngineWebService";
	public static final String kDB_DeleteAllRemoteEngineWebServiceByID = "deleteAllRemoteEngineWebServiceByID";
	public static final String kDB_InsertRemoteEngineWebService = "insertRemoteEngineWebService";
	public static final String kDB_UpdateRemoteEngineWebService = "updateRemoteEngineWebService";
	public static final String kDB_GetRemoteEngineWebService = "getRemoteEngineWebService";
	
	/**
	 * The package set mirrors the same six-name pattern.
	 */
	public static final String kDB_DeleteRemoteEnginePackage = "deleteRemoteEnginePackage";
	public static final String kDB_DeleteAllRemoteEnginePackage = "deleteAllRemoteEnginePackage";
	public static final String kDB_DeleteAllRemoteEnginePackageByID = "deleteAllRemoteEnginePackageByID";
	public static final String kDB_InsertRemoteEnginePackage = "insertRemoteEnginePackage";
	public static final String kDB_UpdateRemoteEnginePackage = "updateRemoteEnginePackage";
	public static final String kDB_GetRemoteEnginePackage = "getRemoteEnginePackage";
	
	// SAML Config Files
	public static final String kDB_GetNumSAMLConfigs = "getNumSAMLConfigs";
	/**
	 * SAML configurations are counted, listed, read by id and by name, and inserted, updated and
	 * deleted.
	 */
	public static final String kDB_GetSAMLConfigs = "getSAMLConfigs";
	public static final String kDB_GetSAMLConfigByID = "getSAMLConfigByID";
	public static final String kDB_GetSAMLConfigByName = "getSAMLConfigByName";
	public static final String kDB_InsertSAMLConfig = "insertSAMLConfig";
	public static final String kDB_UpdateSAMLConfig = "updateSAMLConfig";
	public static final String kDB_DeleteSAMLConfig = "deleteSAMLConfig";
	/**
	 * Single-field SAML updates follow: enabled flag, two SP fields and two IDP fields, each its
	 * own value.
	 */
	public static final String kDB_UpdateSAMLConfigIsEnabled = "updateSAMLConfigIsEnabled";
	public static final String kDB_UpdateSAMLConfigSPKey = "updateSAMLConfigSPKey";
	public static final String kDB_UpdateSAMLConfigSPCert = "updateSAMLConfigSPCert";
	public static final String kDB_UpdateSAMLConfigIDPCert = "updateSAMLConfigIDPCert";
	public static final String kDB_UpdateSAMLConfigIDPMetadata = "updateSAMLConfigIDPMetadata";
	public static final String kDB_GetAllSAMLConfigs = "getAllSAMLConfigs";
	
	// database deployments
	public static final String kDB_InsertDeploymentParameter = "insertDeploymentParameter";
	/**
	 * Deployment parameters are inserted, read by name to an id, listed all, paged, by workspace
	 * and by user, and counted.
	 */
	public static final String kDB_GetDeploymentParameterIDByName = "getDeploymentParameterIDByName";
	public static final String kDB_GetAllDeploymentParameters = "getAllDeploymentParameters";
	public static final String kDB_GetDeploymentParameters = "getDeploymentParameters";
	public static final String kDB_GetDeploymentParametersForWorkspace = "getDeploymentParametersForWorkspace";
	public static final String kDB_GetAllDeploymentParametersByUser = "getAllDeploymentParametersByUser";
	/**
	 * The field reads GetDeploymentParameterCount but the value is getDeploymentParametersCount,
	 * with Parameters plural.
	 */
	public static final String kDB_GetDeploymentParameterCount = "getDeploymentParametersCount";
	public static final String kDB_GetDeploymentParameterByName = "getDeploymentParameterByName";
	public static final String kDB_DeleteDeploymentParameterByName = "deleteDeploymentParameterByName";
	public static final String kDB_UpdateDeploymentParameter = "updateDeploymentParameter";
	/**
	 * getNCIDByName sits under deployments; getNCNamesByDatabaseTypes sits under web services on
	 * the next lines.
	 */
	public static final String kDB_GetNCIDByName = "getNCIDByName";
	
	// database web services
	public static final String kDB_GetWebServices = "getWebServices";
	/**
	 * Web services are listed and counted, read, deleted, inserted and updated. Their parameters
	 * have insert, delete and get names.
	 */
	public static final String kDB_GetNCNamesByDatabaseTypes = "getNCNamesByDatabaseTypes";
	public static final String kDB_GetNumWebServices = "getNumWebServices";
	public static final String kDB_GetWebService = "getWebService";
	public static final String kDB_DeleteWebService = "deleteWebService";
	public static final String kDB_InsertWebService = "insertWebService";
	public static final String kDB_UpdateWebService = "updateWebService";
	public static final String kDB_InsertWebServiceParameter = "insertWebServiceParameter";
	public static final String kDB_DeleteWebServiceParameters = "deleteWebServiceParameters";
	public static final String kDB_GetWebServiceParameters = "getWebServiceParameters";
	
	// database named connections
	public static final String kDB_InsertNamedConnection = "insertNamedConnection";
	/**
	 * Named connections are inserted, updated, read singly, listed plain or by web service, and
	 * counted.
	 */
	public static final String kDB_UpdateNamedConnection = "updateNamedConnection";
	public static final String kDB_GetNamedConnection = "getNamedConnection";
	public static final String kDB_GetNamedConnections = "getNamedConnections";
	public static final String kDB_GetNamedConnectionsByWebService = "getNamedConnectionsByWebService";
	public static final String kDB_GetNumNamedConnections = "getNumNamedConnections";
	/**
	 * Key values are read by ID, inserted, deleted in full or singly. The connection itself is
	 * deleted by the last name in the group.
	 */
	public static final String kDB_GetNamedConnectionKeyValuesByID = "getNamedConnectionKeyValuesByID";
	public static final String kDB_InsertNamedConnectionKeyValues = "insertNamedConnectionKeyValues";
	public static final String kDB_DeleteNamedConnectionKeyValues = "deleteNamedConnectionKeyValues";
	public static final String kDB_DeleteNamedConnectionKeyValue = "deleteNamedConnectionKeyValue";
	public static final String kDB_DeleteNamedConnection = "deleteNamedConnection";

	// database database connection types
	public static final String kDB_GetDatabaseConnectionTypes = "getDatabaseConnectionTypes";
	/**
	 * Connection types are listed and counted, inserted, read, and read as not installed. A
	 * separate read checks the installed state.
	 */
	public static final String kDB_GetNumDatabaseConnectionTypes = "getNumDatabaseConnectionTypes";
	public static final String kDB_InsertDatabaseConnectionType = "insertDatabaseConnectionType";
	public static final String kDB_GetDatabaseConnectionType = "getDatabaseConnectionType";
	public static final String kDB_GetNonInstalledDatabaseConnectionTypes = "getNonInstalledDatabaseConnectionTypes";
	public static final String kDB_DeleteDatabaseConnectionType = "deleteDatabaseConnectionType";
	/**
	 * This name, inside the types group, deletes connections by database type; the line above
	 * deletes the type itself.
	 */
	public static final String kDB_DeleteDatabaseConnectionsByDatabaseType = "deleteDatabaseConnectionsByDatabaseType";
	public static final String kDB_GetDatabaseConnectionTypeInstalled = "getDatabaseConnectionTypeInstalled";
	public static final String kDB_InsertDatabaseConnectionTypeParameter = "insertDatabaseConnectionTypeParameter";
	public static final String kDB_DeleteDatabaseConnectionTypeParameters = "deleteDatabaseConnectionTypeParameters";
	public static final String kDB_GetDatabaseConnectionTypeParameters = "getDatabaseConnectionTypeParameters";

	// database plugins
	public static final String kDB_InsertPackage = "insertPackage";
	/**
	 * Packages are inserted, read by uids, read as an id by uids, updated, listed all or by
	 * workspace, counted and deleted.
	 */
	public static final String kDB_GetPackageByUids = "getPackageByUids";
	public static final String kDB_GetPackageIdByUids = "getPackageIdByUids";
	public static final String kDB_UpdatePackage = "updatePackage";
	public static final String kDB_GetAllPackages = "getAllPackages";
	public static final String kDB_GetPackagesForWorkspace = "getPackagesForWorkspace";
	public static final String kDB_GetPackageCount = "getPackageCount";
	public static final String kDB_DeletePackage = "deletePackage";
	
	//database dataservice APIs and other table constants
	public static final String kDB_InsertDVApi = "insertDVApi";
	/**
	 * Data-service APIs are inserted, deleted and updated by id, with separate updates for routing
	 * version and for security.
	 */
	public static final String kDB_DeleteDVApi = "deleteDVApi";
	public static final String kDB_UpdateDVApiById = "updateDVApiById";
	public static final String kDB_UpdateDVApiRoutingVersionById = "updateDVApiRoutingVersionById";
	public static final String kDB_UpdateDVApiSecurityById = "updateDVApiSecurityById";
	public static final String kDB_GetDVApiByID = "getDVApiByID";
	/**
	 * Lookups by namespace are case-insensitive in both names here, one returning the API and one
	 * its id.
	 */
	public static final String kDB_GetDVApiByNamespaceCaseInsensitive = "getDVApiByNamespaceCaseInsensitive";
	public static final String kDB_GetTitleByApiID = "getTitleByApiID";
	public static final String kDB_GetDVApis = "getDVApis";
	public static final String kDB_GetAllDVApis = "getAllDVApis";
	public static final String kDB_GetAllEditableDVApis = "getAllEditableDVApis";
	public static final String kDB_GetNumDVApis = "getNumDVApis";
	public static final String kDB_GetDVApiIdByNamespaceCaseInsensitive = "getDVApiIdByNamespaceCaseInsensitive";
	
	/**
	 * Role and user assignments exist for APIs and for endpoints. Each of the four sets has
	 * insert, delete and get names.
	 */
	public static final String kDB_InsertAssignedRoleForApi = "insertAssignedRoleForApi";
	public static final String kDB_DeleteAssignedRolesByApi = "deleteAssignedRolesByApi";
	public static final String kDB_GetAssignedRolesByApi = "getAssignedRolesByApi";
	
	public static final String kDB_InsertAssignedUserForApi = "insertAssignedUserForApi";
	public static final String kDB_DeleteAssignedUsersByApi = "deleteAssignedUsersByApi";
	public static final String kDB_GetAssignedUsersByApi = "getAssignedUsersByApi";
	
	public static final String kDB_InsertAssignedRoleForEndpoint = "insertAssignedRoleForEndpoint";
	public static final String kDB_DeleteAssignedRolesByEndpoint = "deleteAssignedRolesByEndpoint";
	public static final String kDB_GetAssignedRolesByEndpoint = "getAssignedRolesByEndpoint";
	
	public static final String kDB_InsertAssignedUserForEndpoint = "insertAssignedUserForEndpoint";
	public static final String kDB_DeleteAssignedUsersByEndpoint = "deleteAssignedUsersByEndpoint";
	public static final String kDB_GetAssignedUsersByEndpoint = "getAssignedUsersByEndpoint";
	
	/**
	 * Endpoints are inserted, deleted singly or by API id, and found by path, operation and API
	 * id.
	 */
	public static final String kDB_InsertDVEndpoint = "insertDVEndpoint";
	public static final String kDB_DeleteDVEndpoint = "deleteDVEndpoint";
	public static final String kDB_DeleteDVEndpointByApiID = "deleteDVEndpointByApiID";
	public static final String kDB_GetDVEndpointIdByPathCaseInsensitiveAndOperationAndApiID = "getDVEndpointIdByPathCaseInsensitiveAndOperationAndApiID";
	/**
	 * Endpoint updates mirror the API ones: a general update by id and a security update. The
	 * response type has its own get and update.
	 */
	public static final String kDB_UpdateDVEndpointById = "updateDVEndpointById";
	public static final String kDB_UpdateDVEndpointSecurityById = "updateDVEndpointSecurityById";
	public static final String kDB_UpdateDVEndpointResponseType = "updateDVEndpointResponseType";
	public static final String kDB_GetDVEndpointResponseType = "getDVEndpointResponseType";
	/**
	 * Endpoints are read by id, paged, all, and all with their workspaces, and counted.
	 */
	public static final String kDB_GetDVEndpointByID = "getDVEndpointByID";
	public static final String kDB_GetDVEndpoints = "getDVEndpoints";
	public static final String kDB_GetAllDVEndpoints = "getAllDVEndpoints";
	public static final String kDB_GetAllDVEndpointAndWorkspace = "getAllDVEndpointAndWorkspace";
	public static final String kDB_GetNumDVEndpoints = "getNumDVEndpoints";
	
	/**
	 * Endpoint parameters are inserted, deleted by ID and read by ID.
	 */
	public static final String kDB_InsertDVEndpointParameter = "insertDVEndpointParameter";
	public static final String kDB_DeleteDVEndpointParametersByID = "deleteDVEndpointParametersByID";
	public static final String kDB_GetDVEndpointParametersByID = "getDVEndpointParametersByID";
	
	/**
	 * Data-service tags are inserted, updated, read by API id, paged or all, and read by id or
	 * name.
	 */
	public static final String kDB_InsertDVTag = "insertDVTag";
	public static final String kDB_UpdateDVTag = "updateDVTag";
	public static final String kDB_GetDVTagsByApiID = "getDVTagsByApiID";
	public static final String kDB_GetAllDVTagsByApiID = "getAllDVTagsByApiID";
	public static final String kDB_GetDVTagByID = "getDVTagByID";
	public static final String kDB_GetDVTagByName = "getDVTagByName";
	/**
	 * These two deletion fields drop DV: kDB_DeleteTagsByApiID and kDB_DeleteTagByID. Their
	 * values, deleteTagsByApiID and deleteTagByID, sit close to deleteTagByName in the TAGS group.
	 */
	public static final String kDB_DeleteTagsByApiID = "deleteTagsByApiID";
	public static final String kDB_DeleteTagByID = "deleteTagByID";
	/**
	 * Endpoint tag assignments are inserted, read by ID and deleted by ID. A summary of endpoints
	 * by tag id is also read.
	 */
	public static final String kDB_InsertEndpointAssignedTag = "insertEndpointAssignedTag";
	public static final String kDB_GetEndpointTagsByID = "getEndpointTagsByID";
	public static final String kDB_GetEndpointsSummaryByTagID = "getEndpointsSummaryByTagID";
	public static final String kDB_DeleteEndpointTagsByID = "deleteEndpointTagsByID";
	
	// Database Data Service Endpoint Request Body
	public static final String kDB_InsertDVApiRequestBody = "insertDVRequestBody";
	/**
	 * The request-body values drop Api from their fields: kDB_GetDVApiRequestBody sends
	 * getDVRequestBody, and the insert, delete and two property names do the same.
	 */
	public static final String kDB_GetDVApiRequestBody = "getDVRequestBody";
	public static final String kDB_DeleteDVApiRequestBody = "deleteDVRequestBody";
	public static final String kDB_InsertDVApiRequestProperty = "insertDVRequestProperty";
	public static final String kDB_GetDVApiRequestProperties = "getDVRequestProperties";
	/**
	 * Schemas are inserted, updated, read by id, by name and all, and deleted singly or by API id.
	 * Schema properties have insert, delete and get.
	 */
	public static final String kDB_InsertDVSchema = "insertDVSchema";
	public static final String kDB_UpdateDVSchema = "updateDVSchema";
	public static final String kDB_GetDVSchemaById = "getDVSchemaById";
	public static final String kDB_GetDVSchemaByName = "getDVSchemaByName";
	public static final String kDB_GetAllDVSchemas = "getAllDVSchemas";
	public static final String kDB_DeleteDVSchema = "deleteDVSchema";
	public static final String kDB_DeleteDVSchemaByApiID = "deleteDVSchemaByApiID";
	public static final String kDB_InsertDVSchemaProperty = "insertDVSchemaProperty";
	public static final String kDB_DeleteDVSchemaProperties = "deleteDVSchemaProperties";
	/**
	 * The field reads GetDVSchemaProperties but the value is getDVSchemaPropertiesBySchemaId.
	 */
	public static final String kDB_GetDVSchemaProperties = "getDVSchemaPropertiesBySchemaId";
	/**
	 * Response status codes are inserted, deleted by endpoint ID and read by endpoint ID. Their
	 * properties have an insert and a read by status code.
	 */
	public static final String kDB_InsertDVEndpointResponseStatusCode = "insertDVEndpointResponseStatusCode";
	public static final String kDB_DeleteResponsesByEndpointID = "deleteResponsesByEndpointID";
	public static final String kDB_GetStatusCodeByEndpointID = "getStatusCodeByEndpointID";
	public static final String kDB_InsertDVEndpointResponseStatusCodeProperty = "insertDVEndpointResponseStatusCodeProperty";
	public static final String kDB_GetResponseStatusCodePropertiesByStatusCode = "getResponseStatusCodePropertiesByStatusCode";
	/**
	 * Endpoint workspaces have an insert, an update of the inherit-queue and queue pair, and a
	 * read by endpoint.
	 */
	public static final String kDB_InsertDVEndpointWorkspace = "insertDVEndpointWorkspace";
	public static final String kDB_UpdateInheritQueueAndQueueForEndpoint = "updateInheritQueueAndQueueForEndpoint";
	public static final String kDB_GetDVWorkspaceForEndpoint = "getDVWorkspaceForEndpoint";
	/**
	 * This field starts kDV_, not kDB_, as do kDV_GetDVWorkspaceDetails and
	 * kDV_DeleteDVWorkspaceDetails at the end of the group. A search for kDB_ misses all three.
	 */
	public static final String kDV_UpdateDVWorkspaceStatusForEndpoint = "updateDVWorkspaceStatusForEndpoint";
	/**
	 * The field reads UpdateAssignedWorkspaceAndStatus but the value is
	 * updateDVEndpointWorkspaceAndStatus.
	 */
	public static final String kDB_UpdateAssignedWorkspaceAndStatus = "updateDVEndpointWorkspaceAndStatus";
	public static final String kDB_GetDVEndpointsForWorkspace = "getDVEndpointsForWorkspace";
	public static final String kDB_GetDVWorkspaceStatusForWorkspace = "getDVWorkspaceStatusForWorkspace";
	/**
	 * Workspaces are read by API id. The status update that follows is keyed by workspace and API
	 * id together.
	 */
	public static final String kDB_GetDVWorkspacesByApiID = "getDVWorkspacesByApiID";
	public static final String kDB_UpdateDVEndpointWorkspaceStatusByWorkspaceAndApiID = "updateDVEndpointWorkspaceStatusByWorkspaceAndApiID";
	/**
	 * The workspace-details insert uses the kDB_ prefix while its get and delete partners use
	 * kDV_.
	 */
	public static final String kDB_InsertDVWorkspaceDetails = "insertDVWorkspaceDetails";
	public static final String kDV_GetDVWorkspaceDetails = "getDVWorkspaceDetails";
	public static final String kDV_DeleteDVWorkspaceDetails = "deleteDVWorkspaceDetails";	
	
	// DASHBOARD
	public static final String kDB_GetDashboardRecentAutomations = "getDashboardRecentAutomations";
	/**
	 * The dashboard recent reads each name one kind: automations, streams, data-service APIs,
	 * workspace apps, automation apps, AR apps, gallery apps, projects and schedules. The
	 * job-count and most-recent job reads follow.
	 */
	public static final String kDB_GetDashboardRecentStreams = "getDashboardRecentStreams";
	public static final String kDB_GetDashboardRecentDVApis = "getDashboardRecentDVApis";
	public static final String kDB_GetDashboardRecentWorkspaceApps = "getDashboardRecentWorkspaceApps";
	public static final String kDB_GetDashboardRecentAutomationApps = "getDashboardRecentAutomationApps";
	public static final String kDB_GetDashboardRecentARApps = "getDashboardRecentARApps";
	public static final String kDB_GetDashboardRecentGalleryApps = "getDashboardRecentGalleryApps";
	public static final String kDB_GetDashboardRecentProjects = "getDashboardRecentProjects";
	public static final String kDB_GetDashboardRecentSchedules = "getDashboardRecentSchedules";
	public static final String kDB_GetJobCountsGroupedByStatus = "getJobCountsGroupedByStatus";
	public static final String kDB_GetFiveMostRecentJobGroups = "getFiveMostRecentJobGroups";
	public static final String kDB_GetFiveMostRecentJobsForGroup = "getFiveMostRecentJobsForGroup";
	
	// USAGE STATISTICS ID
	public static final String kDB_GetUsageStatisticsID = "getUsageStatisticsID";
	/**
	 * The value is usageStatisticsIDExists, with no get, like scheduleTaskExists and tagExists. A
	 * search for getUsageStatisticsIDExists finds nothing.
	 */
	public static final String kDB_UsageStatisticsIDExists = "usageStatisticsIDExists";
	public static final String kDB_InsertUsageStatisticsID = "insertUsageStatisticsID";
	public static final String kDB_UpdateUsageStatisticsID = "updateUsageStatisticsID";
}
