/*
 * Shows the punch-in screen: the user's avatar, name and group, a selectable date, and a
 * pull-to-refresh list of clock records for that date. On first view creation it registers on the
 * event bus, binds the views, creates a ClockInPresenter that loads the clock group, and attaches
 * a ClockRecordAdapter over the presenter's record list. When the group arrives, onGroupLoaded
 * hands it to the adapter and requests records for the selected date, and onDataRefreshed redraws
 * the list. Location fixes are stored in UserSession.position and redraw the adapter; while the
 * screen is resumed, a timer asks for a new fix every 45 seconds. Punch and reissue events from
 * the bus show a confirmation dialog or refresh the list.
 */
package com.lanvatia.commlib.signclock.view.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.contract.ClockContract;
import com.lanvatia.commlib.clock.presenter.ClockInPresenter;
import com.lanvatia.commlib.common.model.PunchTimeCardModel;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.model.ClockRecordEvent;
import com.lanvatia.commlib.signclock.model.SupplyPutEvent;
import com.lanvatia.commlib.signclock.view.PunchTimeCardDialog;
import com.lanvatia.commlib.signclock.view.adapter.ClockRecordAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.location.LocationCallback;
import com.lanvatia.nflib.location.LocationHelper;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;

import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 打卡
 */
public class ClockInFragment extends BaseFragment implements ClockContract.ClockInView, DatePickerDialog.OnDateSetListener {
    View rootView;
    ClockInPresenter presenter;
    NFRcyclerView recyclerView;
    ClockRecordAdapter adapter;
    private String groupId;
    private String groupName;
    private String userId;

    private RoundedImageView avatarImage;
    private TextView nameText, timeText, groupNameText;
    /**
     * Holds the date last picked, so the picker reopens on it; it starts at today.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Date string in yyyy-MM-dd form used for record queries; it stays empty until the first group
     * load or a pick.
     */
    private String selectedDate;
    DatePickerDialog datePickerDialog = null;
    PunchTimeCardDialog punchDialog;
    LocationHelper locationManager;
    Timer refreshTimer;


    public static ClockInFragment newInstance(String groupId, String groupName, String userid) {
        Bundle args = new Bundle();
        ClockInFragment fragment = new ClockInFragment();
        args.putString("groupId", groupId);
        args.putString("groupName", groupName);
        args.putString("userid", userid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mActivity is also set here, so it is available before onCreateView runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration, view binding and presenter creation happen only for the first view, so the
        // bus subscription is made once and is released in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.module_frag_clockin, null);
            mActivity = getActivity();
            groupId = getArguments().getString("groupId");
            groupName = getArguments().getString("groupName");
            userId = getArguments().getString("userid");
            EventBusUtils.register(this);

            initView();
            initPresenter();
            setupRecyclerView();
        }
        // Runs on every view creation and builds a new LocationHelper each time, replacing the
        // field the timer uses.
        startLocation();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new ClockInPresenter(this);
        presenter.loadClockGroup(userId, groupId);
    }

