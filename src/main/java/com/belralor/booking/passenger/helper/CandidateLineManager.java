/*
 * Accumulates state from one list of candidate lines. assignPositions walks the list, numbers each
 * entry and feeds it to collectChecked, appendLineId and updateMaxRate. Those fill the checked
 * list, two comma-terminated id buffers and the highest reply rate. The getters strip the trailing
 * comma from the buffers and report any non-positive rate as -1. The buffers only grow, so reset()
 * must run before another list is processed, or earlier ids stay in them. The class also holds
 * single-fire events and the current line for its owner.
 */
package com.belralor.booking.passenger.helper;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.HandCandidateLinesResp;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.NeedAdditionEntity;
import com.belralor.booking.passenger.entity.CandidateLineInfoEntity;
import com.belralor.booking.passenger.entity.CandidateLinesEntity;
import com.belralor.booking.util.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

public class CandidateLineManager<ViewModel extends BaseViewModel> {
    public static final String SEPARATOR = ",";
    public final ViewModel viewModel;
    public final SingleLiveEvent<CandidateLinesEntity> candidateLinesEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<HandCandidateLinesResp> handLinesEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<HandCandidateLinesResp> handLinesUpdateEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<NeedAdditionEntity> needAdditionEvent = new SingleLiveEvent<>();
    public CandidateLineInfoEntity currentLine;
    /**
     * Starts at -1 and only rises through updateMaxRate; reset() sets it to 0, which
     * getMaxRepliedRate still reports as -1.
     */
    public int maxRepliedRate = -1;
    public List<CandidateLineInfoEntity> checkedLines;
    public boolean askHighwayFee;
    /**
     * Each checked id is followed by SEPARATOR, e.g. "12,34,"; getCheckedLineIds strips the last
     * comma when it reads the buffer.
     */
    public final StringBuffer checkedLineIds = new StringBuffer();
    public final StringBuffer allLineIds = new StringBuffer();
    public boolean loaded;

    public CandidateLineManager(@NotNull ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public SingleLiveEvent<HandCandidateLinesResp> getHandLinesEvent() {
        return handLinesEvent;
    }

    public MutableLiveData<CandidateLinesEntity> getCandidateLinesLiveData() {
        return candidateLinesEvent;
    }

    public int getMaxRepliedRate() {
        // Any rate of zero or below, including the initial -1 and the 0 left by reset(), comes
        // back as -1.
        return maxRepliedRate <= 0 ? -1 : maxRepliedRate;
    }

    /**
     * 所有意向线路的id
     */
    public String getAllLineIds() {
        String result = "";
        try {
            // An empty buffer returns "" without trimming; otherwise "12,34," becomes "12,34".
            if (allLineIds.length() <= 0) {
                return "";
            }
            result = trimTrailingComma(allLineIds.toString());
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 获取选中的拼车线路，和 getCheckedLineIds 配合使用
     */
    public List<CandidateLineInfoEntity> getCheckedLines() {
        return checkedLines;
    }

    /**
     * 选中的拼车线路的id，和 getCheckedLines 配合使用
     * 去除逗号结尾
     */
    public String getCheckedLineIds() {
        String result = "";
        try {
            if (checkedLineIds.length() <= 0) {
                return "";
            }
            result = trimTrailingComma(checkedLineIds.toString());
        } catch (Exception ignored) {
        }
        return result;
    }

    public SingleLiveEvent<HandCandidateLinesResp> getHandLinesUpdateEvent() {
        return handLinesUpdateEvent;
    }

    public CandidateLineInfoEntity getCurrentLine() {
        return currentLine;
    }

    public final String trimTrailingComma(String originalStr) {
        // Null, empty and single-character input all give "", so a buffer holding only "," becomes
        // empty; longer input loses at most one trailing comma, e.g. "7,8," gives "7,8".
        return TextUtils.isEmpty(originalStr) || originalStr.length() <= 1
                ? ""
                : originalStr.endsWith(SEPARATOR)
                ? originalStr.substring(0, originalStr.length() - 1)
                : originalStr;
    }

    public final void updateAskHighwayFee(CandidateLinesEntity candidateLinesEntity) {
        if (candidateLinesEntity == null) {
            return;
        }
        askHighwayFee = candidateLinesEntity.isAskHighwayFee();
    }

    /**
     * Positions are 1-based list indexes, so a null entry is skipped but still uses up its number:
     * with a null at index 0, the next entry gets position 2.
     */
    public final void assignPositions(List<CandidateLineInfoEntity> filteredRawDatas) {
        if (ListUtils.sizeOrZero(filteredRawDatas) <= 0) {
            return;
        }
        for (int i = 0; i < filteredRawDatas.size(); i++) {
            CandidateLineInfoEntity entity = filteredRawDatas.get(i);
            if (entity == null) {
                continue;
            }
            entity.setPosition(i + 1);
            collectChecked(entity);
            appendLineId(entity);
            updateMaxRate(entity);
        }
    }

    /**
     * 最大回复率
     */
    public final void updateMaxRate(@NotNull CandidateLineInfoEntity candidateLineInfoEntity) {
        try {
            // Only strings made entirely of digits are parsed, so "85" can raise the maximum to
            // 85, while "85.5", "-3" or an empty value is ignored.
            if (!(TextUtils.isEmpty(candidateLineInfoEntity.getReplied_rate()) ||
                    !TextUtils.isDigitsOnly(candidateLineInfoEntity.getReplied_rate()))) {
                // The larger value is truncated to int; any exception is swallowed and leaves the
                // maximum unchanged.
                maxRepliedRate = (int) Math.max(maxRepliedRate, Float.parseFloat(candidateLineInfoEntity.getReplied_rate()));
            }
        } catch (Exception ignored) {
        }
    }

    public final void appendLineId(CandidateLineInfoEntity candidateLineInfoEntity) {
        if (candidateLineInfoEntity == null) {
            return;
        }
        // A null id is appended as the text "null", because StringBuffer accepts null.
        allLineIds.append(candidateLineInfoEntity.getCandidate_ride_line_id()).append(SEPARATOR);
    }

    /**
     * 收集选中的拼车线路
     */
    public final void collectChecked(@NotNull CandidateLineInfoEntity candidateLineInfoEntity) {
        // The list is created lazily because reset() sets it back to null.
        if (checkedLines == null) {
            checkedLines = new ArrayList<>();
        }
        // Unchecked lines are recorded only in allLineIds, through appendLineId.
        if (candidateLineInfoEntity.isChecked()) {
            checkedLines.add(candidateLineInfoEntity);
            checkedLineIds.append(candidateLineInfoEntity.getCandidate_ride_line_id()).append(SEPARATOR);
        }
    }

    public boolean isAskHighwayFee() {
        return askHighwayFee;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 重置
     */
    public final void reset() {
        // Sets 0 rather than the initial -1; getMaxRepliedRate treats both values the same.
        maxRepliedRate = 0;
        if (ListUtils.sizeOrZero(checkedLines) > 0) {
            checkedLines.clear();
        }
        checkedLines = null;
        if (checkedLineIds.length() > 0) {
            checkedLineIds.delete(0, checkedLineIds.length());
        }
        if (allLineIds.length() > 0) {
            allLineIds.delete(0, allLineIds.length());
        }
        askHighwayFee = false;
    }

    public void setCurrentLine(CandidateLineInfoEntity currentLine) {
        this.currentLine = currentLine;
    }

    public interface CandidateActionCallback {
        void next();

        void cancel();
    }
}
