/*
 * Nested schedule data that MultiOrderTaskResp carries as its data. It is a list of
 * ChallengeActBean entries. Each entry wraps a ChallengeActInfo with apply and finish flags, a
 * join count and three beans. ActivityInfoBean holds begin and end times, a code, a title and a
 * MaterialBean with a jump path and a popup image URL. ActivityTaskInfoBean holds a task end
 * timestamp. TaskRuleInfoBean holds the rule text, days, amount, ladder number, total and next
 * face values, and a list of MultiOrderNodeEntity nodes. Every nested class is a non-static inner
 * class, so creating one needs an enclosing instance.
 */
package com.tortelix.order.service.data.api.response.other;

import java.util.List;

/**
 * Unlike its wrapper MultiOrderTaskResp, this class does not extend BaseEntity. It only holds the
 * list.
 */
public class MultiOrderScheduleResp {

    public List<ChallengeActBean> challengeActList;


    public List<ChallengeActBean> getChallengeActList() {
        return challengeActList;
    }

    public void setChallengeActList(List<ChallengeActBean> challengeActList) {
        this.challengeActList = challengeActList;
    }

    /**
     * Inner class, so creating one by hand needs a schedule instance: resp.new ChallengeActBean().
     * Any Java serialization or reflection-based creation must also supply that enclosing object.
     */
    public class ChallengeActBean {
        public ChallengeActInfo challengeActInfo;

        public ChallengeActInfo getChallengeActInfo() {
            return challengeActInfo;
        }

        public void setChallengeActInfo(ChallengeActInfo challengeActInfo) {
            this.challengeActInfo = challengeActInfo;
        }

        /**
         * Nested two levels deep, so building one by hand takes a chain. First create resp.new
         * ChallengeActBean(), then bean.new ChallengeActInfo().
         */
        public class ChallengeActInfo {
            /**
             * The boolean fields isApply and isFinish have accessors isApply/setApply and
             * isFinish/setFinish. Bean-style tools therefore see the properties apply and finish,
             * while field-based ones see isApply and isFinish.
             */
            public boolean isApply;
            public boolean isFinish;
            /**
             * Kept as a String, so callers must parse it to use it as a number.
             */
            public String joinCount;
            /**
             * These three beans may each be null if absent. Their getters return them without any
             * default.
             */
            public ActivityInfoBean activityInfo;
            public ActivityTaskInfoBean activityTaskInfo;
            public TaskRuleInfoBean taskRuleInfo;

            public String getJoinCount() {
                return joinCount;
            }

            public void setJoinCount(String joinCount) {
                this.joinCount = joinCount;
            }

            public ActivityTaskInfoBean getActivityTaskInfo() {
                return activityTaskInfo;
            }

            public ActivityInfoBean getActivityInfo() {
                return activityInfo;
            }

            public TaskRuleInfoBean getTaskRuleInfo() {
                return taskRuleInfo;
            }

            public boolean isApply() {
                return isApply;
            }

            public boolean isFinish() {
                return isFinish;
            }

            public void setActivityInfo(ActivityInfoBean activityInfo) {
                this.activityInfo = activityInfo;
            }

            public void setActivityTaskInfo(ActivityTaskInfoBean activityTaskInfo) {
                this.activityTaskInfo = activityTaskInfo;
            }

            public void setApply(boolean apply) {
                isApply = apply;
            }

            public void setFinish(boolean finish) {
                isFinish = finish;
            }

            public void setTaskRuleInfo(TaskRuleInfoBean taskRuleInfo) {
                this.taskRuleInfo = taskRuleInfo;
            }
            /**
             * Rule data for one challenge. taskAmount is an int, but activityDays and ladderNumber
             * are strings that callers must parse.
             */
            public class TaskRuleInfoBean {
                public String content;
                public String activityDays;
                public int taskAmount;
                public String ladderNumber;
                /**
                 * Read and written through getTotalFaceValue/setTotalFaceValue and
                 * getNextFaceValue/setNextFaceValue. Those accessor names drop the Fen suffix that
                 * the two long fields carry.
                 */
                public long totalFaceValueFen;
                public long nextFaceValueFen;
                /**
                 * Accessed through getTaskList and setTaskList, so the property name taskList
                 * differs from the field name taskNodeInfos. Each element is a
                 * MultiOrderNodeEntity.
                 */
                public List<MultiOrderNodeEntity> taskNodeInfos;

