/*
 * Keeps the candidate-line selection state for one view model and exposes it through getters and
 * single-shot live events. processCandidateLines walks a line list once: it numbers each line from
 * 1, collects checked lines and their ids, collects every id, and keeps the highest whole-number
 * reply rate. reset empties that state. Ids are stored as runs of id plus comma in two buffers,
 * and the id getters strip the final comma when read.
 */
package app.carpool.helper;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.HandCandidateLinesResp;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.NeedAdditionEntity;
import com.belralor.booking.passenger.entity.CandidateLineInfoEntity;
import com.belralor.booking.passenger.entity.CandidateLinesEntity;
import com.belralor.booking.util.SingleLiveEvent;

import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

public class CandidateLinesController<ViewModel extends BaseViewModel> {

    /**
     * Written after every id, so both buffers always end with it while non-empty;
     * trimTrailingComma removes that last one on read.
     */
    public static final String SEPARATOR = ",";
    public final ViewModel viewModel;

    public final SingleLiveEvent<CandidateLinesEntity> linesLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<HandCandidateLinesResp> handLinesLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<HandCandidateLinesResp> handLinesResultLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<NeedAdditionEntity> needAdditionLiveData = new SingleLiveEvent<>();

    /**
     * 是否询问了高速费
     */
    public boolean askHighwayFee;

    /**
     * 候选线路中最高的回复率
     */
    public int replyRate = -1;

    /**
     * 选中的线路id集合
     */
    public final StringBuffer checkedIdsBuffer = new StringBuffer();

    /**
     * 所有线路id集合
     */
    public final StringBuffer candidateIdsBuffer = new StringBuffer();

    public boolean highwayFlag;

    /**
     * Null until addCheckedLine first runs and again after reset, so getCheckedLines callers must
     * handle null as well as an empty list.
     */
    public List<CandidateLineInfoEntity> checkedLines;
    public CandidateLineInfoEntity currentLine;

    public CandidateLinesController(@NotNull ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public MutableLiveData<CandidateLinesEntity> getLinesLiveData() {
        return linesLiveData;
    }

    public CandidateLineInfoEntity getCurrentLine() {
        return currentLine;
    }

    public boolean isHighwayFlag() {
        return highwayFlag;
    }

    public boolean isAskHighwayFee() {
        return askHighwayFee;
    }

    /**
     * Example: buffer "12,34," gives "12,34"; an empty buffer or any exception gives "".
     * getCandidateIds follows the same steps on the other buffer.
     */
    public String getCheckedIds() {
        try {
            if (checkedIdsBuffer.length() > 0) {
                return trimTrailingComma(checkedIdsBuffer.toString());
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String getCandidateIds() {
        try {
            if (candidateIdsBuffer.length() > 0) {
                return trimTrailingComma(candidateIdsBuffer.toString());
            }
        } catch (Exception e) {
        }
        return "";
    }

    public List<CandidateLineInfoEntity> getCheckedLines() {
        return checkedLines;
    }

    public SingleLiveEvent<HandCandidateLinesResp> getHandLinesResultLiveData() {
        return handLinesResultLiveData;
    }

    public SingleLiveEvent<HandCandidateLinesResp> getHandLinesLiveData() {
        return handLinesLiveData;
    }

    /**
     * Both the initial -1 and the 0 stored by reset read back as -1, so callers see -1 whenever no
     * positive rate was found.
     */
    public int getReplyRate() {
        return replyRate <= 0 ? -1 : replyRate;
    }

    /**
     * 重置选中数据
     */
    private void reset() {
        replyRate = 0;
        if (CollectionUtils.size(checkedLines) > 0) {
            // Clearing before dropping the reference also empties any list a caller already took
            // from getCheckedLines.
            checkedLines.clear();
        }
        checkedLines = null;
        if (checkedIdsBuffer.length() > 0) {
            checkedIdsBuffer.delete(0, checkedIdsBuffer.length());
        }
        if (candidateIdsBuffer.length() > 0) {
            candidateIdsBuffer.delete(0, candidateIdsBuffer.length());
        }
        askHighwayFee = false;
    }

    private void updateAskHighwayFee(CandidateLinesEntity response) {
        if (response == null) {
            return;
        }
        askHighwayFee = response.isAskHighwayFee();
    }

    private void updateReplyRate(@NotNull CandidateLineInfoEntity entity) {
        try {
            // isDigitsOnly admits only unsigned whole numbers, so "85" counts while "85.5" or "-5"
            // is skipped. Example: rates "60", then "85", then "70" leave replyRate at 85.
            if (!TextUtils.isEmpty(entity.getReplied_rate()) && TextUtils.isDigitsOnly(entity.getReplied_rate())) {
                float rate = Float.parseFloat(entity.getReplied_rate());
                replyRate = (int) Math.max(replyRate, rate);
            }
        } catch (Exception e) {
        }
    }

    private void appendCandidateId(CandidateLineInfoEntity entity) {
        if (entity == null) {
            return;
        }
        // Every non-null line lands here, checked or not, so this buffer lists all candidates in
        // list order.
        candidateIdsBuffer.append(entity.getCandidate_ride_line_id()).append(SEPARATOR);
    }

    private void addCheckedLine(@NotNull CandidateLineInfoEntity line) {
        // The list is created even when the line is unchecked, so after any non-empty pass it is
        // non-null though possibly empty.
        if (checkedLines == null) {
            checkedLines = new ArrayList<>();
        }
        if (line.isChecked()) {
            checkedLines.add(line);
            checkedIdsBuffer.append(line.getCandidate_ride_line_id())
                    .append(SEPARATOR);
        }
    }

    private void processCandidateLines(List<CandidateLineInfoEntity> lines) {
        if (CollectionUtils.size(lines) <= 0) {
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            CandidateLineInfoEntity candidateLine = lines.get(i);
            if (candidateLine == null) {
                continue;
            }
            // Positions are 1-based and follow the raw index, so null entries leave gaps: [a,
            // null, b] gives a position 1 and b position 3.
            candidateLine.setPosition(i + 1);
            addCheckedLine(candidateLine);
            appendCandidateId(candidateLine);
            updateReplyRate(candidateLine);
        }
    }

    public void setCurrentLine(CandidateLineInfoEntity currentLine) {
        this.currentLine = currentLine;
    }

    private String trimTrailingComma(String value) {
        // Any value of one character or less gives "", so a lone "," yields "". Only one trailing
        // separator is removed: "7,," becomes "7,".
        if (TextUtils.isEmpty(value) || value.length() <= 1) {
            return "";
        }
        if (value.endsWith(SEPARATOR)) {
            return value.substring(0, value.length() - 1);
        }
        return value;
    }

    public interface Callback2 {

        void next();

        void cancel();

    }
}
