/*
 * Holds one user account: its id, user name, password and account type are fixed when the account
 * is built, and the profile, role and password-state fields are filled in afterwards through
 * setters. Each setter replaces the stored value. The account interface exposes the user name.
 */
package COM.elrolix.fmeserver.api.management.security;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class FMEUserAccount implements IFMEUserAccount {
    private final UUID id;
    private final String userName;
    private final String password;
    private final FMEUserAccountType type;
    private String fullName;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes the caller makes to
     * that list show in this account.
     */
    private List<String> assignedUserRoles;
    private String passwordHash;
    private String uid;
    private int version;
    private String email;
    private boolean isEnabled;
    private boolean isSharingEnabled;
    private Date passwordModifiedDate;
    private boolean isPasswordChangeNeeded;

    /**
     * Nothing is checked here, so a null id, name, password or type is stored as given.
     */
    public FMEUserAccount(UUID id, String userName, String password, FMEUserAccountType type) {
        this.id = id;
        this.userName = userName;
        this.password = password;
        this.type = type;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setAssignedUserRoles(List<String> assignedUserRoles) {
        this.assignedUserRoles = assignedUserRoles;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsSharingEnabled(boolean isSharingEnabled) {
        this.isSharingEnabled = isSharingEnabled;
    }

    public void setPasswordModifiedDate(Date passwordModifiedDate) {
        this.passwordModifiedDate = passwordModifiedDate;
    }

    public void setIsPasswordChangeNeeded(boolean isPasswordChangeNeeded) {
        this.isPasswordChangeNeeded = isPasswordChangeNeeded;
    }
}
