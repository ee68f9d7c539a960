// Stand-in for the A/B server's group message: group id, group name (testid, e.g. "B") and layer id.
package net.ihago.abtest.srv.info;

public final class GroupInfo {
    public final String groupid;
    public final String testid;
    public final String layerid;

    public GroupInfo(String groupid, String testid, String layerid) {
        this.groupid = groupid;
        this.testid = testid;
        this.layerid = layerid;
    }
}
