/*
 * Pairs a user with an int face-recognition scene code for a face-status check. Both values come
 * in through the constructor and are read back unchanged.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/**
 * 人脸认证状态检查接口参数
 */
public class CheckFaceStatusParams implements Serializable {
  /**
   * 用户手机号
   */
  public String userCid;

  /**
   * 人脸识别场景
   */
  public int scene;

  public CheckFaceStatusParams(String userCid, int scene) {
    this.userCid = userCid;
    this.scene = scene;
  }

  public int getScene() {
    return scene;
  }

  public String getUserCid() {
    return userCid;
  }

  public void setScene(int scene) {
    this.scene = scene;
  }

  public void setUserCid(String userCid) {
    this.userCid = userCid;
  }
}
