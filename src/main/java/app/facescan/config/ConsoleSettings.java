package app.facescan.config;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 【人脸采集：阈值配置】 quality thresholds and liveness scheme read from console_config.json; a key
 * the file lacks keeps its default.
 */
public class ConsoleSettings {
    public float blurnessValue = 0.8f;
    public int brightnessValue = 40;
    public int brightnessMaxValue = 220;
    public float occlusionLeftEyeValue = 0.95f;
    public float occlusionRightEyeValue = 0.95f;
    public float occlusionNoseValue = 0.95f;
    public float occlusionMouthValue = 0.95f;
    public float occlusionLeftContourValue = 0.95f;
    public float occlusionRightContourValue = 0.95f;
    public float occlusionChinValue = 0.95f;
    public int headPitchValue = 20;
    public int headYawValue = 18;
    public int headRollValue = 20;
    /** BaiduFaceVerifySdk's MODE_*: 0 color, 1 action, 2 silent, 3 color only. */
    public int livenessMode = 0;
    public final List<LivenessTypeEnum> actionList = new ArrayList<>();
    public int actionRandomNumber = 1;
    public float livenessScore = 0.8f;

    public void parseFromJson(JSONObject json) {
        blurnessValue = (float) json.optDouble("blurnessValue", blurnessValue);
        brightnessValue = json.optInt("brightnessValue", brightnessValue);
        brightnessMaxValue = json.optInt("brightnessMaxValue", brightnessMaxValue);
        occlusionLeftEyeValue = (float) json.optDouble("occlusionLeftEyeValue", occlusionLeftEyeValue);
        occlusionRightEyeValue = (float) json.optDouble("occlusionRightEyeValue", occlusionRightEyeValue);
        occlusionNoseValue = (float) json.optDouble("occlusionNoseValue", occlusionNoseValue);
        occlusionMouthValue = (float) json.optDouble("occlusionMouthValue", occlusionMouthValue);
        occlusionLeftContourValue = (float) json.optDouble("occlusionLeftContourValue", occlusionLeftContourValue);
        occlusionRightContourValue = (float) json.optDouble("occlusionRightContourValue", occlusionRightContourValue);
        occlusionChinValue = (float) json.optDouble("occlusionChinValue", occlusionChinValue);
        headPitchValue = json.optInt("headPitchValue", headPitchValue);
        headYawValue = json.optInt("headYawValue", headYawValue);
        headRollValue = json.optInt("headRollValue", headRollValue);
        livenessMode = json.optInt("livenessMode", livenessMode);
        actionRandomNumber = json.optInt("actionRandomNumber", actionRandomNumber);
        livenessScore = (float) json.optDouble("livenessScore", livenessScore);
        JSONArray actions = json.optJSONArray("actionList");
        if (actions != null) {
            actionList.clear();
            for (int i = 0; i < actions.length(); i++) {
                try {
                    actionList.add(LivenessTypeEnum.valueOf(actions.optString(i)));
                } catch (IllegalArgumentException e) {
                    // an action this SDK does not know is skipped
                }
            }
        }
    }

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public int getBrightnessValue() {
        return brightnessValue;
    }

    public int getBrightnessMaxValue() {
        return brightnessMaxValue;
    }

    public float getOcclusionLeftEyeValue() {
        return occlusionLeftEyeValue;
    }

    public float getOcclusionRightEyeValue() {
        return occlusionRightEyeValue;
    }

    public float getOcclusionNoseValue() {
        return occlusionNoseValue;
    }

    public float getOcclusionMouthValue() {
        return occlusionMouthValue;
    }

    public float getOcclusionLeftContourValue() {
        return occlusionLeftContourValue;
    }

    public float getOcclusionRightContourValue() {
        return occlusionRightContourValue;
    }

    public float getOcclusionChinValue() {
        return occlusionChinValue;
    }

    public int getHeadPitchValue() {
        return headPitchValue;
    }

    public int getHeadYawValue() {
        return headYawValue;
    }

    public int getHeadRollValue() {
        return headRollValue;
    }

    public int getLivenessMode() {
        return livenessMode;
    }

    public List<LivenessTypeEnum> getActionList() {
        return actionList;
    }

    public int getActionRandomNumber() {
        return actionRandomNumber;
    }

    public float getLivenessScore() {
        return livenessScore;
    }
}
