/*
 * Shows a bottom dialog that cannot be cancelled, where a driver picks which of seven listed days
 * should get order reminders, kept as a bit mask. newInstance puts the starting mask into the
 * arguments, and onCreate copies it into both selectedDays and initialDays. onViewCreated then
 * builds one tag per string-array entry and syncs their checked state from the mask. Each grid tap
 * flips one bit and reruns updateSelectionState, which rewrites the tags, the adapter and the
 * title texts. Confirming sends the mask to the host activity only when it differs from the
 * starting value; the other button just closes.
 */
package com.belralor.booking.driver.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DriverUsualRouteAddActivity;
import com.belralor.booking.driver.adapter.DriverOrderReminderAdapter;
import com.belralor.booking.home.widget.OrderReminderSpaceItemDecoration;
import com.belralor.booking.taxi.entity.ReviewTagsCommentEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择推送订单提醒日期的底部弹窗
 */
public class DriverOrderReminderDialog extends BaseBottomDialogFragment {
    /**
     * Each method first passes its arguments to PatchProxy along with this field; when the
     * returned result is supported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvTitleFrequency)
    public TextView tvTitleFrequency;
    @BindView(R.id.tvTitleFrequencyMore)
    public TextView tvTitleFrequencyMore;
    @BindView(R.id.tvSubTitle)
    public TextView tvSubTitle;
    @BindView(R.id.barrier)
    public Barrier barrier;
    @BindView(R.id.rvOrderReminder)
    public RecyclerView rvOrderReminder;
    @BindView(R.id.btOrderWait)
    public TextView btOrderWait;
    @BindView(R.id.btOrderReminder)
    public TextView btOrderReminder;
    /**
     * Filled in onViewCreated with one entry per string-array item. updateSelectionState reads
     * indexes 0 to 6, so the list needs at least seven entries before that method first runs.
     */
    public List<ReviewTagsCommentEntity> tags = new ArrayList<>();
    public DriverOrderReminderAdapter adapter;
    public String placeholder = "";
    // 按位保存选中的日期，第 1 到第 7 位对应列表中的 7 项
    public int selectedDays;
    /**
     * Mask at opening. The confirm button compares against it to tell whether the choice changed.
     */
    public int initialDays;

