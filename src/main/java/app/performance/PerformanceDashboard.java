/*
 * Builds a dashboard view with CPU, memory and frame-rate sections and refreshes them from
 * PerformanceData samples. The constructor inflates the layout and binds each section's root, text
 * and chart. Each call to update shows or hides a section by its monitor flag, writes the current
 * value and adds a chart point. peakCpu persists across updates, so whether the CPU notice appears
 * depends on every reading seen so far. onResult hides all three sections.
 */
package app.performance;

import android.app.Application;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.evterix.tracker.performance.data.PerformanceData;
import com.belralor.booking.R;
import com.belralor.booking.performance.widget.PerformanceChartView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Instrumented
public class PerformanceDashboard {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Highest CPU usage seen by updateCpuStatus; it starts at 0 and only rises.
     */
    public float peakCpu = 0;
    public View rootView;
    public View cpuRoot;
    public TextView cpuText;
    public PerformanceChartView cpuChart;
    public View memRoot;
    public TextView memText;
    public PerformanceChartView memChart;
    public View fpsRoot;
    public TextView fpsText;
    public PerformanceChartView fpsChart;

    public PerformanceDashboard(Application application) {
        LayoutInflater inflater = LayoutInflater.from(application);
        // A non-null inflater takes the XMLParseInstrumentation.inflate branch. The null parent
        // returns the layout unattached.
        if (!(inflater instanceof LayoutInflater)) {
            rootView = inflater.inflate(R.layout.dialog_dashboard, null);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_dashboard, null);
        }

        cpuRoot = rootView.findViewById(R.id.ll_cpu_root);
        cpuText = rootView.findViewById(R.id.tv_current_cpu);
        cpuChart = rootView.findViewById(R.id.cv_cpu);
        cpuChart.setLineColor(R.color.color_ff0000);

        memRoot = rootView.findViewById(R.id.ll_mem_root);
        memText = rootView.findViewById(R.id.tv_current_mem);
        memChart = rootView.findViewById(R.id.cv_mem);
        memChart.setLineColor(R.color.color_0000fff);

        fpsRoot = rootView.findViewById(R.id.ll_fps_root);
        fpsText = rootView.findViewById(R.id.tv_current_fps);
        fpsChart = rootView.findViewById(R.id.cv_fps);
        fpsChart.setLineColor(R.color.color_008000);
    }

    public void onResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                29506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootView == null) {
            return;
        }

        // Hides every section; a later update shows each again while its monitor flag is on.
        cpuRoot.setVisibility(View.GONE);
        memRoot.setVisibility(View.GONE);
        fpsRoot.setVisibility(View.GONE);

    }

    public View getRootView() {
        return rootView;
    }

    /**
     * After any reading above 0, peakCpu stays positive and every later call returns early. Since
     * update rewrites the text and re-shows the chart before calling this, a notice vanishes on
     * the next update after a positive sample.
     */
    private void updateCpuStatus(PerformanceData performanceData) {
        if (PatchProxy.proxy(new Object[]{performanceData}, this, changeQuickRedirect, false,
                29508, new Class[]{PerformanceData.class}, Void.TYPE).isSupported) {
            return;
        }
        float currentCPUUsage = performanceData.getCurrentCPUUsage();
        if (currentCPUUsage > peakCpu) {
            peakCpu = currentCPUUsage;
        }
        if (peakCpu > 0) {
            return;
        }
        // 从未取到大于 0 的 CPU 使用率时，在 API 26 及以上给出提示并隐藏图表
        if (performanceData.isCpuMonitorEnable() && performanceData.getCurrentCPUUsage() == 0) {
            // Below API 26 a zero reading stays displayed as 0.00%.
            if (Build.VERSION.SDK_INT < 26) {
                return;
            }
            cpuText.setText("高版本 cpu 信息仅支持在 debug 环境下获取");
            cpuChart.setVisibility(View.GONE);
        }
    }

    public void update(PerformanceData performanceData) {
        if (PatchProxy.proxy(new Object[]{performanceData}, this, changeQuickRedirect, false,
                29507, new Class[]{PerformanceData.class}, Void.TYPE).isSupported) {
            return;
        }
        // The CPU chart is made visible on every update because updateCpuStatus may have hidden it
        // earlier.
        if (performanceData.isCpuMonitorEnable()) {
            cpuRoot.setVisibility(View.VISIBLE);
            // For example, 12.345 is shown as 12.35%. String.format without a Locale uses the
            // default locale, so the decimal separator can differ.
            cpuText.setText(String.format("%.2f%%", performanceData.getCurrentCPUUsage()));
            cpuChart.setVisibility(View.VISIBLE);
            cpuChart.addPercentPoint(performanceData.getCurrentCPUUsage());
            updateCpuStatus(performanceData);
        } else {
            cpuRoot.setVisibility(View.GONE);
        }

        if (performanceData.isMemMonitorEnable()) {
            memRoot.setVisibility(View.VISIBLE);
            memText.setText(String.format("%.2fMB", performanceData.getCurrentMemUsage()));
            // Memory goes to its chart through addMemoryPoint, while CPU and FPS both use
            // addPercentPoint.
            memChart.addMemoryPoint(performanceData.getCurrentMemUsage());
        } else {
            memRoot.setVisibility(View.GONE);
        }

        if (performanceData.isFpsMonitorEnable()) {
            fpsRoot.setVisibility(View.VISIBLE);
            fpsText.setText(String.format("%d FPS", performanceData.getCurrentFPS()));
            fpsChart.addPercentPoint(performanceData.getCurrentFPS());
        } else {
            fpsRoot.setVisibility(View.GONE);
        }
    }
}
