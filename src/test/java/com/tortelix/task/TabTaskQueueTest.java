package com.tortelix.task;

import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.task.BaseTask;
import com.tortelix.task.core.TaskRegistry;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Part order, the task queue: the passenger home's tab tasks (PassengerHomeFragment.startTaskIfNeeded) run one at a time, and a tab switch drops the other tab's tasks. */
@RunWith(RobolectricTestRunner.class)
public class TabTaskQueueTest {
    private final List<String> ran = new ArrayList<>();

    /** A popup task of a tab; it stays on screen until finished. */
    private class Popup extends BaseTask {
        final String name;
        Popup(String name) { this.name = name; }
        @Override public void onStart() { ran.add(name); }
    }

    @Test
    public void tabSwitchDropsTheOtherTabsTasksAndTheQueueRunsInOrder() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment taxi = new Fragment(), carpool = new Fragment();
        home.getSupportFragmentManager().beginTransaction().add(taxi, "taxi").add(carpool, "carpool").commitNow();
        Popup taxiHead = new Popup("taxiHead");
        ProviderFactory.forFragment(taxi).addTask(taxiHead).addTask(new Popup("taxiHome")).addTask(new Popup("taxiTail")).startTasks();
        assertEquals(List.of("taxiHead"), ran); // one at a time: the rest wait for it
        assertTrue(taxiHead.canRun());
        Popup carpoolHead = new Popup("carpoolHead"), carpoolHome = new Popup("carpoolHome"), refresh = new Popup("refresh");
        ProviderFactory.forFragment(carpool).addTask(carpoolHead).addTask(carpoolHome).addTask(refresh).startTasks(); // the carpool tab
        assertFalse(taxiHead.canRun()); // the taxi tab's popup is no longer its page's
        assertEquals(List.of("taxiHead"), ran); // the running one is not interrupted
        taxiHead.finishWithoutData();
        assertEquals(List.of("taxiHead", "carpoolHead"), ran); // the taxi tab's waiting tasks were dropped
        carpoolHead.finishWithoutData();
        carpoolHome.finishWithoutData();
        refresh.finishWithoutData();
        assertEquals(List.of("taxiHead", "carpoolHead", "carpoolHome", "refresh"), ran);
        assertTrue(TaskRegistry.INSTANCE.getScopes().isEmpty()); // all done: the queue is gone
        ProviderFactory.forActivity(home).addTask(new Popup("activityPage")).startTasks(); // a later task (e.g. after login) starts a new queue
        assertEquals("activityPage", ran.get(4));
    }
}