    /**
     * The mask is stored under "push_days" in the fragment arguments, so a recreated dialog reads
     * the same value back in onCreate.
     */
    public static DriverOrderReminderDialog newInstance(int days) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(days)}, null, changeQuickRedirect, true,
                9630, new Class[]{int.class}, DriverOrderReminderDialog.class);
        if (result.isSupported) {
            return (DriverOrderReminderDialog) result.result;
        }
        DriverOrderReminderDialog dialog = new DriverOrderReminderDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("push_days", days);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9631,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, both masks stay at 0, so the dialog opens with nothing checked
            // and the subtitle that suggests turning reminders on.
            selectedDays = getArguments().getInt("push_days");
            initialDays = selectedDays;
        }
        // Back presses and outside touches cannot close the dialog, so only the two buttons end
        // it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 9632,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        btOrderReminder.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // onClickEventEnter is paired with onClickEventEnd on every exit path below, so
                // any new return in this method must call onClickEventEnd too.
                MethodInfo.onClickEventEnter(v, DriverOrderReminderDialog.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9639,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                // An empty mask is refused with a toast, and the dialog stays open.
                if (selectedDays == 0) {
                    ToastUtil.showToast("请选择出行频率");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // An unchanged mask closes without notifying anyone. A host activity that is not
                // DriverUsualRouteAddActivity also gets no update.
                if (initialDays != selectedDays) {
                    // 发生了修改
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof DriverUsualRouteAddActivity) {
                        ((DriverUsualRouteAddActivity) activity).setPushDays(selectedDays);
                    }
                }
                dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        // Closes without passing selectedDays anywhere, so any taps made before this button are
        // dropped.
        btOrderWait.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9638, new Class[]{View.class},
                    void.class).isSupported) {
                return;
            }
            dismiss();
        });
        // 每行 5 列
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        // Screen width minus 32dp on each side, handed to the item decoration. At 1080px wide and
        // density 3 this is 1080 - 96 - 96 = 888px.
        int horizontalSpace = getScreenWidth()
                - (int) ScreenUtil.dpToPx(32.0F)
                - (int) ScreenUtil.dpToPx(32.0F);
        // Read through getActivity(), so this view setup needs the dialog to be attached to an
        // activity.
        int verticalSpace = (int) getActivity().getResources().getDimension(R.dimen.gn);

        rvOrderReminder.setLayoutManager(layoutManager);
        rvOrderReminder.addItemDecoration(new OrderReminderSpaceItemDecoration(horizontalSpace,verticalSpace, 0,5));
        adapter = new DriverOrderReminderAdapter(getActivity());
        // 添加点击事件监听器
        adapter.setListener((position, entity) -> {
            if (PatchProxy.proxy(new Object[]{new Integer(position), entity}, this, changeQuickRedirect, false, 9637,
                    new Class[]{int.class, ReviewTagsCommentEntity.class}, void.class).isSupported) {
                return;
            }
            // 处理标签点击事件
            if (tags != null) {
                // Flips the tapped tag at once. updateSelectionState below sets every tag again
                // from the mask, so the mask bit is the value that counts.
                if (tags.get(position).isChecked()) {
                    tags.get(position).setChecked(false);
                } else {
                    tags.get(position).setChecked(true);
                }
            }
            if (adapter != null) {
                adapter.setTags(tags);
            }
            // 切换点击的 item 对应的日期位
            switch (position) {
                // XOR sets the bit if it is clear and clears it if it is set, so tapping an item
                // twice restores the mask. Example: a mask of 10 with a tap on position 1 gives 10
                // ^ 4 = 14. A position outside 0 to 6 leaves the mask unchanged.
                case 0:
                    selectedDays = selectedDays ^ 0x02;
                    break;
                case 1:
                    selectedDays = selectedDays ^ 0x04;
                    break;
                case 2:
                    selectedDays = selectedDays ^ 0x08;
                    break;
                case 3:
                    selectedDays = selectedDays ^ 0x10;
                    break;
                case 4:
                    selectedDays = selectedDays ^ 0x20;
                    break;
                case 5:
                    selectedDays = selectedDays ^ 0x40;
                    break;
                case 6:
                    selectedDays = selectedDays ^ 0x80;
                    break;
            }
            updateSelectionState(selectedDays);
        });
        rvOrderReminder.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9635, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9634,
                new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Tags are built here rather than in onCreateView's listener setup. Android runs
        // onViewCreated after onCreateView, so the adapter already exists when
        // updateSelectionState hands the tags over.
        String[] stringArray = getResources().getStringArray(R.array.d);
        for (int i = 0; i < stringArray.length; i++) {
            ReviewTagsCommentEntity entity = new ReviewTagsCommentEntity();
            entity.setTag(stringArray[i]);
            entity.setChecked(false);
            tags.add(entity);
        }
        // Applies the mask from the arguments to the freshly built, all-unchecked tags and sets
        // the title and subtitle.
        updateSelectionState(selectedDays);
    }

    private int getScreenWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9633,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Fills the metrics from the host activity's default display, so this works only while the
        // dialog is attached.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * The checked state comes from selectedDays, while the named cases test days. Both callers
     * pass selectedDays, so the two always agree.
     */
    private void updateSelectionState(int days) {
        if (PatchProxy.proxy(new Object[]{new Integer(days)}, this, changeQuickRedirect, false, 9636,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Each block ties one mask bit to one tag: bit 1 (value 2) to tags[0], on up to bit 7
        // (value 128) to tags[6]. Every tag is written, so a tap-time flip that disagrees with the
        // mask is overwritten.
        if ((selectedDays & 2) == 2) {
            tags.get(0).setChecked(true);
        } else {
            tags.get(0).setChecked(false);
        }
        if ((selectedDays & 4) == 4) {
            tags.get(1).setChecked(true);
        } else {
            tags.get(1).setChecked(false);
        }
        if ((selectedDays & 8) == 8) {
            tags.get(2).setChecked(true);
        } else {
            tags.get(2).setChecked(false);
        }
        if ((selectedDays & 16) == 16) {
            tags.get(3).setChecked(true);
        } else {
            tags.get(3).setChecked(false);
        }
        if ((selectedDays & 32) == 32) {
            tags.get(4).setChecked(true);
        } else {
            tags.get(4).setChecked(false);
        }
        if ((selectedDays & 64) == 64) {
            tags.get(5).setChecked(true);
        } else {
            tags.get(5).setChecked(false);
        }
        if ((selectedDays & 128) == 128) {
            tags.get(6).setChecked(true);
        } else {
            tags.get(6).setChecked(false);
        }

        // The adapter is null only before onCreateView has set it.
        if (adapter != null) {
            adapter.setTags(tags);
        }
        String tvTitleFrequencyStr = "";
        String tvSubTitleStr = "";
        // Only exact masks get a name. 0xfe has all seven item bits set, 0xc0 only the last two
        // items (bits 6 and 7), and 0x3e only the first five (bits 1 to 5). Any other mix lists
        // the chosen names.
        if (selectedDays == 0) {
            tvTitleFrequencyStr = "";
            tvSubTitleStr = "系统只会为你推送最合适的订单，建议开启";
        } else if (days == 0xfe) {
            tvSubTitleStr = "已选择每天开启";
            tvTitleFrequencyStr = "每一天";
        } else if (days == 0xc0) {
            tvSubTitleStr = "已选择周末开启";
            tvTitleFrequencyStr = "周末";
        } else if (days == 0x3e) {
            tvSubTitleStr = "已选择工作日开启";
            tvTitleFrequencyStr = "工作日";
        } else {

            // Reversing the binary string puts bit i at chars[i]. Example: days = 10 gives "1010",
            // reversed to "0101". chars[1] and chars[3] add the first and third names, which are
            // joined by "、".
            String binaryString = Integer.toBinaryString(days);
            StringBuilder tvTitleBuilder = new StringBuilder();
            String[] textArray = getResources().getStringArray(R.array.d);
            binaryString = new StringBuilder(binaryString).reverse().toString();
            char[] chars = binaryString.toCharArray();

            // Starts at 1 because bit 0 has no matching item. i - 1 turns the bit number back into
            // the list position.
            for (int i = 1; i < chars.length; i++) {
                if (chars[i] == '1') {
                    tvTitleBuilder.append(textArray[i - 1]);
                    tvTitleBuilder.append("、");
                }
            }

            // Removes the separator left after the last name.
            tvTitleBuilder.deleteCharAt(tvTitleBuilder.length() - 1);
            tvSubTitleStr = "已选择" + tvTitleBuilder.toString() + "开启";
            tvTitleFrequencyStr = tvTitleBuilder.toString();
        }

        if (!TextUtils.isEmpty(tvTitleFrequencyStr)) {
            tvTitleFrequency.setVisibility(View.VISIBLE);
            barrier.setVisibility(View.VISIBLE);
            // A title longer than 12 characters is split: the first 12 go to tvTitleFrequency and
            // the rest go to tvTitleFrequencyMore. For example, a 15-character title puts 3
            // characters on the second view.
            if (tvTitleFrequencyStr.length() > 12) {
                tvTitleFrequency.setText(tvTitleFrequencyStr.substring(0, 12));
                tvTitleFrequencyMore.setVisibility(View.VISIBLE);
                tvTitleFrequencyMore.setText(tvTitleFrequencyStr.substring(12));
            } else {
                tvTitleFrequencyMore.setVisibility(View.GONE);
                tvTitleFrequency.setText(tvTitleFrequencyStr);
            }
        } else {
            // With no frequency text, the barrier is hidden along with both title views.
            tvTitleFrequency.setVisibility(View.GONE);
            tvTitleFrequencyMore.setVisibility(View.GONE);
            barrier.setVisibility(View.GONE);
        }
        tvSubTitle.setText(tvSubTitleStr);
    }
}
