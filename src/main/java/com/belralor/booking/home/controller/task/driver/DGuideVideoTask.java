/*
 * Startup task that shows a driver a one-time teaching-video dialog and then, once that dialog
 * closes, tries to show the guide on the driver home page. onStart skips logged-out users and
 * users whose per-user shown flag is already set; otherwise requestTeachingVideo fetches the video
 * on an IO thread and handles the result on the main thread. The shown flag is written only when a
 * valid video arrives, just before the dialog appears, so network errors, failed responses and
 * invalid data leave it unset and the request is made again on a later start. Each early exit
 * calls finishWithoutData so the task sequence can move on.
 */
package com.belralor.booking.home.controller.task.driver;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads.AbsTask;
import app.home.GuideView;
import app.home.HomePageView;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.widget.DGuideVideoTipsDialog;
import app.driver.api2.DriverApi;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.TeachingVideoEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.videoplayer.view.VideoPlayerActivity;
import home.HomeView;
import home.MainShareHelper;
import storage2.UserPrefs;

import io.reactivex.schedulers.Schedulers;

import javax.validation.constraints.NotNull;

public final class DGuideVideoTask extends AbsTask {
    /**
     * The API client is created once per task instance, when the field is initialised.
     */
    public final DriverApi teachingVideoApi = RxNetClient.getInstance().create(DriverApi.class);

    @Override
    public @NotNull String getPageTag() {
        // Returns the simple name of DriverRejectedTask, not of this class.
        return DriverRejectedTask.class.getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!UserManager.isLoggedIn()) {
            logDebug("user is not login state, next");
            finishWithoutData();
            return;
        }

        if (isGuideShown()) {
            finishWithoutData();
            return;
        }

        requestTeachingVideo();
    }

    public final void requestTeachingVideo() {
        teachingVideoApi.getTalreVexType(UserManager.getCid(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<TalreVexTypeEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        logDebug("retrieve error, next");
                        finishWithoutData();
                    }

                    @Override
                    public void onFail(TalreVexTypeEntity result) {
                        super.onFail(result);
                        logDebug("retrieve failed, next");
                        finishWithoutData();
                    }

                    @Override
                    public void onSuccess(TalreVexTypeEntity result) {
                        // canRun is checked when the response arrives, because the task may have
                        // stopped being current while the request was in flight; in that case
                        // nothing is shown and the flag stays unset.
                        if (!canRun()) {
                            logDebug("not belong current, next");
                            finishWithoutData();
                            return;
                        }

                        // The response is usable only when the teaching video exists, is marked
                        // available and has a non-empty image URL, since that image URL is the
                        // only value the dialog is created with.
                        if (result == null ||
                                result.getTeaching_video() == null ||
                                !result.getTeaching_video().isAvailable() ||
                                TextUtils.isEmpty(result.getTeaching_video().getImg_url())) {
                            logDebug("response is invalid, next");
                            finishWithoutData();
                            return;
                        }

                        // 显示弹窗
                        saveGuideShown();
                        showGuideDialog(result.getTeaching_video());
                    }
                });
    }

    public final void showGuideDialog(@NonNull TeachingVideoEntity teachingVideoEntity) {
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_driver_new_user_video_show");
        DGuideVideoTipsDialog dialog = DGuideVideoTipsDialog.newInstance(teachingVideoEntity.getImg_url());
        dialog.setClickListener(v -> onGuideVideoClick(dialog, teachingVideoEntity, v));
        // Every dismissal, including the one caused by a video tap, leads to showGuideOnHomePage,
        // which is the step that finishes this task.
        dialog.setOnDismissListener(this::showGuideOnHomePage);
        dialog.show(getActivity().getSupportFragmentManager(), DGuideVideoTipsDialog.class.getSimpleName());
    }

    private void onGuideVideoClick(DGuideVideoTipsDialog dialog, TeachingVideoEntity entity, View view) {
        // Dismissing first fires the dismiss listener, so the home-page guide step starts before
        // the video player is launched.
        dialog.dismiss();

        VideoPlayerActivity.launch(
                getActivity(),
                entity.getVideo_url(),
                entity.getText_img_url(),
                entity.getCover_url()
        );

        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_driver_new_user_video_click");
    }

    public final void showGuideOnHomePage() {
        try {
            boolean notComplete = true;
            // The guide is shown only when the activity is a HomeView whose home presenter and
            // driver home fragment are both added, and finishing then waits for the guide's
            // completion callback. In any other case, or if a cast or call throws, the task
            // finishes at once.
            if (MainShareHelper.isHomeView(activity)) {
                HomeView homeView = (HomeView) activity;
                HomePageView homePageView = homeView.getHomePresenter();
                if (homePageView != null && homePageView.isNowAdded()) {
                    GuideView guideView = homePageView.getDriverHomePageFragment();
                    if (guideView != null && guideView.isNowAdded()) {
                        notComplete = false;
                        guideView.showGuideView(this::finishWithoutData);
                    }
                }
            }

            if (notComplete) {
                finishWithoutData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithoutData();
        }
    }

    /**
     * The key is read through the per-user preference accessors, so the flag is kept separately
     * for each user and defaults to not shown.
     */
    public static boolean isGuideShown() {
        return UserPrefs.getInstance().getBooleanForUser(
                "has_driver_video_guide_dialog_shown", false);
    }

    public static void saveGuideShown() {
        UserPrefs.getInstance().cacheBooleanForUser(
                "has_driver_video_guide_dialog_shown", true);
    }
}
