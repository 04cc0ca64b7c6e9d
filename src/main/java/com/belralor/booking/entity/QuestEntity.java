package com.belralor.booking.entity;

/**
 * One quest card's data: int status, attribute, priority and reward_status; display texts; a jump
 * url; start and end dates as strings; and the task id used for sign-up. Every getter returns its
 * field unchanged, so Strings may be null and ints default to 0. The class itself does no sorting,
 * filtering or date parsing. Callers interpret these codes and texts.
 */
public class QuestEntity {
    /**
     * 任务状态，默认进行中
     *  未开始: NotStart
     *  进行中: Processing
     *  已完成: Completed
     *  进度刷新：ProcessRefresh
     *  已过期: Expired
     */
    public int status;
    /**
     * 任务进度文字，如 “今天已完成进度x/y”
     */
    public String quest_process_text_left;
    /**
     * 任务进度文字，如 “还需要完成进度x/y，拿x程补贴”
     */
    public String quest_process_text_right;
    /**
     * 任务按钮文案
     */
    public String button_text;
    /**
     * 任务跳转链接
     */
    public String url;
    /**
     * 任务id，需要报名时传此id
     */
    public String task_cid;

    /**
     * 任务显示标题，具体任务无需额外标注
     */
    public String sub_title;

    /**
     * 任务显示描述语句
     */
    public String title;

    /**
     * 任务开始时间
     */
    public String start_date;

    /**
     * 任务结束时间
     */
    public String end_date;


    /**
     * 任务类型，限时任务：quest_timelimit，每日任务：quest_daily，签到任务：quest_sign，
     * 新手任务：quest_newcomer，新手必做任务：quest_newcomer_required，新人领取任务：quest_invite_register，
     * 手拉手任务：quest_invite_share；顺路限时r短t,顺路限r个t：quest_route
     * 固定任务 Fixed
     */
    public int attribute;

    /**
     * 优先级, 0为普通卡片，1为限时卡片，4为新手卡片，用于置顶显示卡片
     */
    public int priority;

    /**
     * No documented meaning. An unset value reads as 0.
     */
    public int reward_status;

    /**
     * Image address kept as a plain string and returned as is, possibly null.
     */
    public String img_url;


    /**
     * Returns the raw int. The named kinds in the field's comment are not mapped to numbers
     * anywhere in this class.
     */
    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * Returns the raw int. Any pinning order has to be applied by the caller, since this class
     * only stores the value.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getQuest_process_text_left() {
        return quest_process_text_left;
    }

    public void setQuest_process_text_left(String quest_process_text_left) {
        this.quest_process_text_left = quest_process_text_left;
    }

    public String getQuest_process_text_right() {
        return quest_process_text_right;
    }

    public void setQuest_process_text_right(String quest_process_text_right) {
        this.quest_process_text_right = quest_process_text_right;
    }

    public int getReward_status() {
        return reward_status;
    }

    public void setReward_status(int reward_status) {
        this.reward_status = reward_status;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * Raw status int, defaulting to 0 when the response omits it. This class defines no constants
     * for the named states.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    /**
     * The id a caller passes when signing up for the task; it may be null if the response lacks
     * it.
     */
    public String getTask_cid() {
        return task_cid;
    }

    public void setTask_cid(String task_cid) {
        this.task_cid = task_cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
