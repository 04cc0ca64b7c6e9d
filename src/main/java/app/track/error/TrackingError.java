/*
 * Describes a tracking report error, either as a free message or as an event with missing and
 * invalid parameters, and renders it in toString. The first constructor leaves message null, and
 * the second leaves the lists and event null. toString returns the message when both lists are
 * null or empty, and otherwise builds a multi-line report.
 */
package app.track.error;

import java.util.List;

public class TrackingError {
    public List<String> lostParams;
    public List<ParamError> invalidParams;
    public String message;
    public String event;


    public TrackingError(String event, List<String> lostParams, List<ParamError> invalidParams) {
        this.lostParams = lostParams;
        this.invalidParams = invalidParams;
        this.event = event;
    }

    public TrackingError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        if (lostParams == null || lostParams.size() <= 0) {
            if (invalidParams == null || invalidParams.size() <= 0) {
                // With the event constructor and two empty lists, this returns null.
                return message;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("埋点上报错误详情：\n");
        sb.append("事件：").append(event).append("\n");
        if (lostParams != null && lostParams.size() > 0) {
            sb.append("参数缺失：").append("\n");
            for (String lost : lostParams) {
                sb.append("参数：").append(lost).append("\n");
            }
        }
        // The blank line is written even when no parameter is missing, so a report with only
        // invalid parameters has an empty line after the event.
        sb.append("\n");
        if (invalidParams != null && invalidParams.size() > 0) {
            sb.append("参数异常：").append("\n");
            for (ParamError error : invalidParams) {
                sb.append("参数：").append(error.paramName).append("(");
                // Each case closes the parenthesis and the line. Any other code, CODE_NONE
                // included, adds nothing, so that entry ends after the parameter name and the
                // opening parenthesis.
                switch (error.errorCode) {
                    case ErrorCodes.CODE_NOT_JSON:
                        sb.append("\"").append(error.paramValue).append("\"").append("不是JSON数据)\n");
                        break;
                    case ErrorCodes.CODE_OUT_OF_RANGE:
                        sb.append("值\"").append(error.paramValue).append("\"不在范围").append(error.rule.describe()).append("内)\n");
                        break;
                    case ErrorCodes.CODE_REGEX_MISMATCH:
                        sb.append("值\"").append(error.paramValue).append("\"不符合正则表达式").append(error.rule.describe()).append(")\n");
                        break;
                    case ErrorCodes.CODE_NOT_IN_ENUM:
                        sb.append("值\"").append(error.paramValue).append("\"不在枚举").append(error.rule.describe()).append("范围内)\n");
                        break;
                    default:
                        break;
                }
            }
        }
        return sb.toString();
    }
}
