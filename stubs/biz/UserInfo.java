// Stand-in for the server message biz.UserInfo (the user an RPC is made for); only the fields the app sets.
package biz;

public final class UserInfo {
    public final Long uid;
    public final String device;
    public final Integer os_type;
    public final String app_ver;

    private UserInfo(Builder builder) {
        uid = builder.uid;
        device = builder.device;
        os_type = builder.os_type;
        app_ver = builder.app_ver;
    }

    public static final class Builder {
        private Long uid;
        private String device;
        private Integer os_type;
        private String app_ver;

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder device(String device) {
            this.device = device;
            return this;
        }

        public Builder os_type(Integer os_type) {
            this.os_type = os_type;
            return this;
        }

        public Builder app_ver(String app_ver) {
            this.app_ver = app_ver;
            return this;
        }

        public UserInfo build() {
            return new UserInfo(this);
        }
    }
}
