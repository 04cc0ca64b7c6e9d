package com.tortelix.track.strategy;

import com.tortelix.track.model.DistractedDrivingRecallModel;

/**
 * The app side of a distracted-driving recall: the experiment group, the spoken reminder, and where
 * the per-ride recall record is kept.
 */
public interface IRecallCallback {

    boolean isEGroup();

    void onRecall(String content);

    DistractedDrivingRecallModel readRecallRecord(String key);

    void writeRecallRecord(String key, DistractedDrivingRecallModel model);
}
