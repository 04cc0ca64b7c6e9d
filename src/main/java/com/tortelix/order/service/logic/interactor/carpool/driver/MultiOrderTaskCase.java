/*
 * Fetches the driver's multi-order challenge task and turns the response into a
 * MultiOrderTaskModel. buildUseCaseObservable only delegates to the repository; toModel reads just
 * the first entry of the challenge act list and copies rule, activity and timing fields into the
 * model, skipping each group whose bean is null.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver;

import com.tortelix.order.service.data.api.response.other.MultiOrderScheduleResp;
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskResp;
import com.tortelix.order.service.data.repository.other.MultiOrderTaskRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskParam;
import com.tortelix.order.service.logic.repository.other.IMultiOrderTaskRepository;
import com.tortelix.order.service.util.CostFormatUtil;

import io.reactivex.Observable;

public class MultiOrderTaskCase extends UserCase<MultiOrderTaskModel, MultiOrderTaskResp, MultiOrderTaskParam> {

    public final IMultiOrderTaskRepository repository = new MultiOrderTaskRepository();

    @Override
    public Observable<MultiOrderTaskResp> buildUseCaseObservable(MultiOrderTaskParam multiOrderTaskParam) {
        return repository.getMultiOrderTask(multiOrderTaskParam);
    }

    @Override
    public MultiOrderTaskModel toModel(MultiOrderTaskResp response) {
        // A null response, null data, or a null or empty challenge list yields a null model rather
        // than an empty one, so callers must handle null.
        if (response == null || response.getData() == null || response.getData().getChallengeActList() == null
                || response.getData().getChallengeActList().size() <= 0) {
            return null;
        }
        MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo info = response.getData().getChallengeActList().get(0).getChallengeActInfo();
        MultiOrderTaskModel model = new MultiOrderTaskModel();
        // With a null info the model is returned with every field at its default.
        if (info != null) {
            // open is the inverse of isApply, and it gates the task text below.
            model.setOpen(!info.isApply());
            model.setFinish(info.isFinish());
            MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.TaskRuleInfoBean taskRuleInfo = info.getTaskRuleInfo();
            MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.ActivityInfoBean activityInfo = info.getActivityInfo();
            MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.ActivityTaskInfoBean activityTaskInfo = info.getActivityTaskInfo();
            if (taskRuleInfo != null) {
                model.setCompleteCount(taskRuleInfo.getTaskAmount());
                model.setNextNumber(taskRuleInfo.getLadderNumber());
                // Face values go through CostFormatUtil.transFen2Yuan before being stored or
                // shown.
                model.setNextReward(CostFormatUtil.transFen2Yuan(taskRuleInfo.getNextFaceValue()));
                model.setNode_list(taskRuleInfo.getTaskList());
                model.setTotalReward(CostFormatUtil.transFen2Yuan(taskRuleInfo.getTotalFaceValue()));
                if (model.isOpen()) {
                    // For example a ladder number of 3 is spliced in as "再接3单" followed by the
                    // formatted next face value; when open is false the task content stays unset.
                    model.setTaskContent("再接" + taskRuleInfo.getLadderNumber() + "单 可得¥" + CostFormatUtil.transFen2Yuan(taskRuleInfo.getNextFaceValue()) + "现金券");
                }
                model.setDay( taskRuleInfo.getActivityDays());
            }
            if (activityInfo != null) {
                model.setTaskId(activityInfo.getActivityCode());
                MultiOrderScheduleResp.ChallengeActBean.ChallengeActInfo.ActivityInfoBean.MaterialBean material = activityInfo.getMaterial();
                if (material != null) {
                    model.setDetailUrl(material.getJumpPath());
                    model.setPopUpWindowImgUrl(material.getPopUpWindowImgUrl());
                }
            }

            if (activityTaskInfo != null) {
                // Remaining time is the end timestamp minus the device clock at conversion time,
                // so it turns negative once the end has passed and does not update while the model
                // is held.
                model.setTotalSeconds(activityTaskInfo.getTaskEndTimeStamp() - System.currentTimeMillis());
            }
        }
        return model;
    }
}
