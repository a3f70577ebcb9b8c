/*
 * Meeting screen built on the Zoom SDK MeetingActivity, adding a menu button that opens a popup
 * list of meeting actions. onCreate registers the activity as a listener on the ZHUMU in-meeting
 * service and caches its audio and video controllers; onDestroy removes the listener. Each tapped
 * list position is sent to the service or one of the controllers, and the chosen position must
 * match the order of the options array. The full-screen window flag is cleared on create and again
 * after every configuration change. Only onMeetingHostChanged, among the listener callbacks, does
 * anything.
 */
package com.welbeza.education.zhumu;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.suirui.zhumu.ZHUMUInMeetingAudioController;
import com.suirui.zhumu.ZHUMUInMeetingService;
import com.suirui.zhumu.ZHUMUInMeetingServiceListener;
import com.suirui.zhumu.ZHUMUInMeetingUserInfo;
import com.suirui.zhumu.ZHUMUInMeetingVideoController;
import com.suirui.zhumu.ZHUMUSdk;
import com.welbeza.education.R;

import java.util.List;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.MeetingActivity;

public class MyMeetingActivity extends MeetingActivity implements ZHUMUInMeetingServiceListener {
	private Button btn_menu;
	private PopupWindow mPopWindow;
	private ZHUMUInMeetingAudioController zhumuInMeetingAudioController;
	private ZHUMUInMeetingVideoController zhumuInMeetingVideoController;
	/**
	 * Labels shown in the popup; index i here is the case i handled in onItemClick, so reordering
	 * the labels also means reordering the switch.
	 */
	private String[] options;

	public MyMeetingActivity(){
		 options = new String[]{
				"用户列表",
				"全体静音",
				"静音某用户",
				"解除全体静音",
				"切换摄像头",
				"切换音频",
				"改变主持人",
				"移除某人",
				"结束或离开会议",
				"关闭摄像头",
		};
	}
	@Override
	protected int getLayout() {
		// The base MeetingActivity inflates this layout, so btn_menu must exist in it for
		// findViewById in onCreate.
		return R.layout.activity_my_meeting;
	}

	@Override
	protected boolean isAlwaysFullScreen() {
		// Returning false to both base-class hooks turns off forced full screen and sensor-driven
		// rotation.
		return false;
	}

	@Override
	protected boolean isSensorOrientationEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btn_menu = findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(btn_menu);
			}
		});
		ZHUMUSdk zhumu = ZHUMUSdk.getInstance();
		ZHUMUInMeetingService inMeetingService = zhumu.getInMeetingService();
		// Registered here and removed in onDestroy; the controllers below are cached for the popup
		// actions.
		inMeetingService.addListener(this);
		zhumuInMeetingAudioController = inMeetingService.getInMeetingAudioController();
		zhumuInMeetingVideoController = inMeetingService.getInMeetingVideoController();
		disableFullScreenMode();
		Log.e("oncreate","oncreate");
		Toast.makeText(this,"mymeetingactivityoncreate",Toast.LENGTH_SHORT).show();
	}
	private void showPopupWindow(final View v) {
//用LayoutInflater来引用一个布局
	final View contentView = View.inflate(this,R.layout.pop_layout, null);
	// Each tap inflates a fresh layout and a new PopupWindow; the previous one is not reused.
	mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	// 设置PopupWindow外部区域是否可触摸
	mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	// This showAsDropDown overload with gravity exists from KitKat on; on earlier versions the
	// popup is not shown at all. It sits 40 pixels below the anchor.
	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
	mPopWindow.showAsDropDown(v,0,40,Gravity.TOP | Gravity.RELATIVE_LAYOUT_DIRECTION);
	mPopWindow.setOutsideTouchable(true);
	mPopWindow.setFocusable(true);
	mPopWindow.setTouchable(true);
	// The touch and focus flags are set after showing, so update() is needed to apply them to the
	// visible popup.
	mPopWindow.update();
	mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
		}
	});
