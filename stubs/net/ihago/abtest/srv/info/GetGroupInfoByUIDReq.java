// Stand-in for the A/B server's request message: which group of layer layerid of app appid the user is in.
package net.ihago.abtest.srv.info;

import biz.UserInfo;

public final class GetGroupInfoByUIDReq {
    public final String appid;
    public final String layerid;
    public final UserInfo user;

    private GetGroupInfoByUIDReq(Builder builder) {
        appid = builder.appid;
        layerid = builder.layerid;
        user = builder.user;
    }

    public static final class Builder {
        private String appid;
        private String layerid;
        private UserInfo user;

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder layerid(String layerid) {
            this.layerid = layerid;
            return this;
        }

        public Builder user(UserInfo user) {
            this.user = user;
            return this;
        }

        public GetGroupInfoByUIDReq build() {
            return new GetGroupInfoByUIDReq(this);
        }
    }
}