                public long getTotalFaceValue() {
                    return totalFaceValueFen;
                }

                public List<MultiOrderNodeEntity> getTaskList() {
                    return taskNodeInfos;
                }

                public void setTaskList(List<MultiOrderNodeEntity> taskList) {
                    this.taskNodeInfos = taskList;
                }

                public void setTotalFaceValue(long totalFaceValueFen) {
                    this.totalFaceValueFen = totalFaceValueFen;
                }


                public long getNextFaceValue() {
                    return nextFaceValueFen;
                }

                public void setNextFaceValue(long nextFaceValueFen) {
                    this.nextFaceValueFen = nextFaceValueFen;
                }

                public String getActivityDays() {
                    return activityDays;
                }

                public int getTaskAmount() {
                    return taskAmount;
                }

                public String getContent() {
                    return content;
                }

                public String getLadderNumber() {
                    return ladderNumber;
                }

                public void setActivityDays(String activityDays) {
                    this.activityDays = activityDays;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setLadderNumber(String ladderNumber) {
                    this.ladderNumber = ladderNumber;
                }


                public void setTaskAmount(int taskAmount) {
                    this.taskAmount = taskAmount;
                }
            }

            /**
             * Holds only the task end timestamp as a long. It reads 0 when unset, so 0 cannot be
             * told apart from a missing value.
             */
            public class ActivityTaskInfoBean {

                public long taskEndTimeStamp;

                public long getTaskEndTimeStamp() {
                    return taskEndTimeStamp;
                }

                public void setTaskEndTimeStamp(long taskEndTimeStamp) {
                    this.taskEndTimeStamp = taskEndTimeStamp;
                }
            }

            /**
             * Activity window and identity. The begin and end times are longs with no ordering
             * check here, so an end earlier than the begin is passed through as is.
             */
            public class ActivityInfoBean {
                public long activityBeginTime;
                public long activityEndTime;
                public String activityCode;
                public String title;

                /**
                 * Display material for the activity. It is null if absent.
                 */
                public MaterialBean material;

                public long getActivityBeginTime() {
                    return activityBeginTime;
                }

                public void setActivityBeginTime(long activityBeginTime) {
                    this.activityBeginTime = activityBeginTime;
                }

                public void setActivityCode(String activityCode) {
                    this.activityCode = activityCode;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public long getActivityEndTime() {
                    return activityEndTime;
                }

                public void setActivityEndTime(long activityEndTime) {
                    this.activityEndTime = activityEndTime;
                }

                public String getActivityCode() {
                    return activityCode;
                }

                public String getTitle() {
                    return title;
                }

                public MaterialBean getMaterial() {
                    return material;
                }

                public void setMaterial(MaterialBean material) {
                    this.material = material;
                }

                /**
                 * Innermost class, four levels deep. Building one by hand needs a ChallengeActInfo
                 * and an ActivityInfoBean first: info.activityInfo.new MaterialBean() or an
                 * equivalent chain.
                 */
                public class MaterialBean {

                    public String jumpPath;
                    public String popUpWindowImgUrl;

                    public String getJumpPath() {
                        return jumpPath;
                    }

                    public String getPopUpWindowImgUrl() {
                        return popUpWindowImgUrl;
                    }

                    public void setJumpPath(String jumpPath) {
                        this.jumpPath = jumpPath;
                    }

                    public void setPopUpWindowImgUrl(String popUpWindowImgUrl) {
                        this.popUpWindowImgUrl = popUpWindowImgUrl;
                    }
                }
            }
        }
    }
}