//		listview的操作
		ListView listview = contentView.findViewById(R.id.list);
		//		给listview加载一个适配器
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this,
			android.R.layout.simple_list_item_1,options);
		listview.setAdapter(arrayAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ZHUMUSdk zhumu = ZHUMUSdk.getInstance();
				ZHUMUInMeetingService zhumuInMeetingService = zhumu.getInMeetingService();
				// The user list is read again on every tap, so actions see the current
				// participants.
				List<Long> inMeetingUserList = zhumuInMeetingService.getInMeetingUserList();
				switch (position){
					case 0:
						Toast.makeText(MyMeetingActivity.this,options[position],Toast.LENGTH_SHORT).show();
						// Each participant's name and email are shown and logged one by one.
						for (int i = 0;i<inMeetingUserList.size();i++){
							ZHUMUInMeetingUserInfo userInfoById = zhumuInMeetingService.getUserInfoById(inMeetingUserList.get(i));
							Toast.makeText(MyMeetingActivity.this,"name:"+userInfoById.getUserName() + "email:" +userInfoById.getEmail(),Toast.LENGTH_SHORT).show();
							Log.e("userInfo", "name:"+userInfoById.getUserName() + "email:" +userInfoById.getEmail());
							String email = userInfoById.getEmail();
							Log.e("userid", "userinfo" + userInfoById.getUserId());
							// 只有含 @ 的邮箱才能截出账号
							int atIndex = email == null ? -1 : email.lastIndexOf("@");
							if (atIndex >= 0) {
								Log.e("acoutnid", email.substring(0,atIndex));
							}
						}
						break;
					case  1:
//					全体静音
						Toast.makeText(MyMeetingActivity.this,options[position],Toast.LENGTH_SHORT).show();
						zhumuInMeetingAudioController.muteAllAttendeeAudio(true);
						break;
					case 2:
						// With one user or none, only the "just me" toast is shown; otherwise the
						// second list entry is targeted, e.g. list [11, 22, 33] mutes user 22.
						if (inMeetingUserList.size()>1){
							zhumuInMeetingAudioController.muteAttendeeAudio(true, zhumuInMeetingService.getUserInfoById(inMeetingUserList.get(1)).getUserId());
							Toast.makeText(MyMeetingActivity.this,options[position],Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(MyMeetingActivity.this,"只有自己了",Toast.LENGTH_SHORT).show();
						}
						break;
					case 3:
//					全体解除静音
						zhumuInMeetingAudioController.unmuteAllAttendeeAudio();
						Toast.makeText(MyMeetingActivity.this,options[position],Toast.LENGTH_SHORT).show();
						break;

					case 4:
						// The toast below appears even when no other camera is available and
						// nothing changes.
						if(MyMeetingActivity.this.canSwitchCamera()){
							MyMeetingActivity.this.switchToNextCamera();
						}
						Toast.makeText(MyMeetingActivity.this,options[position],Toast.LENGTH_SHORT).show();
						break;
					case 5:
//					切换音频源
						if(MyMeetingActivity.this.canSwitchAudioSource()){
							MyMeetingActivity.this.switchAudioSource();
						}
						Toast.makeText(MyMeetingActivity.this,options[position],Toast.LENGTH_SHORT).show();
						break;
					case 6:
						if (inMeetingUserList!=null){
						// Like mute and remove, the new host is the second entry of the user list
						// when more than one user is present.
						if(inMeetingUserList.size()>1){
							zhumuInMeetingService.makeHost(zhumuInMeetingService.getUserInfoById(inMeetingUserList.get(1)).getUserId());
						}
						else {
							Toast.makeText(MyMeetingActivity.this,"只有自己了",Toast.LENGTH_SHORT).show();
						}
						}
						break;
					case 7:

//					踢人
						if (inMeetingUserList.size()>1){
							zhumuInMeetingService.removeUser(zhumuInMeetingService.getUserInfoById(inMeetingUserList.get(1)).getUserId());
						}
						else {
							Toast.makeText(MyMeetingActivity.this,"只有自己了",Toast.LENGTH_SHORT).show();
						}
						break;
					case 8:
//					结束或离开
						zhumuInMeetingService.leaveCurrentMeeting(false);
						Toast.makeText(MyMeetingActivity.this,options[position],Toast.LENGTH_SHORT).show();
						break;
					case 9:
						// Flips the current state: a muted camera is turned on, a live one is
						// muted. No toast is shown for this action.
						zhumuInMeetingVideoController.muteMyVideo(!zhumuInMeetingVideoController.isMyVideoMuted());
			}
		}
	});
}
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cleared again after each configuration change so the window keeps the status bar.
        disableFullScreenMode();
    }

    private void disableFullScreenMode() {
        // setFlags writes only the bits in the mask; the value has FLAG_FULLSCREEN cleared, so
        // that one flag is turned off and all other flags stay as they are.
        getWindow().setFlags(0xFFFFFFFF & (~WindowManager.LayoutParams.FLAG_FULLSCREEN),
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the addListener call in onCreate so the service stops calling back into a
		// destroyed activity.
		ZHUMUSdk.getInstance().getInMeetingService().removeListener(this);
	}

	@Override
	public void onMeetingReadyToJoin() {

	}

	@Override
	public void onMeetingReady() {

	}

	@Override
	public void onMeetingFail(int errorCode, int internalErrorCode) {

	}

	@Override
	public void onMeetingLeaveComplete(long ret) {

	}

	@Override
	public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName) {

	}

	@Override
	public void onMeetingNeedWaitHost() {

	}

	@Override
	public void onMyAudioSourceTypeChanged(int type) {

	}

	@Override
	public void onMeetingSecureKeyNotification(byte[] key) {

	}

	@Override
	public void onChatMessageReceived(InMeetingChatMessage msg) {

	}

	@Override
	public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {

	}

	@Override
	public void onUserAudioStatusChanged(long userId) {

	}

	@Override
	public void onUserAudioTypeChanged(long userId) {

	}

	@Override
	public void onUserVideoStatusChanged(long userId) {

	}

	@Override
	public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {

	}

	@Override
	public void onUserNetworkQualityChanged(long userId) {

	}

	@Override
	public void onMeetingHostChanged(long userId) {
		// Shows the numeric id of the new host, not a name.
		Toast.makeText( this,"主持人改变了：" + userId,Toast.LENGTH_SHORT ).show();
	}

	@Override
	public void onMeetingCoHostChanged(long userId) {

	}

	@Override
	public void onWebinarNeedRegister() {

	}

	@Override
	public void onSpotlightVideoChanged(boolean isSpotlight) {

	}

	@Override
	public void onMeetingUserJoin(List<Long> lstUserID) {

	}

	@Override
	public void onMeetingUserLeave(List<Long> lstUserID) {

	}

	@Override
	public void onMeetingUserUpdated(long userId) {

	}

}
