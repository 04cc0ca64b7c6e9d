// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face*, not served by Maven Central): a device where no
// face is found.
package com.baidu.idl.facelive.api.entity;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class LivenessValueModel {
    public List<LivenessTypeEnum> actionList = new ArrayList<>();
    public int actionRandomNumber;
    public float livenessScore;
}
