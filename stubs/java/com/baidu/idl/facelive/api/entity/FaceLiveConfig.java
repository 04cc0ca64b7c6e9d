// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face*, not served by Maven Central): a device where no
// face is found.
package com.baidu.idl.facelive.api.entity;

/** The thresholds and switches of a liveness check, kept as set. */
public class FaceLiveConfig {
    private boolean showResultView;
    private float blurnessValue;
    private int brightnessValue;
    private int brightnessMaxValue;
    private float occlusionLeftEyeValue;
    private float occlusionRightEyeValue;
    private float occlusionNoseValue;
    private float occlusionMouthValue;
    private float occlusionLeftContourValue;
    private float occlusionRightContourValue;
    private float occlusionChinValue;
    private int headPitchValue;
    private int headYawValue;
    private int headRollValue;
    private boolean openRecord;
    private boolean isShowTimeoutDialog;
    private int outputImageType;
    private boolean ignoreRecordError;
    private boolean activeStrict;
    private boolean changeAction;
    private String livenessLanguage;
    private String name;
    private String idcardNumber;
    private boolean isOpenColorLive;
    private boolean isOpenActionLive;
    private LivenessValueModel livenessValueModel = new LivenessValueModel();

    public void setShowResultView(boolean showResultView) {
        this.showResultView = showResultView;
    }

    public void setBlurnessValue(float blurnessValue) {
        this.blurnessValue = blurnessValue;
    }

    public void setBrightnessValue(int brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public void setBrightnessMaxValue(int brightnessMaxValue) {
        this.brightnessMaxValue = brightnessMaxValue;
    }

    public void setOcclusionLeftEyeValue(float occlusionLeftEyeValue) {
        this.occlusionLeftEyeValue = occlusionLeftEyeValue;
    }

    public void setOcclusionRightEyeValue(float occlusionRightEyeValue) {
        this.occlusionRightEyeValue = occlusionRightEyeValue;
    }

    public void setOcclusionNoseValue(float occlusionNoseValue) {
        this.occlusionNoseValue = occlusionNoseValue;
    }

    public void setOcclusionMouthValue(float occlusionMouthValue) {
        this.occlusionMouthValue = occlusionMouthValue;
    }

    public void setOcclusionLeftContourValue(float occlusionLeftContourValue) {
        this.occlusionLeftContourValue = occlusionLeftContourValue;
    }

    public void setOcclusionRightContourValue(float occlusionRightContourValue) {
        this.occlusionRightContourValue = occlusionRightContourValue;
    }

    public void setOcclusionChinValue(float occlusionChinValue) {
        this.occlusionChinValue = occlusionChinValue;
    }

    public void setHeadPitchValue(int headPitchValue) {
        this.headPitchValue = headPitchValue;
    }

    public void setHeadYawValue(int headYawValue) {
        this.headYawValue = headYawValue;
    }

    public void setHeadRollValue(int headRollValue) {
        this.headRollValue = headRollValue;
    }

    public void setOpenRecord(boolean openRecord) {
        this.openRecord = openRecord;
    }

    public void setIsShowTimeoutDialog(boolean isShowTimeoutDialog) {
        this.isShowTimeoutDialog = isShowTimeoutDialog;
    }

    public void setOutputImageType(int outputImageType) {
        this.outputImageType = outputImageType;
    }

    public void setIgnoreRecordError(boolean ignoreRecordError) {
        this.ignoreRecordError = ignoreRecordError;
    }

    public void setActiveStrict(boolean activeStrict) {
        this.activeStrict = activeStrict;
    }

    public void setChangeAction(boolean changeAction) {
        this.changeAction = changeAction;
    }

    public void setLivenessLanguage(String livenessLanguage) {
        this.livenessLanguage = livenessLanguage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public void setIsOpenColorLive(boolean isOpenColorLive) {
        this.isOpenColorLive = isOpenColorLive;
    }

    public void setIsOpenActionLive(boolean isOpenActionLive) {
        this.isOpenActionLive = isOpenActionLive;
    }

    public LivenessValueModel getLivenessValueModel() {
        return livenessValueModel;
    }

    public void setLivenessValueModel(LivenessValueModel livenessValueModel) {
        this.livenessValueModel = livenessValueModel;
    }
}