    private void setupRecyclerView() {
        // The adapter takes the presenter's record list, so the presenter must exist first; this
        // is why setupRecyclerView runs after initPresenter.
        adapter = new ClockRecordAdapter(mActivity, presenter.getRecordList(), UserSession.getUserId());
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadClockGroup(userId, groupId);
                } else {
                    initPresenter();
                }
                // Stops the refresh indicator after 5000 ms even if no data callback comes;
                // onDataRefreshed may close it sooner.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.refreshComplete();
                    }
                }, 5000);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Paging is off, so only pull-to-refresh reloads the group and the records.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void startLocation() {
        locationManager = LocationHelper.create(mActivity.getApplicationContext(), false);
        locationManager.setLocationCallback(new LocationCallback() {
            @Override
            public void onFailed(PositionEntity positionEntity) {

            }

            @Override
            public void onLocated(PositionEntity positionEntity) {
                // Each fix is stored in UserSession and the list is redrawn; a failure leaves the
                // previous position in place.
                UserSession.position = positionEntity;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        avatarImage = rootView.findViewById(R.id.iv_head);
        nameText = rootView.findViewById(R.id.tv_name);
        timeText = rootView.findViewById(R.id.tv_time);
        recyclerView = rootView.findViewById(R.id.rv_list);
        timeText.setOnClickListener(this);
        groupNameText = rootView.findViewById(R.id.tv_groupName);

        if (StringUtils.isEmpty(UserSession.getHeadImg())) {
            avatarImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(mActivity, UserSession.getHeadImg(), avatarImage);
        }
        timeText.setText(DateUtils.getToday());
        if (!StringUtils.isEmpty(UserSession.getNickname())) {
            nameText.setText(UserSession.getNickname());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time) {
            datePickerDialog = DatePickerDialog.newInstance(ClockInFragment.this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            );
            datePickerDialog.vibrate(false);
            // Years outside 2000 to 2050 cannot be picked.
            datePickerDialog.setYearRange(2000, 2050);
            datePickerDialog.show(mActivity.getFragmentManager(), "Datepickerdialog");
        }
    }

    @Subscribe
    public void ClockRecrdEvent(ClockRecordEvent event) {
        // A second punch event is ignored while the confirmation dialog is still shown, and in
        // that case no reload happens either.
        if (punchDialog != null && punchDialog.isShowing()) {
            return;
        }
        PunchTimeCardModel punchTimeCardModel = new PunchTimeCardModel();
        if (event != null) {
            // Type "1" maps to the start-of-work texts and "2" to the end-of-work texts; any other
            // type shows the dialog with a model whose texts were never set.
            if ("1".equals(event.record.type)) {
                punchTimeCardModel.setHint("开始快乐工作");
                punchTimeCardModel.setStatus("上班");
                punchTimeCardModel.setTks("美好的一天开始了");
            } else if ("2".equals(event.record.type)) {
                punchTimeCardModel.setHint("下班休息");
                punchTimeCardModel.setStatus("下班");
                punchTimeCardModel.setTks("感谢您！辛苦了！");
            }
            punchDialog = PunchTimeCardDialog.newInstance(mActivity, punchTimeCardModel);
            punchDialog.show();
        }
        // Once the presenter reports the group through onGroupLoaded, the records for the selected
        // date are queried again.
        if (presenter != null) {// 每次打完卡刷新
            presenter.loadClockGroup(userId, groupId);
        }
    }

    public void startRefreshTimer() {
        // Starts only once per resume and only while attached; the first run is immediate, then it
        // repeats every 45 * 1000 = 45000 ms.
        if (refreshTimer == null && getActivity() != null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the Timer's own background thread, not the main thread.
                    locationManager.startLocation();
                }
            }, 0, 45 * 1000);
        }
    }

    public void stopRefreshTimer() {
        // Cancelling and clearing the field lets startRefreshTimer create a fresh Timer on the
        // next resume, since a cancelled Timer cannot schedule again.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onDataRefreshed() {
        dismissLoading();
        recyclerView.refreshComplete();
        // Closes both the loading dialog and the pull indicator before redrawing the rows.
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void SupplyPutEvent(SupplyPutEvent event) {
        if (recyclerView != null) {
            // A reissue event starts a programmatic pull-to-refresh, following the same path as a
            // pull-down.
            recyclerView.refresh();
        }
    }

    @Override
    public void onGroupLoaded(ClockGroup.ListBean bean) {
        // Shows the groupName argument, not a name from the loaded bean.
        groupNameText.setText("考勤组:" + groupName);
        adapter.setClockGroup(bean);
        adapter.setCurrentTime(presenter.getCurrentTime());
        // Only the first load fills selectedDate from the presenter's current time, so later
        // reloads keep a date the user picked.
        if (StringUtils.isEmpty(selectedDate)) {
            selectedDate = DateUtils.format(presenter.getCurrentTime(), "yyyy-MM-dd");
        }
        if (presenter != null) {
            showLoadingWithDefaultMessage();
            // Queries by the loaded bean's group id and the session user id, not the userId
            // argument.
            presenter.loadClockRecords(UserSession.getUserId(), bean.groupId, selectedDate);
        }
    }

    @Override
    public void showError(int type, String error) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        String mon = "";
        // month is zero-based, so it is raised by one and zero-padded: month 8 gives "09" and
        // month 9 gives "10"; day 5 gives "05".
        if (month < 9) {
            mon = "0" + (month + 1);
        } else {
            mon = (month + 1) + "";
        }
        String d = "";
        if (day < 10) {
            d = "0" + day;
        } else {
            d = day + "";
        }
        String dateStr = year + "-" + mon + "-" + d;
        timeText.setText(dateStr);
        selectedDate = dateStr;
        // Keeping calendar in step makes the next picker open on this date.
        calendar.set(year, month, day);
        // Uses the groupId argument and skips the query when it is empty or no presenter exists.
        if (!StringUtils.isEmpty(groupId) && presenter != null) {
            showLoadingWithDefaultMessage();
            presenter.loadClockRecords(UserSession.getUserId(), groupId, selectedDate);
        }
    }

    /**
     * Releases the adapter, stops location updates and the timer, and unregisters the bus
     * subscription made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        if (locationManager != null) {
            locationManager.stop();
        }
        stopRefreshTimer();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume, this keeps the timer running only between onResume and onPause.
        stopRefreshTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefreshTimer();
    }

}
