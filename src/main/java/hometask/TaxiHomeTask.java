package hometask;

import android.view.View;

import app.task.BaseTask;

/**
 * The taxi tab's step in the passenger home task chain: done once the home's root view has been
 * laid out (at once when it already is, or when there is no view).
 */
public class TaxiHomeTask extends BaseTask {

    public View rootView;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onStart() {
        View view = rootView;
        if (view == null || view.isLaidOut()) {
            finishWithoutData();
            return;
        }
        view.post(this::finishWithoutData);
    }
}
