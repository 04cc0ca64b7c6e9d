/*
 * Turns the outcome of checking one tracked event into readable text. Callers either pass the
 * event name with lists of missing parameter names and ParamError entries, or pass a single
 * free-form message. toString returns that message when both lists are null or empty. Otherwise it
 * builds a report with a missing-parameter section and an abnormal-parameter section, and asks
 * each failed rule to describe itself.
 */
package track.check.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * Description 错误上报
 *
 */

public class ErrorReport {
    /**
     * Hot-patch redirect that PatchProxy consults at the start of toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> missingParams;
    public List<ParamError> exceptions;
    public String event;


    public ErrorReport(String event, List<String> missingParams, List<ParamError> exceptions) {
        this.missingParams = missingParams;
        this.exceptions = exceptions;
        this.event = event;
    }

    /**
     * Read only when both lists are null or empty; the three-argument constructor leaves it null,
     * so toString then returns null.
     */
    public String message;

    public ErrorReport(String msg) {
        this.message = msg;
    }

    @Override
    public String toString() {
        // If an installed patch reports this call as supported, its result replaces the body
        // below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31131, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if ((null == missingParams || missingParams.size() <= 0) && (null == exceptions || exceptions.size() <= 0)) {
            return message;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("埋点上报错误详情：\n");
        builder.append("事件：").append(event).append("\n");
        if (null != missingParams && missingParams.size() > 0) {
            builder.append("参数缺失：").append("\n");
            for (String miss : missingParams) {
                builder.append("参数：").append(miss).append("\n");
            }
        }
        // This blank separator line is appended even when there is no missing-parameter section.
        builder.append("\n");
        if (null != exceptions && exceptions.size() > 0) {
            builder.append("参数异常：").append("\n");
            for (ParamError paramError : exceptions) {
                builder.append("参数：").append(paramError.paramName).append("(");
                // The range, enum and regex cases embed the rule's describe text, so rule must be
                // non-null for them, while NOT_JSON uses only the value; e.g. RangeRule [[0,10]]
                // with value 12 yields 值"12"不在范围[0,10]内).
                switch (paramError.errorCode) {
                    case ErrorCode.NOT_JSON:
                        builder.append("\"").append(paramError.value).append("\"").append("不是JSON数据").append(")").append("\n");
                        break;
                    case ErrorCode.OUT_OF_RANGE:
                        builder.append("值").append("\"").append(paramError.value).append("\"").append("不在范围").append(paramError.rule.describe()).append("内)").append("\n");
                        break;
                    case ErrorCode.NOT_IN_ENUM:
                        builder.append("值").append("\"").append(paramError.value).append("\"").append("不在枚举").append(paramError.rule.describe()).append("范围内)").append("\n");
                        break;
                    case ErrorCode.REGEX_MISMATCH:
                        builder.append("值").append("\"").append(paramError.value).append("\"").append("不符合正则表达式").append(paramError.rule.describe()).append(")").append("\n");
                        break;
                }
            }
        }
        return builder.toString();
    }
}
