/*
 * Holds a list of candidate ride lines and tracks which ones are checked. replacePlaces resets the
 * state and runs a SELECT pass through applyStatus and handleEntity, and isEnd reports the
 * resulting validity flag. getSource runs a COLLECT_IDS pass that joins the checked line ids into
 * a comma-separated string. Every pass also syncs selectedEntities, which is returned as the
 * alternative places.
 */
package com.belralor.booking.passenger.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.passenger.adapter.RecommendPlaceAdapter;
import com.belralor.booking.passenger.entity.CandidateLineInfoEntity;

import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

public class BaseRecommendDataStrategy implements RecommendPlaceAdapter.PlaceDataStrategy<CandidateLineInfoEntity> {
    /**
     * Reused by every getSource call, which empties it first.
     */
    public final StringBuilder idBuilder = new StringBuilder();
    public final String separator = ",";
    /**
     * 标记候选点的选择是否有效
     */
    public boolean selectionValid = true;
    /**
     * 标记候选点列表中是否有用户手动选择的点
     */
    public boolean hasUserSelected;
    /**
     * Mirrors the checked entries of candidateList. updateSelection keeps it in sync after each
     * handled entry, and replacePlaces clears it.
     */
    public final List<CandidateLineInfoEntity> selectedEntities = new ArrayList<>();

    /**
     * Null entries are skipped, and an empty list counts as zero.
     */
    private int countChecked() {
        if (CollectionUtils.isEmpty(candidateList)) {
            return 0;
        }
        int count = 0;
        for (CandidateLineInfoEntity entity : candidateList) {
            if (entity != null && entity.isChecked()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean selectPlace(@NonNull CandidateLineInfoEntity data) {
        // Only raises the flag. After this, appendRideLineId keeps only custom-marked entries.
        this.hasUserSelected = true;
        return true;
    }

    @Override
    public List<CandidateLineInfoEntity> getRecommendedPlaces() {
        return candidateList;
    }

    @Override
    public List<CandidateLineInfoEntity> getAlternativePlaces() {
        return selectedEntities;
    }

    public Context getContext() {
        return DiDaApplicationLike.context;
    }

    public boolean hasSingleChecked() {
        return 1 == countChecked();
    }

    private void updateSelection(CandidateLineInfoEntity candidateLineInfoEntity) {
        // The contains check stops duplicates: a checked entry is added once, and an unchecked one
        // is removed if present.
        if (!selectedEntities.contains(candidateLineInfoEntity)) {
            if (candidateLineInfoEntity.isChecked()) {
                selectedEntities.add(candidateLineInfoEntity);
            }
        } else {
            if (!candidateLineInfoEntity.isChecked()) {
                selectedEntities.remove(candidateLineInfoEntity);
            }
        }
    }

    /**
     * applyStatus returns without work when this list has no entries.
     */
    public List<CandidateLineInfoEntity> candidateList;

    /**
     * 替换推荐结果，重置。将以前的的结果清掉
     */
    @Override
    public void replacePlaces(List<CandidateLineInfoEntity> places) {
        selectedEntities.clear();
        selectionValid = true;
        hasUserSelected = false;
        this.candidateList = places;
        applyStatus(Status.SELECT);
    }

    /**
     * 提取用户的选择
     */
    @Override
    public String getSource() {
        // Clearing first stops ids from an earlier call from piling up.
        idBuilder.delete(0, idBuilder.length());
        applyStatus(Status.COLLECT_IDS);
        return trimTrailingComma(idBuilder.toString());
    }

    @Override
    public boolean isEnd() {
        return selectionValid;
    }

    public void applyStatus(@Status int status) {
        if (CollectionUtils.size(candidateList) <= 0) return;
        // True if any non-null entry already has selected == 1. If none does, each entry takes its
        // default selection, but hasSelected stays 0. In that case SELECT marks the choice invalid
        // even when defaults check every entry.
        boolean hasSelected = false;
        for (int i = 0; i < candidateList.size(); i++) {
            if (candidateList.get(i) != null && candidateList.get(i).getSelected() == 1) {
                hasSelected = true;
                break;
            }
        }

        for (CandidateLineInfoEntity data : candidateList) {
            if (data == null) continue;
            if (!hasSelected) {
                data.setSelected(data.getIsDefaultSelected());
            }
            handleEntity(status, data, hasSelected ? 1 : 0);
        }
    }


    public void handleEntity(@Status int status, @NotNull CandidateLineInfoEntity entity, int hasSelected) {
        switch (status) {
            case Status.SELECT:
                checkValidity(entity, hasSelected);
                break;
            case Status.COLLECT_IDS:
                appendRideLineId(entity);
                break;
        }
        updateSelection(entity);
    }

    private void checkValidity(CandidateLineInfoEntity entity, int hasSelected) {
        // Validity survives only if some entry was already selected and every non-null entry is
        // checked; one failure makes it false until the next replacePlaces.
        if (entity == null || hasSelected != 1 || !entity.isChecked())
            selectionValid = false;
    }

    public void appendRideLineId(CandidateLineInfoEntity entity) {
        if (entity != null && entity.isChecked()) {
            // Once the user has selected, only custom-marked checked entries add their ids.
            if (hasUserSelected && !entity.isCustomMark()) return;
            // An id of zero is never written, so it adds no empty slot.
            if (0L != entity.getCandidate_ride_line_id()) {
                idBuilder.append(entity.getCandidate_ride_line_id()).append(separator);
            }
        }
    }

    /**
     * For example, "12,34," becomes "12,34". Null or empty input yields "".
     */
    private String trimTrailingComma(String adjust) {
        if (TextUtils.isEmpty(adjust) || adjust.length() <= 1) {
            return "";
        }
        return adjust.endsWith(separator) ? adjust.substring(0, adjust.length() - 1) : adjust;
    }


    /**
     * RESET has no case in handleEntity, so it only applies default selections and syncs
     * selectedEntities.
     */
    public @interface Status {
        int SELECT = 1;
        int RESET = 2;
        int COLLECT_IDS = 3;
    }


}
