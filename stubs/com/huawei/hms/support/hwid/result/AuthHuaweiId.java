// Stand-in for a signed-in HUAWEI ID (com.huawei.hms.support.hwid.result.AuthHuaweiId), part of the
// outside HMS account service. The sign-in stand-in never signs anyone in, so none is ever made by
// it; the class holds what the app reads.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {

    private final String idToken;
    private final String unionId;
    private final String displayName;
    private final int gender;
    private final String avatarUriString;

    public AuthHuaweiId(String idToken, String unionId, String displayName, int gender, String avatarUriString) {
        this.idToken = idToken;
        this.unionId = unionId;
        this.displayName = displayName;
        this.gender = gender;
        this.avatarUriString = avatarUriString;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    @Override
    public String toString() {
        return "AuthHuaweiId{unionId=" + unionId + ", displayName=" + displayName + "}";
    }
}
