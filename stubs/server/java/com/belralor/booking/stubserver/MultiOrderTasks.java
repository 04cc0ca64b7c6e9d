// Stands in for the activity platform's multi-order challenge for drivers: take a number of orders within the
// activity's days and earn cash coupons by rungs (MultiOrderTaskVM on the driver's pre-bid order pages
// DOrderPreBidNewFragment / DOrderNewStylePreBidFragment and DailyWelfareActivity; DriverHomePageViewModel,
// BaseAdViewModel). One challenge, ACTIVITY_CODE, with the rungs of LADDER. A driver's orders count once signed up:
// the rides StubStore shows the driver has taken (ridesOf) that were not already taken at sign-up. JDK and Gson only.
// No userCid: code 401.
//
// Endpoints (root paths; camelCase parameters as OtherApi sends them; flat BaseEntity envelope with data):
//   GET  activity-platform/task/my/challenge  userCid, userType 2 (driver), bizType, sceneCode SCENE, position
//        (MultiOrderTaskCase) -> MultiOrderTaskResp {data {challengeActList [{challengeActInfo {isApply, isFinish
//        (every rung reached), joinCount, activityInfo {activityCode, title, activityBeginTime, activityEndTime,
//        material {jumpPath, popUpWindowImgUrl}}, activityTaskInfo {taskEndTimeStamp}, taskRuleInfo {content,
//        activityDays, taskAmount (orders counted), ladderNumber (orders still to the next rung), totalFaceValueFen
//        (the rungs reached), nextFaceValueFen, taskNodeInfos [{nodeThreshold, rightGroupFaceValueFen, finishStatus
//        1|0, rewardStatus 1|0, rightType 1, rewardExpireTime}]}}}]}}; another user type or scene: an empty list.
//   POST activity-platform/task/signUp  form userCid, userType 2, activityCode, sceneCode, bizType, position
//        (MultiOrderTaskSignUpCase) -> MultiOrderTaskSignUpResp {data {currentTime, isApply true, isFinish false,
//        isAward false}}; an unknown activity, another user type or a second sign-up: code 300.
//   GET  activity-platform/task/goingOnTask  userCid (DriverCashCouponViewModel.loadGoingOnTask: the driver coupon page's
//        empty view) -> GetGoingOnTaskEntity {data GoingOnTaskEntity {finCnt (orders counted), totalCnt (the next rung's
//        threshold), taskDescription, highLightTextList}} while he is signed up and a rung is still ahead; else no data.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MultiOrderTasks {

    static final String ACTIVITY_CODE = "multi_order_driver_7d";
    static final String SCENE = "multi_order_driver";
    static final int DAYS = 7;
    /** The rungs: orders taken, coupon face value in fen. */
    static final long[][] LADDER = {{3, 1500}, {5, 3000}};
    private static final long DAY = 24 * 3600 * 1000L;

    private final StubStore store;
    private final long begin = System.currentTimeMillis();
    /** The drivers signed up: the ids of the rides they had taken before. */
    private final Map<String, Set<Long>> signedUp = new HashMap<>();

    public MultiOrderTasks(StubStore store) {
        this.store = store;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        boolean list = path.equals("activity-platform/task/my/challenge") && method.equals("GET");
        boolean signUp = path.equals("activity-platform/task/signUp") && method.equals("POST");
        boolean going = path.equals("activity-platform/task/goingOnTask") && method.equals("GET");
        if (!list && !signUp && !going) return null;
        String cid = param(params, "userCid");
        if (cid.isEmpty()) return notLoggedIn();
        if (going) return goingOn(cid);
        boolean driver = param(params, "userType").equals("2");
        if (signUp) {
            if (!driver || !param(params, "activityCode").equals(ACTIVITY_CODE) || signedUp.containsKey(cid)) {
                return fail(300, "报名失败");
            }
            Set<Long> before = new HashSet<>();
            for (StubStore.Ride ride : store.ridesOf(cid)) before.add(ride.id);
            signedUp.put(cid, before);
            JsonObject data = new JsonObject();
            data.addProperty("currentTime", System.currentTimeMillis());
            data.addProperty("isApply", true);
            data.addProperty("isFinish", false);
            data.addProperty("isAward", false);
            JsonObject answer = ok();
            answer.add("data", data);
            return answer;
        }
        JsonArray acts = new JsonArray();
        if (driver && param(params, "sceneCode").equals(SCENE)) acts.add(challenge(cid));
        JsonObject data = new JsonObject();
        data.add("challengeActList", acts);
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** The orders a signed-up driver has taken since signing up (0 when not signed up). */
    private int taken(String cid) {
        Set<Long> before = signedUp.get(cid);
        int taken = 0;
        if (before != null) {
            for (StubStore.Ride ride : store.ridesOf(cid)) if (!before.contains(ride.id)) taken++;
        }
        return taken;
    }

    private JsonObject goingOn(String cid) {
        JsonObject answer = ok();
        int taken = taken(cid);
        for (long[] rung : LADDER) {
            if (!signedUp.containsKey(cid) || taken >= rung[0]) continue;
            JsonObject data = new JsonObject();
            data.addProperty("finCnt", taken);
            data.addProperty("totalCnt", rung[0]);
            data.addProperty("taskDescription", "再接" + (rung[0] - taken) + "单得" + rung[1] / 100 + "元现金券");
            JsonArray highlights = new JsonArray();
            highlights.add(String.valueOf(rung[0] - taken));
            data.add("highLightTextList", highlights);
            answer.add("data", data);
            break;
        }
        return answer;
    }

    private JsonObject challenge(String cid) {
        Set<Long> before = signedUp.get(cid);
        int taken = taken(cid);
        long reached = 0;
        long[] next = null;
        JsonArray nodes = new JsonArray();
        for (long[] rung : LADDER) {
            boolean done = taken >= rung[0];
            if (done) reached += rung[1];
            else if (next == null) next = rung;
            JsonObject node = new JsonObject();
            node.addProperty("nodeThreshold", rung[0]);
            node.addProperty("rightGroupFaceValueFen", rung[1]);
            node.addProperty("finishStatus", done ? 1 : 0);
            node.addProperty("rewardStatus", done ? 1 : 0);
            node.addProperty("rightType", 1);
            node.addProperty("rewardExpireTime", begin + (DAYS + 30) * DAY);
            nodes.add(node);
        }
        JsonObject rule = new JsonObject();
        rule.addProperty("content", "7天内接单满3单得15元、满5单再得30元现金券");
        rule.addProperty("activityDays", String.valueOf(DAYS));
        rule.addProperty("taskAmount", taken);
        rule.addProperty("ladderNumber", next == null ? "0" : String.valueOf(next[0] - taken));
        rule.addProperty("totalFaceValueFen", reached);
        rule.addProperty("nextFaceValueFen", next == null ? 0 : next[1]);
        rule.add("taskNodeInfos", nodes);
        JsonObject material = new JsonObject();
        material.addProperty("jumpPath", "");
        material.addProperty("popUpWindowImgUrl", "");
        JsonObject activity = new JsonObject();
        activity.addProperty("activityCode", ACTIVITY_CODE);
        activity.addProperty("title", "多单挑战");
        activity.addProperty("activityBeginTime", begin);
        activity.addProperty("activityEndTime", begin + DAYS * DAY);
        activity.add("material", material);
        JsonObject task = new JsonObject();
        task.addProperty("taskEndTimeStamp", begin + DAYS * DAY);
        JsonObject info = new JsonObject();
        info.addProperty("isApply", before != null);
        info.addProperty("isFinish", next == null);
        info.addProperty("joinCount", String.valueOf(signedUp.size()));
        info.add("activityInfo", activity);
        info.add("activityTaskInfo", task);
        info.add("taskRuleInfo", rule);
        JsonObject act = new JsonObject();
        act.add("challengeActInfo", info);
        return act;
    }
}
