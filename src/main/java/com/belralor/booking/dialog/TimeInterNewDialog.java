/*
 * Shows a bottom-sheet picker for an intercity departure window: one panel with day, hour and
 * minute wheels for the earliest time, and a second panel that slides in for the latest time.
 * onCreate reads service hours, day counts and the recommended offset from configuration and
 * builds the hour and minute lists. onViewCreated fills and positions the earliest wheels, the
 * first confirm button derives and fills the latest wheels, and the second confirm passes both
 * times to OnTimeSelectListener. The wheel handlers, label refreshers and click handler share
 * state through many public fields, so the setters must run before onCreate. A subtitle shows trip
 * distance and duration from OrderETAHelper, or configured text, and a badge marks the recommended
 * time while it stays selected.
 */
package com.belralor.booking.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.tracking.OrderEventTracker2;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

public class TimeInterNewDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance; onCreate reads back only SOURCE_KEY, into
     * trackingSource.
     */
    public static final String RE_SELECT_KEY = "reSelect";
    public static final String PASSENGER_TYPE_KEY = "passenger_type";
    public static final String SOURCE_KEY = "source";
    /**
     * dayCalendars, dayDates and dayLabels are filled together by createDayList and must stay
     * index-aligned: initFirstWheels removes element 0 from all three at once, and day wheel
     * positions index into dayCalendars.
     */
    public List<Calendar> dayCalendars;
    /**
     * Calendars for the latest-time day wheel, parallel to lastDayLabels; refreshLastLabel picks
     * lastCalendar from here by lastDayIndex.
     */
    public List<Calendar> lastCalendars;
    /**
     * Start of today's selectable range: the hour of baseCalendar and its minute divided by
     * minuteInterval, so offsetMinute is a minute-wheel position rather than minutes; outside
     * service hours both become startTwoHour and 0.
     */
    public int offsetHour;
    public int offsetMinute;
    /**
     * Positions in hourItems and minuteItems computed by the first confirm button and read by
     * updateLastDayLists, which treats an hourIndex of -1 or 0 as special cases.
     */
    public int hourIndex;
    public int minuteIndex;
    @BindView(R.id.btConfirm_first)
    TextView btConfirm_first;
    @BindView(R.id.btConfirm_last)
    TextView btConfirm_last;
    @BindView(R.id.bt_cancel_first)
    TextView bt_cancel_first;
    @BindView(R.id.bt_cancel_last)
    TextView bt_cancel_last;
    /**
     * Receives the chosen window on the second confirm, or onCloseDialog when the dialog closes
     * without that confirm.
     */
    public OnTimeSelectListener listener;
    public List<String> dayDates;
    public Calendar startTime;
    public List<String> dayLabels;
    public boolean terminalMatch;
    public List<String> lastDayLabels;
    public CommonConfigsEntity commonConfig;
    /**
     * Hours and minutes offered for the first day, starting at the earliest bookable slot;
     * hourItems and minuteItems hold the full lists for later days. Entries are two-digit strings,
     * so lookups must use the same %02d format.
     */
    public List<String> firstHourItems;
    public List<String> hourItems;
    /**
     * Hours and minutes for the first day of the latest-time wheels, cut to start at the default
     * latest time; lastHourItems and lastMinuteItems serve the later days.
     */
    public List<String> lastDayHours;
    public float screenWidth;
    @BindView(R.id.img_time_recommend)
    ImageView imgTimeRecommend;
    public int trackingSource;
    public InterTimeConfigEntity intercityConfig;
    @BindView(R.id.ll_first_time)
    LinearLayout ll_first_time;
    @BindView(R.id.ll_last_time)
    LinearLayout ll_last_time;
    public List<String> firstMinuteItems;
    public List<String> minuteItems;
    /**
     * Recommended offset in minutes from intercityConfig; when positive it replaces addTime and
     * turns on hasRecommend and the recommendation badge.
     */
    public Integer addTimeRecommend;
    public List<String> lastDayMinutes;
    public boolean hasRecommend;
    public List<String> lastHourItems;
    /**
     * True once any earliest wheel has moved away from the recorded recommended position.
     */
    public boolean recommendChanged;
    public List<String> lastMinuteItems;
    @BindView(R.id.sub_first_title)
    TextView sub_first_title;
    @BindView(R.id.sub_last_title)
    TextView sub_last_title;
    public SpannableTextBuilder subTitleText;
    @BindView(R.id.time_first_wheel_day)
    DidaWheelView time_first_wheel_day;
    @BindView(R.id.time_first_wheel_hour)
    DidaWheelView time_first_wheel_hour;
    @BindView(R.id.time_first_wheel_minute)
    DidaWheelView time_first_wheel_minute;
    @BindView(R.id.time_last_wheel_day)
    DidaWheelView time_last_wheel_day;
    @BindView(R.id.time_last_wheel_hour)
    DidaWheelView time_last_wheel_hour;
    @BindView(R.id.time_last_wheel_minute)
    DidaWheelView time_last_wheel_minute;
    @BindView(R.id.tv_first_select_time)
    TextView tv_first_select_time;
    @BindView(R.id.tv_last_select_time)
    TextView tv_last_select_time;
    /**
     * Listener registered with OrderETAHelper; kept so it can be removed before a new one is added
     * and when the view is destroyed.
     */
    public Function2<Integer, Integer, Unit> etaCallback;
    /**
     * Now plus delayMillis, taken once in onCreate; it is the earliest bookable moment and anchors
     * the day list and the first-day hour and minute lists.
     */
    public Calendar baseCalendar;
    public Calendar firstCalendar;
    public Calendar lastCalendar;
    public String firstDate = "";
    public String firstHour = "";
    public String firstMinute = "";
    public String lastDate = "";
    public String lastHour = "";
    public String lastMinute = "";
    public int dayCount = 30;
    public int dayRange = 7;
    public int minuteInterval = 5;
    /**
     * Milliseconds added to the current time to get baseCalendar; setDelayMinutes overwrites it.
     */
    public int delayMillis = 2095000;
    public int firstDayIndex = 0;
    public int firstHourIndex = 0;
    public int firstMinuteIndex = 0;
    public int lastDayIndex = 0;
    public int lastHourIndex = 0;
    public int lastMinuteIndex = 0;
    public String firstFormat = "";
    public String lastFormat = "";
    public int addTime = 30;
    public int defaultEndInterval = 30;
    /**
     * Service periods in whole hours: startOneHour to endOneHour is an optional first period,
     * unused while startOneHour is -1, and startTwoHour to endTwoHour is the main one. No hour
     * list includes endTwoHour itself.
     */
    public int startOneHour = -1;
    public int endOneHour = -1;
    public int startTwoHour = 6;
    public int endTwoHour = 23;
    /**
     * Minutes added to the earliest time to get the latest-time start for ride type 1;
     * updateLastDayLists also uses 60 minus endDiff as a minute cutoff.
     */
    public int endDiff = 15;
    /**
     * Set only by the final confirm, so onDismiss can tell a confirmed close from any other.
     */
    public boolean isClick = false;
    /**
     * Which part of a two-period day isAvailableTime last saw; onCreate reads it to choose which
     * hours to offer today.
     */
    public int typeHour = 0;
    public boolean isServiceTime = false;
    /**
     * Display strings of the earliest and latest selections, compared on the final confirm to
     * detect identical times.
     */
    public String firstTempTime = "";
    public String lastTempTime = "";
    public int talreVexType = 1;
    public boolean isHelpRide = false;
    /**
     * Wheel positions of the recommended time, -1 until recorded; refreshFirstLabel compares the
     * wheels against them.
     */
    public int recommendFirstMinute = -1;
    public int recommendFirstHour = -1;
    public int recommendFirstDay = -1;
    public boolean isTimeWindowForce = false;
    public int rideType = 1;

    /**
     * Puts the arguments in a Bundle so they survive fragment recreation; the other settings go
     * through setters, which must be called before onCreate reads them.
     */
    public static TimeInterNewDialog newInstance(boolean reSelect, int passengerType, int source) {
        TimeInterNewDialog fragment = new TimeInterNewDialog();
        Bundle argsPlus = new Bundle();
        argsPlus.putBoolean(RE_SELECT_KEY, reSelect);
        argsPlus.putInt(PASSENGER_TYPE_KEY, passengerType);
        argsPlus.putInt(SOURCE_KEY, source);
        fragment.setArguments(argsPlus);
        return fragment;
    }

    /**
     * Bridges OrderETAHelper's two-argument callback to showEtaSubTitle; an update where either
     * value is -1 is ignored here.
     */
    private Unit onEtaUpdate(Integer distance, Integer duration) {
        if (distance.intValue() != -1 && duration.intValue() != -1) {
            showEtaSubTitle(distance, duration);
        }
        return null;
    }

    /**
     * Minute step for both minute wheels; it must be set before onCreate builds the lists and
     * before setDelayMinutes, whose formula reads it.
     */
    public void setMinuteInterval(int diff) {
        minuteInterval = diff;
    }

    public void setIntercityConfig(InterTimeConfigEntity intercityConfig) {
        this.intercityConfig = intercityConfig;
    }

    /**
     * Picks the default subtitle by priority: railway text when terminalMatch is set, then the
     * intercityConfig message, then the cached carpool message, then a fixed prompt. The text is
     * appended to subTitleText, which bindEtaCallback has just recreated.
     */
    public void updateDefaultSubTitle() {
        String defaultText;
        if (terminalMatch) {
            defaultText = CmsConfigCache.INSTANCE.getConfigText().gettime_selection_railway_subTitle();
        } else if (intercityConfig != null && !StringUtils.isEmpty(intercityConfig.getPassenger_message())) {
            defaultText = intercityConfig.getPassenger_message();
        } else if (!StringUtils.isEmpty(CmsConfigCache.INSTANCE.getConfigText().getintercity_carpool_time_message())) {
            defaultText = CmsConfigCache.INSTANCE.getConfigText().getintercity_carpool_time_message();
        } else {
            defaultText = "请选择合适的出发时间";
        }
        subTitleText.appendText(defaultText);
        // Without a recommendation both subtitles show the text; with one, the first subtitle is
        // left for the recommendation message and only the last one is updated.
        if (!hasRecommend) {
            updateSubTitle(true);
        } else if (TextUtils.isEmpty(defaultText)) {
            sub_last_title.setVisibility(View.GONE);
        } else {
            sub_last_title.setVisibility(View.VISIBLE);
            sub_last_title.setText(defaultText);
        }
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }

    /**
     * Called with the cached ETA values and on each ETA update. Both values at -1 fall back to the
     * default subtitle; when only one of them is -1, nothing changes.
     */
    public final void showEtaSubTitle(int distance, int duration) {
        if (distance == -1 && duration == -1 && getActivity() != null) {
            updateDefaultSubTitle();
        }
        if (distance != -1 && duration != -1 && getActivity() != null) {
            // Integer division truncates, so a distance of 12,345 gives 12.
            int km = distance / 1000;
            String minute = TimeFormatUtils.formatMinutesCeil(duration);
            SpannableTextBuilder builder = new SpannableTextBuilder(getActivity());
            builder.appendText("行程预计");
            builder.appendColoredBold("" + km, ContextCompat.getColor(getActivity(), R.color.color_FE5101));
            builder.appendColoredBold("公里", ContextCompat.getColor(getActivity(), R.color.color_FE5101));
            builder.appendText("，耗时");
            builder.appendColoredBold(minute, ContextCompat.getColor(getActivity(), R.color.color_FE5101));
            builder.appendText("，请合理预留时间。");
            // Replacing subTitleText drops any default text appended earlier, so later
            // updateSubTitle calls show the ETA sentence.
            subTitleText = builder;
            if (!hasRecommend) {
                updateSubTitle(true);
            } else if (TextUtils.isEmpty(builder.getText())) {
                sub_last_title.setVisibility(View.GONE);
            } else {
                sub_last_title.setVisibility(View.VISIBLE);
                sub_last_title.setText(builder.getText());
            }
        }
    }

    /**
     * Switches the default subtitle to the railway text; it is read the next time the subtitle is
     * rebuilt.
     */
    public void setTerminalMatch(boolean terminalMatch) {
        this.terminalMatch = terminalMatch;
    }

    /**
     * Narrows the latest-time lists around the hour at hourIndex when the dynamic
     * TimeInterStrategySwitch is 1; otherwise later days just use the full hour and minute lists.
     * The caller must set hourIndex, lastDayHours and the earliest minute wheel beforehand.
     */
    public final void updateLastDayLists(int index) {
        lastHourItems = hourItems;
        lastMinuteItems = minuteItems;
        if (1 == ConfigDynamic.getInstance().getConfigm().getTimeInterStrategySwitch()) {
            // lastMinuteItems becomes the prefix of minuteItems up to and including the earliest
            // minute; with a 5-minute step and "30" selected, currentMinuteIndex is 6 and the list
            // runs from "00" to "30".
            int currentMinuteIndex = minuteItems.indexOf(time_first_wheel_minute.getSelectedText());
            // With endDiff 15 the cutoff minute is 45, found at position 9 of a 5-minute
            // minuteItems list; at or past it, the window below gets one hour fewer.
            int endMinute = 60 - endDiff;
            int endMinuteIndex = minuteItems.indexOf(String.valueOf(endMinute));
            int nextIndex = currentMinuteIndex + 1;
            if (nextIndex <= minuteItems.size()) {
                lastMinuteItems = minuteItems.subList(0, nextIndex);
            }
            // An hourIndex of -1 means the latest start hour was not found; the window then takes
            // six hours from startTwoHour, or the first six hours, on a single day.
            if (hourIndex == -1) {
                hourIndex = hourItems.indexOf(String.format("%02d", Integer.valueOf(startTwoHour)));
                if (hourIndex >= 0) {
                    if (hourIndex + 6 <= hourItems.size()) {
                        lastDayHours = hourItems.subList(hourIndex, hourIndex + 6);
                    }
                } else if (6 <= hourItems.size()) {
                    lastDayHours = hourItems.subList(0, 6);
                }
                lastHourItems = lastDayHours;
                if (index + 1 > dayLabels.size()) {
                    lastDayLabels = dayLabels.subList(index, dayLabels.size());
                } else {
                    lastDayLabels = dayLabels.subList(index, index + 1);
                }
            } else if (hourIndex == 0) {
                if (hourIndex + 7 <= hourItems.size()) {
                    lastDayHours = hourItems.subList(hourIndex, hourIndex + 7);
                } else {
                    lastDayHours = hourItems.subList(hourIndex, hourItems.size());
                }
                lastHourItems = lastDayHours;
                if (index + 1 > dayLabels.size()) {
                    lastDayLabels = dayLabels.subList(index, dayLabels.size());
                } else {
                    lastDayLabels = dayLabels.subList(index, index + 1);
                }
            } else if (hourIndex >= 1) {
                // Worked case with hourItems "06" to "22" (17 entries) and hourIndex 14: only
                // three hours remain, so lastDayHours is "20" to "22", lastHourItems is "06" to
                // "08" for the next day, and lastDayLabels covers two days.
                if (currentMinuteIndex >= endMinuteIndex) {
                    if (hourItems.size() - hourIndex >= 6) {
                        lastDayHours = hourItems.subList(hourIndex, hourIndex + 6);
                        lastHourItems = lastDayHours;
                        if (index + 1 > dayLabels.size()) {
                            lastDayLabels = dayLabels.subList(index, dayLabels.size());
                        } else {
                            lastDayLabels = dayLabels.subList(index, index + 1);
                        }
                    } else {
                        lastDayHours = hourItems.subList(hourIndex, hourItems.size());
                        lastHourItems = hourItems.subList(0, 6 - (hourItems.size() - hourIndex));
                        if (index + 2 > dayLabels.size()) {
                            lastDayLabels = dayLabels.subList(index, dayLabels.size());
                        } else {
                            lastDayLabels = dayLabels.subList(index, index + 2);
                        }
                    }
                } else {
                    // Before the cutoff minute one more hour is allowed: with the same 17 hours
                    // and hourIndex 14, lastHourItems gets 6 - (3 - 1) = 4 entries, "06" to "09".
                    if (hourItems.size() - hourIndex > 6) {
                        lastDayHours = hourItems.subList(hourIndex, hourIndex + 7);
                        lastHourItems = lastDayHours;
                        if (index + 1 > dayLabels.size()) {
                            lastDayLabels = dayLabels.subList(index, dayLabels.size());
                        } else {
                            lastDayLabels = dayLabels.subList(index, index + 1);
                        }
                    } else {
                        lastDayHours = hourItems.subList(hourIndex, hourItems.size());
                        lastHourItems = hourItems.subList(0, 6 - (hourItems.size() - hourIndex - 1));
                        if (index + 2 > dayLabels.size()) {
                            lastDayLabels = dayLabels.subList(index, dayLabels.size());
                        } else {
                            lastDayLabels = dayLabels.subList(index, index + 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a delay in minutes into delayMillis by adding one minute step and taking off five
     * seconds, so 20 minutes with a 5-minute step gives (20 + 5) * 60,000 - 5,000 = 1,495,000 ms.
     * It only takes effect if called before onCreate computes baseCalendar.
     */
    public void setDelayMinutes(int delayMinutes) {
        delayMillis = (delayMinutes + minuteInterval) * 60 * 1000 - 5 * 1000;
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Brings the earliest panel back from the left while pushing the latest panel off to the
     * right, both over 500 ms; screenWidth must already have been measured in onViewCreated.
     */
    public final void slideToFirst() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_first_time, "translationX", -screenWidth, 0);
        animator1.setDuration(500);
        animator1.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_last_time, "translationX", 0, screenWidth);
        animator2.setDuration(500);
        animator2.start();
        // Tracking runs only for user role 1; firstFormat is stored again here so slideToLast can
        // report whether the earliest time changed.
        if (UserManager.getUserRole() == 1) {
            firstFormat = DateTimeUtils.formatMillis(toTimeMillis(firstCalendar, firstHour, firstMinute), "yyyy-MM-dd HH:mm");
            OrderEventTracker2.traceDepartureTimeOptionShow(2, firstFormat, true, 0, hasRecommend ? 1 : 2);
        }
    }

    /**
     * Builds dayCount consecutive days from baseCalendar's date and time, or from now if
     * baseCalendar is unset, and fills dayCalendars and dayDates alongside the returned labels.
     * Each day is its own Calendar, so an in-place edit changes only that day.
     */
    public final List<String> createDayList() {
        List<String> dates = new ArrayList<>();
        dayCalendars = new ArrayList<>();
        dayDates = new ArrayList<>();
        for (int i = 0; i < dayCount; i++) {
            Calendar m = Calendar.getInstance();
            if (baseCalendar != null) {
                m.setTimeInMillis(baseCalendar.getTimeInMillis());
            }
            m.add(Calendar.DATE, i);
            dayDates.add(DateTimeUtils.formatDateCompact(m.getTime()));
            String dateFormat = DateTimeUtils.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(m.getTimeInMillis()));
            dayCalendars.add(m);
            dates.add(dateFormat);
        }
        return dates;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_inter_new;
    }

    /**
     * Uses the same formula as setDelayMinutes but returns the value instead of storing it; used
     * to find the recommended time from addTime.
     */
    public int computeDelayMillis(int delayMinutes) {
        return (delayMinutes + minuteInterval) * 60 * 1000 - 5 * 1000;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    /**
     * Sets the hour, minute and second on the given calendar in place and returns its time in
     * milliseconds; empty strings count as 0 and the milliseconds are left as they were. Passing
     * firstCalendar or lastCalendar also changes the matching element of dayCalendars or
     * lastCalendars, because those fields refer to list elements.
     */
    public final long toTimeMillis(Calendar calendar, String hour, String minute) {
        int h = !StringUtils.isEmpty(hour) ? Integer.valueOf(hour).intValue() : 0;
        int miniute = !StringUtils.isEmpty(minute) ? Integer.valueOf(minute).intValue() : 0;
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, miniute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Fills and positions the earliest wheels. When startTime is set, it restores that time if it
     * lies after baseCalendar. Otherwise it starts from now plus addTime and branches on whether
     * that moment falls in service hours and in the same hour or day as baseCalendar.
     */
    public final void initFirstWheels() {
        if (startTime != null) {
            // isAvailableTime zeroes baseCalendar's seconds and milliseconds here. In
            // single-period mode, when the earliest moment falls between endTwoHour:00 and
            // 23:59:59 today, today is dropped from all three parallel day lists, so day position
            // 0 becomes tomorrow.
            if (!isAvailableTime(baseCalendar)) {
                Calendar start = Calendar.getInstance();
                start.set(Calendar.HOUR_OF_DAY, endTwoHour);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);

                Calendar end = Calendar.getInstance();
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                end.set(Calendar.SECOND, 59);
                if (baseCalendar.getTimeInMillis() > start.getTimeInMillis()
                        && baseCalendar.getTimeInMillis() < end.getTimeInMillis() && startOneHour == -1) {
                    dayLabels.remove(0);
                    dayCalendars.remove(0);
                    dayDates.remove(0);
                }
            }

            // The day is found by its compact date in dayDates. Day 0 uses the first-day hour
            // list, and hour 0 on day 0 uses the first-day minute list, matching how the wheels
            // are filled below.
            if (startTime.getTime().after(baseCalendar.getTime())) {
                Calendar before = Calendar.getInstance();
                before.setTimeInMillis(startTime.getTimeInMillis());
                String beforeLabel = DateTimeUtils.formatDateCompact(before.getTime());

                if (dayDates != null && dayDates.size() > 0) {
                    firstDayIndex = dayDates.indexOf(beforeLabel);
                }

                if (firstDayIndex == 0) {
                    firstHourIndex = firstHourItems.indexOf(String.format("%02d", Integer.valueOf(before.get(Calendar.HOUR_OF_DAY))));
                } else {
                    firstHourIndex = hourItems.indexOf(String.format("%02d", Integer.valueOf(before.get(Calendar.HOUR_OF_DAY))));
                }

                if (firstDayIndex == 0 && firstHourIndex == 0) {
                    firstMinuteIndex = firstMinuteItems.indexOf(String.format("%02d", Integer.valueOf(before.get(Calendar.MINUTE))));
                } else {
                    firstMinuteIndex = minuteItems.indexOf(String.format("%02d", Integer.valueOf(before.get(Calendar.MINUTE))));
                }
            }

            time_first_wheel_day.setData(dayLabels);
            time_first_wheel_hour.setData(firstDayIndex == 0 ? firstHourItems : hourItems);
            if (firstDayIndex == 0 && firstHourIndex == 0) {
                time_first_wheel_minute.setData(firstMinuteItems);
            } else {
                time_first_wheel_minute.setData(minuteItems);
            }

            // indexOf returns -1 when the saved time is not in a list, so each wheel then falls
            // back to its first entry.
            time_first_wheel_day.setDefault(firstDayIndex < 0 ? 0 : firstDayIndex);
            time_first_wheel_hour.setDefault(firstHourIndex < 0 ? 0 : firstHourIndex);
            time_first_wheel_minute.setDefault(firstMinuteIndex >= 0 ? firstMinuteIndex : 0);
            // Recorded recommendation positions let refreshFirstLabel decide whether to show the
            // badge for a restored time.
            updateRecommendPositions();
        } else {
            Calendar recommendCalendar = Calendar.getInstance();
            // recommendCalendar is now plus addTime plus one minute step minus five seconds, the
            // same formula as baseCalendar but with addTime.
            recommendCalendar.setTime(new Date(System.currentTimeMillis() + computeDelayMillis(addTime)));
            if (!isAvailableTime(recommendCalendar)) {
                Calendar start = Calendar.getInstance();
                start.set(Calendar.HOUR_OF_DAY, endTwoHour);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);

                Calendar end = Calendar.getInstance();
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                end.set(Calendar.SECOND, 59);
                if (baseCalendar.getTimeInMillis() > start.getTimeInMillis()
                        && baseCalendar.getTimeInMillis() < end.getTimeInMillis() && startOneHour == -1) {
                    dayLabels.remove(0);
                    dayCalendars.remove(0);
                    dayDates.remove(0);
                }

                // Outside service hours every wheel starts at its first entry, and
                // setWheelPositions then moves the minute wheel one step on.
                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(firstHourItems);
                time_first_wheel_minute.setData(firstMinuteItems);
                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(0);
                time_first_wheel_minute.setDefault(0);
                setWheelPositions(0, 0, 0, true, false);
            } else if (recommendCalendar.get(Calendar.HOUR_OF_DAY) == baseCalendar.get(Calendar.HOUR_OF_DAY)) {
                int minutePosition = recommendCalendar.get(Calendar.MINUTE) / minuteInterval;
                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(firstHourItems);
                time_first_wheel_minute.setData(firstMinuteItems);
                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(0);
                time_first_wheel_minute.setDefault(minutePosition - offsetMinute);
                setWheelPositions(0, 0, minutePosition - offsetMinute, true, true);
            } else if (recommendCalendar.get(Calendar.DAY_OF_MONTH) == baseCalendar.get(Calendar.DAY_OF_MONTH)
                    && recommendCalendar.get(Calendar.HOUR_OF_DAY) != baseCalendar.get(Calendar.HOUR_OF_DAY)) {
                // Later hour on the same day: the hour is looked up in firstHourItems and the
                // minute in the full list, since the first-day minute limit applies only to hour
                // position 0.
                String curHour = String.format("%02d", Integer.valueOf(recommendCalendar.get(Calendar.HOUR_OF_DAY)));
                int index = firstHourItems.indexOf(curHour);
                int minutePosition = recommendCalendar.get(Calendar.MINUTE) / minuteInterval;
                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(firstHourItems);
                time_first_wheel_minute.setData(minuteItems);
                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(index == -1 ? 0 : index);
                time_first_wheel_minute.setDefault(minutePosition);
                setWheelPositions(0, index == -1 ? 0 : index, minutePosition, true, true);
            } else if (recommendCalendar.get(Calendar.DAY_OF_MONTH) != baseCalendar.get(Calendar.DAY_OF_MONTH)) {
                // Different day: the wheels use the full lists at baseCalendar's own hour and
                // minute, and firstDayIndex is reset because the day wheel stays at 0.
                int index = Math.max(hourItems.indexOf(String.format("%02d", baseCalendar.get(Calendar.HOUR_OF_DAY))), 0);
                int minutePosition = baseCalendar.get(Calendar.MINUTE) / minuteInterval;
                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(hourItems);
                time_first_wheel_minute.setData(minuteItems);
                firstDayIndex = 0;
                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(index);
                time_first_wheel_minute.setDefault(minutePosition);
                setWheelPositions(0, index, minutePosition, false, true);
            }
        }
    }

    /**
     * Wires the six wheels. Each handler re-enters through runOnUiThread and returns early once
     * the fragment is detached. Any change on an earliest wheel resets the latest positions to 0,
     * since the latest lists are rebuilt on the first confirm.
     */
    public final void setWheelListeners() {
        time_first_wheel_day.setOnSelectListener(new DidaWheelView.OnSelectListener() {

            @Override
            public void onItemSelected(final int position, String text) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        firstDayIndex = position;
                        clearLastIndexes();
                        // Day 0 offers only firstHourItems; the current hour text is kept if it
                        // exists there, otherwise the wheel goes to its first entry.
                        if (position == 0) {
                            if (firstHourItems.indexOf(time_first_wheel_hour.getSelectedText()) != -1) {
                                firstHourIndex = firstHourItems.indexOf(time_first_wheel_hour.getSelectedText());
                            } else {
                                firstHourIndex = 0;
                            }
                            time_first_wheel_hour.refreshData(firstHourItems);
                            // The trimmed minute list applies only to the first hour of day 0; any
                            // other hour gets all minutes.
                            if (firstHourIndex == 0) {
                                if (firstMinuteItems.indexOf(time_first_wheel_minute.getSelectedText()) != -1) {
                                    firstMinuteIndex = firstMinuteItems.indexOf(time_first_wheel_minute.getSelectedText());
                                } else {
                                    firstMinuteIndex = 0;
                                }
                                time_first_wheel_minute.refreshData(firstMinuteItems);
                            } else {
                                if (minuteItems.indexOf(time_first_wheel_minute.getSelectedText()) != -1) {
                                    firstMinuteIndex = minuteItems.indexOf(time_first_wheel_minute.getSelectedText());
                                } else {
                                    firstMinuteIndex = 0;
                                }
                                time_first_wheel_minute.refreshData(minuteItems);
                            }
                        } else {
                            // Later days use the full lists, and the hour and minute text already
                            // shown is kept by looking up its position in them.
                            if (!StringUtils.isEmpty(time_first_wheel_hour.getSelectedText())) {
                                firstHourIndex = hourItems.indexOf(time_first_wheel_hour.getSelectedText());
                            }
                            if (!StringUtils.isEmpty(time_first_wheel_minute.getSelectedText())) {
                                firstMinuteIndex = minuteItems.indexOf(time_first_wheel_minute.getSelectedText());
                            }
                            time_first_wheel_hour.refreshData(hourItems);
                            time_first_wheel_minute.refreshData(minuteItems);
                        }
                        // Positions are set after the lists are swapped, then the labels are
                        // rebuilt from the wheels' selected text.
                        time_first_wheel_hour.setDefault(firstHourIndex);
                        time_first_wheel_minute.setDefault(firstMinuteIndex);
                        refreshFirstLabel();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String text) {
            }
        });
        time_last_wheel_day.setOnSelectListener(new DidaWheelView.OnSelectListener() {

            @Override
            public void onItemSelected(final int position, String text) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        lastDayIndex = position;
                        // Latest day 0 uses lastDayHours and lastDayMinutes, built from the
                        // default latest start; other days use lastHourItems and lastMinuteItems
                        // from updateLastDayLists.
                        if (position == 0) {
                            if (lastDayHours.indexOf(time_last_wheel_hour.getSelectedText()) != -1) {
                                lastHourIndex = lastDayHours.indexOf(time_last_wheel_hour.getSelectedText());
                            } else {
                                lastHourIndex = 0;
                            }
                            time_last_wheel_hour.refreshData(lastDayHours);
                            if (lastHourIndex == 0) {
                                if (lastDayMinutes.indexOf(time_last_wheel_minute.getSelectedText()) != -1) {
                                    lastMinuteIndex = lastDayMinutes.indexOf(time_last_wheel_minute.getSelectedText());
                                } else {
                                    lastMinuteIndex = 0;
                                }
                                time_last_wheel_minute.refreshData(lastDayMinutes);
                            } else {
                                if (minuteItems.indexOf(time_last_wheel_minute.getSelectedText()) != -1) {
                                    lastMinuteIndex = minuteItems.indexOf(time_last_wheel_minute.getSelectedText());
                                } else {
                                    lastMinuteIndex = 0;
                                }
                                time_last_wheel_minute.refreshData(minuteItems);
                            }
                        } else {
                            if (!StringUtils.isEmpty(time_last_wheel_hour.getSelectedText())) {
                                lastHourIndex = lastHourItems.indexOf(time_last_wheel_hour.getSelectedText());
                            }
                            if (!StringUtils.isEmpty(time_last_wheel_minute.getSelectedText())) {
                                lastMinuteIndex = lastMinuteItems.indexOf(time_last_wheel_minute.getSelectedText());
                            }
                            time_last_wheel_hour.refreshData(lastHourItems);
                            time_last_wheel_minute.refreshData(lastMinuteItems);
                        }
                        time_last_wheel_hour.setDefault(lastHourIndex);
                        time_last_wheel_minute.setDefault(lastMinuteIndex);
                        refreshLastLabel();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String text) {
            }
        });
        time_first_wheel_hour.setOnSelectListener(new DidaWheelView.OnSelectListener() {

            @Override
            public void onItemSelected(final int position, String text) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        clearLastIndexes();
                        // The first hour of day 0 gets the trimmed minute list and resets to its
                        // first entry; other hours keep the selected minute text in the full list.
                        if (firstDayIndex == 0 && position == 0) {
                            time_first_wheel_minute.refreshData(firstMinuteItems);
                            time_first_wheel_minute.setDefault(0);
                            firstMinuteIndex = 0;
                        } else {
                            if (!StringUtils.isEmpty(time_first_wheel_minute.getSelectedText())) {
                                firstMinuteIndex = minuteItems.indexOf(time_first_wheel_minute.getSelectedText());
                            }
                            time_first_wheel_minute.refreshData(minuteItems);
                            time_first_wheel_minute.setDefault(firstMinuteIndex);
                        }
                        firstHourIndex = position;
                        refreshFirstLabel();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String text) {
            }
        });
        time_last_wheel_hour.setOnSelectListener(new DidaWheelView.OnSelectListener() {

            @Override
            public void onItemSelected(final int position, String text) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Mirrors the earliest hour handler, except that the last hour of the last
                        // day uses lastMinuteItems, the minute prefix built by updateLastDayLists.
                        if (lastDayIndex == 0 && position == 0) {
                            time_last_wheel_minute.refreshData(lastDayMinutes);
                            time_last_wheel_minute.setDefault(0);
                            lastMinuteIndex = 0;
                        } else {
                            if (!StringUtils.isEmpty(time_last_wheel_minute.getSelectedText())) {
                                lastMinuteIndex = lastMinuteItems.indexOf(time_last_wheel_minute.getSelectedText());
                            }
                            if (lastDayIndex == lastDayLabels.size() - 1 && position == lastHourItems.size() - 1) {
                                time_last_wheel_minute.refreshData(lastMinuteItems);
                            } else {
                                time_last_wheel_minute.refreshData(minuteItems);
                            }
                            time_last_wheel_minute.setDefault(lastMinuteIndex);
                        }
                        lastHourIndex = position;
                        refreshLastLabel();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String text) {
            }
        });
        time_first_wheel_minute.setOnSelectListener(new DidaWheelView.OnSelectListener() {

            @Override
            public void onItemSelected(final int position, String text) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        clearLastIndexes();
                        firstMinuteIndex = position;
                        refreshFirstLabel();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String text) {
            }
        });
        time_last_wheel_minute.setOnSelectListener(new DidaWheelView.OnSelectListener() {

            @Override
            public void onItemSelected(final int position, String text) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        lastMinuteIndex = position;
                        refreshLastLabel();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String text) {
            }
        });
    }

    /**
     * Recreates subTitleText and swaps the ETA listener, removing the previous one first so only
     * one is registered with the helper, then shows the cached distance and duration at once. Runs
     * on view creation and after every label refresh.
     */
    public final void bindEtaCallback() {
        subTitleText = new SpannableTextBuilder(getActivity());
        OrderETAHelper orderETAHelper = OrderETAHelper.INSTANCE;
        int distance = orderETAHelper.getDistance();
        int duration = orderETAHelper.getDuration();
        if (etaCallback != null) {
            orderETAHelper.removeListener(etaCallback);
        }
        etaCallback = (etaDistance, etaDuration) -> onEtaUpdate(etaDistance, etaDuration);
        orderETAHelper.addListener(etaCallback);
        showEtaSubTitle(distance, duration);
    }

    // Whether the time lies within service hours; with two periods configured, also records the period in typeHour.
    public final boolean isAvailableTime(Calendar nowCalendar) {
        Calendar now;
        // A null argument means today at offsetHour and offsetMinute on a fresh Calendar; a given
        // calendar is used and changed in place.
        if (nowCalendar != null) {
            now = nowCalendar;
        } else {
            now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, offsetHour);
            now.set(Calendar.MINUTE, offsetMinute);
        }
        // The caller's calendar also loses its seconds and milliseconds, so it compares cleanly
        // with the whole-hour bounds below.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        // Single period: true only strictly between startTwoHour:00 and endTwoHour:00 on the
        // calendar's own date, so both boundary times count as outside.
        if (startOneHour == -1) {
            Calendar one = Calendar.getInstance();
            if (nowCalendar != null) {
                // The bounds copy the date of the calendar being tested, so a time on a later day
                // is checked against that day's hours.
                one.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
                one.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
            }
            one.set(Calendar.MINUTE, 0);
            one.set(Calendar.HOUR_OF_DAY, startTwoHour);
            one.set(Calendar.SECOND, 0);
            one.set(Calendar.MILLISECOND, 0);

            Calendar two = Calendar.getInstance();
            if (nowCalendar != null) {
                two.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
                two.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
            }
            two.set(Calendar.MINUTE, 0);
            two.set(Calendar.HOUR_OF_DAY, endTwoHour);
            two.set(Calendar.SECOND, 0);
            two.set(Calendar.MILLISECOND, 0);

            return now.getTimeInMillis() > one.getTimeInMillis() && now.getTimeInMillis() < two.getTimeInMillis();
        }
        // Two periods: startOneTime holds endOneHour:00 and endOneTime holds startOneHour:00.
        Calendar startOneTime = Calendar.getInstance();
        if (nowCalendar != null) {
            startOneTime.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
            startOneTime.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
        }
        startOneTime.set(Calendar.MINUTE, 0);
        startOneTime.set(Calendar.HOUR_OF_DAY, endOneHour);
        startOneTime.set(Calendar.SECOND, 0);
        startOneTime.set(Calendar.MILLISECOND, 0);

        Calendar endOneTime = Calendar.getInstance();
        if (nowCalendar != null) {
            endOneTime.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
            endOneTime.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
        }
        endOneTime.set(Calendar.MINUTE, 0);
        endOneTime.set(Calendar.HOUR_OF_DAY, startOneHour);
        endOneTime.set(Calendar.SECOND, 0);
        endOneTime.set(Calendar.MILLISECOND, 0);

        Calendar one = Calendar.getInstance();
        if (nowCalendar != null) {
            one.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
            one.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
        }
        one.set(Calendar.MINUTE, 0);
        one.set(Calendar.HOUR_OF_DAY, startTwoHour);
        // typeHour becomes 1 after startTwoHour:00, 2 from startOneHour:00 up to endOneHour:00, 3
        // from endOneHour:00 up to startTwoHour:00, and 0 otherwise, for example before
        // startOneHour.
        typeHour = 0;
        if (now.getTimeInMillis() > one.getTimeInMillis()) {
            typeHour = 1;
        } else if (now.getTimeInMillis() >= endOneTime.getTimeInMillis() && now.getTimeInMillis() < startOneTime.getTimeInMillis()) {
            typeHour = 2;
        } else if (now.getTimeInMillis() > endOneTime.getTimeInMillis() && now.getTimeInMillis() < one.getTimeInMillis()) {
            typeHour = 3;
        }
        // Available means before endOneHour:00 or at or after startTwoHour:00; with periods 6 to 9
        // and 11 to 23, 10:30 is unavailable while 08:00 and 12:00 are available.
        return now.getTimeInMillis() < startOneTime.getTimeInMillis() || now.getTimeInMillis() >= one.getTimeInMillis();
    }

    @Override
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        switch (view.getId()) {
            // The first confirm turns the earliest choice into the latest-time wheels: it computes
            // a default start for them, builds the day, hour and minute lists, positions the
            // wheels and slides the latest panel in.
            case R.id.btConfirm_first: {
                // secondCalendar is the earliest time plus endDiff minutes for ride type 1, or
                // plus 60 minutes otherwise; an earliest time of 14:50 with endDiff 15 gives
                // 15:05.
                Calendar secondCalendar = Calendar.getInstance();
                secondCalendar.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DATE));
                if (!StringUtils.isEmpty(firstHour)) {
                    secondCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(firstHour));
                }
                if (!StringUtils.isEmpty(firstMinute)) {
                    secondCalendar.set(Calendar.MINUTE, Integer.parseInt(firstMinute));
                }
                secondCalendar.set(Calendar.SECOND, 0);
                secondCalendar.set(Calendar.MILLISECOND, 0);

                if (rideType == 1) {
                    secondCalendar.add(Calendar.MINUTE, endDiff);
                } else {
                    secondCalendar.add(Calendar.MINUTE, 60);
                }

                // When that start falls outside service hours, the latest choice is fixed to one
                // day: the earliest day at endTwoHour - 1 o'clock and 55 minutes, with hours from
                // the earliest wheel's hour onward.
                if (!isAvailableTime(secondCalendar)) {
                    secondCalendar.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DATE));
                    secondCalendar.set(Calendar.HOUR_OF_DAY, endTwoHour - 1);
                    secondCalendar.set(Calendar.MINUTE, 55);
                    secondCalendar.set(Calendar.SECOND, 0);
                    secondCalendar.set(Calendar.MILLISECOND, 0);

                    String firstDayName1 = DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(secondCalendar.getTimeInMillis()));
                    lastDayLabels = new ArrayList<>();
                    lastDayLabels.add(firstDayName1);
                    lastCalendars = new ArrayList<>();
                    lastCalendars.add(secondCalendar);
                    hourIndex = hourItems.indexOf(time_first_wheel_hour.getSelectedText());
                    lastDayHours = hourItems.subList(hourIndex, hourItems.size());
                    // minuteItems has exactly 60 / minuteInterval entries, so this sublist holds
                    // only the last minute, "55" with a 5-minute step.
                    minuteIndex = minuteItems.size();
                    lastDayMinutes = minuteItems.subList(minuteIndex - 1, 60 / minuteInterval);
                    // updateLastDayLists runs only when the label is found in dayLabels; otherwise
                    // the later-day lists are the full ones.
                    int dayIndex = dayLabels.indexOf(firstDayName1);
                    if (dayIndex < 0) {
                        lastHourItems = hourItems;
                        lastMinuteItems = minuteItems;
                    } else {
                        updateLastDayLists(dayIndex);
                    }

                    time_last_wheel_day.setData(lastDayLabels);
                    time_last_wheel_hour.setData(lastDayHours);
                    time_last_wheel_minute.setData(lastDayMinutes);
                    time_last_wheel_day.setDefault(0);
                    time_last_wheel_hour.setDefault(0);
                    time_last_wheel_minute.setDefault(0);
                    refreshLastLabel();
                    slideToLast();
                    return;
                }

                // The day label of the default start decides where the latest day list begins; if
                // it is not found, this takes the same one-day path as above but skips
                // updateLastDayLists.
                String firstDayName = DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(secondCalendar.getTimeInMillis()));
                int index = dayLabels.indexOf(firstDayName);
                if (index == -1) {
                    secondCalendar.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DATE));
                    secondCalendar.set(Calendar.HOUR_OF_DAY, endTwoHour - 1);
                    secondCalendar.set(Calendar.MINUTE, 55);
                    secondCalendar.set(Calendar.SECOND, 0);
                    secondCalendar.set(Calendar.MILLISECOND, 0);

                    String lastDayName = DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(secondCalendar.getTimeInMillis()));
                    lastDayLabels = new ArrayList<>();
                    lastDayLabels.add(lastDayName);
                    lastCalendars = new ArrayList<>();
                    lastCalendars.add(secondCalendar);
                    hourIndex = hourItems.indexOf(time_first_wheel_hour.getSelectedText());
                    lastDayHours = hourItems.subList(hourIndex, hourItems.size());
                    minuteIndex = minuteItems.size();
                    lastDayMinutes = minuteItems.subList(minuteIndex - 1, 60 / minuteInterval);
                    lastHourItems = hourItems;
                    lastMinuteItems = minuteItems;

                    time_last_wheel_day.setData(lastDayLabels);
                    time_last_wheel_hour.setData(lastDayHours);
                    time_last_wheel_minute.setData(lastDayMinutes);
                    time_last_wheel_day.setDefault(0);
                    time_last_wheel_hour.setDefault(0);
                    time_last_wheel_minute.setDefault(0);
                    refreshLastLabel();
                    slideToLast();
                    return;
                }

                // At most dayRange days from that day: with 30 days, dayRange 7 and index 27, only
                // days 27 to 29 remain.
                if ((dayRange + index) > dayLabels.size()) {
                    lastDayLabels = dayLabels.subList(index, dayLabels.size());
                    lastCalendars = dayCalendars.subList(index, dayCalendars.size());
                } else {
                    lastDayLabels = dayLabels.subList(index, dayRange + index);
                    lastCalendars = dayCalendars.subList(index, dayRange + index);
                }

                // The latest hours start at the default start's hour; if that hour is not offered,
                // the earliest wheel's hour and minute are used instead. With 15:05 and a 5-minute
                // step, lastDayMinutes runs from position 1, "05", to "55".
                String nowHourLabel = String.format("%02d", Integer.valueOf(secondCalendar.get(Calendar.HOUR_OF_DAY)));
                if (!StringUtils.isEmpty(nowHourLabel)) {
                    hourIndex = hourItems.indexOf(nowHourLabel);
                    if (hourIndex == -1) {
                        hourIndex = hourItems.indexOf(time_first_wheel_hour.getSelectedText());
                        lastDayHours = hourItems.subList(hourIndex, hourItems.size());
                        minuteIndex = minuteItems.indexOf(time_first_wheel_minute.getSelectedText());
                        lastDayMinutes = minuteItems.subList(minuteIndex, 60 / minuteInterval);
                    } else {
                        lastDayHours = hourItems.subList(hourIndex, hourItems.size());
                        minuteIndex = secondCalendar.get(Calendar.MINUTE) / minuteInterval;
                        lastDayMinutes = minuteItems.subList(minuteIndex, 60 / minuteInterval);
                    }
                    updateLastDayLists(index);
                } else {
                    lastHourItems = hourItems;
                    lastMinuteItems = minuteItems;
                }

                // The preselected latest time is the default start plus defaultEndInterval for
                // ride type 1, or the start itself otherwise; lastMax is the last listed day at
                // endTwoHour - 1 o'clock and 55 minutes.
                Calendar lastDefaultCalendar = Calendar.getInstance();
                lastDefaultCalendar.setTime(new Date(secondCalendar.getTimeInMillis()));
                if (rideType == 1) {
                    lastDefaultCalendar.add(Calendar.MINUTE, defaultEndInterval);
                }

                Calendar lastMaxCalendar = dayCalendars.get(dayCalendars.size() - 1);
                Calendar lastMax = Calendar.getInstance();
                if (lastMaxCalendar != null) {
                    lastMax.set(lastMaxCalendar.get(Calendar.YEAR), lastMaxCalendar.get(Calendar.MONTH), lastMaxCalendar.get(Calendar.DATE));
                    lastMax.set(Calendar.HOUR_OF_DAY, endTwoHour - 1);
                    lastMax.set(Calendar.MINUTE, 55);
                    lastMax.set(Calendar.SECOND, 0);
                    lastMax.set(Calendar.MILLISECOND, 0);
                }

                if (isAvailableTime(lastDefaultCalendar) && lastDefaultCalendar.getTimeInMillis() < lastMax.getTimeInMillis()) {
                    // Same date and hour: the minute is relative to lastDayMinutes, so a start of
                    // 15:05 (minuteIndex 1) plus 30 minutes gives 15:35, and 35 / 5 - 1 = 6
                    // selects "35".
                    if (lastDefaultCalendar.get(Calendar.DATE) == secondCalendar.get(Calendar.DATE)
                            && lastDefaultCalendar.get(Calendar.HOUR_OF_DAY) == secondCalendar.get(Calendar.HOUR_OF_DAY)) {
                        int lastDefaultMinutes = lastDefaultCalendar.get(Calendar.MINUTE) / minuteInterval;
                        time_last_wheel_day.setData(lastDayLabels);
                        time_last_wheel_hour.setData(lastDayHours);
                        time_last_wheel_minute.setData(lastDayMinutes);
                        time_last_wheel_day.setDefault(0);
                        time_last_wheel_hour.setDefault(0);
                        time_last_wheel_minute.setDefault(lastDefaultMinutes - minuteIndex);
                    } else if (lastDefaultCalendar.get(Calendar.DATE) == secondCalendar.get(Calendar.DATE)
                            && lastDefaultCalendar.get(Calendar.HOUR_OF_DAY) != secondCalendar.get(Calendar.HOUR_OF_DAY)) {
                        // Same date, later hour: the hour is found in lastDayHours and the minute
                        // in the full list.
                        String lastDefaultHourLabel = String.format("%02d", Integer.valueOf(lastDefaultCalendar.get(Calendar.HOUR_OF_DAY)));
                        int lastDefaultHourIndex = lastDayHours.indexOf(lastDefaultHourLabel);
                        int lastDefaultMinutes = lastDefaultCalendar.get(Calendar.MINUTE) / minuteInterval;
                        time_last_wheel_day.setData(lastDayLabels);
                        time_last_wheel_hour.setData(lastDayHours);
                        time_last_wheel_minute.setData(minuteItems);
                        time_last_wheel_day.setDefault(0);
                        time_last_wheel_hour.setDefault(lastDefaultHourIndex != -1 ? lastDefaultHourIndex : 0);
                        time_last_wheel_minute.setDefault(lastDefaultMinutes);
                    } else if (lastDefaultCalendar.get(Calendar.DATE) != secondCalendar.get(Calendar.DATE)) {
                        // Next date: day position 1 is selected, and lastDayIndex is set to match
                        // so refreshLastLabel takes lastCalendars[1]. The hour label is built
                        // without zero padding and looked up in hourItems, falling back to
                        // position 0 when absent.
                        String lastDefaultHourLabel = "" + lastDefaultCalendar.get(Calendar.HOUR_OF_DAY);
                        int lastDefaultHourIndex = hourItems.indexOf(lastDefaultHourLabel);
                        int lastDefaultMinutes = lastDefaultCalendar.get(Calendar.MINUTE) / minuteInterval;
                        time_last_wheel_day.setData(lastDayLabels);
                        time_last_wheel_hour.setData(lastHourItems);
                        time_last_wheel_minute.setData(minuteItems);
                        lastDayIndex = 1;
                        time_last_wheel_day.setDefault(1);
                        time_last_wheel_hour.setDefault(lastDefaultHourIndex != -1 ? lastDefaultHourIndex : 0);
                        time_last_wheel_minute.setDefault(lastDefaultMinutes);
                    }
                } else {
                    // When the default is out of service or past lastMax, the hour wheel goes to
                    // the earliest hour within lastDayHours, or its first entry, and the minute
                    // wheel to the last entry of lastDayMinutes.
                    int index1 = Math.max(lastDayHours.indexOf(time_first_wheel_hour.getSelectedText()), 0);
                    int index2 = lastDayMinutes.indexOf(lastDayMinutes.get(lastDayMinutes.size() - 1));
                    time_last_wheel_day.setData(lastDayLabels);
                    time_last_wheel_hour.setData(lastDayHours);
                    time_last_wheel_minute.setData(lastDayMinutes);
                    time_last_wheel_day.setDefault(0);
                    time_last_wheel_hour.setDefault(index1);
                    time_last_wheel_minute.setDefault(index2);
                }
                refreshLastLabel();
                slideToLast();
                break;
            }
            case R.id.btConfirm_last: {
                // Without a latest calendar the dialog just closes; isClick stays false, so
                // onDismiss then reports onCloseDialog.
                if (lastCalendar == null) {
                    dismiss();
                    return;
                }
                // Both calendars are set in place to the selected hour and minute before the
                // comparison. Equal times are accepted; an earliest time after the latest shows a
                // toast and keeps the dialog open.
                long startLongTime = toTimeMillis(firstCalendar, firstHour, firstMinute);
                String startTimeStamp = DateTimeUtils.formatMillis(startLongTime, "yyyyMMddHHmmss");
                long endLongTime = toTimeMillis(lastCalendar, lastHour, lastMinute);
                if (startLongTime > endLongTime) {
                    ToastUtil.showToastText("时间选择错误，请重新选择");
                    return;
                }
                String endTimeStamp = DateTimeUtils.formatMillis(endLongTime, "yyyyMMddHHmmss");

                String result;
                // The summary uses the single-time string when both selections read the same, the
                // same-day range when only the date matches, and the full range otherwise.
                if (firstTempTime.equals(lastTempTime)) {
                    result = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, firstDate, firstHour, firstMinute);
                } else if (firstDate.equals(lastDate)) {
                    result = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_inter_same_select, firstDate, firstHour, firstMinute, lastHour, lastMinute);
                } else {
                    result = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_inter_select, firstDate, firstHour, firstMinute, lastDate, lastHour, lastMinute);
                }
                if (listener != null) {
                    listener.onTimeSelected(startTimeStamp, endTimeStamp, result);
                }
                // Marks the close as confirmed so onDismiss skips onCloseDialog.
                isClick = true;

                // lastFormat, recorded when the latest panel opened, tells the tracker whether the
                // latest time was changed.
                if (UserManager.getUserRole() == 1) {
                    String newDate = DateTimeUtils.formatMillis(endLongTime, "yyyy-MM-dd HH:mm");
                    OrderEventTracker2.traceLatestDepartureTimeClick(newDate, !lastFormat.equals(newDate), 0, trackingSource);
                }
                dismiss();
                break;
            }
            case R.id.bt_cancel_first:
                dismiss();
                break;
            case R.id.bt_cancel_last:
                // Cancel on the latest panel returns to the earliest panel instead of closing.
                slideToFirst();
                break;
            case R.id.sub_first_title:
            // Tapping either subtitle shows a toast: the non-operating tip from intercityConfig
            // when set, otherwise a cached tip chosen by talreVexType, falling back to a string
            // resource.
            case R.id.sub_last_title: {
                if (intercityConfig != null && !StringUtils.isEmpty(intercityConfig.getIntercity_non_operating_tip())) {
                    ToastUtil.showToastText(intercityConfig.getIntercity_non_operating_tip());
                    break;
                }
                String paidText;
                if (1 == talreVexType) {
                    paidText = CmsConfigCache.INSTANCE.getConfigText().getInnerTimeSelectionRailwaySubTips();
                } else {
                    paidText = CmsConfigCache.INSTANCE.getConfigText().getInterTimeSelectionRailwaySubTips();
                }
                ToastUtil.showToastText(TextUtils.isEmpty(paidText) ? getString(R.string.pause_service_tips) : paidText);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads configuration and builds every hour and minute list before the view exists, so
     * setIntercityConfig, setHelpRide, setMinuteInterval and setDelayMinutes must be called before
     * this runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trackingSource = getArguments().getInt(SOURCE_KEY);
        }
        commonConfig = UserManager.getCommonConfigs();
        if (commonConfig != null) {
            dayCount = commonConfig.getIntercity_request_days();
            dayRange = commonConfig.getIntercity_interval_days();
        }
        // For a help ride, the day count comes from intercityConfig when one is set, replacing the
        // common config value.
        if (isHelpRide) {
            dayCount = intercityConfig != null ? intercityConfig.getHelp_ride_inter_time_interval() : dayCount;
        }
        // Service hours come from intercityConfig only when all four are set; otherwise all four
        // come from dynamic config, never a mix.
        if (intercityConfig != null && intercityConfig.getInterStartOneHour() != null && intercityConfig.getInterEndOneHour() != null
                && intercityConfig.getInterStartTwoHour() != null && intercityConfig.getInterEndTwoHour() != null) {
            startOneHour = intercityConfig.getInterStartOneHour();
            endOneHour = intercityConfig.getInterEndOneHour();
            startTwoHour = intercityConfig.getInterStartTwoHour();
            endTwoHour = intercityConfig.getInterEndTwoHour();
        } else {
            startOneHour = ConfigDynamic.getInstance().getConfigm().getInterStartOneHour();
            endOneHour = ConfigDynamic.getInstance().getConfigm().getInterEndOneHour();
            startTwoHour = ConfigDynamic.getInstance().getConfigm().getInterStartTwoHour();
            endTwoHour = ConfigDynamic.getInstance().getConfigm().getInterEndTwoHour();
        }
        if (intercityConfig != null && intercityConfig.getAddTimeRec() != null) {
            addTimeRecommend = intercityConfig.getAddTimeRec();
        }
        // A positive recommended offset becomes addTime and enables the recommendation UI;
        // otherwise the dynamic default start interval is used.
        if (addTimeRecommend != null && addTimeRecommend.intValue() > 0) {
            addTime = addTimeRecommend;
            hasRecommend = true;
        } else {
            addTime = ConfigDynamic.getInstance().getConfigm().getInterDefaultIntervalTimeStart();
        }
        defaultEndInterval = ConfigDynamic.getInstance().getConfigm().getInterDefaultIntervalTimeEnd();
        endDiff = ConfigDynamic.getInstance().getConfigm().getInterEndTimeDifferFromStart();
        // baseCalendar is fixed here, so the earliest bookable time does not move while the dialog
        // stays open.
        baseCalendar = Calendar.getInstance();
        baseCalendar.setTime(new Date(System.currentTimeMillis() + delayMillis));
        dayLabels = createDayList();
        lastDayLabels = new ArrayList<>();
        firstHourItems = new ArrayList<>();
        hourItems = new ArrayList<>();
        lastDayHours = new ArrayList<>();
        firstMinuteItems = new ArrayList<>();
        minuteItems = new ArrayList<>();
        lastDayMinutes = new ArrayList<>();

        // With a 5-minute step, a base of 14:37 gives offsetHour 14 and offsetMinute 7, so the
        // minute loop below fills firstMinuteItems with "35" to "55".
        offsetHour = baseCalendar.get(Calendar.HOUR_OF_DAY);
        offsetMinute = baseCalendar.get(Calendar.MINUTE) / minuteInterval;
        // The null argument makes this check use offsetHour and offsetMinute, and it sets typeHour
        // for the switch below.
        isServiceTime = isAvailableTime(null);

        // Outside service hours the first day starts at startTwoHour with every minute.
        if (!isServiceTime) {
            offsetHour = startTwoHour;
            offsetMinute = 0;
        }

        // With two periods, the first-day hours depend on typeHour: 1 gives the current hour up to
        // endTwoHour, 2 the rest of the first period plus all of the second, 3 only the second
        // period, and anything else both full periods. Outside service, or with one period, the
        // range is offsetHour up to endTwoHour.
        if (startOneHour != -1) {
            if (isServiceTime) {
                switch (typeHour) {
                    case 1:
                        for (int i = offsetHour; i < endTwoHour; i++) {
                            firstHourItems.add(String.format("%02d", Integer.valueOf(i)));
                        }
                        break;
                    case 2:
                        for (int i = offsetHour; i < endOneHour; i++) {
                            firstHourItems.add(String.format("%02d", Integer.valueOf(i)));
                        }
                        for (int i = startTwoHour; i < endTwoHour; i++) {
                            firstHourItems.add(String.format("%02d", Integer.valueOf(i)));
                        }
                        break;
                    case 3:
                        for (int i = startTwoHour; i < endTwoHour; i++) {
                            firstHourItems.add(String.format("%02d", Integer.valueOf(i)));
                        }
                        break;
                    default:
                        for (int i = startOneHour; i < endOneHour; i++) {
                            firstHourItems.add(String.format("%02d", Integer.valueOf(i)));
                        }
                        for (int i = startTwoHour; i < endTwoHour; i++) {
                            firstHourItems.add(String.format("%02d", Integer.valueOf(i)));
                        }
                        break;
                }
            } else {
                for (int i = offsetHour; i < endTwoHour; i++) {
                    firstHourItems.add(String.format("%02d", Integer.valueOf(i)));
                }
            }
        } else {
            for (int i = offsetHour; i < endTwoHour; i++) {
                firstHourItems.add(String.format("%02d", Integer.valueOf(i)));
            }
        }

        for (int i = offsetMinute; i < 60 / minuteInterval; i++) {
            firstMinuteItems.add(String.format("%02d", Integer.valueOf(minuteInterval * i)));
        }

        // hourItems covers a full day for later days: the first period when configured, then the
        // second, each without its end hour; with 6 and 23 that is "06" to "22".
        if (startOneHour != -1) {
            for (int i = startOneHour; i < endOneHour; i++) {
                hourItems.add(String.format("%02d", Integer.valueOf(i)));
            }
        }

        for (int i = startTwoHour; i < endTwoHour; i++) {
            hourItems.add(String.format("%02d", Integer.valueOf(i)));
        }

        // minuteItems has 60 / minuteInterval entries, "00" to "55" for a 5-minute step; the
        // sublist bounds in onClick rely on this count.
        for (int i = 0; i < 60 / minuteInterval; i++) {
            minuteItems.add(String.format("%02d", Integer.valueOf(minuteInterval * i)));
        }

        setHideable(false);
        setAnimationImmediately(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Unregisters the ETA listener so the shared helper stops calling into a view that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (etaCallback != null) {
            OrderETAHelper.INSTANCE.removeListener(etaCallback);
        }
    }

    /**
     * When a listener is set, any close that did not come from the final confirm reports
     * onCloseDialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null && !isClick) {
            listener.onCloseDialog();
        }
    }

    /**
     * The order matters: the wheels are filled and positioned before their listeners are attached,
     * and refreshFirstLabel then reads them to set firstCalendar, which the tracking call below
     * needs.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFirstWheels();
        setWheelListeners();
        bindEtaCallback();
        btConfirm_first.setOnClickListener(this);
        bt_cancel_first.setOnClickListener(this);
        bt_cancel_last.setOnClickListener(this);
        btConfirm_last.setOnClickListener(this);
        sub_first_title.setOnClickListener(this);
        sub_last_title.setOnClickListener(this);
        refreshFirstLabel();
        // The screen width drives both slide animations; a zero-length animation moves the latest
        // panel off to the right at once.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_last_time, "translationX", 0, screenWidth);
        animator2.setDuration(0);
        animator2.start();
        if (UserManager.getUserRole() == 1) {
            firstFormat = DateTimeUtils.formatMillis(toTimeMillis(firstCalendar, firstHour, firstMinute), "yyyy-MM-dd HH:mm");
            OrderEventTracker2.traceDepartureTimeOptionShow(trackingSource, firstFormat, true, 0, hasRecommend ? 1 : 2);
        }
        // In a forced time window the earliest panel's cancel button is hidden.
        if (isTimeWindowForce) {
            bt_cancel_first.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors slideToFirst. Tracking reads lastCalendar, so refreshLastLabel must run first, as
     * the first confirm does; it also reports whether the earliest time differs from the one
     * recorded when that panel was shown.
     */
    public final void slideToLast() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_first_time, "translationX", 0, -screenWidth);
        animator1.setDuration(500);
        animator1.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_last_time, "translationX", screenWidth, 0);
        animator2.setDuration(500);
        animator2.start();
        if (UserManager.getUserRole() == 1) {
            lastFormat = DateTimeUtils.formatMillis(toTimeMillis(lastCalendar, lastHour, lastMinute), "yyyy-MM-dd HH:mm");
            OrderEventTracker2.traceDepartureTimeOptionShow(trackingSource, lastFormat, false, 0, -1);
            String newDate = DateTimeUtils.formatMillis(toTimeMillis(firstCalendar, firstHour, firstMinute), "yyyy-MM-dd HH:mm");
            OrderEventTracker2.traceEarliestDepartureTimeClick(newDate, !firstFormat.equals(newDate), 0, trackingSource);
        }
    }

    /**
     * Reads the earliest wheels into firstCalendar, firstDate, firstHour and firstMinute, redraws
     * the label and subtitle, and shows the recommendation badge only while all three wheels sit
     * on the recorded recommended positions.
     */
    public final void refreshFirstLabel() {
        if (hasRecommend) {
            recommendChanged = time_first_wheel_hour.getSelected() != recommendFirstHour
                    || time_first_wheel_day.getSelected() != recommendFirstDay
                    || time_first_wheel_minute.getSelected() != recommendFirstMinute;
        }
        // A negative day index falls back to the first day.
        firstCalendar = dayCalendars.get(firstDayIndex < 0 ? 0 : firstDayIndex);
        String selectedText = time_first_wheel_day.getSelectedText();
        // Day labels may carry a suffix in parentheses; only the text before "(" is kept, and a
        // label without one is used whole.
        if (!TextUtils.isEmpty(selectedText) && selectedText.contains("(")) {
            firstDate = selectedText.substring(0, selectedText.indexOf("("));
        } else {
            firstDate = selectedText;
        }
        firstHour = time_first_wheel_hour.getSelectedText();
        firstMinute = time_first_wheel_minute.getSelectedText();
        // This string is used only for the equality check against lastTempTime on the final
        // confirm.
        firstTempTime = firstDate + "  " + firstHour + ":" + firstMinute;

        if (getContext() != null) {
            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
            builder.appendText("最早");
            builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, firstDate, firstHour, firstMinute),
                    ContextCompat.getColor(getContext(), R.color.color_FE5101));
            builder.appendText(" 出发");
            tv_first_select_time.setText(builder.getText());
        } else {
            tv_first_select_time.setText("最早" + ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, firstDate, firstHour, firstMinute));
        }
        // Rebuilding the ETA subtitle here resets subTitleText before updateSubTitle below uses
        // it.
        bindEtaCallback();

        if (hasRecommend) {
            if (!recommendChanged) {
                if (imgTimeRecommend.getVisibility() == View.GONE) {
                    imgTimeRecommend.setVisibility(View.VISIBLE);
                    // The labels are capped at the screen width minus 141 dp so the badge fits
                    // beside them, and the cap is lifted once the badge hides.
                    int maxWidth = ScreenUtil.getScreenWidthPixels(getContext()) - app.util2.ScreenUtil.dpToPxInt(getContext(), 141);
                    tv_first_select_time.setMaxWidth(maxWidth);
                    tv_last_select_time.setMaxWidth(maxWidth);
                }
            } else {
                if (imgTimeRecommend.getVisibility() == View.VISIBLE) {
                    imgTimeRecommend.setVisibility(View.GONE);
                }
                tv_first_select_time.setMaxWidth(Integer.MAX_VALUE);
                tv_last_select_time.setMaxWidth(Integer.MAX_VALUE);
            }
            updateSubTitle(recommendChanged);
        } else if (imgTimeRecommend.getVisibility() == View.VISIBLE) {
            imgTimeRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart for the latest wheels. lastCalendars is null until the first confirm, so until
     * then lastCalendar keeps its previous value, which may be null.
     */
    public final void refreshLastLabel() {
        if (lastCalendars != null && lastCalendars.size() > 0) {
            lastCalendar = lastCalendars.get(lastDayIndex);
        }
        String selectedText = time_last_wheel_day.getSelectedText();
        if (!TextUtils.isEmpty(selectedText) && selectedText.contains("(")) {
            lastDate = selectedText.substring(0, selectedText.indexOf("("));
        } else {
            lastDate = selectedText;
        }
        lastHour = time_last_wheel_hour.getSelectedText();
        lastMinute = time_last_wheel_minute.getSelectedText();
        lastTempTime = lastDate + "  " + lastHour + ":" + lastMinute;

        if (getContext() != null) {
            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
            builder.appendText("最晚");
            builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, lastDate, lastHour, lastMinute),
                    ContextCompat.getColor(getContext(), R.color.color_FE5101));
            builder.appendText(" 出发");
            tv_last_select_time.setText(builder.getText());
        } else {
            tv_last_select_time.setText("最晚" + ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, lastDate, lastHour, lastMinute));
        }
        bindEtaCallback();
    }

    /**
     * true shows subTitleText on both panels, or hides both when it is empty, and adds an info
     * icon to the first; false shows the fixed recommendation message with no icon on the first
     * panel and subTitleText on the last.
     */
    public final void updateSubTitle(boolean isChanged) {
        if (isChanged) {
            if (subTitleText != null && TextUtils.isEmpty(subTitleText.getText())) {
                sub_first_title.setVisibility(View.GONE);
                sub_last_title.setVisibility(View.GONE);
            } else {
                sub_first_title.setVisibility(View.VISIBLE);
                sub_first_title.setText(subTitleText.getText());
                sub_last_title.setVisibility(View.VISIBLE);
                sub_last_title.setText(subTitleText.getText());
            }
            if (getActivity() != null) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.i_explain_gray_12);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    sub_first_title.setCompoundDrawables(null, null, drawable, null);
                }
            }
        } else {
            sub_first_title.setVisibility(View.VISIBLE);
            sub_first_title.setText("智能推荐如下出发时间，更易匹配顺路车主。");
            sub_first_title.setCompoundDrawables(null, null, null, null);
            if (TextUtils.isEmpty(subTitleText.getText())) {
                sub_last_title.setVisibility(View.GONE);
            } else {
                sub_last_title.setVisibility(View.VISIBLE);
                sub_last_title.setText(subTitleText.getText());
            }
        }
    }

    /**
     * Chooses which cached tip a subtitle tap shows: 1 picks the inner text, any other value the
     * inter text.
     */
    public void setTalreVexType(int talreVexType) {
        this.talreVexType = talreVexType;
    }

    /**
     * With a recommendation and isServiceTime true, it records the current wheel positions as the
     * recommended ones and shows the badge. Otherwise it moves the minute wheel one step past
     * minutePosition. Past the last minute it carries into the next hour at minute 0, and past the
     * last hour into the next day when isSetDay allows and one exists, or else back to the first
     * hour on the same day.
     */
    public void setWheelPositions(int dayPosition, int hourPosition, int minutePosition, boolean isSetDay, boolean isServiceTime) {
        int minuteArry = time_first_wheel_minute.getListSize();
        int hourArry = time_first_wheel_hour.getListSize();
        int dayArry = time_first_wheel_day.getListSize();

        // Example: minutePosition 3 on a five-entry minute wheel moves to 4, while 4 carries over
        // into the next hour.
        if (minutePosition < 0) {
            minutePosition = 0;
        }

        // The isServiceTime parameter shadows the field of the same name.
        if (addTimeRecommend != null && addTimeRecommend.intValue() > 0) {
            if (isServiceTime) {
                recommendFirstMinute = time_first_wheel_minute.getSelected();
                recommendFirstHour = time_first_wheel_hour.getSelected();
                recommendFirstDay = time_first_wheel_day.getSelected();
                imgTimeRecommend.setVisibility(View.VISIBLE);
            } else {
                minutePosition += 1;
                if (minutePosition < minuteArry) {
                    time_first_wheel_minute.setDefault(minutePosition);
                } else if (hourPosition + 1 < hourArry) {
                    time_first_wheel_hour.setDefault(hourPosition + 1);
                    time_first_wheel_minute.setData(minuteItems);
                    time_first_wheel_minute.setDefault(0);
                } else {
                    if (isSetDay) {
                        if (dayPosition + 1 < dayArry) {
                            time_first_wheel_day.setDefault(dayPosition + 1);
                            time_first_wheel_minute.setData(minuteItems);
                            time_first_wheel_hour.setData(hourItems);
                            time_first_wheel_minute.setDefault(0);
                            time_first_wheel_hour.setDefault(0);
                        }
                    } else {
                        time_first_wheel_day.setDefault(dayPosition);
                        time_first_wheel_minute.setData(minuteItems);
                        time_first_wheel_hour.setData(hourItems);
                        time_first_wheel_minute.setDefault(0);
                        time_first_wheel_hour.setDefault(0);
                    }
                }
            }
        } else {
            minutePosition += 1;
            if (minutePosition < minuteArry) {
                time_first_wheel_minute.setDefault(minutePosition);
            } else if (hourPosition + 1 < hourArry) {
                time_first_wheel_hour.setDefault(hourPosition + 1);
                time_first_wheel_minute.setData(minuteItems);
                time_first_wheel_minute.setDefault(0);
            } else {
                if (isSetDay) {
                    if (dayPosition + 1 < dayArry) {
                        time_first_wheel_day.setDefault(dayPosition + 1);
                        time_first_wheel_minute.setData(minuteItems);
                        time_first_wheel_hour.setData(hourItems);
                        time_first_wheel_minute.setDefault(0);
                        time_first_wheel_hour.setDefault(0);
                    }
                } else {
                    time_first_wheel_day.setDefault(dayPosition);
                    time_first_wheel_minute.setData(minuteItems);
                    time_first_wheel_hour.setData(hourItems);
                    time_first_wheel_minute.setDefault(0);
                    time_first_wheel_hour.setDefault(0);
                }
            }
        }
    }

    /**
     * Recomputes the recommended positions for a restored start time using the same three cases as
     * the fresh path of initFirstWheels. The day position is always 0, and nothing changes when
     * addTime lands outside service hours.
     */
    public void updateRecommendPositions() {
        if (addTimeRecommend != null && addTimeRecommend.intValue() > 0) {
            int listSize = dayLabels.size();
            Calendar now = Calendar.getInstance();
            now.setTime(new Date(System.currentTimeMillis() + computeDelayMillis(addTime)));
            if (isAvailableTime(now)) {
                int curHour;
                int startAddPosition;
                int minuteSize;
                int hourSize;
                if (now.get(Calendar.HOUR_OF_DAY) == baseCalendar.get(Calendar.HOUR_OF_DAY)) {
                    // Same hour: the minute position is relative to firstMinuteItems, as in
                    // initFirstWheels.
                    startAddPosition = now.get(Calendar.MINUTE) / minuteInterval - offsetMinute;
                    minuteSize = firstMinuteItems.size();
                    hourSize = firstHourItems.size();
                    curHour = 0;
                } else if (now.get(Calendar.DAY_OF_MONTH) == baseCalendar.get(Calendar.DAY_OF_MONTH)
                        && now.get(Calendar.HOUR_OF_DAY) != baseCalendar.get(Calendar.HOUR_OF_DAY)) {
                    String curHourStr = String.format("%02d", Integer.valueOf(now.get(Calendar.HOUR_OF_DAY)));
                    curHour = firstHourItems.indexOf(curHourStr);
                    startAddPosition = now.get(Calendar.MINUTE) / minuteInterval;
                    if (curHour == -1) {
                        curHour = 0;
                    }
                    minuteSize = minuteItems.size();
                    hourSize = firstHourItems.size();
                } else if (now.get(Calendar.DAY_OF_MONTH) != baseCalendar.get(Calendar.DAY_OF_MONTH)) {
                    curHour = hourItems.indexOf(String.format("%02d", baseCalendar.get(Calendar.HOUR_OF_DAY)));
                    startAddPosition = baseCalendar.get(Calendar.MINUTE) / minuteInterval;
                    minuteSize = minuteItems.size();
                    hourSize = hourItems.size();
                } else {
                    startAddPosition = 0;
                    curHour = 0;
                }
                recommendFirstMinute = startAddPosition;
                recommendFirstHour = curHour;
                recommendFirstDay = 0;
            }
        }
    }

    /**
     * Only the start is kept, and initFirstWheels restores it when it lies after baseCalendar;
     * this must be called before the view is created.
     */
    public void setStartTime(Calendar startTime, Calendar endTime) {
        this.startTime = startTime;
    }

    /**
     * Puts the latest wheels back to position 0; called whenever the earliest choice changes.
     */
    public final void clearLastIndexes() {
        lastDayIndex = 0;
        lastHourIndex = 0;
        lastMinuteIndex = 0;
    }

    public void setHelpRide(boolean isHelpRide) {
        this.isHelpRide = isHelpRide;
    }

    /**
     * Read in onViewCreated, so it must be set before the view is created.
     */
    public void setForceTimeWindow(boolean isTimeWindowForce) {
        this.isTimeWindowForce = isTimeWindowForce;
    }

    /**
     * onTimeSelected gets the earliest and latest times as yyyyMMddHHmmss strings plus a formatted
     * summary; onCloseDialog is called when the dialog closes without the final confirm.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(String firstTime, String lastTime, String data);

        void onCloseDialog();
    }
}
