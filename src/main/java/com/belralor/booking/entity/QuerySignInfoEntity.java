package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Sign-info response holding an int channel and four nested info objects: megvii_info,
 * tencent_info, zqplus_info and baidu_info. The class does not tie channel to which object is
 * filled, so a reader must check channel and null-check the matching field itself. The Baidu
 * bean's getters return raw values. The YunShiKeInfo getters turn null into "".
 */
public class QuerySignInfoEntity extends BaseEntity {

    /**
     * No mapping from this value to a nested field exists in this class. Any unset object field
     * stays null.
     */
    public int channel;
    public MegvllSignInfoEntity megvii_info;
    public TencentSignInfoEntity.InfoBean tencent_info;
    public YunShiKeInfo zqplus_info;
    public BaiduInfoBean baidu_info;

    public BaiduInfoBean getBaidu_info() {
        return baidu_info;
    }

    public void setBaidu_info(BaiduInfoBean baidu_info) {
        this.baidu_info = baidu_info;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public MegvllSignInfoEntity getMegvii_info() {
        return megvii_info;
    }

    public void setMegvii_info(MegvllSignInfoEntity megvii_info) {
        this.megvii_info = megvii_info;
    }

    public TencentSignInfoEntity.InfoBean getTencent_info() {
        return tencent_info;
    }

    public void setTencent_info(TencentSignInfoEntity.InfoBean tencent_info) {
        this.tencent_info = tencent_info;
    }


    public YunShiKeInfo getZqplus_info() {
        return zqplus_info;
    }

    public void setZqplus_info(YunShiKeInfo zqplus_info) {
        this.zqplus_info = zqplus_info;
    }


    /**
     * Four String fields (request id, sp_no, sign and user id), each returned by its getter
     * without null handling.
     */
    public static class BaiduInfoBean {
        public String req_id;
        public String sp_no;
        public String sign;
        public String user_cid;

        public String getReq_id() {
            return req_id;
        }

        public void setReq_id(String req_id) {
            this.req_id = req_id;
        }

        public String getSp_no() {
            return sp_no;
        }

        public void setSp_no(String sp_no) {
            this.sp_no = sp_no;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getUser_cid() {
            return user_cid;
        }

        public void setUser_cid(String user_cid) {
            this.user_cid = user_cid;
        }
    }
    /**
     * Token and user id for the zqplus_info field. Unlike BaiduInfoBean, both getters return ""
     * for null.
     */
    public static class YunShiKeInfo{
        public String token;
        public String user_cid;

        public String getToken() {
            // A null token reads as "", so callers cannot tell an absent token from an empty one
            // through this getter.
            return token == null ? "" : token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_cid() {
            return user_cid == null ? "" : user_cid;
        }

        public void setUser_cid(String user_cid) {
            this.user_cid = user_cid;
        }
    }

}
