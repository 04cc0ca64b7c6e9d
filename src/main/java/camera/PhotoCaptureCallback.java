package camera;

/**
 * 照片拍摄回调接口
 * 用于通知业务层拍摄状态和结果
 */
public interface PhotoCaptureCallback {
    /** 开始拍摄回调 */
    void onCaptureStart();

    /**
     * 拍照成功回调
     *
     * @param photoData 照片数据
     */
    void onPictureTaken(byte[] photoData);

    /**
     * 拍摄失败回调
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onError(int errorCode, String message);

    /**
     * 拍摄结束回调
     */
    void onCaptureFinish();
}
