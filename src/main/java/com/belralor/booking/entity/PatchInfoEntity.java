package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The hotfix patches the server offers this build.
 */
public class PatchInfoEntity extends BaseEntity {

    public List<PatchInfo> patch;

    public static class PatchInfo implements Serializable {
        public int patch_id;
        /**
         * 2 marks a patch of the hotfix framework used here.
         */
        public int patch_type;
        public int state;
        public String url;
        /**
         * The app build the patch was made for.
         */
        public String target_version;
        /**
         * MD5 of the patch file.
         */
        public String md_sign;
    }
}
