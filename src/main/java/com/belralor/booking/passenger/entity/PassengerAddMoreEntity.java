/*
 * Builds two summaries from a candidate-lines response for the passenger's add-more-places prompt,
 * all computed once by handData when the constructor runs. Checked candidates go into
 * AlreadyAddMore, which counts them, joins their short addresses and keeps their highest reply
 * rate. Unchecked candidates go into NeedAddMore, which gets one formatted roll string per usable
 * candidate and the highest reply rate among them. When the source is null or has no lines, both
 * nested objects stay null and isShow() returns false, so callers should check isShow() before
 * using either getter.
 */
package com.belralor.booking.passenger.entity;

import android.text.TextUtils;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.util.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体类- 乘客发单页-推荐地点扩展实体
 */
public class PassengerAddMoreEntity implements Serializable {
    private AlreadyAddMore alreadyAddMore;
    private NeedAddMore needAddMore;
    private boolean isShowAddMore;
    private boolean isRecommendPlaced;
    private final CandidateLinesEntity candidateLinesEntity;        //接口原始数据模型

    public PassengerAddMoreEntity(CandidateLinesEntity candidateLinesEntity) {
        this.candidateLinesEntity = candidateLinesEntity;
        // Summaries are built only here, so the getters return whatever the source held at
        // construction time.
        handData();
    }

    //处理轮播数据
    private void configRollItemData(CandidateLineInfoEntity candidateLineInfoEntity) {
        // A candidate with no short address or no rate adds no roll text, but the loop in handData
        // still passes its rate to NeedAddMore.updateOrderRate.
        if (isNullShortAddress(candidateLineInfoEntity) || TextUtils.isEmpty(candidateLineInfoEntity.getReplied_rate())) {
            //数据错误
            return;
        }

        // The format string takes the short address first and the reply rate second.
        String item = ResourceUtil.getInstance().getFormattedString(R.string.address_rate_hint, candidateLineInfoEntity.getTo_poi().getShort_address(), candidateLineInfoEntity.getReplied_rate());
        needAddMore.setItemRollData(item);
    }

    private synchronized void handData() {
        if (candidateLinesEntity == null) {
            return;
        }

        // Both nested objects are created only on this path, and at the same time isShowAddMore is
        // set to true; the early return below leaves all of them null or false.
        if (ListUtils.sizeOrZero(candidateLinesEntity.getCandidate_lines()) > 0) {
            /* 初始化 - 已添加列表数据*/
            this.alreadyAddMore = new PassengerAddMoreEntity.AlreadyAddMore();

            /*  初始化 - 轮播列表数据*/
            this.needAddMore = new PassengerAddMoreEntity.NeedAddMore();

            this.isShowAddMore = true;
        } else {
            //不显示
            return;
        }

        CandidateLineInfoEntity entity;
        for (int i = 0; i < candidateLinesEntity.getCandidate_lines().size(); i++) {
            entity = candidateLinesEntity.getCandidate_lines().get(i);

            //空数据或主订单，直接跳过
            if (entity == null || entity.isMajorOrder()) {
                continue;
            }

            //已添加 规则: 勾选
            if (entity.isChecked()) {
                // The count rises for every checked candidate, but a name is appended only when a
                // short address exists, so two checked candidates with addresses "A" and missing
                // give a count of 2 and the text "「A」".
                alreadyAddMore.setCountPlace(alreadyAddMore.getCountPlace() + 1);
                alreadyAddMore.appendRecommendMsg(isNullShortAddress(entity) ? null : entity.getTo_poi().getShort_address());
                alreadyAddMore.updateOrderRate(entity.getReplied_rate());
                // Set once any checked candidate that is not the major order is found, and never
                // reset.
                isRecommendPlaced = true;
                continue;
            }

            //未勾选的 加入轮播
            configRollItemData(entity);
            // This runs even when configRollItemData skipped the roll text, so the rate of a
            // candidate with no address still counts toward the maximum.
            needAddMore.updateOrderRate(entity.getReplied_rate());
        }
    }

    private boolean isNullShortAddress(CandidateLineInfoEntity candidateLineInfoEntity) {
        return candidateLineInfoEntity == null || candidateLineInfoEntity.getTo_poi() == null || TextUtils.isEmpty(candidateLineInfoEntity.getTo_poi().getShort_address());
    }

    public AlreadyAddMore getAlreadyAddMore() {
        return alreadyAddMore;
    }

    public NeedAddMore getNeedAddMore() {
        return needAddMore;
    }

    public boolean isRecommendPlaced() {
        return isRecommendPlaced;
    }

    public boolean isShow() {
        return isShowAddMore;
    }

    public static class NeedAddMore {
        private float orderRate;                                                            //接单率
        private final List<String> rollMsgList = new ArrayList<>();

        public float getOrderRate() {
            return orderRate;
        }

        public List<String> getRollMsgList() {
            return rollMsgList;
        }

        public void setItemRollData(String msg) {
            rollMsgList.add(msg);
        }

        public void setOrderRate(float orderRate) {
            this.orderRate = orderRate;
        }

        public void updateOrderRate(String orderRate) {
            try {
                // isDigitsOnly rejects values such as "85.5" or "-1", so they are ignored. Since
                // orderRate starts at 0, the max keeps the highest accepted rate; for example,
                // "80" and then "95" give 95.0.
                if (!TextUtils.isEmpty(orderRate) && TextUtils.isDigitsOnly(orderRate)) {
                    this.orderRate = Math.max(this.orderRate, Float.valueOf(orderRate));
                }
            } catch (Exception e) {
            }
        }
    }

    public static class AlreadyAddMore {
        private int countPlace;                                                             //已添加的地点个数
        private float orderRate;                                                            //已添加的地点的 接单率
        private final StringBuffer recommendMsg = new StringBuffer();

        public void appendRecommendMsg(String recommendMsg) {
            if (TextUtils.isEmpty(recommendMsg)) return;
            // Each name is wrapped in 「」 and followed by the 、 separator, for example "「A」、「B」、".
            this.recommendMsg.append("「").append(recommendMsg).append("」").append("、");
        }

        public int getCountPlace() {
            return countPlace;
        }

        public float getOrderRate() {
            return orderRate;
        }

        public String getRecommendMsg() {
            String msg = recommendMsg.toString();
            if (TextUtils.isEmpty(msg)) {
                return "";
            }
            // Drops the trailing separator added by appendRecommendMsg, so "「A」、「B」、" becomes
            // "「A」、「B」".
            return msg.length() < 1 ? msg : msg.substring(0, msg.length() - 1);
        }

        public void setCountPlace(int countPlace) {
            this.countPlace = countPlace;
        }

        public void updateOrderRate(String orderRate) {
            try {
                if (!TextUtils.isEmpty(orderRate) && TextUtils.isDigitsOnly(orderRate)) {
                    // Uses the same rule as NeedAddMore: only all-digit strings count, and the
                    // largest one wins.
                    this.orderRate = Math.max(this.orderRate, Float.valueOf(orderRate));
                }
            } catch (Exception e) {
            }
        }
    }
}
