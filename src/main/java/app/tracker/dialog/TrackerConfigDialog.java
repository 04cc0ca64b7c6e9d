/*
 * Builds the view for a tracking point configuration dialog and reports button taps to one
 * listener. The constructor inflates the layout and then binds the text fields and buttons, so
 * setters called after construction update visible text, and each setter does nothing if its view
 * was not found. The confirm button passes the current mode to onModeSelected and the cancel
 * button calls onCancel. The host places getView in its own container and must call setListener,
 * or taps are ignored.
 */
package app.tracker.dialog;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.evterix.tracker.R;

/**
 * 【打点配置弹窗】
 */
@Instrumented
public class TrackerConfigDialog {

    //===============================================================================
    //                              Public
    //===============================================================================

    public interface ActionListener {
        /**
         * 添加/修改
         */
        void onModeSelected(int mode);

        /**
         * 取消
         */
        void onCancel();
    }

    //===============================================================================
    //                              Properties
    //===============================================================================


    public int mode = 1; //1: 新增, 其他: 修改
    public View dialogView;
    public TextView nameView; //名称
    public TextView eidView;//事件Id
    public TextView idView; //Id
    public TextView ruleView; //规则
    public TextView paramsView; //数据
    public Button confirmButton; //确认
    public Button cancelButton; //取消
    public ActionListener listener;

    //===============================================================================
    //                              Methods
    //===============================================================================

    public TrackerConfigDialog(Application context) {
        // Inflated with a null parent, so the layout's root parameters only take effect once the
        // host attaches the view.
        dialogView = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.dialog_tracker_config, null);
        initViews();
    }

    private void initViews() {
        cancelButton = dialogView.findViewById(R.id.btn_cancel);
        confirmButton = dialogView.findViewById(R.id.btn_confirm);
        nameView = dialogView.findViewById(R.id.tracker_item_name);
        eidView = dialogView.findViewById(R.id.tracker_item_eid);
        idView = dialogView.findViewById(R.id.tracker_item_id);
        ruleView = dialogView.findViewById(R.id.tracker_item_rule);
        paramsView = dialogView.findViewById(R.id.tracker_item_params);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and end calls bracket the handler so the tap is recorded as one click
                // event.
                MethodInfo.onClickEventEnter(v, TrackerConfigDialog.class);
                if (listener != null) {
                    // Mode is read at tap time, so a setMode call made while the dialog is shown
                    // changes what is reported.
                    listener.onModeSelected(mode);
                }
                MethodInfo.onClickEventEnd();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, TrackerConfigDialog.class);
                if (listener != null) {
                    listener.onCancel();
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Mode is stored before this check, so the listener still receives it even if the button
        // was not found.
        if (confirmButton == null) return;
        // Mode 1 labels the button for adding; every other value labels it for editing.
        if (mode == 1) {
            confirmButton.setText("新增配置");
        } else {
            confirmButton.setText("修改配置");
        }
    }

    public void setName(String name) {
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    public void setRule(String rule) {
        if (ruleView != null) {
            ruleView.setText(rule);
        }
    }

    public void setParams(String params) {
        if (paramsView != null) {
            paramsView.setText(params);
        }
    }

    public void setEid(String eid) {
        if (eidView != null) {
            eidView.setText(eid);
        }
    }

    public void setId(String id) {
        if (idView != null) {
            idView.setText(id);
        }
    }
    public String getEid() {
        if (eidView != null) {
          // Returns what the field shows now; an empty string stands in when the view was not
          // found.
          return eidView.getText().toString();
        }
        return "";
    }

    public View getView() {
        return dialogView;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
