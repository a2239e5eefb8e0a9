// Stand-in for the YY mobile SDK's record of a channel admin.
package com.yymobile.core.channel;

public class AdminInfo {
    public long uid;
    public int role;
    public int preRole;
    public long gender = -1;
    public String userName = "";
    public boolean isChange;
    public boolean needRequest;
    public boolean updateRoleNameAndGender;

    @Override
    public String toString() {
        return "AdminInfo{uid=" + uid + ", role=" + role + ", preRole=" + preRole + ", gender=" + gender
                + ", userName=" + userName + ", isChange=" + isChange + ", needRequest=" + needRequest
                + ", updateRoleNameAndGender=" + updateRoleNameAndGender + "}";
    }
}
