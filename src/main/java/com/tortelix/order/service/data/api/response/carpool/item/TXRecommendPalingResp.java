package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of Tencent's traffic-hub fence service for a location: whether the location is in a hub
 * (station, airport...), and the pick-up points of the hub's sub-fences.
 */
public class TXRecommendPalingResp implements Serializable {
    public FenceData data;

    public static class FenceData implements Serializable {
        public Detail detail;

        public static class Detail implements Serializable {
            //1: 命中交通枢纽
            public int hit_hub_of_traffic;
            public PrimaryFenceData data;

            public static class PrimaryFenceData implements Serializable {
                public List<HitSubFence> hit_sub_fence;

                public static class HitSubFence implements Serializable {
                    public List<SecondFenceData> data;

                    /**
                     * A pick-up point of a sub-fence.
                     */
                    public static class SecondFenceData implements Serializable {
                        public String id;
                        public String title;
                        public int distance;
                        public TXLocation location;
                    }
                }
            }
        }
    }
}
