// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the work-sheet list message and its rows; no work sheets arrive here, as there is no service backend.
package com.qiyukf.unicorn.model.message.worksheet;

import java.util.ArrayList;
import java.util.List;

public class WorkSheetMessage {
    private final List<WorkSheetItem> items = new ArrayList<>();

    public List<WorkSheetItem> getItems() {
        return items;
    }

    public static class WorkSheetItem {
        private long id;
        private String title;
        private String creator;
        private int state;
        private String stateText;
        private long time;
        private int urgeFlag;
        private int supplementFlag;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreator() {
            return creator;
        }

        public int getState() {
            return state;
        }

        public String getStateText() {
            return stateText;
        }

        public long getTime() {
            return time;
        }

        public int getUrgeFlag() {
            return urgeFlag;
        }

        public int getSupplementFlag() {
            return supplementFlag;
        }
    }
}
