// Stand-in for the A/B server's answer message to GetGroupInfoByUIDReq: the user's group, null when none.
package net.ihago.abtest.srv.info;

public final class GetGroupInfoByUIDResp {
    public final GroupInfo groupinfo;

    public GetGroupInfoByUIDResp(GroupInfo groupinfo) {
        this.groupinfo = groupinfo;
    }
}
